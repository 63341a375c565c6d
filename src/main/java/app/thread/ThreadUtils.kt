/*
 * Creates a Thread that runs the given block and applies only the options whose arguments differ
 * from their defaults.
 */
package app.thread

import app.function.Block

object ThreadUtils {
    fun newThread(start: Boolean = true, daemon: Boolean = false, contextClassLoader: ClassLoader? = null, name: String? = null, priority: Int = -1, block: Block): Thread {
        val thread = object : Thread() {
            override fun run() {
                block.invoke()
            }
        }
        if (daemon) {
            thread.isDaemon = true
        }
        // Priority is set only when positive, so the default of -1 keeps the thread's inherited
        // priority.
        if (priority > 0) {
            thread.priority = priority
        }
        if (name != null) {
            thread.name = name
        }
        if (contextClassLoader != null) {
            thread.contextClassLoader = contextClassLoader
        }
        // With start set to false, the caller gets an unstarted thread and must start it.
        if (start) {
            thread.start()
        }
        return thread
    }
}
