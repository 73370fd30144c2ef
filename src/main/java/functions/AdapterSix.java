/*
 * Stateless Function1 singleton that casts its argument to StateHolder and returns
 * StatePresets.applyFull for it.
 */
package functions;

import kotlin.jvm.functions.Function1;

public class AdapterSix implements Function1 {
   public static final AdapterSix INSTANCE = new AdapterSix();

   @Override
   public Object invoke(Object value) {
      return StatePresets.applyFull((StateHolder)value);
   }
}
