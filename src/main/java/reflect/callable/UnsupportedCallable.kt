/*
 * Represents a declaration that cannot be called: it reports no parameters, no member and a void
 * return type, and every call throws.
 */
package reflect.callable

import java.lang.reflect.Type

object UnsupportedCallable : Callable2 {
    override val parameters: List<*>
        get() = emptyList<Any?>()

    override val member: Nothing?
        get() = null

    override fun call(args: Array<out Any?>): Any =
        throw UnsupportedOperationException("call/callBy are not supported for this declaration.")

    override val returnType: Type
        get() = Void.TYPE
}
