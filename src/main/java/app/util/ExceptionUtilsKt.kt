package app.util

/**
 * Returns whether this throwable is, or extends, IntelliJ's ProcessCanceledException,
 * matched by class name.
 */
public fun Throwable.isProcessCanceled(): Boolean {
	// Checks every superclass, so subclasses also match.
	var cls: Class<*>? = javaClass
	while (cls != null) {
		if (cls.canonicalName == "com.intellij.openapi.progress.ProcessCanceledException") {
            return true
		}
		cls = cls.superclass
	}
	return false
}

/** Rethrows [e] unchanged, even if it is a checked exception. */
public fun rethrowUnchecked(e: Throwable): RuntimeException {
	// Never returns normally. The return type lets callers write it after throw.
	throw e
}
