/*
 * Stateless Function1 singleton that casts its argument to StateHolder and returns
 * StatePresets.applyDefault's result.
 */
package functions;

import kotlin.jvm.functions.Function1;

public class AdapterEleven implements Function1 {
   public static final AdapterEleven INSTANCE = new AdapterEleven();

   @Override
   public Object invoke(Object value) {
      return StatePresets.applyDefault((StateHolder)value);
   }
}
