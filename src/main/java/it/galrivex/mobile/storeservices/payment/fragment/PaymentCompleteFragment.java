/*
 * Shows the payment result screen and takes over the back button while it is resumed. The first
 * back press it handles marks the fragment completed and clears the activity's dialog stack; after
 * that canHandleBack returns false. Each loaded entity is logged and removes the
 * "pendingTransactionHandling" key from shared preferences. The toolbar shows the "title" property
 * and a close button.
 */
package it.galrivex.mobile.storeservices.payment.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity.BackPressListener;
import it.galrivex.mobile.commonassets.util.ActionUtil;
import it.galrivex.mobile.storeui.LayoutRes;

import javax.inject.Inject;

public class PaymentCompleteFragment extends GalrivexDataBindingFragment implements BackPressListener {


    @Inject
    SharedPreferences sharedPreferences;
    /**
     * Starts false on each new instance and is set only in handleBack; nothing in this class
     * resets it.
     */
    private boolean completed = false;

    @Override
    public void handleBack() {
        // Set before closing, so canHandleBack reports false from this point on.
        completed = true;
        getGalrivexActivity().clearDialogStack();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_payment_in_complete, container, false);
    }

    @Override
    public boolean canHandleBack() {
        return !completed;
    }

    @Override
    protected void onToolbarAvailable() {
        // The menu is cleared only in portrait; in landscape any existing menu items stay.
        if (!getGalrivexActivity().isLandscape()) {
            getToolbar().getMenu().clear();
        }

        ISirenProperty titleProperty = getBindingHolder().find("title", ISirenProperty.class);
        setTitle(titleProperty != null ? titleProperty.getValue() : "");

        setupCloseButton();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering on pause stops the activity from sending back presses to a fragment that
        // is no longer in the foreground.
        getGalrivexActivity().setBackPressListener((BackPressListener) null);
    }

    @Override
    public void onResume() {
        super.onResume();

        getGalrivexActivity().setBackPressListener((BackPressListener) this);
        // The toolbar is rebuilt on every resume, after the listener is registered, so title and
        // close button are set again each time.
        onToolbarAvailable();
    }

    @Override
    public void onEntityLoaded(INavigableEntity request, ISirenEntity response) {
        super.onEntityLoaded(request, response);

        // Yields null when the response has no "subMessage" property; the log then shows "null".
        final String desc = response.getPropertiesAsMap().get("subMessage");

        timber.log.Timber.tag("STOREAPP_LOG")
                .d("Received siren with class %s with message %s %s %s",
                        ActionUtil.format(response.getClassType()),
                        desc,
                        "PARAM:", request != null ? request : "");

        // The key is removed on every entity load. apply writes the change to disk asynchronously.
        sharedPreferences.edit().remove("pendingTransactionHandling").apply();
    }

    /**
     * Uses the base factory's no-argument constructor.
     */
    public static class PaymentFactory extends FragmentFactory<PaymentCompleteFragment> {

        @Override
        protected PaymentCompleteFragment createFragment() {
            return new PaymentCompleteFragment();
        }
    }

}
