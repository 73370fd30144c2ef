package it.galrivex.mobile.appuni.ui.fragment;

import it.galrivex.mobile.commonassets.components.updatable.ActionCallback;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.net.NetworkConnectivityListener2;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;

/**
 * An updatable component that downloads a file for its screen (e.g. a waiting animation) through
 * the activity's use-case executor; its screen tells it the file's address and when to fetch.
 */
public abstract class DownloadUpdatableComponent extends ActionCallback {

    protected final CommonBaseActivity baseActivity;
    protected final ISirenUseCasesExecutor useCasesExecutor;
    /** The last-modified stamp of the file to fetch, or null. */
    protected String lastModified;

    protected DownloadUpdatableComponent(CommonBaseActivity baseActivity, ISirenUseCasesExecutor useCasesExecutor, int timeout,
                                         String sirenClass, DialogBuilder dialogBuilder) {
        super(true);
        this.baseActivity = baseActivity;
        this.useCasesExecutor = useCasesExecutor;
    }

    /** A message of the server for the component's class. */
    public void onMessage(INavigableEntity navigableEntity, String message) {
    }

    public void onConnectionChanged(NetworkConnectivityListener2.ConnectionState connectionState) {
    }
}
