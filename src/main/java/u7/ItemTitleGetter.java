/*
 * Kotlin Function1 that casts its argument to PagerItem and returns ItemHolder.createItemTitle for
 * it and the stored holder; a non-PagerItem throws ClassCastException.
 */
package u7;

import items.PagerItem;

import kotlin.jvm.functions.Function1;

public class ItemTitleGetter implements Function1 {
   public final AutoScrollPagerBinding.ItemHolder target;

   public ItemTitleGetter(AutoScrollPagerBinding.ItemHolder target) {
      this.target = target;
   }

   @Override
   public Object invoke(Object item) {
      return AutoScrollPagerBinding.ItemHolder.createItemTitle(this.target, (PagerItem) item);
   }
}
