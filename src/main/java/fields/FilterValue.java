package fields;

import app.databinding.BindingHost;

/**
 * A placeholder's value taken from the field named by the source, as the host's store holds it
 * when the filter is created.
 */
public class FilterValue {

    private final String value;

    private FilterValue(String value) {
        this.value = value;
    }

    public static FilterValue create(BindingHost host, String source, String filterType) {
        return new FilterValue(host.getCache().getFieldValue(source));
    }

    @Override
    public String toString() {
        return value;
    }
}
