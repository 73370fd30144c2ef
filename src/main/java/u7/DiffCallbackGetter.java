/*
 * Kotlin Function0 returning PagerFragment.PageAdapter.createDiffCallback for the stored adapter,
 * evaluated anew each time invoke runs.
 */
package u7;

import kotlin.jvm.functions.Function0;

public class DiffCallbackGetter implements Function0 {
    public final PagerFragment.PageAdapter target;

    public DiffCallbackGetter(PagerFragment.PageAdapter target) {
       this.target = target;
    }

    @Override
    public Object invoke() {
        return PagerFragment.PageAdapter.createDiffCallback(this.target);
    }
}
