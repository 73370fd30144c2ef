package app.siren2;

import android.graphics.Typeface;

import it.galrivex.mobile.commonassets.model.SirenEntity;

/**
 * ResourceStyleResolver strips a leading '$' for getString and a leading '^' for getDimension and
 * getResourceName. getTypeface uses the input unchanged.
 */
public interface StyleResolver
{
    /**
     * @param input The full lookup string as it appears in the markup.
     * @return The typeface
     */
    Typeface getTypeface(String input);

    /**
     * @param input The lookup key, with or without the $ prefix, i.e. "xyz_label_title"
     * @return String from the properties
     */
    public String getString(String input);

    /**
     * @param input The full lookup string as it appears in the markup.
     * @return Color resolved
     */
    public Integer getColor(String input);

    /**
     * @param input The full lookup string as it appears in the markup.
     * @return  The android.resource URI of the resource, null if not found
     */
    public String getResourceName(String input);

    /**
     * @param input The full lookup string as it appears in the markup.
     * @return  The corresponding resource
     */
    public Integer getDimension(String input);

    void load(SirenEntity entity);

    // The names the bindings use for a colour.
    default Integer resolveColor(String input) { return getColor(input); }

    default Integer parseColor(String input) { return getColor(input); }
}
