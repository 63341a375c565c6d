// Stand-in for the maker's rate dialog (not rebuilt): a plain list of one to five stars.
package com.ixtafen.dialog.rate

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

class RateDialog private constructor(private val dialog: AlertDialog) {
    private var listener: OnRateListener? = null

    interface OnRateListener {
        fun onRate(stars: Int)
    }

    fun setOnRateListener(listener: OnRateListener) {
        this.listener = listener
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    class Builder {
        private var cancelable = true

        fun setStyle(style: Int) = this
        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun build(activity: FragmentActivity, appId: String, secret: String, debug: Boolean): RateDialog {
            var rate: RateDialog? = null
            val stars = Array(5) { "★".repeat(it + 1) }
            val dialog = AlertDialog.Builder(activity)
                .setItems(stars) { _, which -> rate?.listener?.onRate(which + 1) }
                .setCancelable(cancelable)
                .create()
            return RateDialog(dialog).also { rate = it }
        }
    }
}
