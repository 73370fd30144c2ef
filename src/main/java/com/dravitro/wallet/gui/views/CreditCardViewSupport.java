/*
 * Builds CreditCardView layouts from JSON. createLayoutModel reads the card image URL, optional
 * card color and a "fields" object, turning each field entry into FieldAttributes through
 * createFiledAttributes; parseColor accepts short hex codes and falls back to defaults where a
 * color is optional. Missing required keys, and style values that cannot be parsed, surface as
 * JSONException.
 */
package com.dravitro.wallet.gui.views;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditCardViewSupport {

    public static CreditCardView.LayoutModel createLayoutModel(String jsonString) throws JSONException {
        return createLayoutModel(new JSONObject(jsonString));
    }

    public static CreditCardView.LayoutModel createLayoutModel(JSONObject jsonObject) throws JSONException {
        // Required: getString throws JSONException if "cardImageUrl" is absent.
        String cardImageUrl = jsonObject.getString("cardImageUrl");
        // Absent, empty or unparsable colors fall back to 0xFFCCCCCC.
        int cardColor = parseColor(jsonObject.optString("cardColor"), 0xFFCCCCCC);
        int defaultTextColor;
        Map<String, CreditCardView.FieldAttributes> fields = new HashMap<String, CreditCardView.FieldAttributes>();
        JSONObject fieldsJsonObject = jsonObject.optJSONObject("fields");
        if(fieldsJsonObject != null) {
            Iterator<String> it = fieldsJsonObject.keys();
            while(it.hasNext()) {
                String key = it.next();
                fields.put(key, createFiledAttributes(fieldsJsonObject.getJSONObject(key)));
            }
        }
        // With a card color and at least one field, the default text color is the integer mean of
        // all primary colors (summed in long); otherwise it is 0xFF444444.
        if(!jsonObject.has("cardColor") || fields.size() <= 0) {
            defaultTextColor = 0xFF444444;
        } else {
            long sumOfAllFieldsColor = 0;
            for(CreditCardView.FieldAttributes fieldAttributes : fields.values()) {
                sumOfAllFieldsColor += fieldAttributes.getPrimaryColor();
            }
            defaultTextColor = (int) (sumOfAllFieldsColor / fields.size());
        }
        return new CreditCardView.LayoutModel(cardImageUrl, cardColor, defaultTextColor, fields);
    }

    public static CreditCardView.FieldAttributes createFiledAttributes(JSONObject jsonObject) throws JSONException {
        // An unknown type name makes valueOf throw IllegalArgumentException here, outside the try,
        // so it is not turned into JSONException.
        CreditCardView.FieldType fieldType = CreditCardView.FieldType.valueOf(jsonObject.getString("type").toUpperCase(Locale.ROOT));
        // Only TEXT fields must have a "style" object; for other types style values take the
        // defaults in the lines below.
        JSONObject styleJsonObject = (fieldType == CreditCardView.FieldType.TEXT) ? jsonObject.getJSONObject("style") : null;
        try {
            float x = (float) jsonObject.getDouble("x");
            float y = (float) jsonObject.getDouble("y");
            String fontType = styleJsonObject != null ? styleJsonObject.getString("fontType") : null;
            float fontSize = styleJsonObject != null ? (float) styleJsonObject.getDouble("fontSize") : 1;
            // primaryColor is required for TEXT fields; an invalid code throws
            // IllegalArgumentException, converted to JSONException below.
            int primaryColor = styleJsonObject != null ? parseColor(styleJsonObject.getString("primaryColor")) : 0;
            int secondaryColor = styleJsonObject != null ? parseColor(styleJsonObject.optString("secondaryColor"), 0) : 0;
            boolean embossEnabled = styleJsonObject != null ? styleJsonObject.optBoolean("embossEnabled", false) : false;
            // optString returns "" when "value" is absent, so such a field stays hidden until a
            // value is set.
            String defaultValue = jsonObject.optString("value");
            return new CreditCardView.FieldAttributes(fieldType, x, y, fontType, fontSize, primaryColor, secondaryColor, embossEnabled, defaultValue);
        } catch(final IllegalArgumentException ex) {
            ex.printStackTrace();
            throw new JSONException("Invalid json");
        }
    }

    /**
     * Empty or invalid codes return def instead of throwing.
     */
    private static int parseColor(String colorCode, int def) {
        if(TextUtils.isEmpty(colorCode)) {
            return def;
        }
        try {
            return parseColor(colorCode);
        } catch(final IllegalArgumentException ex) {
            ex.printStackTrace();
            return def;
        }
    }

    // Expands the #rgb and #argb shorthand forms before handing the code to Color.parseColor
    private static int parseColor(String colorCode) {
        // Null and empty input are rejected before trimming.
        if(TextUtils.isEmpty(colorCode)) {
            throw new IllegalArgumentException("Unknown color: " + (colorCode != null ? "<empty>" : "null"));
        }
        colorCode = colorCode.trim();
        String tmpColorCode = colorCode;
        try {
            if(tmpColorCode.startsWith("#")) {
                if(tmpColorCode.length() == 4) {
                    // Example: "#f80" becomes "#ff8800". The result has length 7, so the
                    // 5-character check below does not apply to it.
                    tmpColorCode = "#" + tmpColorCode.charAt(1) + tmpColorCode.charAt(1) + tmpColorCode.charAt(2) + tmpColorCode.charAt(2) + tmpColorCode.charAt(3) + tmpColorCode.charAt(3);
                }
                if(tmpColorCode.length() == 5) {
                    // Example: "#8f80" becomes "#88ff8800".
                    tmpColorCode = "#" + tmpColorCode.charAt(1) + tmpColorCode.charAt(1) + tmpColorCode.charAt(2) + tmpColorCode.charAt(2) + tmpColorCode.charAt(3) + tmpColorCode.charAt(3) + tmpColorCode.charAt(4) + tmpColorCode.charAt(4);
                }
            }
            // Other forms go to Color.parseColor, which takes #RRGGBB, #AARRGGBB and a set of
            // color names, and throws IllegalArgumentException otherwise.
            return Color.parseColor(tmpColorCode);
        } catch(IllegalArgumentException ex) {
            throw ex;
        } catch(Exception ex) {
            throw new IllegalArgumentException("Unknown color: " + (tmpColorCode != null ? "<empty>" : "null"), ex);
        }
    }

}
