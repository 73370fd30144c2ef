/*
 * Stateless Function1 singleton that casts its argument to StateHolder and returns
 * StatePresets.applyCompact for it.
 */
package functions;

import kotlin.jvm.functions.Function1;

public class AdapterOne implements Function1 {
   public static final AdapterOne INSTANCE = new AdapterOne();

   @Override
   public Object invoke(Object value) {
      return StatePresets.applyCompact((StateHolder)value);
   }
}
