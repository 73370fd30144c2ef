/*
 * Exposes the coroutine-suspended marker singleton through a static getter.
 */
package coroutines;

public class CoroutineUtils extends IntrinsicsJvmKt {
   public static Object getCOROUTINE_SUSPENDED() {
      return CoroutineSingletons.COROUTINE_SUSPENDED;
   }
}
