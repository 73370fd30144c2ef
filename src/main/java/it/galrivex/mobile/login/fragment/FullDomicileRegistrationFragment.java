/*
 * Form fragment for the domicile step of the full registration, covering province, city, address,
 * number, the cap field, and phone, cell and email. createContentView binds the views and builds
 * one text watcher per field from the binding context. It also registers error listeners and
 * registers field listeners that copy context values into the edit texts. Each entity load
 * detaches every watcher, replaces the CapAutoCompleter and attaches the watchers again. The field
 * listeners enforce an order: choosing a city enables the address field, an address enables the
 * number field, and a cap value hooks the completer to the number field.
 */
package it.galrivex.mobile.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.presentation.form.BaseFormFragment;
import it.galrivex.mobile.appuni.presentation.form.EditTextBinder;
import it.galrivex.mobile.appuni.presentation.form.SpinnerStyle;
import it.galrivex.mobile.appuni.ui.widget.DrawableEditText;
import it.galrivex.mobile.appuni.ui.widget.InputLayoutBinder;
import it.galrivex.mobile.appuni.util.CapAutoCompleter;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.DataBindingContextImpl;
import it.galrivex.mobile.commonassets.siren.binding.DataBindingModule;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.validation.FieldErrorListener;
import it.galrivex.mobile.commonassets.siren.widget.FieldTextWatcher;
import it.galrivex.mobile.commonassets.siren.widget.menu.ActionMenuClickListener;
import it.galrivex.mobile.commonassets.ui.edittext.drawable.DrawableClickListener;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.commonassets.util.TextInputKeys;

import javax.inject.Inject;

public class FullDomicileRegistrationFragment extends BaseFormFragment {

    /**
     * Holds the ButterKnife binding made in createContentView. onDestroyView unbinds it, so the
     * view must have been created first.
     */
    private Unbinder unbinder;

    /**
     * Rebuilt on each entity load, with the previous instance released first. It is attached to
     * the number field only by initAddressFields or CapCodeValueListener.
     */
    private CapAutoCompleter capAutoCompleter;
    /**
     * Lets initAddressFields disable the address and number fields on the first entity load only,
     * so later reloads keep the states the field listeners set. Once cleared, it stays false for
     * the life of this instance.
     */
    boolean firstLoad = true;

    @BindView(R.id.reg_domicile_phone_edittext)
    DrawableEditText phoneEditText;

    @BindView(R.id.reg_domicile_cell_edittext)
    DrawableEditText cellEditText;

    @BindView(R.id.reg_domicile_email_edittext)
    DrawableEditText emailEditText;

    @BindView(R.id.reg_domicile_cap_edittext)
    DrawableEditText capEditText;

    @BindView(R.id.reg_domicile_number_edittext)
    DrawableEditText addressNumberEditText;

    @BindView(R.id.reg_domicile_state_edittext)
    DrawableEditText stateEditText;

    @BindView(R.id.reg_domicile_scale_edittext)
    DrawableEditText scaleEditText;

    @BindView(R.id.reg_domicile_province_edittext)
    DrawableEditText spinnerProvinceEditText;

    @BindView(R.id.reg_domicile_city_edittext)
    DrawableEditText spinnerLocationEditText;

    @BindView(R.id.reg_domicile_address_edittext)
    DrawableEditText addressEditText;

    @BindView(R.id.reg_domicile_state)
    TextInputLayout inputState;

    @BindView(R.id.reg_domicile_scale)
    TextInputLayout inputScale;

    @BindView(R.id.reg_domicile_phone)
    TextInputLayout inputPhone;

    @BindView(R.id.reg_domicile_cell)
    TextInputLayout inputCell;

    @BindView(R.id.reg_domicile_email)
    TextInputLayout inputEmail;

    @BindView(R.id.reg_domicile_number)
    TextInputLayout inputAddressNumber;

    @BindView(R.id.reg_domicile_cap)
    TextInputLayout inputCap;

    @BindView(R.id.reg_domicile_address)
    TextInputLayout inputAddress;

    @BindView(R.id.reg_domicile_province)
    TextInputLayout spinnerProvince;

    @BindView(R.id.reg_domicile_city)
    TextInputLayout spinnerLocation;

    /**
     * Injected and handed to FullDomicileStyleSheet by createDataBindingModule.
     */
    @Inject
    StyleSheet sirenStyleSheet;

    /**
     * The watchers are kept as fields so that setWatchersEnabled(false) can remove the exact
     * instances it added. A newly built watcher would not match and could not be removed.
     */
    private FieldTextWatcher provinceWatcher;
    private FieldTextWatcher locationWatcher;
    private FieldTextWatcher addressWatcher;
    private FieldTextWatcher scaleWatcher;
    private FieldTextWatcher stateWatcher;
    private FieldTextWatcher phoneWatcher;
    private FieldTextWatcher cellWatcher;
    private FieldTextWatcher emailWatcher;
    private FieldTextWatcher addressNumberWatcher;
    private FieldTextWatcher capWatcher;

    @Override
    public void onResume() {
        super.onResume();
        setToolbarIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.logo_galrivex, null));
        refreshToolbar();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check is needed because the completer exists only after the first
        // onEntityLoaded.
        unbinder.unbind();
        if (capAutoCompleter != null) capAutoCompleter.release();
    }

    @Override
    protected DataBindingModule createDataBindingModule() {
        return new FullDomicileStyleSheet(sirenStyleSheet);
    }

    @Override
    public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity data) {
        super.onEntityLoaded(navigableEntity, data);
        // Runs on every entity update. Each call builds a new CapAutoCompleter and attaches the
        // field watchers again, after detaching the previous ones.
        setWatchersEnabled(false);
        // This must follow setWatchersEnabled(false), which removes the current completer from the
        // number field. Replacing the completer first would leave the released instance attached.
        createCapAutoCompleter();
        initAddressFields();
        setWatchersEnabled(true);
    }

    @Override
    protected void configureMenu() {
        getToolbar().getMenu().clear();
        setToolbarIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.logo_galrivex, null));
        // Redrawn in place: refreshToolbar's menu rebuild would drop the item added below.
        getToolbar().invalidate();
        // find returns null when the entity has no "registration" action. In that case the toolbar
        // menu stays empty after the clear above.
        ISirenAction registrationAction = getBindingContext().find("registration", ISirenAction.class);
        if (registrationAction!=null) {
            MenuItem action = getBaseActivity().getToolbar().getMenu().add(registrationAction.getTitle());
            action.setTitle(registrationAction.getTitle());
            action.setTitleCondensed(registrationAction.getTitle());
            // Clicks are passed, together with the binding context, to ActionMenuClickListener,
            // which runs the registration action.
            action.setOnMenuItemClickListener(new ActionMenuClickListener(registrationAction,getBaseActivity(), getBindingContext()));
            action.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    protected boolean handlesObject(ISirenObject object) {
        return false;
    }

    /**
     * A disabled field is greyed out and its drawables are hidden, so its clear icon cannot be
     * tapped. Enabling a field restores the colours but does not show the drawables again.
     */
    private void setFieldEnabled(DrawableEditText editText, boolean enabled) {
        editText.setEnabled(enabled);
        if (enabled) {
            editText.setHintTextColor(
                    ContextCompat.getColor(getContext(), R.color.colorPrimary));
            editText.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        } else {
            editText.setHintTextColor(
                    ContextCompat.getColor(getContext(), R.color.galrivex_gray));
            editText.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.galrivex_gray));
            editText.hideDrawables();
        }
    }

    private void initAddressFields() {
        if (firstLoad) {
            setFieldEnabled(addressEditText, false);
            setFieldEnabled(addressNumberEditText, false);
            firstLoad = false;
        }
        // When the cap field already holds text, for example from loaded data, the number field
        // drives the completer right away. The removal in setWatchersEnabled(false) runs first, so
        // the completer is not added twice.
        if (!StringUtils.isEmpty(capEditText.getText().toString())) {
                addressNumberEditText.addTextChangedListener(capAutoCompleter);
        }
    }

    /**
     * The right-side drawable clears the field. Province, city and address get no clear listener,
     * because their values come from the binding context field listeners.
     */
    private void setDrawableClickListeners() {
        scaleEditText.setDrawableClickListener(new DrawableClearListener(scaleEditText));
        stateEditText.setDrawableClickListener(new DrawableClearListener(stateEditText));
        phoneEditText.setDrawableClickListener(new DrawableClearListener(phoneEditText));
        cellEditText.setDrawableClickListener(new DrawableClearListener(cellEditText));
        emailEditText.setDrawableClickListener(new DrawableClearListener(emailEditText));
        addressNumberEditText.setDrawableClickListener(new DrawableClearListener(addressNumberEditText));
        capEditText.setDrawableClickListener(new DrawableClearListener(capEditText));
    }

    private void bindFieldErrorListeners() {
        // Each key is taken from the TextInputLayout, so a validation error that the binding
        // context reports for that key is shown on the matching layout.
        String location = TextInputKeys.getKey(spinnerLocation);
        String address = TextInputKeys.getKey(inputAddress);
        String addressNumber = TextInputKeys.getKey(inputAddressNumber);
        String capCode = TextInputKeys.getKey(inputCap);
        getBindingContext().addErrorListener(location, new  FieldErrorListener(spinnerLocation));
        getBindingContext().addErrorListener(address, new FieldErrorListener(inputAddress));
        getBindingContext().addErrorListener(addressNumber, new FieldErrorListener(inputAddressNumber));
        getBindingContext().addErrorListener(capCode, new FieldErrorListener(inputCap));
    }

    private void createCapAutoCompleter() {
        if (capAutoCompleter != null) capAutoCompleter.release();
        // The completer works on the number layout and the cap edit text, through the current
        // binding context.
        capAutoCompleter = new CapAutoCompleter(getBindingContext(), inputAddressNumber, capEditText);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_domicile_registration, container, false);
        // Must run before anything below, since every later step uses the bound views.
        unbinder  = ButterKnife.bind(this, rootView);
        bindFieldErrorListeners();
        // Watchers are only built here. They are attached later, in onEntityLoaded.
        provinceWatcher = new FieldTextWatcher(getBindingContext(), spinnerProvince);
        locationWatcher = new FieldTextWatcher(getBindingContext(), spinnerLocation);
        addressWatcher = new FieldTextWatcher(getBindingContext(), inputAddress);
        addressNumberWatcher = new FieldTextWatcher(getBindingContext(), inputAddressNumber);
        capWatcher = new FieldTextWatcher(getBindingContext(), inputCap);
        scaleWatcher = new FieldTextWatcher(getBindingContext(),inputScale);
        stateWatcher = new FieldTextWatcher(getBindingContext(),inputState);
        phoneWatcher = new FieldTextWatcher(getBindingContext(), inputPhone);
        cellWatcher = new FieldTextWatcher(getBindingContext(), inputCell);
        emailWatcher = new FieldTextWatcher(getBindingContext(), inputEmail);
        // These listeners react to context values under the field ids "province", "location",
        // "address" and "capCode" and update the views to match.
        getBindingContext().addFieldListener("province", 0, new ProvinceValueListener());
        getBindingContext().addFieldListener("location", 0, new LocationValueListener());
        getBindingContext().addFieldListener("address", 0, new AddressValueListener());
        getBindingContext().addFieldListener("capCode", 0, new CapCodeValueListener());
        setDrawableClickListeners();
        return rootView;
    }

    /**
     * A TextView calls a watcher once for each time it was added, so callers pair false before
     * true to avoid duplicates. Disabling also removes the completer, which enabling does not add
     * back.
     */
    private void setWatchersEnabled(boolean enabled) {
        if (enabled) {
            spinnerProvinceEditText.addTextChangedListener(provinceWatcher);
            spinnerLocationEditText.addTextChangedListener(locationWatcher);
            addressEditText.addTextChangedListener(addressWatcher);
            addressNumberEditText.addTextChangedListener(addressNumberWatcher);
            capEditText.addTextChangedListener(capWatcher);
            scaleEditText.addTextChangedListener(scaleWatcher);
            stateEditText.addTextChangedListener(stateWatcher);
            phoneEditText.addTextChangedListener(phoneWatcher);
            cellEditText.addTextChangedListener(cellWatcher);
            emailEditText.addTextChangedListener(emailWatcher);
        } else {
            spinnerProvinceEditText.removeTextChangedListener(provinceWatcher);
            spinnerLocationEditText.removeTextChangedListener(locationWatcher);
            addressEditText.removeTextChangedListener(addressWatcher);
            addressNumberEditText.removeTextChangedListener(addressNumberWatcher);
            addressNumberEditText.removeTextChangedListener(capAutoCompleter);
            capEditText.removeTextChangedListener(capWatcher);
            scaleEditText.removeTextChangedListener(scaleWatcher);
            stateEditText.removeTextChangedListener(stateWatcher);
            phoneEditText.removeTextChangedListener(phoneWatcher);
            cellEditText.removeTextChangedListener(cellWatcher);
            emailEditText.removeTextChangedListener(emailWatcher);
        }
    }

    private class ProvinceValueListener implements BindingHolder.FormFieldListener {
        @Override
        public void onFieldChanged(DataBindingContextImpl context, String id, String newValue) {
            // A null value is ignored, so the edit text keeps its current text.
            if (newValue != null) spinnerProvinceEditText.setText(newValue);
        }
    }

    private class LocationValueListener implements BindingHolder.FormFieldListener {
        @Override
        public void onFieldChanged(DataBindingContextImpl context, String oldValue, String newValue) {
            // A new city resets everything that depends on it. Address is cleared and enabled,
            // number is cleared and disabled, and the cap field is emptied with its click listener
            // removed. So after picking a city, the number stays locked until an address arrives.
            if (newValue != null) {
                spinnerLocationEditText.setText(newValue);
                addressEditText.setText("");
                setFieldEnabled(addressEditText, true);
                addressNumberEditText.setText("");
                setFieldEnabled(addressNumberEditText, false);
                capEditText.setText("");
                capEditText.setOnClickListener(null);
            }
        }
    }

    private class AddressValueListener implements BindingHolder.FormFieldListener {
        @Override
        public void onFieldChanged(DataBindingContextImpl context, String oldValue, String newValue) {
            if (newValue != null) {
                addressEditText.setText(newValue);
                addressNumberEditText.setText("");
            }
            // The number field is enabled even when the new address is null.
            setFieldEnabled(addressNumberEditText, true);
        }
    }

    private class CapCodeValueListener implements BindingHolder.FormFieldListener {
        @Override
        public void onFieldChanged(DataBindingContextImpl context, String oldValue, String newValue) {
            // Nothing happens when the value is null or only differs in case, for example "abc"
            // after "ABC".
            if (newValue != null && !newValue.equalsIgnoreCase(oldValue)) {
                // The text is written only when it differs, which avoids firing capWatcher for the
                // same content.
                if (!capEditText.getText().toString().equalsIgnoreCase(newValue)) {
                    capEditText.setText(newValue);
                    capEditText.hideDrawables();
                }
                // Removing before adding keeps exactly one completer on the number field.
                addressNumberEditText.removeTextChangedListener(capAutoCompleter);
                addressNumberEditText.addTextChangedListener(capAutoCompleter);
                // The listener detaches itself while it clears capCode, so that setValue does not
                // call it again. With the stored value null afterwards, the same cap arriving
                // later still counts as a change.
                context.removeFieldListener("capCode", this);
                context.setValue("capCode", (String) null);
                context.addFieldListener("capCode", this);
                setFieldEnabled(addressNumberEditText, true);
            }
        }
    }

    private class DrawableClearListener implements DrawableClickListener {

        private final DrawableEditText editText;

        public DrawableClearListener(DrawableEditText editText) {
            this.editText = editText;
        }

        @Override
        public void onDrawableClick(DrawablePosition target) {
            // Only a tap on the right drawable clears the text. Taps on other drawable positions
            // are ignored.
            switch (target) {
                case RIGHT:
                    editText.setText("");
                    break;
                default:
                    break;
            }
        }
    }

    public static class FullDomicileRegistrationFactory extends FragmentFactory<FullDomicileRegistrationFragment> {

        public FullDomicileRegistrationFactory() {
            // Passes the CONDITIONAL_UPDATE_CACHE strategy and the value 4 to FragmentFactory.
            // createFragment returns a new fragment on each call.
            super(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE,4);
        }

        @Override
        protected FullDomicileRegistrationFragment createFragment() {
            return new FullDomicileRegistrationFragment();
        }
    }

    public static class FullDomicileStyleSheet extends DataBindingModule {

        public FullDomicileStyleSheet(StyleSheet styleSheet) {
            // Registers EditTextBinder for DrawableEditText fields and SpinnerStyle for
            // InputLayoutBinder, and uses no other binders.
            register(new EditTextBinder()).forClass(DrawableEditText.class);
            register(new SpinnerStyle()).forClass(InputLayoutBinder.class);
        }
    }
}
