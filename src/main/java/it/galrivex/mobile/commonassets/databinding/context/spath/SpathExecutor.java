package it.galrivex.mobile.commonassets.databinding.context.spath;

import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.model.ISirenObject;

/**
 * Resolves a Siren path (spath) against a Siren object tree.
 */
public interface SpathExecutor {

    /**
     * @return the object the path leads to, or null when a step finds nothing.
     */
    ISirenObject resolve(ISirenObject sirenObject, String path) throws SpathException;

    default ISirenObject evaluate(ISirenObject sirenObject, String path) throws SpathException {
        return resolve(sirenObject, path);
    }
}
