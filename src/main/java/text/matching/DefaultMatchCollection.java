/*
 * Empty subclass of StringUtils that adds no members of its own.
 */
package text.matching;

public class DefaultMatchCollection extends StringUtils {
}
