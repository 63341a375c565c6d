/*
 * Static entry points for lazy values: initializer-based ones forward to LazyFactoryCore, with or
 * without a thread-safety mode, and ready values go to LazyFactoryBase.
 */
package app.util2;

import functions.Block;

import kotlin.LazyThreadSafetyMode;

public abstract class LazyFactory extends LazyFactoryBase {
    public static LazyValue lazy(Block initializer) {
        return LazyFactoryCore.lazy(initializer);
    }

    public static LazyValue lazy(LazyThreadSafetyMode lazyThreadSafetyMode, Block initializer) {
        return LazyFactoryCore.lazy(lazyThreadSafetyMode, initializer);
    }

    public static LazyValue lazyOf(Object obj) {
        return LazyFactoryBase.lazyOf(obj);
    }
}
