package it.galrivex.mobile.appuni.masterpass;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import it.galrivex.mobile.commonassets.model.ISirenEntity;

/**
 * The app's side of the wallet SDK: starts it with the application, follows the activity on
 * screen, signs the user in from the payment screens' data and opens the SDK's own screens.
 */
public interface MasterpassServiceManager {

    void initialize(Context context);

    void close();

    void attach(Activity activity);

    void detach(Activity activity);

    /** Takes the wallet user's data that a payment screen carries. */
    void update(ISirenEntity entity, String hash, String password);

    /** Signs in with the data taken from the screen, starting the session first. */
    void authenticate(GalrivexLoginListenerWrapper listener, ISirenEntity entity, boolean activation);

    void startLogin(GalrivexLoginListenerWrapper listener, ISirenEntity entity, boolean activation);

    boolean isInhibited();

    void addCard(Context context);

    void resetPincode();

    Fragment getCurrentFragment();

    boolean isActivationInProgress(Fragment fragment);

    void cancelActivation();

    boolean handleBackPressed(Fragment fragment);
}
