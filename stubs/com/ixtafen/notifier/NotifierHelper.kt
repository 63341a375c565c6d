// Stand-in for the maker's notifier SDK (not served): a list of listeners of one type.
package com.ixtafen.notifier

import java.util.concurrent.CopyOnWriteArrayList

open class NotifierHelper<T> {
    val listeners = CopyOnWriteArrayList<T>()

    fun addListener(listener: T) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: T) {
        listeners.remove(listener)
    }
}

/** Runs block on every listener, in the order they were added. */
fun <T> NotifierHelper<T>.notifyListeners(block: T.() -> Unit) {
    for (listener in listeners) listener.block()
}
