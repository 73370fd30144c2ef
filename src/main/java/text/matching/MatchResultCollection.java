package text.matching;

import java.util.Collection;

import collections.KotlinCollection;

/**
 * Raw collection that adds indexed lookup returning a MatchGroup.
 */
public interface MatchResultCollection extends Collection, KotlinCollection {
    MatchGroup get(int index);
}
