/*
 * Holds a JSON "properties" object of string pairs for an AbstractSirenObject subclass and offers
 * it either as a map or as SirenProperty values. getSirenProperties reads through getProperties,
 * so both share its empty fallback.
 */
package it.galrivex.mobile.commonassets.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@Keep
public abstract class AbstractSirenObjectWithProperties extends AbstractSirenObject {

    @SerializedName("properties")
    private Map<String, String> properties;

    /**
     * Redeclaring it abstract makes each concrete subclass supply its own title.
     */
    @Override
    public abstract String getTitle();

    /**
     * Returns the stored map, not a copy; when unset, returns an immutable empty map that rejects
     * puts.
     */
    public Map<String, String> getProperties() {
        if (properties != null) {
            return properties;
        }
        return Collections.emptyMap();
    }

    /**
     * Builds one SirenProperty per entry in map iteration order, so {"a":"1","b":"2"} gives two
     * items; an empty map gives an immutable empty list.
     */
    public List<SirenProperty> getSirenProperties() {
        Map<String, String> props = getProperties();
        if (props != null && !props.isEmpty()) {
            List<SirenProperty> sirenProperties = new ArrayList<>();
            for (Map.Entry<String, String> entry : props.entrySet()) {
                SirenProperty sirenProperty = SirenProperty.Builder.create().key(entry.getKey()).value(entry.getValue()).build();
                sirenProperties.add(sirenProperty);
            }
            return sirenProperties;
        }
        return Collections.emptyList();
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

}
