/*
 * Function1 bound to one BaseSwitchBinding. Each call casts its argument to Entry and passes that
 * binding and the entry to renderEntry.
 */
package functions;

import kotlin.jvm.functions.Function1;

import model.Entry;

public class AdapterThirteen implements Function1 {
   public final BaseSwitchBinding target;

   public AdapterThirteen(BaseSwitchBinding target) {
      this.target = target;
   }

   @Override
   public Object invoke(Object value) {
      Entry entry = (Entry)value;
      return BaseSwitchBinding.renderEntry(this.target, entry);
   }
}
