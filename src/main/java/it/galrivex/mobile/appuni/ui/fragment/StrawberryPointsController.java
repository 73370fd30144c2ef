/*
 * Keeps a toolbar menu item's title in step with the points entity. The screen hands over its item
 * with attachToMenuItem, and each update rewrites the title from the entity's "points" property.
 */
package it.galrivex.mobile.appuni.ui.fragment;

import android.view.MenuItem;

import it.galrivex.mobile.commonassets.components.updatable.ActionCallback;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * The user's points ("strawberryPoints" entity) in a toolbar menu item: its title shows the
 * entity's "points" as they arrive.
 */
public class StrawberryPointsController extends ActionCallback {

    private MenuItem menuItem;

    public StrawberryPointsController(CommonBaseActivity activity, SpathExecutor spathExecutor, String path) {
        super(false);
    }

    public void attachToMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    @Override
    public void update(INavigableEntity navigableEntity, ISirenEntity strawberryPoints) {
        // Updates that arrive before a menu item is attached are dropped, not replayed later.
        if (menuItem != null) {
            // Appends " punti" to the raw value, e.g. "120" becomes "120 punti".
            menuItem.setTitle(SirenModelUtil.getProperty("points", strawberryPoints) + " punti");
        }
    }
}
