/*
 * Single-method callback that receives a root SirenEntity to act on.
 */
package app.siren;

import it.galrivex.mobile.commonassets.model.SirenEntity;

public interface SirenEntityHandler {

    void handle(SirenEntity root);

}
