/*
 * Carries an element's accessibility settings, an enabled flag, a trait and a label, read from
 * JSON keys of the same names.
 */
package it.galrivex.mobile.commonassets.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class Accessibility {

    @SerializedName("enabled")
    private Boolean enabled;

    @SerializedName("trait")
    private String trait;

    @SerializedName("label")
    private String label;

    public Accessibility(Boolean enabled, String trait, String label) {
        this.enabled = enabled;
        this.trait = trait;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String getTrait() {
        return trait;
    }

    /**
     * Returns the boxed value, which may be null, as when the JSON lacks the key; unboxing it into
     * a boolean then throws NullPointerException.
     */
    public Boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTrait(String trait) {
        this.trait = trait;
    }

}
