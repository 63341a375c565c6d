package kotlinx.coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Delays coroutine for a given time without blocking a thread and resumes it after a specified time.
 * This suspending function is cancellable.
 * If the [Job] of the current coroutine is cancelled or completed while this suspending function is waiting, this function
 * *immediately* resumes with [CancellationException].
 *
 * This method is implemented in terms of [Delay.scheduleResumeAfterDelay].
 * If [Delay] is not implemented by the current [CoroutineContext.ContinuationInterceptor],
 * then the resume is scheduled on the default [Delay] instance.
 *
 * @param timeMillis time in milliseconds.
 */
public suspend fun delay(timeMillis: Long) {
    // Zero or negative delays return at once, without suspending, dispatching or checking for
    // cancellation.
    if (timeMillis <= 0) return // don't delay
    return suspendCancellableCoroutine sc@ { cont: CancellableContinuation<Unit> ->
        // if timeMillis == Long.MAX_VALUE then just wait forever like awaitCancellation, don't schedule.
        if (timeMillis < Long.MAX_VALUE) {
            // Uses the interceptor's Delay if it has one, otherwise DefaultDelay; the continuation
            // is resumed by that scheduler or by cancellation.
            cont.context.delay.scheduleResumeAfterDelay(timeMillis, cont)
        }
    }
}

/** Returns the [Delay] of the context's interceptor, or the default one if the interceptor is not a [Delay]. */
internal val CoroutineContext.delay: Delay get() = get(ContinuationInterceptor) as? Delay ?: DefaultDelay
