package kotlinx.coroutines

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

internal fun <T> DispatchedTask<T>.dispatch(mode: Int) {
    val delegate = this.delegate
    val undispatched = mode == MODE_UNDISPATCHED
    // The direct path needs a DispatchedContinuation and the requested mode and the task's
    // resumeMode must agree on being dispatched; MODE_UNDISPATCHED always takes the slow path.
    if (!undispatched && delegate is DispatchedContinuation<*> && mode.isDispatchedMode == resumeMode.isDispatchedMode) {
        // dispatch directly using this instance's Runnable implementation
        val dispatcher = delegate.dispatcher
        val context = delegate.context
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, this)
        } else {
            // No dispatch needed, so the task runs through this thread's unconfined event loop
            // instead.
            resumeUnconfined()
        }
    } else {
        // delegate is coming from 3rd-party interceptor implementation (and does not support cancellation)
        // or undispatched mode was requested
        resume(delegate, undispatched)
    }
}

/**
 * Mode 2 is both cancellable and dispatched, mode 1 only dispatched, any other value neither.
 */
internal val Int.isCancellableMode get() = this == 2
internal val Int.isDispatchedMode get() = this == 1 || this == 2

internal fun <T> DispatchedTask<T>.resume(delegate: Continuation<T>, useMode: Boolean) {
    // slow-path - use delegate
    val state = takeState()
    val exception = getExceptionalResult(state)
    // A non-null exceptional result wins; only otherwise is a success value read from the same
    // state.
    val result = if (exception != null) Result.failure(exception) else Result.success(getSuccessfulResult<T>(state))
    when {
        useMode -> {
            delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val oldValue: Any?
            val context = continuation.context
            // Thread context elements are installed before resuming and restored in finally, even
            // if resumeWith throws.
            oldValue = updateThreadContext(context, delegate.countOrElement)
            val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                // Only if some values were change when we apply undispatched mode, we'll switch to the slow-path
                // of Continuation<T>.resumeWith
                continuation.updateUndispatchedCompletion(context, oldValue)
            } else null
            try {
                continuation.resumeWith(result)
            } finally {
                // Restores here unless an undispatched completion exists and its
                // clearThreadContext returns false.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    restoreThreadContext(context, oldValue)
                }
            }
        }
        else -> delegate.resumeWith(result)
    }
}

private fun DispatchedTask<*>.resumeUnconfined() {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    // An active unconfined loop runs queued tasks itself, so this task is queued rather than
    // resumed in place.
    if (eventLoop.isUnconfinedLoopActive) {
        // When unconfined loop is active it is going to resume this task
        eventLoop.dispatchUnconfined(this)
    } else {
        // Was not active -- run event loop until all unconfined tasks are executed
        eventLoop.incrementUseCount(true)
        // The use count is raised for the whole drain and lowered in finally; throwables go to
        // handleFatalException instead of propagating.
        try {
            resume(delegate, useMode = true)
            // Runs unconfined tasks queued during the resume until none remain.
            while (eventLoop.processUnconfinedEvent()) {}
        } catch (e: Throwable) {
            handleFatalException(e)
        } finally {
            eventLoop.decrementUseCount(true)
        }
    }
}
