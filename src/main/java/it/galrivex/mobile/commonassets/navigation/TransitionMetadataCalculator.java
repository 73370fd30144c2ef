package it.galrivex.mobile.commonassets.navigation;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;

import java.util.Set;

/**
 * Works out how a navigation from a link to an entity is shown.
 */
public interface TransitionMetadataCalculator {

    interface TransitionMetadata {
        String getHref();

        ISirenObject.DefaultTransitionType getTransitionType();

        Set<String> getFlags();
    }

    TransitionMetadata calculate(ISirenLink from, INavigableEntity to, ISirenEntity toEntity);
}
