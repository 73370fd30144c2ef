/*
 * Shows a summary layout, and on each bind logs the received entity's class and removes the
 * pendingTransactionHandling preference. The fragment is the back-press listener between onResume
 * and onPause. Its first back press clears the activity's dialog stack, and after that
 * canHandleBack returns false. onResume also sets the toolbar title and close button again.
 */
package it.galrivex.mobile.storeservices.payment.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity.BackPressListener;
import it.galrivex.mobile.commonassets.util.ActionUtil;
import it.galrivex.mobile.storeui.LayoutRes;

import javax.inject.Inject;

public class PaymentSummaryFragment extends GalrivexDataBindingFragment implements BackPressListener {

    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Set on the first back press. After that, canHandleBack returns false.
     */
    private boolean dismissed = false;

    @Override
    public void handleBack() {
        dismissed = true;
        getGalrivexActivity().clearDialogStack();
    }

    @Override
    protected void bindEntity(INavigableEntity navigableEntity, ISirenEntity sirenEntity) {
        super.bindEntity(navigableEntity, sirenEntity);
        // Logged under the GALRIVEX_LOG tag. A null navigableEntity is logged as an empty string.
        timber.log.Timber.tag("GALRIVEX_LOG").d("Received siren with class %s %s %s", ActionUtil.formatClassType(sirenEntity.getClassType()), "PARAM:", navigableEntity == null ? "" : navigableEntity);

        // The key is removed on every bind and apply saves asynchronously; removing a key that is
        // absent changes nothing.
        sharedPreferences.edit().remove("pendingTransactionHandling").apply();
    }

    @Override
    public boolean canHandleBack() {
        return !dismissed;
    }

    @Override
    protected void onToolbarAvailable() {
        // The menu is cleared only in portrait. A missing "title" property gives an empty title.
        if (!getGalrivexActivity().isLandscape()) {
            getToolbar().getMenu().clear();
        }
        ISirenProperty title = getBindingHolder().find("title", ISirenProperty.class);
        setTitle(title != null ? title.getValue() : "");
        setupCloseButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        getGalrivexActivity().setBackPressListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        getGalrivexActivity().setBackPressListener(this);
        onToolbarAvailable();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.fragment_payment_summary, container, false);
    }

    public static class PaymentSummaryFragmentFactory extends FragmentFactory<PaymentSummaryFragment> {

        public PaymentSummaryFragmentFactory() {
            // Passes BYPASS_CACHE and 1 to the base factory.
            super(INavigableEntity.Strategy.BYPASS_CACHE, 1);
        }

        @Override
        protected PaymentSummaryFragment createFragment() {
            return new PaymentSummaryFragment();
        }
    }
}
