package app.listeners

open class ListenerSet<T> {
    private val listeners = HashSet<T>()

    fun forEach(call: (T) -> Unit) {
        if (listeners.isEmpty()) return
        // Iterate over a copy so listeners may be removed while calling them
        val set = HashSet<T>()
        set.addAll(listeners)
        set.forEach {
            // Skip listeners removed by an earlier callback during this same pass.
            if (listeners.contains(it)) call.invoke(it)
        }
    }
}
