/*
 * Kotlin Function0 returning PagerFragment.Content.createContentView for the stored Content,
 * computed again on every invoke.
 */
package u7;

import kotlin.jvm.functions.Function0;

public class ContentViewGetter implements Function0 {

   public final PagerFragment.Content target;
    public ContentViewGetter(PagerFragment.Content target) {
        this.target = target;
    }

   @Override
   public Object invoke() {
      return PagerFragment.Content.createContentView(this.target);
   }
}
