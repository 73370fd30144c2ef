package it.galrivex.mobile.commonassets.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An ISiren* object with the "properties" object of its JSON, kept raw and seen as strings or as
 * ISirenProperty children.
 */
public abstract class AbstractISirenObjectWithProperties extends AbstractISirenObject {

    public abstract Map<String, Object> getPropertiesAsRawMap();

    public Map<String, String> getPropertiesAsMap() {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : getPropertiesAsRawMap().entrySet()) {
            map.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
        }
        return map;
    }

    public List<ISirenProperty> getProperties() {
        List<ISirenProperty> properties = new ArrayList<>();
        for (Map.Entry<String, String> entry : getPropertiesAsMap().entrySet()) {
            properties.add(ISirenProperty.Builder.of(entry.getKey(), entry.getValue()));
        }
        return properties;
    }
}
