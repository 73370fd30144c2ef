/*
 * Kotlin Function1 that casts its argument to PagerItem, throwing ClassCastException otherwise,
 * and returns Content.createItemBinding for it with the stored Content and PagerFragment.
 */
package u7;

import items.PagerItem;

import kotlin.jvm.functions.Function1;

public class ItemBindingGetter implements Function1 {
   public final PagerFragment.Content target;
   public final PagerFragment owner;

   public ItemBindingGetter(PagerFragment.Content target, PagerFragment owner) {
       this.target = target;
       this.owner = owner;
   }

   @Override
   public Object invoke(Object item) {
      return PagerFragment.Content.createItemBinding(this.target,this.owner, (PagerItem) item);
   }
}
