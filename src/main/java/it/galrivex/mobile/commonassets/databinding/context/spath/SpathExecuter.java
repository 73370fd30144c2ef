/*
 * Resolves a dotted path against a tree of ISirenObject nodes. resolve first rewrites a leading
 * root node name to "this", then parses the path with SpathPath.SpathPathParser. It then hands the
 * segments to resolvePath, which walks from the given object through parents and named children.
 */
package it.galrivex.mobile.commonassets.databinding.context.spath;

import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.databinding.context.spath.parser.SpathPath;
import it.galrivex.mobile.commonassets.databinding.context.spath.parser.SpathSegment;
import it.galrivex.mobile.commonassets.model.ISirenObject;

import java.util.Iterator;

import javax.inject.Inject;

public class SpathExecuter implements SpathExecutor {

    @Inject
    public SpathExecuter() {

    }

    /**
     * A null node name on the starting object ends resolution with null before the path is parsed.
     */
    @Override
    public ISirenObject resolve(final ISirenObject sirenObject, final String path) throws SpathException {
        final String rootNodeName = sirenObject.getNodeName();
        if (rootNodeName == null) {
            return null;
        }
        // The whole-path match ignores case, but the prefix match is case-sensitive. With root
        // "order", the path "ORDER" becomes "this" and "order.items" becomes "this.items", while
        // "orderline.x" is left unchanged.
        final String newPath;
        if (rootNodeName.equalsIgnoreCase(path)) {
            newPath = "this";
        } else if (path.startsWith(rootNodeName + ".")) {
            newPath = "this" + path.substring(rootNodeName.length());
        } else {
            newPath = path;
        }
        return resolvePath(sirenObject, SpathPath.SpathPathParser.parse(newPath));
    }

    /**
     * Moves a cursor from the given object one segment at a time: "this" leaves it in place,
     * "parent" steps up, and any other name looks up a child. It returns as soon as the cursor
     * becomes null or the last segment has been applied.
     */
    private ISirenObject resolvePath(final ISirenObject sirenObject, final SpathPath path) {
        final Iterator<SpathSegment> iterator = path.iterator();
        ISirenObject currentSiren = sirenObject;
        while (iterator.hasNext()) {
            final SpathSegment segment = iterator.next();
            if (segment.getName().equalsIgnoreCase("this")) {
                continue;
            } else if (segment.getName().equalsIgnoreCase("parent")) {
                currentSiren = currentSiren.getParent();
            } else {
                // A positive position is appended as "name@position", so segment "item" at
                // position 2 looks up "item@2". A position of 0 or less uses the bare name.
                currentSiren = currentSiren.getChildrenByName(
                        segment.getPosition() > 0 ? segment.getName() + "@" + segment.getPosition() : segment.getName()
                );
            }
            if (currentSiren == null || !iterator.hasNext()) {
                return currentSiren;
            }
        }
        // Reached only when the loop ends without returning, such as for an empty path or the path
        // "this", which therefore yields the starting object.
        return sirenObject;
    }
}
