package app.listener

import android.view.View

/**
 * Told of a tap on a list item: its data, its position and the view tapped.
 */
interface ItemClickListener<T> {
    fun onItemClick(data: T, position: Int, view: View, vararg args: Any)
}
