package app.login;

import app.res.SecurePreferences;
import cache.SirenCache;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;

/**
 * Told when the user signs in or out: the entity that the backend answered becomes the activity's
 * entity, and the screens subscribed to it are refreshed.
 */
public class LoginPresenter {

    public final String key;
    public final BaseSirenActivity activity;
    public final SecurePreferences preferences;
    public final ISirenUseCasesExecutor sirenUseCasesExecutor;
    public final SirenCache dataCache;

    public LoginPresenter(String key, BaseSirenActivity activity, SecurePreferences preferences,
                          ISirenUseCasesExecutor sirenUseCasesExecutor, SirenCache dataCache) {
        this.key = key;
        this.activity = activity;
        this.preferences = preferences;
        this.sirenUseCasesExecutor = sirenUseCasesExecutor;
        this.dataCache = dataCache;
    }

    public void loadEntity(SirenLinkLike targetLink, SirenEntity entity) {
        activity.setSirenEntity(entity);
        activity.refreshSubscriptions();
    }
}
