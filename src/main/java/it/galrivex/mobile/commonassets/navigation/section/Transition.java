/*
 * Single-method contract: execute gets the context to start from, the transition metadata (href,
 * transition type, flags), the loaded entity and the navigable component that led to it.
 */
package it.galrivex.mobile.commonassets.navigation.section;

import android.content.Context;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.navigation.TransitionMetadataCalculator.TransitionMetadata;

/**
 * Opens one section (usually its activity) for an entity.
 */
public interface Transition {

    void execute(Context context, TransitionMetadata metadata, ISirenEntity entity, INavigableEntity navigableComponent);
}
