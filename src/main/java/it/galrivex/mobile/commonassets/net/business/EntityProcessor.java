package it.galrivex.mobile.commonassets.net.business;

import it.galrivex.mobile.commonassets.model.ISirenEntity;

/**
 * Sees every entity parsed from a response before it is cached and delivered.
 */
public interface EntityProcessor {

    void process(ISirenEntity entity);
}
