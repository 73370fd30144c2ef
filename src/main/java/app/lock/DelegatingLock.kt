/*
 * Forwards lock and unlock straight to the wrapped Lock, which is a new ReentrantLock unless one
 * is given.
 */
package app.lock

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class DelegatingLock @JvmOverloads constructor(val delegate: Lock = ReentrantLock()) : Lockable{
    override fun lock() {
        delegate.lock()
    }

    override fun unlock() {
        delegate.unlock()
    }
}
