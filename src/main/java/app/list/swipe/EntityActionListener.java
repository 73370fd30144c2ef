/*
 * Callback that receives an entity together with an integer action code.
 */
package app.list.swipe;

import it.galrivex.mobile.commonassets.model.SirenEntity;

public interface EntityActionListener {

    void onEntityAction(SirenEntity forEntity, int action);
}
