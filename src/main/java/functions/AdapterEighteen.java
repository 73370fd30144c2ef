/*
 * Stateless Function1 singleton that casts its argument to Element and returns
 * BaseSirenBinding.formatElement's result; any other argument type throws ClassCastException.
 */
package functions;

import elements.Element;

import kotlin.jvm.functions.Function1;

public class AdapterEighteen implements Function1 {
   public static final AdapterEighteen INSTANCE = new AdapterEighteen();

   @Override
   public Object invoke(Object value) {
      Element element = (Element)value;
      return BaseSirenBinding.formatElement(element);
   }
}
