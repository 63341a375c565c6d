/*
 * Shows a month name for a zero-based index.
 */
package ixtafen.com.pixelcoloring.code20.recycler.holder

import android.widget.TextView

import com.number.draw.ly.color.by.number.pixel.art.sandbox.coloring.R

class MonthHolder(private val textView: TextView) : BaseHolder<Int>(textView) {
    override fun onBindData(data: Int, vararg args: Any?) {
        // 0 gives month_1 through 10 giving month_11. Every other value, including 11, negatives
        // and larger numbers, falls to month_12.
        textView.setText(when (data) {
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
