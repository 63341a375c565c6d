// Stand-in for the maker's debugger SDK (not rebuilt): there is no debug console, so no logger.
package debug

object DebugHost {
    interface Logger {
        fun log(tag: String, message: String, vararg extras: Any?)
    }

    @JvmStatic
    val logger: Logger? = null
}
