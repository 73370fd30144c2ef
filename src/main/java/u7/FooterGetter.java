/*
 * Kotlin Function0 that returns PagerFragment.createFooter for the stored fragment, called again
 * on each invoke.
 */
package u7;

import kotlin.jvm.functions.Function0;

public class FooterGetter implements Function0 {
   public final PagerFragment target;

   public FooterGetter(PagerFragment target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return PagerFragment.createFooter(this.target);
   }
}
