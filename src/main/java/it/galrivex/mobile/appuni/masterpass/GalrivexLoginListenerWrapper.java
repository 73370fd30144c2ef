package it.galrivex.mobile.appuni.masterpass;

import android.app.Activity;
import android.widget.Toast;

import com.dravitro.slplugin.login.GalrivexLoginListener;
import com.dravitro.wallet.api.messages.enums.ErrorCode;

/**
 * Signs the user in to the wallet from an app screen: the password the server hands out is kept
 * for the next sign-in, a failure is shown on the screen.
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
    public void success() {
    }

    @Override
    public void failure(ErrorCode errorCode, String message) {
        if (activity != null && message != null) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }
}
