package fields;

import it.galrivex.mobile.commonassets.util.StringUtils;

/**
 * A placeholder's value given by its source text; a blank source gives none.
 */
public class ValueFilter {

    private final String value;

    private ValueFilter(String value) {
        this.value = value;
    }

    public static ValueFilter create(String valueSource, boolean registeredOnly, String valueType) {
        return StringUtils.isBlank(valueSource) ? null : new ValueFilter(valueSource);
    }

    @Override
    public String toString() {
        return value;
    }
}
