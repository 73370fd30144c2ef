/*
 * Shows a coupon's details with the screen at full brightness while the fragment is visible. The
 * earlier brightness is read from the system setting when the view is created and restored on
 * pause. Named fields are bound through a barcode binder, through a binder that colours text from
 * the entity's "<field>Color" properties, and through a binder that renders HTML. The toolbar gets
 * the back button, an empty menu and the logo as its navigation icon.
 */
package it.galrivex.mobile.profile.profile.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import it.galrivex.mobile.appuni.binding.image.BarcodeBinder;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.model.AbstractISirenObjectWithProperties;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.siren.binder.AbstractSirenBinder;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.commonassets.DrawableIds;
import it.galrivex.mobile.commonassets.LayoutIds;

import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class ProfilePersonalCouponDetailFragment extends GalrivexDataBindingFragment {

    @Inject
    StyleSheet sirenStyleSheet;

    /**
     * Earlier brightness on the window scale 0–1. It is set to BRIGHTNESS_OVERRIDE_NONE when the
     * system setting cannot be read.
     */
    private float savedBrightness;



    /**
     * Runs at the end of onViewCreated. Each key gets its own binder instance; six keys share the
     * colour logic and two render HTML.
     */
    private void bindViews() {
        getBindingHolder().register("barcodeImage", new BarcodeBinder());

        getBindingHolder().register("currency", new ColorBinder());
        getBindingHolder().register("measure", new ColorBinder());
        getBindingHolder().register("expiredTxt", new ColorBinder());
        getBindingHolder().register("barcode", new ColorBinder());
        getBindingHolder().register("ecommerceMessage", new ColorBinder());
        getBindingHolder().register("ecommerceCode", new ColorBinder());
        getBindingHolder().register("disclaimer", new HtmlTextBinder());
        getBindingHolder().register("usageLimit", new HtmlTextBinder());
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view is returned unattached.
        return inflater.inflate(LayoutIds.fragment_personal_coupon_detail, container, false);
    }

    @Override
    protected void onToolbarAvailable() {
        configureBackButton();

        getToolbar().getMenu().clear();
        Resources fragmentResources = getResources();
        // A null theme resolves the logo drawable without theme attributes.
        Drawable galrivexLogo = ResourcesCompat.getDrawable(fragmentResources, DrawableIds.logo_galrivex, null);
        setNavigationDrawable(galrivexLogo);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Puts back the value captured in onViewCreated. If that value is
        // BRIGHTNESS_OVERRIDE_NONE, which is negative, the window goes back to the user's
        // brightness preference.
        setScreenBrightness(savedBrightness);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Raises brightness again each time the fragment returns from a pause.
        setScreenBrightness(1.0f);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // the system setting ranges 0-255, the window attribute 0-1
            savedBrightness = android.provider.Settings.System.getFloat(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) / 255f;
        }  catch (Settings.SettingNotFoundException e) {
            Timber.w("Cannot retrieve screen brightness: %s", e.getMessage());
            // With this value, restoring on pause lets the window follow the system brightness
            // instead of forcing a number.
            savedBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        }
        // The system setting was read above before the window is raised, so the saved value is not
        // the forced 1.0.
        setScreenBrightness(1.0f);
        bindViews();
    }

    private void setScreenBrightness(float brightnessValue){
        // The binding holder's context must be an Activity. Writing back the changed attributes
        // through setAttributes is what applies the new brightness.
        Activity activity = (Activity) getBindingHolder().getContext();
        WindowManager.LayoutParams layout = activity.getWindow().getAttributes();
        layout.screenBrightness = brightnessValue;
        activity.getWindow().setAttributes(layout);
    }

    public static class CouponDetailFragmentFactory extends FragmentFactory<ProfilePersonalCouponDetailFragment> {

        @Override
        protected ProfilePersonalCouponDetailFragment createFragment() {
            return new ProfilePersonalCouponDetailFragment();
        }

    }

    /**
     * A null or empty string leaves the TextView untouched, so any text it already had stays.
     */
    private class HtmlTextBinder extends AbstractSirenBinder {
        @Override
        protected void bindText(TextView textView, String htmlText) {
            if (htmlText != null) {
                if (!htmlText.isEmpty()) {
                    textView.setText(Html.fromHtml(htmlText));
                }
            }
        }
    }

    private class ColorBinder extends AbstractSirenBinder {
        @Override
        protected void bindProperty(BindingHolder screen, TextView view, ISirenProperty property) {
            super.bindProperty(screen, view, property);
            AbstractISirenObjectWithProperties entity = screen.getEntity();

            if (entity != null) {
                Map<String, String> couponProperties = entity.getPropertiesAsMap();
                String measureColor = couponProperties.get("measureColor");
                String currencyColor = couponProperties.get("currencyColor");
                String expiredTxtColor = couponProperties.get("expiredTxtColor");
                String barcodeColor = couponProperties.get("barcodeColor");
                String ecommerceMessageColor = couponProperties.get("ecommerceMessageColor");
                String ecommerceCodeColor = couponProperties.get("ecommerceCodeColor");

                // Each key reads its matching "<key>Color" value and falls back to #e30613 when
                // that is null or empty. Example: key "measure" with measureColor "#00ff00" gets
                // that colour; with measureColor "" it gets #e30613. A non-empty value must be a
                // format Color.parseColor accepts, such as #RRGGBB, or it throws
                // IllegalArgumentException.
                switch (property.getKey()) {
                    case "measure":
                        if (StringUtils.isNullOrEmpty(measureColor)) {
                            view.setTextColor(Color.parseColor("#e30613"));
                        } else {
                            view.setTextColor(Color.parseColor(measureColor));
                        }
                        break;
                    case "currency":
                        if (StringUtils.isNullOrEmpty(currencyColor)) {
                            view.setTextColor(Color.parseColor("#e30613"));
                        } else {
                            view.setTextColor(Color.parseColor(currencyColor));
                        }
                        break;
                    case "expiredTxt":
                        if (StringUtils.isNullOrEmpty(expiredTxtColor)) {
                            view.setTextColor(Color.parseColor("#e30613"));
                        } else {
                            view.setTextColor(Color.parseColor(expiredTxtColor));
                        }
                        break;
                    case "barcode":
                        if (StringUtils.isNullOrEmpty(barcodeColor)) {
                            view.setTextColor(Color.parseColor("#e30613"));
                        } else {
                            view.setTextColor(Color.parseColor(barcodeColor));
                        }
                        break;
                    case "ecommerceMessage":
                        if (StringUtils.isNullOrEmpty(ecommerceMessageColor)) {
                            view.setTextColor(Color.parseColor("#e30613"));
                        } else {
                            view.setTextColor(Color.parseColor(ecommerceMessageColor));
                        }
                        break;
                    case "ecommerceCode":
                        if (StringUtils.isNullOrEmpty(ecommerceCodeColor)) {
                            view.setTextColor(Color.parseColor("#e30613"));
                        } else {
                            view.setTextColor(Color.parseColor(ecommerceCodeColor));
                        }
                        break;
                    // Other keys keep whatever colour the base binding gave them.
                    default:
                        break;
                }
            }
        }
    }
}
