/*
 * Kotlin Function0 that returns PagerFragment.createLoadingView for the stored fragment, called
 * again on each invoke.
 */
package u7;

import kotlin.jvm.functions.Function0;

public class LoadingViewGetter implements Function0 {
   public final PagerFragment target;

   public LoadingViewGetter(PagerFragment target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return PagerFragment.createLoadingView(this.target);
   }
}
