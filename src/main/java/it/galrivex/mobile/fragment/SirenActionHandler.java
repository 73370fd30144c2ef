/*
 * Callback that takes a SirenEntity together with an action href string.
 */
package it.galrivex.mobile.fragment;

import it.galrivex.mobile.commonassets.model.SirenEntity;

public interface SirenActionHandler {
    void onSirenAction(SirenEntity sirenEntity, String actionHref);
}
