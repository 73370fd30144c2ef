package reflect.callable

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Member
import java.lang.reflect.Type

/**
 * The receiver, when one is needed, counts among the parameters. Calls must pass it in args.
 */
interface Callable2 {
    /**
     * Represents the parameters accepted by this callable, including the receiver.
     */
    public val parameters: List<*>

    /**
     * Returns information about the Java method, constructor or field which is used to communicate with this
     * callable from Java reflection.
     */
    public val member: Member?

    /**
     * The type of the value returned by this callable.
     */
    public val returnType: Type

    @Throws(IllegalAccessException::class, InstantiationException::class, InvocationTargetException::class)
    public fun call(args: Array<out Any?>): Any?

    object CallableChecks {
        fun checkArgs(callable: Callable2, args: Array<out Any?>) {
            // Only the argument count is checked, not the types. A mismatch throws before anything
            // is invoked.
            if(callable.getParameterCount() != args.size) {
                throw IllegalArgumentException("Callable expects ${callable.getParameterCount()} arguments, but ${args.size} were provided.")
            }
        }
    }
}
