/*
 * Shows a welcome message whose colors, checkbox label and button text come from the bound Siren
 * entity's properties and actions. bindData applies the properties, sets the background and button
 * colors, and wires the welcome button. Clicking that button submits the entity's first action
 * with a "checkReview" field taken from the "don't show again" checkbox. The close button and
 * onFinish both clear the activity's dialog stack, and back presses are refused after onFinish.
 * onResume registers the label stylers and the back-press listener again each time, and onPause
 * removes the listener.
 */
package it.galrivex.mobile.storeservices.proximity.fragment;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.interaction.events.back.listener.BackPressListener;
import it.galrivex.mobile.commonassets.model.AbstractSirenObjectWithProperties;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.siren.ActionFieldsBuilder;
import it.galrivex.mobile.commonassets.siren.SirenActionHelper;
import it.galrivex.mobile.commonassets.siren.SirenStyleSheet;
import it.galrivex.mobile.commonassets.siren.binder.TextViewPropertyBinder;
import it.galrivex.mobile.commonassets.siren.context.BindingHelper;
import it.galrivex.mobile.commonassets.siren.factory.SirenFragmentFactory;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.CollectionUtils;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.proximity.R;

import java.util.Map;

import javax.inject.Inject;

/**
 *  Fragment per la visualizzazione del messaggio di welcome
 */
public class CakeWelcomeFragment extends GalrivexDataBindingFragment implements BackPressListener{

    @Inject
    SirenStyleSheet sirenStyleSheet;

    @Inject
    SpathExecutor spathExecuter;

    private Button welcomeButton;
    private TextView closeButton;
    private ScrollView mainLayout;
    private CheckBox dontShowAgainCheckBox;
    /**
     * Set only by onFinish, which makes isBackPressAllowed return false from then on.
     */
    private boolean finished = false;

    /**
     * Stileggiatore per i label
     */
    private class WelcomeTextColorStyler extends TextViewPropertyBinder {

        /**
         * After the default binding, "title" and "message" are each recolored from their own
         * property, both with "#19425b" as the fallback; other keys keep their default color.
         * parseColor throws on malformed color strings.
         */
        @Override
        protected void bindProperty(BindingHelper dbh, TextView v, ISirenProperty prop) {
            super.bindProperty(dbh, v, prop);
            AbstractSirenObjectWithProperties bean = dbh.getBoundObject();
            if (bean != null) {
                Map<String, String> properties = bean.getPropertiesAsMap();
                String titleColor = properties.get("titleColor");
                String messageColor = properties.get("messageColor");

                switch (prop.getKey()) {
                    case "title":
                        v.setTextColor(
                                Color.parseColor(StringUtils.isEmpty(titleColor)
                                        ? "#19425b"
                                        : titleColor));
                        break;
                    case "message":
                        v.setTextColor(
                                Color.parseColor(StringUtils.isEmpty(messageColor)
                                        ? "#19425b"
                                        : messageColor));
                        break;
                }
            }
        }
    }

    /**
     * fabbrica del fragment
     */
    public static class CakeWelcomeFragmentFactory extends SirenFragmentFactory<CakeWelcomeFragment> {
        public CakeWelcomeFragmentFactory() {
            super(INavigableEntity.Strategy.CONDITIONAL_USE_CACHE, 4);
        }
        @Override
        protected CakeWelcomeFragment createFragment() {
            return new CakeWelcomeFragment();
        }
    }

    protected void registerNavigation() {
        BindingHelper dbh = getBindingHelper();
        // Each view gets its own styler instance, and each styler picks its color by the property
        // key rather than by the view.
        dbh.bindView(R.id.welcomeTitle, new WelcomeTextColorStyler());
        dbh.bindView(R.id.welcomeMsg, new WelcomeTextColorStyler());
    }

    @Override
    public void onFinish() {
        finished = true;
        // Ends the screen through the same path as the close button, and marks it finished first.
        getGalrivexActivity().clearDialogStack();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_cake_welcome, container, false);

        welcomeButton = (Button) root.findViewById(R.id.welcome_btn_discover);
        mainLayout = (ScrollView) root.findViewById(R.id.main_layout);
        dontShowAgainCheckBox = (CheckBox) root.findViewById(R.id.dont_show_anymore_checkbox);

        closeButton = (TextView) root.findViewById(R.id.close_btn);
        // Closing does not submit anything, so the checkbox state is sent only through the welcome
        // button.
        closeButton.setOnClickListener(view -> getGalrivexActivity().clearDialogStack());

        return root;
    }

    /**
     * Adegua le proprietà delle view in base alle proprietà del messaggio
     * @param data ISirenEntity contenente le proprietà
     */
    private void applyProperties(ISirenEntity data) {
        // The brown resource turned into a "#aarrggbb" string, for example 0xFF5A3A1E becomes
        // "#ff5a3a1e". It is used as the fallback for each titleColor-based color below.
        String defaultColor = "#" + Integer.toHexString(ContextCompat.getColor(getBindingHelper().getContext(), R.color.default_elisenda_brown));
        Map<String, String> p = data.getPropertiesAsMap();

        // An empty titleColor falls back to defaultColor here.
        // The icons below still use the fixed brown.
        String closeColor = p.get("titleColor");
        closeColor = StringUtils.isEmpty(closeColor) ? defaultColor : closeColor;
        closeButton.setTextColor(Color.parseColor(closeColor));
        Drawable[] drawables = closeButton.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(closeButton.getContext(), R.color.default_elisenda_brown), PorterDuff.Mode.SRC_IN));
            }
        }

        String dontShowText = p.get("noReviewLabel");

        // Without a label the checkbox is hidden, but it is still styled below and its state is
        // still read when the welcome button is clicked.
        if (!StringUtils.isEmpty(dontShowText)) {
            dontShowAgainCheckBox.setText(dontShowText);
        } else {
            dontShowAgainCheckBox.setVisibility(View.GONE);
            o.a.a.a("Missing text for siren entity: %s", data.getNodeName());
        }

        // All three checkbox colors come from titleColor with the same fallback, so the checked
        // border, unchecked border and check mark always share one color; for example, titleColor
        // "#00ff00" gives "#00ff00" to all three.
        String checkBoxBorderCheckedColor = p.get("titleColor");
        checkBoxBorderCheckedColor = StringUtils.isEmpty(checkBoxBorderCheckedColor) ? defaultColor : checkBoxBorderCheckedColor;
        String checkBoxBorderUncheckedColor = p.get("titleColor");
        checkBoxBorderUncheckedColor = StringUtils.isEmpty(checkBoxBorderUncheckedColor) ? defaultColor : checkBoxBorderUncheckedColor;
        String checkBoxCheckColor = p.get("titleColor");
        checkBoxCheckColor = !StringUtils.isEmpty(checkBoxCheckColor) ? checkBoxCheckColor : defaultColor;

        styleCheckBox(dontShowAgainCheckBox, checkBoxBorderCheckedColor, checkBoxBorderUncheckedColor, checkBoxCheckColor);
    }

    @Override
    protected void bindData(INavigableEntity toItem, ISirenEntity data)
    {
        // applyProperties runs right after the parent binding, so the close button and checkbox
        // are styled before the background and welcome button. backgroundColor and buttonColor are
        // parsed as given, with no default here.
        super.bindData(toItem, data);
        applyProperties(data);

        Map<String, String> p = data.getPropertiesAsMap();

        String backgroundColor = p.get("backgroundColor");
        String buttonColor = p.get("buttonColor");
        mainLayout.setBackgroundColor(Color.parseColor(backgroundColor));

        String buttonMsg = null;
        // The button label comes from the action named "recoModelAction"; if there is no such
        // action, the button keeps the text from the layout.
        ISirenAction action = SirenModelUtil.getActionByName(data, "recoModelAction");

        if (action != null) {
            buttonMsg = action.getTitle();
            welcomeButton.setText(buttonMsg);
        } else {
            o.a.a.a("Missing action for siren entity: %s", data.getNodeName());
        }

        // The background is recolored according to its drawable type; a background of any other
        // type keeps its original color.
        Drawable draw = welcomeButton.getBackground();
        if (draw instanceof ShapeDrawable) {
            // cast to 'ShapeDrawable'
            ShapeDrawable shapeDrawable = (ShapeDrawable) draw;
            shapeDrawable.getPaint().setColor(Color.parseColor(buttonColor));
        } else if (draw instanceof GradientDrawable) {
            // cast to 'GradientDrawable'
            GradientDrawable shapeDrawable = (GradientDrawable) draw;
            shapeDrawable.setColor(Color.parseColor(buttonColor));
        } else if (draw instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) draw;
            colorDrawable.setColor(Color.parseColor(buttonColor));
        }

        welcomeButton.setOnClickListener(view -> {
            // The action is read when the click happens, and it is the entity's first action, not
            // the one found by name for the label.
            ISirenAction action2 = CollectionUtils.getFirst(data.getActions());

            ActionFieldsBuilder builder = SirenActionHelper.createFieldBuilder(action2);
            // The field is sent as the string "true" or "false" to match the checkbox; if the
            // action has no "checkReview" field, the request carries only the builder's other
            // values.
            ISirenActionField noReview = SirenModelUtil.getActionField(action2, "checkReview");
            if (noReview != null) {
                boolean isChecked = dontShowAgainCheckBox.isChecked();
                if (isChecked) {
                    builder.put(noReview, Boolean.toString(true));
                } else {
                    builder.put(noReview, Boolean.toString(false));
                }
            }

            // BYPASS_CACHE and the activity's navigation tag are used here, unlike the list
            // screen's refresh tag.
            CommonBaseActivity activity = (GalrivexCommonBaseActivity) this.getActivity();
            SimpleNavigationRequest request = SimpleNavigationRequest.Builder.create()
                    .withAction(action2)
                    .withStrategy(INavigableEntity.Strategy.BYPASS_CACHE).withTag(activity.getNavigationTag())
                    .withFieldValues(builder.build())
                    .build();
            activity.getNavigator().navigate(request);
        });
    }

    /**
     * metodo invocato quando si torna indietro (con il tasto back)
     */
    @Override
    public boolean isBackPressAllowed() {
        return !finished;
    }

    @Override
    public void onToolbarAvailable()
    {
        // evitare di mostrare la toolbar
        getToolbar().setVisibility(View.GONE);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        getGalrivexActivity().setBackPressListener((BackPressListener) null);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        onToolbarAvailable();
        registerNavigation();
        getGalrivexActivity().setBackPressListener((BackPressListener) this);
    }

    /**
     * Setta i colori del bottone
     * @param checkbox bottone da stileggiare
     * @param borderChecked stringa contenente il colore del bottone selezionato
     * @param borderUnchecked stringa contenente il colore del bottone non selezionato
     * @param check stringa contenente il colore della spunta del bottone
     */
    private void styleCheckBox(CheckBox checkbox, String borderChecked, String borderUnchecked, String check) {
        // Loads both layer-list resources and colors their layers: the check mark is tinted and
        // each stroke is set to 6 pixels. These changes are made only on Lollipop and later; older
        // versions keep the colors defined in the resources.
        LayerDrawable checkedDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.checkbox_custom_checked);

        BitmapDrawable checkMark = (BitmapDrawable) checkedDrawable.findDrawableByLayerId(R.id.checkmark);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            checkMark.setTint(Color.parseColor(check));
        }

        GradientDrawable stroke = (GradientDrawable) checkedDrawable.findDrawableByLayerId(R.id.stroke);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stroke.setStroke(6, Color.parseColor(borderChecked));
        }

        LayerDrawable uncheckedDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.checkbox_custom_unchecked);

        GradientDrawable strokeUncheck = (GradientDrawable) uncheckedDrawable.findDrawableByLayerId(R.id.stroke);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            strokeUncheck.setStroke(6, Color.parseColor(borderUnchecked));
        }

        // A StateListDrawable uses the first state set that matches, so checked wins. The second
        // entry also requires the enabled state, so a disabled, unchecked box matches neither
        // entry and shows no button image.
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_checked};
        states[1] = new int[]{-android.R.attr.state_checked, android.R.attr.state_enabled};

        checkbox.setButtonDrawable(null);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(states[0], checkedDrawable);
        drawable.addState(states[1], uncheckedDrawable);

        checkbox.setButtonDrawable(drawable);
    }
}
