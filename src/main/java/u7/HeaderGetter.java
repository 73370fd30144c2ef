/*
 * Kotlin Function0 that returns PagerFragment.createHeader for the stored fragment, called again
 * on each invoke.
 */
package u7;

import kotlin.jvm.functions.Function0;

public class HeaderGetter implements Function0 {
   public final PagerFragment target;

   public HeaderGetter(PagerFragment target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return PagerFragment.createHeader(this.target);
   }
}
