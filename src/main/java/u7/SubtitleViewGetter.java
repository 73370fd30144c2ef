/*
 * Kotlin Function0 whose invoke returns AutoScrollPagerBinding.PageHolder.createSubtitleView for
 * the holder given at construction, called again each time.
 */
package u7;

import kotlin.jvm.functions.Function0;

public class SubtitleViewGetter implements Function0 {
   public final AutoScrollPagerBinding.PageHolder target;

   public SubtitleViewGetter(AutoScrollPagerBinding.PageHolder target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return AutoScrollPagerBinding.PageHolder.createSubtitleView(this.target);
   }
}
