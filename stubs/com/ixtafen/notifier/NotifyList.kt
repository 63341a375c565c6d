// Stand-in for the maker's notifier SDK (not served): a list that tells its listeners of each
// change, and of each time it becomes empty or stops being empty.
package com.ixtafen.notifier

class NotifyList<T> : ArrayList<T>() {
    private val notifier = NotifierHelper<LoadingStateListener<T>>()

    fun addListener(listener: LoadingStateListener<T>) = notifier.addListener(listener)

    fun removeListener(listener: LoadingStateListener<T>) = notifier.removeListener(listener)

    private fun notifyEmptiness(wasEmpty: Boolean) {
        if (wasEmpty && isNotEmpty()) notifier.notifyListeners { onLoaded() }
        if (!wasEmpty && isEmpty()) notifier.notifyListeners { onLoading() }
    }

    override fun add(element: T): Boolean {
        add(size, element)
        return true
    }

    override fun add(index: Int, element: T) {
        val wasEmpty = isEmpty()
        super.add(index, element)
        notifier.notifyListeners { onItemInserted(index, element) }
        notifyEmptiness(wasEmpty)
    }

    /** Appends items and tells the listeners of the range they fill. */
    override fun addAll(elements: Collection<T>): Boolean {
        if (elements.isEmpty()) return false
        val wasEmpty = isEmpty()
        val start = size
        super.addAll(elements)
        notifier.notifyListeners { onItemRangeChanged(start, elements.size) }
        notifyEmptiness(wasEmpty)
        return true
    }

    override fun removeAt(index: Int): T {
        val removed = super.removeAt(index)
        notifier.notifyListeners { onItemRemoved(index) }
        notifyEmptiness(false)
        return removed
    }

    /** Tells the listeners that the item at index changed, with payload for a partial rebind. */
    fun notifyItemChanged(index: Int, payload: Int) {
        val item = get(index)
        notifier.notifyListeners { onItemChanged(index, item, payload) }
    }

    /** Replaces the whole content at once. */
    fun replaceAll(items: Collection<T>) {
        val wasEmpty = isEmpty()
        clear()
        super.addAll(items)
        notifier.notifyListeners { onItemRangeChanged(0, size) }
        notifyEmptiness(wasEmpty)
    }
}
