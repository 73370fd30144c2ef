/*
 * Kotlin Function0 that returns PagerFragment.createAdapter for the stored fragment; nothing is
 * cached, so each invoke calls it again.
 */
package u7;

import kotlin.jvm.functions.Function0;

public class AdapterGetter implements Function0 {
   public final PagerFragment target;

   public AdapterGetter(PagerFragment target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return PagerFragment.createAdapter(this.target);
   }
}
