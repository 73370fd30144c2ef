package reflect.callable

/** Marks a callable whose receiver is fixed (AbstractCallable.BoundCallable). */
interface Bound
