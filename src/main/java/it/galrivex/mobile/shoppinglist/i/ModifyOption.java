package it.galrivex.mobile.shoppinglist.i;

/** One option of the shopping list's option dialogs. */
public class ModifyOption {
    public final String label;

    public ModifyOption(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
