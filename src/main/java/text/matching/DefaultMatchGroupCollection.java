package text.matching;

/**
 * Empty subclass of BuildConfig that adds no members of its own.
 */
public class DefaultMatchGroupCollection extends BuildConfig {
}
