/*
 * Turns a dotted spath string into a read-only sequence of name and position segments that callers
 * iterate in path order; parsing either yields a whole path or throws SpathException, never a
 * partial one.
 */
package it.galrivex.mobile.commonassets.databinding.context.spath.parser;

import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A parsed Siren path such as "this.list.item@1": its segments in order.
 */
public class SpathPath implements Iterable<SpathSegment> {

    private final List<SpathSegment> segments;

    public SpathPath(List<SpathSegment> segments) {
        // A read-only view over the list passed in; the parser hands over a fresh list and keeps
        // no other reference to it.
        this.segments = Collections.unmodifiableList(segments);
    }

    @Override
    public Iterator<SpathSegment> iterator() {
        return segments.iterator();
    }

    public static class SpathPathParser {

        /**
         * Splits the path on dots; a segment "name@n" is the child "name" at position n.
         */
        public static SpathPath parse(String path) throws SpathException {
            if (path == null || path.isEmpty()) {
                throw new SpathException("Empty spath");
            }
            List<SpathSegment> segments = new ArrayList<>();
            // The limit -1 keeps trailing empty parts, so "list." or ".list" gives an empty name
            // and is rejected below rather than silently shortened.
            for (String part : path.split("\\.", -1)) {
                int at = part.indexOf('@');
                String name = at < 0 ? part : part.substring(0, at);
                if (name.isEmpty()) {
                    throw new SpathException("Malformed spath " + path);
                }
                int position = 0;
                if (at >= 0) {
                    try {
                        // Only the text after the first '@' is parsed: "item@1" gives position 1,
                        // while "item@" or "item@1@2" fail here and become a SpathException.
                        position = Integer.parseInt(part.substring(at + 1));
                    } catch (NumberFormatException e) {
                        throw new SpathException("Malformed spath " + path, e);
                    }
                }
                segments.add(new SpathSegment(name, position));
            }
            return new SpathPath(segments);
        }
    }
}
