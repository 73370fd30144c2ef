/*
 * Lets a menu item follow a link as a view click does; with no strategy given, the link's bypass
 * class or the activity default picks one.
 */
package it.galrivex.mobile.commonassets.framework.action.listener;

import android.view.MenuItem;

import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * Follows a Siren link when its menu item is picked.
 */
public class LinkMenuItemClickListener extends LinkClickListener implements MenuItem.OnMenuItemClickListener {

    public LinkMenuItemClickListener(CommonBaseActivity activity, ISirenLink link) {
        super(activity, link);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        navigate();
        // True marks the pick as handled.
        return true;
    }
}
