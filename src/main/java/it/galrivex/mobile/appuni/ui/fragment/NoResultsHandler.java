package it.galrivex.mobile.appuni.ui.fragment;

import android.view.View;

import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.handler.SearchResultsHandler;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * A search's "no results" entity: its texts go into the search's overlay view, which then shows
 * (the results' handler hides it again).
 */
public class NoResultsHandler extends SearchResultsHandler {

    private View overlayView;

    public NoResultsHandler(CommonBaseActivity activity, SpathExecutor spathExecutor, String entityName) {
        super(activity, spathExecutor, entityName, false);
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        overlayView = view;
    }

    @Override
    public void bindEntity(INavigableEntity navigableEntity, ISirenEntity entity) {
        super.bindEntity(navigableEntity, entity);
        overlayView.setVisibility(View.VISIBLE);
    }
}
