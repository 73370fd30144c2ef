/*
 * Function1 bound to one BaseSwitchBinding. Each call casts its argument to Node and passes that
 * binding and the node to renderBoundNode.
 */
package functions;

import kotlin.jvm.functions.Function1;

import model.Node;

public class AdapterFifteen implements Function1 {
   public final BaseSwitchBinding target;

   public AdapterFifteen(BaseSwitchBinding target) {
      this.target = target;
   }

   @Override
   public Object invoke(Object value) {
      Node node = (Node)value;
      return BaseSwitchBinding.renderBoundNode(this.target, node);
   }
}
