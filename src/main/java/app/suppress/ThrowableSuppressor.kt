/*
 * Base class for attaching one throwable to another as suppressed and for creating Random
 * instances. Subclasses may override both, and the default addSuppressed uses a method looked up
 * by reflection.
 */
package app.suppress

import kotlin.collections.i_2
import kotlin.random.Random

/**
 * Throwable 压制异常
 */
abstract class ThrowableSuppressor {

    /**
     * Set up on first access. A method that is not found stays null, and the reflective call is
     * then skipped without error.
     */
    private object MethodCache {
        /**
         * 内部使用的 Throwable.addSuppressed(Throwable) 方法反射
         */
        val addSuppressedMethod = Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed" && i_2.Q(it.parameterTypes) == Throwable::class.java
        }

        /**
         * 内部使用的 Throwable.getSuppressed() 方法反射
         */
        val getSuppressedMethod = Throwable::class.java.methods.firstOrNull {
            it.name == "getSuppressed"
        }
    }

    /**
     * 压制异常
     *
     * @param cause 异常原因
     * @param exception 记录的异常
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        /**
         * 通过反射调用 cause.addSuppressed(exception)
         */
        MethodCache.addSuppressedMethod?.invoke(cause, exception)
    }

    /**
     * 创建随机数实例
     */
    open fun newRandom(): Random = k6.b_2()
}
