/*
 * Bridges the app and the wallet SDK: initialize starts the SDK against the base URL plus "wallet"
 * and must run before any method that calls Sparkling18.get(). Payment screens feed user data
 * through update, which fills the fields that startLogin later turns into a login strategy;
 * authenticate refreshes those fields and opens a session whose listener drives the login. attach
 * and detach track the activity that login, fragment lookup and activation cancel act on.
 */
package it.galrivex.mobile.appuni.masterpass;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dravitro.slplugin.GalrivexCore;
import com.dravitro.slplugin.login.GalrivexLoginStrategy;
import com.dravitro.slplugin.ui.fragment.activation.ActivationNavigationFragment;
import com.dravitro.utils.core.Ambient;
import com.dravitro.wallet.Sparkling18;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.gui.framework.NavigationFragment;
import com.dravitro.wallet.interfaces.Callback;

import app.core.AppConfig;
import app.core.EncryptedPreferencesManager;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

import javax.inject.Inject;

/**
 * Starts the wallet SDK against the wallet server beside the app's backend ("wallet" under the
 * base URL setting), and signs in with the user data of the payment screens: "hashCf",
 * "cardHash", "cellphone", "externalSessionId", and "inhibited" when payments are not allowed.
 */
public class GalrivexMasterpassServiceManager implements MasterpassServiceManager {

    /**
     * The activity on screen, or null after it detaches; login and fragment lookups use it.
     */
    private Activity activity;
    private String hash;
    private String password;
    private String cardHash;
    private String cellphone;
    private String externalSessionId;
    private boolean inhibited;

    @Inject
    public GalrivexMasterpassServiceManager() {
    }

    @Override
    public void initialize(Context context) {
        String baseUrl = new AppConfig(context, new EncryptedPreferencesManager(context)).getBaseUrl();
        Sparkling18.init(context, new Ambient(baseUrl + "wallet", "galrivex", null));
        GalrivexCore.init();
    }

    @Override
    public void close() {
        Sparkling18.get().onTerminate();
    }

    @Override
    public void attach(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void detach(Activity activity) {
        // Clears only when the same activity detaches, so an old activity detaching after a new
        // one attached does not drop the new one.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    @Override
    public void update(ISirenEntity entity, String hash, String password) {
        // An entity overwrites all five screen fields at once; inhibited is true only for the
        // exact string "true", so "TRUE" or a missing property gives false.
        if (entity != null) {
            this.hash = SirenModelUtil.getProperty("hashCf", entity);
            this.cardHash = SirenModelUtil.getProperty("cardHash", entity);
            this.cellphone = SirenModelUtil.getProperty("cellphone", entity);
            this.externalSessionId = SirenModelUtil.getProperty("externalSessionId", entity);
            this.inhibited = "true".equals(SirenModelUtil.getProperty("inhibited", entity));
        }
        // An explicit hash or password wins over the entity's and is kept only when non-null, so
        // update(null, null, token) changes just the password.
        if (hash != null) {
            this.hash = hash;
        }
        if (password != null) {
            this.password = password;
        }
    }

    @Override
    public void authenticate(final GalrivexLoginListenerWrapper listener, final ISirenEntity entity, final boolean activation) {
        update(entity, null, null);
        // Without an attached activity the session starts on the context held by the SDK's
        // encryption core.
        Sparkling18.get().startSession(activity != null ? activity : Sparkling18.coreManager.encryptionCore.getContext(),
                new GalrivexStartSessionListener(activity, this, listener));
    }

    @Override
    public void startLogin(GalrivexLoginListenerWrapper listener, ISirenEntity entity, boolean activation) {
        // Does nothing without a hash, or while the SDK reports a login done or under way, so
        // repeated calls do not start a second login.
        if (hash == null || Sparkling18.get().isLogged() || Sparkling18.get().isLogging()) {
            return;
        }
        // The cellphone becomes an Italian ("IT") phone number; without one the strategy gets
        // null.
        Sparkling18.get().login(activity, new GalrivexLoginStrategy(hash, password, cardHash,
                cellphone != null ? new PhoneNumber("IT", cellphone) : null, externalSessionId), listener);
    }

    @Override
    public boolean isInhibited() {
        return inhibited;
    }

    @Override
    public void addCard(Context context) {
        Sparkling18.get().showInsertCreditCard((Activity) context);
    }

    @Override
    public void resetPincode() {
        Sparkling18.get().resetPin(new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse result) {
            }

            @Override
            public void failure(ErrorCode errorCode, String message) {
            }
        });
    }

    @Override
    public Fragment getCurrentFragment() {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        java.util.List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        // The last fragment in the manager's list counts as current; an empty list or an activity
        // that is not a FragmentActivity gives null.
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    @Override
    public boolean isActivationInProgress(Fragment fragment) {
        return fragment instanceof ActivationNavigationFragment;
    }

    @Override
    public void cancelActivation() {
        // Drops the SDK's stored login data before clearing the app's dialog stack.
        Sparkling18.coreManager.authenticationCore.clearLoginData();
        // The activation's screens close as the plug-in closes them (GalrivexPaymentFragmentListener.onClose).
        if (activity instanceof CommonBaseActivity) {
            ((CommonBaseActivity) activity).clearDialogStack();
        }
    }

    @Override
    public boolean handleBackPressed(Fragment fragment) {
        // True only when the fragment is an SDK navigation fragment and its own back step handled
        // the press; otherwise the caller handles it.
        return fragment instanceof NavigationFragment && ((NavigationFragment) fragment).back();
    }
}
