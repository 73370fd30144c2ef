package it.galrivex.mobile.commonassets.net.business;

import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.binding.StyleSheetFactory;
import it.galrivex.mobile.commonassets.cache.DataCache;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.parsing.SirenParser;

/**
 * Takes the properties of every entity of the named Siren class (e.g. "constants") into the style
 * sheet of that name, as the entity arrives.
 */
public class ConstantsEntityProcessor implements EntityProcessor {

    private final String name;
    private final StyleSheet styleSheet;
    private final DataCache dataCache;
    private final SirenParser sirenParser;

    public ConstantsEntityProcessor(String name, StyleSheet styleSheet, DataCache dataCache, SirenParser sirenParser) {
        this.name = name;
        this.styleSheet = styleSheet;
        this.dataCache = dataCache;
        this.sirenParser = sirenParser;
    }

    @Override
    public void process(ISirenEntity entity) {
        if (entity.getClassType() != null && entity.getClassType().contains(name)
                && styleSheet instanceof StyleSheetFactory.MapStyleSheet) {
            ((StyleSheetFactory.MapStyleSheet) styleSheet).update(entity);
        }
    }
}
