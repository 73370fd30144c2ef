package rules;

import java.util.Collections;
import java.util.List;

/**
 * A validation rule of a form field: checks the field's text.
 */
public interface FieldRule {

    /** The result of a field that has no rules. */
    Result NO_RULES = new SimpleResult(true);

    /** The result of a field whose rules all passed. */
    Result VALID = new SimpleResult(true);

    Result check(String value);

    /**
     * Whether the value passed, and the messages to show when it did not.
     */
    interface Result {

        boolean isValid();

        List getMessages();
    }

    class SimpleResult implements Result {

        private final boolean valid;
        private final List messages;

        public SimpleResult(boolean valid) {
            this(valid, Collections.emptyList());
        }

        public SimpleResult(boolean valid, List messages) {
            this.valid = valid;
            this.messages = messages;
        }

        @Override
        public boolean isValid() {
            return valid;
        }

        @Override
        public List getMessages() {
            return messages;
        }
    }
}
