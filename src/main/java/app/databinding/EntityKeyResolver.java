/*
 * Derives a string key for a node: an entity's non-blank uniqueID property when it has one,
 * otherwise the decimal hashCode of the node, so every node still gets a key.
 */
package app.databinding;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.StringUtils;

public class EntityKeyResolver implements BindingHost.KeyResolver {

    @Override
    public String resolveKey(final SirenNode node) {
        if (node instanceof SirenEntity) {
            final SirenEntity entity = (SirenEntity) node;
            final String uniqueId = entity.getProperties().get("uniqueID");
            if (!StringUtils.isBlank(uniqueId)) {
                return uniqueId;
            }
        }
        return String.valueOf(node.hashCode());
    }

}
