/*
 * Acquires the wrapped lock in timed 50 ms attempts and runs the cancellation check after each
 * failed attempt; unlocking is inherited from DelegatingLock.
 */
package app.lock

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Lock that retries every 50 ms and runs [checkCancelled] between attempts.
 */
class CancellableLock @JvmOverloads constructor(
    lock: Lock = ReentrantLock(),
    val checkCancelled: Runnable,
    val interruptedExceptionHandler: (InterruptedException) -> Unit)
    : DelegatingLock(lock){

    override fun lock() {
        try {
            // If a timed attempt is interrupted, the handler receives the exception and lock()
            // returns.
            while (!delegate.tryLock(50, TimeUnit.MILLISECONDS)) {
                checkCancelled.run()
            }
        } catch (e: InterruptedException) {
            interruptedExceptionHandler(e)
        }
    }
}
