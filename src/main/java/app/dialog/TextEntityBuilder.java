/*
 * Collects class names and string properties, then hands both to the SirenEntity builder in build.
 * Subclasses add their own classes and properties through the protected collections before build
 * runs.
 */
package app.dialog;

import it.galrivex.mobile.commonassets.model.SirenEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Builds the text entity of a dialog that the app makes itself: its class, text and style properties. */
public class TextEntityBuilder {

    protected final List<String> classTypes = new ArrayList<>();
    /**
     * Keeps insertion order. Calling a setter again for the same key overwrites the earlier value.
     */
    protected final Map<String, String> properties = new LinkedHashMap<>();

    public TextEntityBuilder(String classType) {
        classTypes.add(classType);
    }

    public TextEntityBuilder setText(String text) {
        properties.put("text", text);
        return this;
    }

    public TextEntityBuilder setFontWeight(String fontWeight) {
        properties.put("fontWeight", fontWeight);
        return this;
    }

    public TextEntityBuilder setColor(int color) {
        // Masking drops the alpha byte and pads to six hex digits. For example, 0xFF112233 gives
        // #112233 and 0x0000FF gives #0000FF.
        properties.put("color", String.format("#%06X", 0xFFFFFF & color));
        return this;
    }

    public SirenEntity build() {
        return SirenEntity.Builder.create().replaceClassTypes(classTypes).replaceProperties(properties).build();
    }
}
