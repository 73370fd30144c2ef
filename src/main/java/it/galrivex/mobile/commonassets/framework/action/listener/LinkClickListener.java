package it.galrivex.mobile.commonassets.framework.action.listener;

import android.view.View;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * Follows a Siren link on click, through the activity's navigator, with the given cache strategy
 * (when none is given, BYPASS_CACHE for a link classed so, else the activity's default).
 */
public class LinkClickListener implements View.OnClickListener {

    protected final CommonBaseActivity activity;
    protected final ISirenLink link;
    private final INavigableEntity.Strategy strategy;

    public LinkClickListener(CommonBaseActivity activity, ISirenLink link) {
        this(activity, link, null);
    }

    public LinkClickListener(CommonBaseActivity activity, ISirenLink link, INavigableEntity.Strategy strategy) {
        this.activity = activity;
        this.link = link;
        this.strategy = strategy;
    }

    @Override
    public void onClick(View view) {
        navigate();
    }

    protected void navigate() {
        activity.getSirenNavigator().navigate(SimpleNavigationRequest.RequestBuilderProvider.builder().setEntity(link)
                .setStrategy(strategy != null ? strategy : link.bypassCache() ? INavigableEntity.Strategy.BYPASS_CACHE : activity.getDefaultStrategy())
                .setKind(activity.getForegroundNavigationTag()).build());
    }
}
