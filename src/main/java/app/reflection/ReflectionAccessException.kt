package app.reflection

/**
 * Wraps an [IllegalAccessException].
 */
class ReflectionAccessException(cause: IllegalAccessException) : Exception(cause)
