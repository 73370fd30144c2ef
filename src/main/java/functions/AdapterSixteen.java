/*
 * Stateless Function1 singleton that casts its argument to StateHolder and returns
 * BaseSwitchBinding.configureState's result for it.
 */
package functions;

import kotlin.jvm.functions.Function1;

public class AdapterSixteen implements Function1 {
   public static final AdapterSixteen INSTANCE = new AdapterSixteen();

   @Override
   public Object invoke(Object value) {
      StateHolder state = (StateHolder)value;
      return BaseSwitchBinding.configureState(state);
   }
}
