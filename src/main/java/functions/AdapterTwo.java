/*
 * Stateless Function1 singleton that casts its argument to StateHolder and returns
 * StatePresets.applyDetailed for it.
 */
package functions;

import kotlin.jvm.functions.Function1;

public class AdapterTwo implements Function1 {
   public static final AdapterTwo INSTANCE = new AdapterTwo();

   @Override
   public Object invoke(Object value) {
      return StatePresets.applyDetailed((StateHolder)value);
   }
}
