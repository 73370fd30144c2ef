/*
 * Stateless Function1 singleton that casts its argument to StateHolder and returns
 * StatePresets.applyReadable for it.
 */
package functions;

import kotlin.jvm.functions.Function1;

public class AdapterNine implements Function1 {
   public static final AdapterNine INSTANCE = new AdapterNine();

   @Override
   public Object invoke(Object value) {
      return StatePresets.applyReadable((StateHolder)value);
   }
}
