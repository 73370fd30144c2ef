package it.galrivex.mobile.appuni.presenter.base;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.mvp.view.MvpView;
import it.galrivex.mobile.commonassets.net.NetworkConnectivityListener2;

/**
 * Drives one view (a screen) of an activity: the screen hands it each entity that it loads
 * (entityLoaded), and the presenter has the view show it.
 */
public abstract class BasePresenter {

    private final GalrivexCommonBaseActivity activity;
    protected final SpathExecutor spathExecutor;
    private MvpView view;

    protected BasePresenter(GalrivexCommonBaseActivity activity, SpathExecutor spathExecutor) {
        this.activity = activity;
        this.spathExecutor = spathExecutor;
    }

    public void attachView(MvpView view) {
        this.view = view;
    }

    public MvpView getView() {
        return view;
    }

    public GalrivexCommonBaseActivity getActivity() {
        return activity;
    }

    /** The screen of the attached view loaded the entity. */
    public final void entityLoaded(INavigableEntity navigableEntity, ISirenEntity entity) {
        onEntityLoaded(navigableEntity, entity);
    }

    protected abstract void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity entity);

    /** Whether the presenter handles the object itself; the presenters say. */
    protected boolean isValidObject(ISirenObject sirenObject) {
        return true;
    }

    public abstract void onConnectionStateChanged(NetworkConnectivityListener2.ConnectionState connectionState);
}
