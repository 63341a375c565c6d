/*
 * Forwards log calls to an optional logger. ifEnabled returns this only when that logger reports a
 * non-null output.
 */
package app.log

import com.ixtafen.debugger.util.DebugLogger

object DebugLog {

    var logger: DebugLogger? = null

    /**
     * 调试输出可用时返回自身，否则返回 null
     */
    fun ifEnabled(): DebugLog? {
        return if (logger?.output() != null) this else null
    }

    fun log(msg: String, vararg outs: Any?) {
        logger?.log(msg, *outs)
    }

}
