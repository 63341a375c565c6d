// Stand-in for the maker's notifier SDK (not served): told of the changes of a NotifyList.
package com.ixtafen.notifier

interface LoadingStateListener<T> {
    fun onItemInserted(position: Int, item: T) {}
    fun onItemChanged(position: Int, item: T, payload: Int) {}
    fun onItemRemoved(position: Int) {}
    fun onItemMoved(fromPosition: Int, toPosition: Int) {}
    fun onItemRangeChanged(positionStart: Int, itemCount: Int) {}

    /** The list has become empty: there is nothing to show yet. */
    fun onLoading() {}

    /** The list has items again. */
    fun onLoaded() {}
}
