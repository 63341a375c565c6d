package app.holder

import android.widget.TextView
import ixtafen.com.pixelcoloring.R

/**
 * Shows a month name in a TextView, chosen from a zero-based index that arrives as any Number.
 */
class MonthHolder(private val monthText: TextView) : BaseHolder(monthText) {
    override fun bindPayload(data: Any?, vararg payload: Any?) {
        // toInt truncates, so 2.9 becomes 2 and shows month_3.
        setMonth((data as Number).toInt(), *payload)
    }

    fun setMonth(data: Int, vararg payload: Any?) {
        // Indexes 0 to 10 map to month_1 through month_11. Every other value falls to month_12, so
        // 11, 13 and -1 all show month_12.
        monthText.setText(when (data) {
            0 -> R.string.month_1
            1 -> R.string.month_2
            2 -> R.string.month_3
            3 -> R.string.month_4
            4 -> R.string.month_5
            5 -> R.string.month_6
            6 -> R.string.month_7
            7 -> R.string.month_8
            8 -> R.string.month_9
            9 -> R.string.month_10
            10 -> R.string.month_11
            else -> R.string.month_12
        })
    }
}
