/*
 * Stateless Function1 singleton that casts its argument to StateHolder and returns
 * StatePresets.applyDebug for it.
 */
package functions;

import kotlin.jvm.functions.Function1;

public class AdapterEight implements Function1 {
   public static final AdapterEight INSTANCE = new AdapterEight();

   @Override
   public Object invoke(Object value) {
      return StatePresets.applyDebug((StateHolder)value);
   }
}
