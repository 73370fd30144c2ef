/*
 * Shows a Promo44 coupon detail with the window at full brightness while the fragment is in front.
 * onViewCreated reads the system brightness, raises the window to 1.0f and registers an HTML
 * renderer for the "disclaimer" component. onResume raises the brightness again. onPause sets the
 * window to BRIGHTNESS_OVERRIDE_NONE, so the system level applies once the fragment leaves the
 * foreground.
 */
package it.galrivex.mobile.profile.profile.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.renderer.ComponentRenderer;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Dettaglio del buono Promo44
 */
public class ProfilePromo44CouponDetailFragment extends GalrivexDataBindingFragment {

    @Inject StyleSheet sirenStyleSheet;
    /**
     * The system brightness is read in onViewCreated; onPause releases the window's override.
     */
    private float originalBrightness;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promo44_coupon_detail, container, false);
    }

    @Override
    protected void onToolbarAvailable() {
        configureBackButton();
        getToolbar().getMenu().clear();

        // Replaces the navigation icon with the app logo after the back button is configured.
        setNavigationDrawable(ResourcesCompat.getDrawable(getResources(),
                R.drawable.logo_galrivex, null));
    }

    @Override
    public void onPause() {
        super.onPause();
        // BRIGHTNESS_OVERRIDE_NONE removes the window's override instead of setting a specific
        // level.
        setScreenBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Raised again after every pause, because onPause drops the override.
        setScreenBrightness(1.0f);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // The system setting uses a 0–255 scale, and dividing by 255f maps it to the window's
            // 0–1 scale. For example, 128 becomes about 0.502.
            originalBrightness = Settings.System.getFloat(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255f;
        }
        catch (Settings.SettingNotFoundException e) {
            // When the setting is missing, the field keeps its default of 0.
            Timber.w("Cannot retrieve screen brightness: %s", e.getMessage());
        }

        // 1.0f is full brightness on the window's 0–1 scale. It is raised again on every resume.
        setScreenBrightness(1.0f);

        registerDisclaimer();
    }

    private void registerDisclaimer() {

        BindingHolder bindingHolder = getBindingHolder();

        // The disclaimer text is parsed as HTML, not shown as plain text.
        bindingHolder.register("disclaimer", new CouponDetailHtmlRenderer());

    }

    private void setScreenBrightness(float newBrightness) {

        // Brightness is a window attribute, so the binding holder's context must be an Activity.
        Activity context = (Activity) getBindingHolder().getContext();

        WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();

        layoutParams.screenBrightness = newBrightness;

        // Setting the attributes back on the window is what applies the new brightness.
        context.getWindow().setAttributes(layoutParams);
    }

    private static class CouponDetailHtmlRenderer extends ComponentRenderer<TextView> {

        @Override
        protected void renderValue(TextView view, String value) {

            // A null or empty value leaves the TextView's current text as it is.
            if (value != null && !value.isEmpty()) {
                view.setText(Html.fromHtml(value));
            }
        }
    }

    public static class Promo44CouponDetailFactory extends FragmentFactory<ProfilePromo44CouponDetailFragment> {

        @Override
        protected ProfilePromo44CouponDetailFragment createFragment() {
            return new ProfilePromo44CouponDetailFragment();
        }
    }
}
