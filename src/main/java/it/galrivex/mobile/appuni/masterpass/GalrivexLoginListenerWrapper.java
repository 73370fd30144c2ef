package it.galrivex.mobile.appuni.masterpass;

import android.app.Activity;
import android.widget.Toast;

import com.dravitro.slplugin.login.GalrivexLoginListener;
import com.dravitro.slplugin.ui.fragment.activation.ActivationNavigationFragment;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.UserJson;

import app.core.AppConfig;
import app.core.EncryptedPreferencesManager;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * Signs the user in to the wallet from an app screen: the password the server hands out is kept
 * for the next sign-in, a new device is activated in the plug-in's activation screens shown over the
 * screen, a failure is shown on the screen.
 */
public class GalrivexLoginListenerWrapper extends GalrivexLoginListener {

    private final Activity activity;
    private final MasterpassServiceManager manager;

    public GalrivexLoginListenerWrapper(Activity activity, MasterpassServiceManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void setPasswordToken(String token) {
        manager.update(null, null, token);
    }

    @Override
    public void verificationStarted(DataBundle data) {
        if (activity instanceof CommonBaseActivity) {
            GalrivexPaymentFragmentListener listener = new GalrivexPaymentFragmentListener(activity, manager,
                    new AppConfig(activity, new EncryptedPreferencesManager(activity)).getBaseUrl() + "payments");
            ComponentProvider.ServiceLocator.from(activity).inject(listener);
            ((CommonBaseActivity) activity).showFragment(ActivationNavigationFragment.newInstance(
                    (UserJson) data.get("user"), data.getString("password", null), listener));
        }
    }

    @Override
    public void success() {
    }

    @Override
    public void failure(ErrorCode errorCode, String message) {
        if (activity != null && message != null) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
