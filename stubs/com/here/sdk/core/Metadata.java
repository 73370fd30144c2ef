// Stand-in for the unserved HERE maps SDK: named values attached to a map item.
package com.here.sdk.core;

import java.util.HashMap;
import java.util.Map;

public final class Metadata {
    private final Map<String, CustomMetadataValue> customValues = new HashMap<>();

    public void setCustomValue(String key, CustomMetadataValue value) {
        customValues.put(key, value);
    }

    public CustomMetadataValue getCustomValue(String key) {
        return customValues.get(key);
    }
}
