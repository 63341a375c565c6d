/*
 * Keeps listeners in a hash set, so each is stored once, and calls a callback on each one. It
 * loops over a copy, so listeners can add or remove themselves during the calls.
 */
package app.callset

/**
 * 监听回调Set集合
 */
open class ListenerSet {
    private val listeners: MutableSet<Any?> = HashSet()

    open fun addListener(listener: Any?) {
        listeners.add(listener)
    }

    fun forEachListener(call: Any?.() -> Unit) {
        if(listeners.isEmpty()) {
            return
        }
        // 遍历副本，跳过回调过程中已被移除的监听
        val set = HashSet<Any?>()
        set.addAll(listeners)
        set.forEach {
            if(listeners.contains(it)) {
                call.invoke(it)
            }
        }
    }

    open fun removeListener(listener: Any?) {
        listeners.remove(listener)
    }
}
