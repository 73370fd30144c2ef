/*
 * Kotlin Function0 returning AutoScrollPagerBinding.createPagerAdapter for the stored binding,
 * computed again each time invoke is called.
 */
package u7;

import kotlin.jvm.functions.Function0;

public class PagerAdapterGetter implements Function0 {
   public final AutoScrollPagerBinding target;

   public PagerAdapterGetter(AutoScrollPagerBinding target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return AutoScrollPagerBinding.createPagerAdapter(this.target);
   }
}
