/*
 * Kotlin Function0 that returns ItemHolder.createNextAction for the stored item holder and its
 * owning AutoScrollPagerBinding, called again on every invoke; both references are fixed at
 * construction.
 */
package u7;

import kotlin.jvm.functions.Function0;

    public class NextActionGetter implements Function0 {
        public final AutoScrollPagerBinding.ItemHolder target;
        public final AutoScrollPagerBinding owner;

        public NextActionGetter(AutoScrollPagerBinding.ItemHolder target, AutoScrollPagerBinding owner) {
        	this.target = target;
        	this.owner = owner;
    	}

        @Override
        public Object invoke() {
            return AutoScrollPagerBinding.ItemHolder.createNextAction(this.target, this.owner);
        }
    }
