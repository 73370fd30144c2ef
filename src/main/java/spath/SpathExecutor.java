package spath;

import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.model.SirenNode;

/**
 * Resolves a Siren path (spath) such as "this.list.item@1" against a tree of Siren nodes.
 */
public interface SpathExecutor {

    /**
     * @return the node the path leads to, or null when a step finds nothing.
     */
    SirenNode evaluate(SirenNode node, String path) throws SpathException;

    default SirenNode resolve(SirenNode node, String path) throws SpathException {
        return evaluate(node, path);
    }
}
