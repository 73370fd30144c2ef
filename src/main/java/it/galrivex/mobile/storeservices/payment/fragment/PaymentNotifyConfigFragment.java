/*
 * Shows a screen whose link text opens a settings intent, and records that the reminder was seen.
 * When an entity loads, its notifyLink property becomes the underlined link text, the toolbar is
 * set up again, and the pushNotificationReminderWatched preference is stored as true. The fragment
 * is the back-press listener between onResume and onPause. Its first back press clears the
 * activity's dialog stack; after that, canHandleBack returns false.
 */
package it.galrivex.mobile.storeservices.payment.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity.BackPressListener;
import it.galrivex.mobile.commonassets.util.IntentFactory;
import it.galrivex.mobile.storeui.IdRes;
import it.galrivex.mobile.storeui.LayoutRes;

import javax.inject.Inject;

public class PaymentNotifyConfigFragment extends GalrivexDataBindingFragment implements BackPressListener {

    @Inject
    SharedPreferences sharedPreferences;
    private TextView linkView;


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
    public View createContentView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.fragment_payment_notify_config, container, false);
        setupLinkView(view);
        return view;
    }

    @Override
    public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity sirenEntity) {
        super.onEntityLoaded(navigableEntity, sirenEntity);
        String notifyLink = SirenModelUtil.getProperty("notifyLink", sirenEntity);
        // Nothing is set when notifyLink is null or empty, or when linkView has not yet been found
        // in createContentView. In that case the view keeps its layout text.
        if (notifyLink != null && !notifyLink.isEmpty() && linkView != null) {
            SpannableString content = new SpannableString(notifyLink);
            // The underline spans the whole string; for a 12-character link it covers 0 to 12,
            // with flags 0.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            linkView.setText(content);
        }

        onToolbarAvailable();

        // The flag is written on every load, not only the first, and apply saves it
        // asynchronously.
        SharedPreferences.Editor prefsEdit = sharedPreferences.edit();
        prefsEdit.putBoolean("pushNotificationReminderWatched", true);
        prefsEdit.apply();
    }

    @Override
    public boolean canHandleBack() {
        return !dismissed;
    }

    @Override
    public void onToolbarAvailable() {
        // The menu is cleared only in portrait. The title falls back to an empty string when the
        // entity has no "title" property.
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
    }

    private void setupLinkView(View view) {
        linkView = view.findViewById(IdRes.link_sub_message);
        // The click opens the intent built by IntentFactory.createNotificationSettingsIntent.
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalrivexCommonBaseActivity context = getGalrivexActivity();
                Intent settingsIntent = IntentFactory.createNotificationSettingsIntent(context);
                startActivity(settingsIntent);
            }
        });
    }

    /**
     * Passes CONDITIONAL_USE_CACHE and 4 to the base factory.
     */
    public static class PaymentNotifyConfigFragmentFactory extends FragmentFactory<PaymentNotifyConfigFragment> {


        public PaymentNotifyConfigFragmentFactory() {
            super(INavigableEntity.Strategy.CONDITIONAL_USE_CACHE, 4);
        }


        @Override
        protected PaymentNotifyConfigFragment createFragment() {
            return new PaymentNotifyConfigFragment();
        }
    }
}
