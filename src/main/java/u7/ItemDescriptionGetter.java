/*
 * Kotlin Function1 that casts its argument to PagerItem and returns
 * ItemHolder.createItemDescription for it and the stored holder; a non-PagerItem throws
 * ClassCastException.
 */
package u7;

import items.PagerItem;

import kotlin.jvm.functions.Function1;

public class ItemDescriptionGetter implements Function1 {
   public final AutoScrollPagerBinding.ItemHolder target;

   public ItemDescriptionGetter(AutoScrollPagerBinding.ItemHolder target) {
      this.target = target;
   }

   @Override
   public Object invoke(Object item) {
      return AutoScrollPagerBinding.ItemHolder.createItemDescription(this.target, (PagerItem) item);
   }
}
