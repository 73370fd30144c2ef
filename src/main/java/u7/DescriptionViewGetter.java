/*
 * Kotlin Function0 whose invoke returns AutoScrollPagerBinding.PageHolder.createDescriptionView
 * for the holder given at construction, called again each time.
 */
package u7;

import kotlin.jvm.functions.Function0;

public class DescriptionViewGetter implements Function0 {
   public final AutoScrollPagerBinding.PageHolder target;

   public DescriptionViewGetter(AutoScrollPagerBinding.PageHolder target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return AutoScrollPagerBinding.PageHolder.createDescriptionView(this.target);
   }
}
