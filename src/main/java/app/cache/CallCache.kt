/*
 * Memoizes compute results per class the key resolves to and per list of type projections, each
 * wrapped in a TypeKey, so repeat calls with equal inputs return the stored Result.
 */
package app.cache

import app.function.ComputeFunction
import app.mapping.resolve
import app.reflect.ContextualKey
import app.reflect.TypeProjection
import app.result.ComputedResult
import java.util.concurrent.ConcurrentHashMap

internal class CallCache(private val compute: ComputeFunction): ResultCache {
    private val cache = ConcurrentHashMap<Class<*>, KeyedCache>()
    override fun getOrCompute(key: ContextualKey, types: List<TypeProjection>): Result<ComputedResult> {
        val keyType = key.resolve()
        // One KeyedCache is kept per resolved class, created on first use.
        val keyedCache = cache.getOrPut(keyType) { KeyedCache() }
        val typeKeys = ArrayList<TypeKey>(types.size).apply {
            types.forEach { add(TypeKey(it)) }
        }
        // Failures are stored as well, so each key and type list is computed only once.
        return keyedCache.results.getOrPut(typeKeys) {
            runCatching { compute(key, types) }
        }
    }
}
