/*
 * Kotlin Function0 that returns PageHolder.createScrollListener for the stored page holder and its
 * owning AutoScrollPagerBinding, called again on every invoke; both references are fixed at
 * construction.
 */
package u7;

import kotlin.jvm.functions.Function0;

    public class ScrollListenerGetter implements Function0 {
        public final AutoScrollPagerBinding.PageHolder target;
        public final AutoScrollPagerBinding owner;

        public ScrollListenerGetter(AutoScrollPagerBinding.PageHolder target, AutoScrollPagerBinding owner) {
        	this.target = target;
        	this.owner = owner;
    	}

        @Override
        public Object invoke() {
            return AutoScrollPagerBinding.PageHolder.createScrollListener(this.target, this.owner);
        }
    }
