/*
 * Wraps a ready value as a LazyValue needing no initializer.
 */
package app.util2;

import kotlin.InitializedLazyImpl;

abstract class LazyFactoryBase extends LazyFactoryCore {
    public static LazyValue lazyOf(Object obj) {
        return new InitializedLazyImpl(obj);
    }
}
