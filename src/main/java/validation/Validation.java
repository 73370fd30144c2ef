package validation;

import java.util.Collections;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import rules.FieldRule;

/**
 * One entry of a field's "validations" child: the key is the pattern the whole value must match,
 * the value is the message shown when it does not. An optional rule lets an empty value pass.
 */
public class Validation implements FieldRule {

    private final Pattern pattern;
    private final boolean optional;
    private final String message;

    public Validation(Pattern pattern, boolean optional, String message) {
        this.pattern = pattern;
        this.optional = optional;
        this.message = message;
    }

    /** A key that is no pattern is matched as plain text. */
    public static Validation create(String key, boolean optional, String message) {
        Pattern pattern;
        try {
            pattern = Pattern.compile(key);
        } catch (PatternSyntaxException e) {
            pattern = Pattern.compile(Pattern.quote(key));
        }
        return new Validation(pattern, optional, message);
    }

    @Override
    public Result check(String value) {
        String text = value != null ? value : "";
        if ((optional && text.isEmpty()) || pattern.matcher(text).matches()) {
            return VALID;
        }
        return new SimpleResult(false, message != null ? Collections.singletonList(message) : Collections.emptyList());
    }
}
