/*
 * Suspends a coroutine until a Play services Task finishes, then returns its result, throws its
 * exception or cancels the caller. An already complete task is read at once without suspending.
 * Otherwise a completion listener resumes the suspended continuation. When a
 * CancellationTokenSource is given, cancelling the waiting coroutine also cancels that source.
 */
package app.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

object TaskAwaiter {
    /**
     * Passes no token source, so cancelling the caller only stops the wait and leaves the task
     * itself running.
     */
    suspend fun <T> await(task: Task<T>): T = awaitWithCancellation(task, null)

    suspend fun <T> awaitWithCancellation(task: Task<T>, cancellationTokenSource: CancellationTokenSource?): T =
        if (task.isComplete) {
            // The exception is checked before isCanceled, so a failed task throws its own
            // exception rather than a cancellation.
            task.exception?.let { throw it } ?: if (!task.isCanceled) {
                task.result
            } else {
                throw CancellationException("Task $task was cancelled normally.")
            }
        } else {
            suspendCancellableCoroutine { cont: CancellableContinuation<T> ->
                task.addOnCompleteListener(
                    CoroutineDispatchers.listenerExecutor,
                    OnCompleteListener { results ->
                        results.exception?.let {
                            cont.resumeWithException(it)
                        } ?: if (results.isCanceled) {
                            cont.cancel()
                        } else {
                            cont.resume(results.result)
                        }
                    }
                )
                // Cancelling the coroutine also cancels the task's token source
                cancellationTokenSource?.let {
                    class CancelTokenHandler: Function1<Throwable?, Unit> {
                        override fun invoke(e: Throwable?) {
                            it.cancel()
                        }
                    }
                    // This handler also runs when the listener itself calls cont.cancel(), so the
                    // token source is cancelled in that case too.
                    cont.invokeOnCancellation(CancelTokenHandler())
                }
            }
        }
}
