/*
 * Kotlin Function0 that passes the stored PagerFragment, not a Header, to
 * PagerFragment.Header.createHeaderView on each invoke.
 */
package u7;

import kotlin.jvm.functions.Function0;

public class HeaderViewGetter implements Function0 {
    public final PagerFragment target;

    public HeaderViewGetter(PagerFragment target) {
       this.target = target;
    }

    @Override
    public Object invoke() {
        return PagerFragment.Header.createHeaderView(this.target);
    }
}
