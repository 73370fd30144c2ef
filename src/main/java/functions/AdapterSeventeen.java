/*
 * Stateless Function1 singleton that casts its argument to Node and returns
 * BaseSirenBinding.formatNode's result; other types throw ClassCastException.
 */
package functions;

import kotlin.jvm.functions.Function1;

import model.Node;

public class AdapterSeventeen implements Function1 {
   public static final AdapterSeventeen INSTANCE = new AdapterSeventeen();

   @Override
   public Object invoke(Object value) {
      Node node = (Node)value;
      return BaseSirenBinding.formatNode(node);
   }
}
