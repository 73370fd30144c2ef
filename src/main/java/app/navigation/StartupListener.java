/*
 * Receives an entity along with a list of streamed links.
 */
package app.navigation;

import it.galrivex.mobile.commonassets.model.SirenEntity;

import java.util.List;

public interface StartupListener {

    void handle(SirenEntity entity, List streamedLinks);
}
