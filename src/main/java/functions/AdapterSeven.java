/*
 * Stateless Function1 singleton that casts its argument to StateHolder and returns
 * StatePresets.applyVerbose for it.
 */
package functions;

import kotlin.jvm.functions.Function1;

public class AdapterSeven implements Function1 {
   public static final AdapterSeven INSTANCE = new AdapterSeven();

   @Override
   public Object invoke(Object value) {
      return StatePresets.applyVerbose((StateHolder)value);
   }
}
