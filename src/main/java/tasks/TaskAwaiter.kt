package tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Calling await on Task makes it related to coroutines.
 * If the Task complete normally then await will resume with result of the Task.
 * But if the Task was canceled or have thrown an exception, then await will throw corresponding exception,
 * [CancellationException] for the first one.
 *
 * Call to await can be cancelled, but that do not cancel the original Task.
 */
suspend fun <T> Task<T>.awaitTask(): T {
    return awaitTaskInternal(this, null)
}

/**
 * When cancellationTokenSource is null, as from awaitTask, cancelling the coroutine leaves the
 * Task running.
 */
private suspend fun <T> awaitTaskInternal(task: Task<T>, cancellationTokenSource: CancellationTokenSource?): T {
    // A finished Task is read directly, with no suspension and no listener.
    if (task.isComplete) {
        val exception = task.exception
        if (exception != null) {
            // The exception is checked before isCanceled, so a failure wins over cancellation.
            throw exception
        } else if (task.isCanceled) {
            throw CancellationException("Task $task was cancelled normally.")
        } else {
            return task.result
        }
    } else {
        return suspendCancellableCoroutine { cont: CancellableContinuation<T> ->
            task.addOnCompleteListener(ListenerExecutor, OnCompleteListener { t ->
                val e = t.exception
                if (e == null) {
                    if (t.isCanceled) {
                        // A cancelled Task cancels the continuation, so the caller gets
                        // CancellationException.
                        cont.cancel()
                    } else {
                        cont.resume(t.result)
                    }
                } else {
                    cont.resumeWithException(e)
                }
            })
            // Coroutine cancellation reaches the Task only when a source is given.
            cancellationTokenSource?.let { source ->
                cont.invokeOnCancellation {
                    source.cancel()
                }
            }
        }
    }
}
