/*
 * Stateless Function1 singleton that casts its argument to Node and returns
 * BaseSwitchBinding.renderNode's result for it.
 */
package functions;

import kotlin.jvm.functions.Function1;

import model.Node;

public class AdapterTwelve implements Function1 {
   public static final AdapterTwelve INSTANCE = new AdapterTwelve();

   @Override
   public Object invoke(Object value) {
      Node node = (Node)value;
      return BaseSwitchBinding.renderNode(node);
   }
}
