/*
 * Kotlin Function0 that passes the wrapped Function0 itself, uninvoked, to
 * AutoScrollPagerBinding.createFrom and returns the result.
 */
package u7;

import kotlin.jvm.functions.Function0;

public class FactoryGetter implements Function0 {
   public final Function0 target;

   public FactoryGetter(Function0 target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return AutoScrollPagerBinding.createFrom(this.target);
   }
}
