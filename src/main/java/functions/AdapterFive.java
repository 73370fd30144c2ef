/*
 * Stateless Function1 singleton that casts its argument to StateHolder and returns
 * StatePresets.applyPlain for it.
 */
package functions;

import kotlin.jvm.functions.Function1;

public class AdapterFive implements Function1 {
   public static final AdapterFive INSTANCE = new AdapterFive();

   @Override
   public Object invoke(Object value) {
      return StatePresets.applyPlain((StateHolder)value);
   }
}
