/*
 * Declares what a contextual source must supply: an enabled check, key-based lookups of computed
 * results, values and named entries, and listener registration.
 */
package app.contextual

import app.keys.ContextualKey
import app.results.ComputedResult
import app.results.ContextualEntry
import app.results.ContextualValue

abstract class ContextualProvider {

    abstract fun isEnabled(): Boolean

    abstract fun getContextual(keys: ContextualKey, fallback: List<*> = emptyList<Any?>()): ComputedResult

    abstract fun register(listener: ContextualListener)

    abstract fun getValue(
        key: ContextualKey,
        value: Any,
    ): ContextualValue

    abstract fun findByName(key: ContextualKey, value: String): ContextualEntry
}
