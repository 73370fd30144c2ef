/*
 * Kotlin Function0 that returns PagerFragment.createLayoutManager for the stored fragment, called
 * again each time invoke runs.
 */
package u7;

import kotlin.jvm.functions.Function0;

public class LayoutManagerGetter implements Function0 {
   public final PagerFragment target;

   public LayoutManagerGetter(PagerFragment target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return PagerFragment.createLayoutManager(this.target);
   }
}
