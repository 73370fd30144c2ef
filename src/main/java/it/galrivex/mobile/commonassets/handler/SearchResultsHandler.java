package it.galrivex.mobile.commonassets.handler;

import android.view.View;

import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.navigation.NavigationListener;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.storeservices.payment.binder.ListItemPresenter;

/**
 * Shows the entities of a search's result class (the activity hands them on to its subscribers)
 * in its own binding context over its view: the view tagged with its entity path lists the
 * result's rows (the items and bindings registered by Siren class), and each other view tagged
 * with a Siren path shows what is found there. While search is disabled, subscribing fetches
 * nothing again (the handler is self-updating).
 */
public abstract class SearchResultsHandler implements NavigationListener {

    private final CommonBaseActivity activity;
    private final String entityName;
    private final BindingHolder bindingHolder;
    private View view;

    public SearchResultsHandler(CommonBaseActivity activity, SpathExecutor spathExecutor, String entityName,
                                boolean listResults) {
        this.activity = activity;
        this.entityName = entityName;
        this.bindingHolder = ComponentProvider.ServiceLocator.from(activity).get(BindingHolder.class);
        if (listResults) {
            bindingHolder.register(entityName, new ListItemPresenter());
        }
    }

    public BindingHolder getBindingHolder() {
        return bindingHolder;
    }

    public String getEntityName() {
        return entityName;
    }

    public CommonBaseActivity getActivity() {
        return activity;
    }

    public boolean isSearchEnabled() {
        return true;
    }

    @Override
    public boolean isSelfUpdating() {
        return !isSearchEnabled();
    }

    /** Binds the handler's context into the view that shows its results. */
    protected void bindView(View view) {
        bindingHolder.bind(null, view, entityName);
    }

    public void onViewCreated(View view) {
        this.view = view;
        bindView(view);
    }

    /** Search results take no event-bus events. */
    @Override
    public void handleEvent(Object event) {
    }

    @Override
    public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity entity) {
        bindEntity(navigableEntity, entity);
    }

    public void bindEntity(INavigableEntity navigableEntity, ISirenEntity entity) {
        bindingHolder.updateEntity(entity);
        if (view != null) {
            bindingHolder.bindViews(view);
        }
    }
}
