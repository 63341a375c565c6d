// Stand-in for the maker's debugger SDK (not rebuilt): no debug console, so no logger.
package com.ixtafen.debugger.util

class DebugLogger(val tag: String, val title: String) {
    interface Logger {
        fun warn(msg: String, value: Any, extra: Any)
        fun info(msg: String, value: Any, extra: Any)
    }

    fun logger(): Logger? = null
}
