/*
 * Kotlin Function0 returning PagerFragment.PageAdapter.createViewHolderFactory for the stored
 * adapter, evaluated anew each time invoke runs.
 */
package u7;

import kotlin.jvm.functions.Function0;

public class ViewHolderFactoryGetter implements Function0 {
    public final PagerFragment.PageAdapter target;

    public ViewHolderFactoryGetter(PagerFragment.PageAdapter target) {
       this.target = target;
    }

    @Override
    public Object invoke() {
        return PagerFragment.PageAdapter.createViewHolderFactory(this.target);
    }
}
