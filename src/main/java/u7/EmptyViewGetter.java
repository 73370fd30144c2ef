/*
 * Kotlin Function0 that returns PagerFragment.createEmptyView for the stored fragment, called
 * again on each invoke.
 */
package u7;

import kotlin.jvm.functions.Function0;

public class EmptyViewGetter implements Function0 {
   public final PagerFragment target;

   public EmptyViewGetter(PagerFragment target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return PagerFragment.createEmptyView(this.target);
   }
}
