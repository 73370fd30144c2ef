/*
 * Wraps a reflected Method as a Callable2 whose call first checks the argument count against
 * parameters, then invokes the method. BoundCallable fixes the receiver and declares no
 * parameters, so it takes only empty argument arrays. UnboxCallable declares one parameter, the
 * declaring class, and takes its receiver from the arguments.
 */
package reflect.callable

import java.lang.reflect.Method
import reflect.callable.Callable2.CallableChecks
import java.lang.reflect.Type

abstract class AbstractCallable(
    private val method: Method,
    override val parameters: List<Type>
) : Callable2 {
    /**
     * Uses the erased Class from Method.returnType, not the generic return type.
     */
    override val returnType: Type = method.returnType

    override val member: Method?
        get() = null

    fun invokeMethod(receiver: Any?, args: Array<out Any?>): Any? =
        method.invoke(receiver, *args)

    /**
     * Throws IllegalArgumentException when args.size differs from the size of parameters.
     */
    open fun checkArgs(args: Array<out Any?>) {
        CallableChecks.checkArgs(this, args)
    }

    class BoundCallable(reflectMethod: Method, private val boundReceiver: Any?) :
        AbstractCallable(reflectMethod, emptyList()), Bound {

        override fun call(args: Array<out Any?>): Any? {
            checkArgs(args)
            return invokeMethod(boundReceiver, args)
        }
    }

    class UnboxCallable(reflectMethod: Method) : AbstractCallable(
        reflectMethod,
        listOf(reflectMethod.declaringClass)
    ) {
        override fun call(args: Array<out Any?>): Any? {
            checkArgs(args)
            // checkArgs has already required exactly one argument, so args[0] is the receiver.
            val receiver = args[0]
            val unboxArgs = if (args.size > 1) args.copyOfRange(
                1,
                args.size
            ) else emptyArray<Any?>()
            return invokeMethod(receiver, unboxArgs)
        }
    }
}
