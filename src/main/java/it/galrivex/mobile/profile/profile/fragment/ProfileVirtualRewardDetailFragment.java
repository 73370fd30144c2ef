/*
 * Shows a fidelity reward detail, including a barcode, with the window at full brightness while
 * the fragment is in front. onViewCreated stores the system brightness as a 0–1 value, or
 * BRIGHTNESS_OVERRIDE_NONE when the setting is missing, raises the window to 1.0f and registers
 * the barcode binder. onResume registers the measure renderer and raises the brightness again.
 * onPause writes the stored value back to the window. The measure renderer colours its text from
 * the parent entity's rewardTitleColor property.
 */
package it.galrivex.mobile.profile.profile.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.binding.image.BarcodeBinder;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.renderer.ComponentRenderer;
import it.galrivex.mobile.commonassets.util.StringUtils;

import javax.inject.Inject;

/**
 * Dettaglio del buono fidelity
 */
public class ProfileVirtualRewardDetailFragment extends GalrivexDataBindingFragment {

    @Inject StyleSheet sirenStyleSheet;
    /**
     * Holds a 0–1 window value. For example, a system setting of 204 is stored as 0.8.
     */
    private float originalBrightness;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_virtual_reward_detail, container, false);
    }

    @Override
    protected void onToolbarAvailable() {
        configureBackButton();
        getToolbar().getMenu().clear();

        setNavigationDrawable(ResourcesCompat.getDrawable(getResources(),
                R.drawable.logo_galrivex, null));
    }

    @Override
    public void onPause() {
        super.onPause();
        // A stored level pins the window to that brightness while paused. BRIGHTNESS_OVERRIDE_NONE
        // instead returns control to the system.
        setScreenBrightness(originalBrightness);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The measure renderer is registered on every resume, while the barcode binder is
        // registered once per view in onViewCreated.
        registerMeasureRenderer();
        setScreenBrightness(1.0f);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // If the setting is missing, the window's override is released on pause.
            originalBrightness = Settings.System.getFloat(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255f;
        }
        catch (Settings.SettingNotFoundException e) {
            timber.log.Timber.w("Cannot retrieve screen brightness: %s", e.getMessage());
            originalBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        }

        // 1.0f is full brightness on the window's 0–1 scale. It is raised on view creation and
        // again on every resume.
        setScreenBrightness(1.0f);

        registerBarcodeRenderer();
    }

    private void registerBarcodeRenderer() {

        BindingHolder bindingHolder = getBindingHolder();

        // The "barcodeImage" component is drawn by a BarcodeBinder.
        bindingHolder.register("barcodeImage", new BarcodeBinder());

    }

    private void registerMeasureRenderer() {

        BindingHolder bindingHolder = getBindingHolder();

        bindingHolder.register("measure", new RewardTitleColorRenderer());

    }

    /**
     * Changes the host window's brightness, so the binding holder's context must be an Activity.
     * The change takes effect only when the attributes are set back on the window.
     */
    private void setScreenBrightness(float newBrightness) {

        Activity context = (Activity) getBindingHolder().getContext();

        WindowManager.LayoutParams layoutParams = context.getWindow().getAttributes();

        layoutParams.screenBrightness = newBrightness;

        context.getWindow().setAttributes(layoutParams);
    }

    /**
     * Renders the property as usual, then recolours the text when the property belongs to an
     * entity that has a non-empty rewardTitleColor.
     */
    private static class RewardTitleColorRenderer extends ComponentRenderer<TextView> {

        @Override
        protected void render(BindingHolder bindingHolder, TextView view, ISirenProperty property) {
            super.render(bindingHolder, view, property);

            // A property whose parent is not an entity keeps its default colour.
            if (property.getParent() instanceof ISirenEntity) {
                ISirenEntity rewardDetailRoot = ((ISirenEntity) property.getParent());

                String rewardColor = rewardDetailRoot.getPropertiesAsMap().get("rewardTitleColor");

                if (!StringUtils.isEmpty(rewardColor)) {
                    // Color.parseColor accepts forms such as "#RRGGBB" and throws
                    // IllegalArgumentException for a string it cannot parse.
                    view.setTextColor(Color.parseColor(rewardColor));
                }
            }
        }
    }

    public static class VirtualRewardDetailFactory extends FragmentFactory<ProfileVirtualRewardDetailFragment> {

        @Override
        protected ProfileVirtualRewardDetailFragment createFragment() {
            return new ProfileVirtualRewardDetailFragment();
        }
    }
}
