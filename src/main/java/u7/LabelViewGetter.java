/*
 * Kotlin Function0 whose invoke returns AutoScrollPagerBinding.PageHolder.createLabelView for the
 * holder given at construction, called again each time.
 */
package u7;

import kotlin.jvm.functions.Function0;

public class LabelViewGetter implements Function0 {
   public final AutoScrollPagerBinding.PageHolder target;

   public LabelViewGetter(AutoScrollPagerBinding.PageHolder target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return AutoScrollPagerBinding.PageHolder.createLabelView(this.target);
   }
}
