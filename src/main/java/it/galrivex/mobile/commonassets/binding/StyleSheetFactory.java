package it.galrivex.mobile.commonassets.binding;

import android.content.Context;

import it.galrivex.mobile.commonassets.cache.DataCache;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the style sheet of one name: the given resource ids, and the constants that the server's
 * entity of that name (the EntityProcessor of that name puts them here as entities arrive) holds.
 */
public final class StyleSheetFactory {

    private StyleSheetFactory() {
    }

    public static StyleSheet create(Context context, String name, DataCache dataCache, Map<String, Integer> resourceIds) {
        return new MapStyleSheet(name, resourceIds);
    }

    /** A style sheet over a map of ids and a map of constants. */
    public static final class MapStyleSheet implements StyleSheet {

        private final String name;
        private final Map<String, Integer> resourceIds;
        private final Map<String, String> constants = new HashMap<>();

        MapStyleSheet(String name, Map<String, Integer> resourceIds) {
            this.name = name;
            this.resourceIds = resourceIds;
        }

        public String getName() {
            return name;
        }

        @Override
        public int getResourceId(String name) {
            Integer id = resourceIds.get(name);
            return id == null ? 0 : id;
        }

        @Override
        public synchronized String getConstant(String name, String fallback) {
            String value = constants.get(name);
            return value == null ? fallback : value;
        }

        /** Takes the entity's properties as the constants. */
        public synchronized void update(ISirenEntity entity) {
            if (entity.getProperties() == null) {
                return;
            }
            for (ISirenProperty property : entity.getProperties()) {
                constants.put(property.getKey(), property.getValue());
            }
        }
    }
}
