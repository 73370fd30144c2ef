/*
 * Kotlin Function0 that returns BaseFragment.createViewModel for the stored BaseFragment, called
 * again on each invoke.
 */
package u7;

import kotlin.jvm.functions.Function0;

public class FragmentGetter implements Function0 {
   public final BaseFragment target;

   public FragmentGetter(BaseFragment target) {
      this.target = target;
   }

   @Override
   public Object invoke() {
      return BaseFragment.createViewModel(this.target);
   }
}
