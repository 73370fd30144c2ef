/*
 * Stateless Function1 singleton that casts its argument to Element and returns
 * BaseSwitchBinding.renderElement's result; any other argument type throws ClassCastException.
 */
package functions;

import elements.Element;

import kotlin.jvm.functions.Function1;

public class AdapterFourteen implements Function1 {
   public static final AdapterFourteen INSTANCE = new AdapterFourteen();

   @Override
   public Object invoke(Object value) {
      Element element = (Element)value;
      return BaseSwitchBinding.renderElement(element);
   }
}
