/*
 * Kotlin Function0 that passes the stored raw List to PagerFragment.PageAdapter.createItems and
 * returns the result on each invoke.
 */
package u7;

import java.util.List;

import kotlin.jvm.functions.Function0;

public class ListGetter implements Function0 {
   public final List target;

   public ListGetter(List target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return PagerFragment.PageAdapter.createItems(this.target);
   }
}
