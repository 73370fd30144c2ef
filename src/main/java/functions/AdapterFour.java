/*
 * Stateless Function1 singleton that casts its argument to StateHolder and returns
 * StatePresets.applyShort for it.
 */
package functions;

import kotlin.jvm.functions.Function1;

public class AdapterFour implements Function1 {
   public static final AdapterFour INSTANCE = new AdapterFour();

   @Override
   public Object invoke(Object value) {
      return StatePresets.applyShort((StateHolder)value);
   }
}
