/*
 * Kotlin Function0 that, on each invoke, returns PageHolder.createClickListener for the stored
 * holder and its owning AutoScrollPagerBinding; both references are fixed at construction.
 */
package u7;

import kotlin.jvm.functions.Function0;

    public class ClickListenerGetter implements Function0 {
        public final AutoScrollPagerBinding.PageHolder target;
        public final AutoScrollPagerBinding owner;

        public ClickListenerGetter(AutoScrollPagerBinding.PageHolder target, AutoScrollPagerBinding owner) {
        	this.target = target;
        	this.owner = owner;
    	}

        @Override
        public Object invoke() {
            return AutoScrollPagerBinding.PageHolder.createClickListener(this.target, this.owner);
        }
    }
