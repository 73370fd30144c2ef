package spath;

import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.databinding.context.spath.parser.SpathPath;
import it.galrivex.mobile.commonassets.databinding.context.spath.parser.SpathSegment;
import it.galrivex.mobile.commonassets.model.SirenNode;

import javax.inject.Inject;

/**
 * The spath executor over Siren nodes, by the rules of the generation A SpathExecuter.
 */
public class DefaultSpathExecutor implements SpathExecutor {

    @Inject
    public DefaultSpathExecutor() {
    }

    /**
     * The node the path leads to from the node: "this" stays, "parent" goes up, a name goes to
     * that child ("name@n" to its n-th namesake); null as soon as a step finds nothing.
     */
    @Override
    public SirenNode evaluate(SirenNode node, String path) throws SpathException {
        String root = node.getNodeName();
        if (root == null) {
            return null;
        }
        if (root.equalsIgnoreCase(path)) {
            path = "this";
        } else if (path.startsWith(root + ".")) {
            path = "this" + path.substring(root.length());
        }
        SirenNode current = node;
        for (SpathSegment segment : SpathPath.SpathPathParser.parse(path)) {
            if (segment.getName().equalsIgnoreCase("this")) {
                continue;
            } else if (segment.getName().equalsIgnoreCase("parent")) {
                current = current.getParent();
            } else {
                current = current.getChildrenByName(segment.getPosition() > 0
                        ? segment.getName() + "@" + segment.getPosition() : segment.getName());
            }
            if (current == null) {
                return null;
            }
        }
        return current;
    }
}
