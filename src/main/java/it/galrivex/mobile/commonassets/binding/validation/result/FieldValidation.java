package it.galrivex.mobile.commonassets.binding.validation.result;

import java.util.Map;

import it.galrivex.mobile.commonassets.model.ISirenActionField;

/**
 * The check of a form field's value: a required field (class "required") must not be empty. A
 * failed check keeps its message: the field's "required" validation, else its title.
 */
public final class FieldValidation {

    private final String message;

    private FieldValidation(String message) {
        this.message = message;
    }

    public static FieldValidation of(ISirenActionField field, String value) {
        if (field == null) {
            return new FieldValidation(null);
        }
        String text = value != null ? value : field.getValue() == null ? "" : field.getValue();
        Map<?, ?> validations = field.getValidations();
        if (text.isEmpty() && field.getClassType() != null && field.getClassType().contains(ISirenActionField.FIELD_REQUIRED_CLASS)) {
            Object message = validations == null ? null : validations.get("required");
            return new FieldValidation(message != null ? message.toString() : field.getTitle());
        }
        return new FieldValidation(null);
    }

    public boolean isValid() {
        return message == null;
    }

    /** The failed check's message, or null when the value is valid. */
    public String getMessage() {
        return message;
    }
}
