// Stand-in for the maker's notifier SDK (not served): a list that tells its listeners of each change.
package com.ixtafen.notifier

class NotifyList<T> : ArrayList<T>() {
    private val notifier = NotifierHelper<LoadingStateListener<T>>()

    fun addListener(listener: LoadingStateListener<T>) = notifier.addListener(listener)

    fun removeListener(listener: LoadingStateListener<T>) = notifier.removeListener(listener)

    override fun add(element: T): Boolean {
        super.add(element)
        notifier.notifyListeners { onItemInserted(size - 1, element) }
        return true
    }

    override fun add(index: Int, element: T) {
        super.add(index, element)
        notifier.notifyListeners { onItemInserted(index, element) }
    }

    /** Appends items and tells the listeners of the range they fill. */
    override fun addAll(elements: Collection<T>): Boolean {
        val start = size
        super.addAll(elements)
        notifier.notifyListeners { onItemRangeChanged(start, elements.size) }
        return elements.isNotEmpty()
    }

    override fun removeAt(index: Int): T {
        val removed = super.removeAt(index)
        notifier.notifyListeners { onItemRemoved(index) }
        return removed
    }

    /** Tells the listeners that the item at index changed, with payload for a partial rebind. */
    fun notifyItemChanged(index: Int, payload: Int) {
        val item = get(index)
        notifier.notifyListeners { onItemChanged(index, item, payload) }
    }

    /** Replaces the whole content at once, between onLoading and onLoaded. */
    fun replaceAll(items: Collection<T>) {
        notifier.notifyListeners { onLoading() }
        clear()
        super.addAll(items)
        notifier.notifyListeners { onItemRangeChanged(0, size) }
        notifier.notifyListeners { onLoaded() }
    }
}
