/*
 * Stateless Function1 singleton that casts its argument to StateHolder and returns
 * StatePresets.applyMinimal for it.
 */
package functions;

import kotlin.jvm.functions.Function1;

public class AdapterThree implements Function1 {
   public static final AdapterThree INSTANCE = new AdapterThree();

   @Override
   public Object invoke(Object value) {
      return StatePresets.applyMinimal((StateHolder)value);
   }
}
