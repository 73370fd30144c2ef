/*
 * Gives any Callable2 a parameter count equal to the size of its parameters list.
 */
package reflect.callable

fun Callable2.getParameterCount(): Int = this.parameters.size
