package app.lock

/** What DelegatingLock implements: take and release the lock. */
interface Lockable {
    fun lock()

    fun unlock()
}
