/*
 * Stateless Function1 singleton that casts its argument to StateHolder and returns
 * StatePresets.applyBasic for it.
 */
package functions;

import kotlin.jvm.functions.Function1;

public class AdapterTen implements Function1 {
   public static final AdapterTen INSTANCE = new AdapterTen();

   @Override
   public Object invoke(Object value) {
      return StatePresets.applyBasic((StateHolder)value);
   }
}
