/*
 * Uses reflection on private fields of ViewPager2 and RecyclerView. It gets the pager's inner
 * RecyclerView, turns off its overscroll, and scales its touch slop. Any failure prints a stack
 * trace and is otherwise ignored.
 */
package app.garrania

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

object ViewPagerHelper {

    private fun readPrivateField(target: Any, fieldName: String) : Any? {
        return try {
            target.javaClass.getDeclaredField(fieldName).also { it.isAccessible = true }.get(target)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getRecyclerView(pager: ViewPager2) : RecyclerView? {
        return readPrivateField(pager, "mRecyclerView") as? RecyclerView
    }

    fun disableOverScroll(pager: ViewPager2) {
        getRecyclerView(pager)?.overScrollMode = View.OVER_SCROLL_NEVER
    }

    fun scaleTouchSlop(recyclerView: RecyclerView, scale: Float) {
        try {
            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true
            val touchSlop = touchSlopField.get(recyclerView) as Int
            // The new slop is the current value times the scale, truncated, e.g. 16 × 1.5 gives
            // 24. Repeated calls build on the last stored value.
            touchSlopField.set(recyclerView, (touchSlop * scale).toInt())
            touchSlopField.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
