/*
 * A modal loading dialog that the user cannot dismiss. It inflates its layout when constructed,
 * goes fullscreen in onCreate, and in show dims the screen behind it to 0.7 before the window
 * appears.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import ixtafen.com.pixelcoloring.R

class LoadingDialog(context: Context) : Dialog(context, R.style.Dialog) {

    init {
        val v = View.inflate(context, R.layout.dialog_ad_loading, null)
        setCanceledOnTouchOutside(false)
        // Returning true consumes every key, Back included. With the outside-touch setting, this
        // means only code can close the dialog.
        setOnKeyListener { _, _, _ -> true }
        addContentView(v, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private fun setFullscreen() {
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fullscreen flag is set before super.onCreate builds the window content.
        setFullscreen()
        super.onCreate(savedInstanceState)
    }

    override fun show() {
        window?.decorView?.setPadding(0, 0, 0, 0)
        // On first show, onCreate runs inside super.show(), so the fullscreen flag is added after
        // this.
        val wl = window!!.attributes
        wl.dimAmount = .7f
        // Adds FLAG_DIM_BEHIND to the window's flags
        wl.flags = wl.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        window?.attributes = wl
        super.show()
    }
}
