/*
 * Kotlin Function0 that returns ItemHolder.createPreviousAction for the stored item holder and its
 * owning AutoScrollPagerBinding, called again on every invoke; both references are fixed at
 * construction.
 */
package u7;

import kotlin.jvm.functions.Function0;

    public class PreviousActionGetter implements Function0 {
        public final AutoScrollPagerBinding.ItemHolder target;
        public final AutoScrollPagerBinding owner;

        public PreviousActionGetter(AutoScrollPagerBinding.ItemHolder target, AutoScrollPagerBinding owner) {
        	this.target = target;
        	this.owner = owner;
    	}

        @Override
        public Object invoke() {
            return AutoScrollPagerBinding.ItemHolder.createPreviousAction(this.target, this.owner);
        }
    }
