package text.matching;

/**
 * Exposes an int flag value; MatcherKt.orFlags combines these with bitwise OR.
 */
public interface FlagValue {
    int getValue();
}
