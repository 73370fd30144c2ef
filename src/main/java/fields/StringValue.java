package fields;

/**
 * A placeholder's value given as a fixed label.
 */
public class StringValue {

    private final String label;

    public StringValue(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
