/*
 * Function0 bound to one BaseSwitchBinding. Each invoke returns BaseSwitchBinding.createDefault
 * for that stored binding.
 */
package functions;

import kotlin.jvm.functions.Function0;

public class SupplierAdapter implements Function0 {
   public final BaseSwitchBinding target;

   public SupplierAdapter(BaseSwitchBinding target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return BaseSwitchBinding.createDefault(this.target);
   }
}
