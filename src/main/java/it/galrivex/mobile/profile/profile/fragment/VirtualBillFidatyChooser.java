/*
 * A navigation listener that, each time an entity loads, resolves the configured Siren path
 * against it with the SpathExecutor. When the result is an entity and a view is attached, it
 * writes the "title" of each embedded card into that TextView, one per line. attachView must be
 * called before the entity loads, because a load seen with no view attached is dropped and not
 * shown later. A malformed path is logged and leaves the view unchanged.
 */
package it.galrivex.mobile.profile.profile.fragment;

import android.view.View;
import android.widget.TextView;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.navigation.NavigationListener;

/**
 * The user's loyalty cards, whose receipts or coupons a screen lists: subscribed to the activity's
 * "fidatyCards" entities, it shows the cards found at its Siren path in them (their titles) in the
 * view attached to it.
 */
public class VirtualBillFidatyChooser implements NavigationListener {

    private final GalrivexCommonBaseActivity activity;
    private final SpathExecutor spathExecutor;
    /**
     * Resolved afresh against every loaded entity.
     */
    private final String path;
    /**
     * Null until attachView is called.
     */
    private TextView view;

    public VirtualBillFidatyChooser(GalrivexCommonBaseActivity activity, SpathExecutor spathExecutor, String path) {
        this.activity = activity;
        this.spathExecutor = spathExecutor;
        this.path = path;
    }

    public void attachView(View view) {
        // The view must be a TextView, or the cast throws.
        this.view = (TextView) view;
    }

    @Override
    public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity entity) {
        try {
            ISirenObject cards = spathExecutor.resolve(entity, path);
            // The path can resolve to something other than an entity. Only an entity has embedded
            // cards to list.
            if (view != null && cards instanceof ISirenEntity) {
                StringBuilder titles = new StringBuilder();
                for (ISirenEntity card : ((ISirenEntity) cards).getEmbeddedEntities()) {
                    // A newline goes before every title except the first, so cards "A", "B" and
                    // "C" give "A\nB\nC". No cards give empty text, which clears what was shown
                    // before.
                    titles.append(titles.length() > 0 ? "\n" : "").append(SirenModelUtil.getProperty("title", card));
                }
                view.setText(titles);
            }
        } catch (SpathException e) {
            // Only SpathException is caught. The path is logged with the exception.
            timber.log.Timber.e(e, "Malformed spath expression %s", path);
        }
    }

    /**
     * Events are ignored; only entity loads change the view.
     */
    @Override
    public void handleEvent(Object event) {
    }
}
