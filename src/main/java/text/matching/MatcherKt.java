/*
 * Static helpers around java.util.regex. They run a Matcher and wrap a hit in MatcherMatchResult,
 * returning null on a miss. They also turn match offsets into IntRange values and OR flag values
 * together. The first five methods only forward to the last five.
 */
package text.matching;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

import range.IntRange;
import range.RangeFactory;

public abstract class MatcherKt {
    public static final KotlinMatchResult findNext(Matcher matcher, int startIndex, CharSequence input) {
        return MatcherKt.findFrom(matcher, startIndex, input);
    }

    public static final KotlinMatchResult matchEntire(Matcher matcher, CharSequence input) {
        return MatcherKt.matchAll(matcher, input);
    }

    public static final IntRange toRange(MatchResult matchResult) {
        return MatcherKt.rangeOf(matchResult);
    }

    public static final IntRange toRangeAt(MatchResult matchResult, int groupIndex) {
        return MatcherKt.rangeOfGroup(matchResult, groupIndex);
    }

    public static final int combineFlags(Iterable iterable) {
        return MatcherKt.orFlags(iterable);
    }

    public static final KotlinMatchResult findFrom(Matcher matcher, int start, CharSequence input) {
        // find(start) resets the matcher and searches from start; an out-of-range start throws
        // IndexOutOfBoundsException.
        return !matcher.find(start) ? null : new MatcherMatchResult(matcher, input);
    }

    public static final KotlinMatchResult matchAll(Matcher matcher, CharSequence input) {
        // matches() requires the whole region to match, not just a prefix.
        return !matcher.matches() ? null : new MatcherMatchResult(matcher, input);
    }

    public static final IntRange rangeOf(MatchResult matchResult) {
        // end() is exclusive: matching "bc" in "abcd" passes 1 and 3 to RangeFactory.of.
        return RangeFactory.of(matchResult.start(), matchResult.end());
    }

    public static final IntRange rangeOfGroup(MatchResult matchResult, int groupIndex) {
        // A group that took no part in the match reports -1 for both start and end.
        return RangeFactory.of(matchResult.start(groupIndex), matchResult.end(groupIndex));
    }

    public static final int orFlags(Iterable iterable) {
        // An empty iterable yields 0; values 2 and 8 yield 10. Any item that is not a FlagValue
        // throws ClassCastException.
        int flag = 0;
        for(Object item: iterable) {
            flag |= ((FlagValue) item).getValue();
        }

        return flag;
    }
}
