/*
 * Drives a shipment-address form for a reward reservation and keeps ten text fields in step with a
 * shared BindingHolder. The holder stores the field values, their starting defaults under
 * "initial…" keys, and the reservationReward action. After each entity load, onEntityLoaded
 * detaches the per-field text watchers, seeds the binding from the action in applyRewardAction,
 * then reattaches them. Binding listeners for province, location, address and CAP mirror value
 * changes into the views and enable or lock the fields that follow them. The save item validates
 * the shipping fields, copies the text into the binding and broadcasts; leaving without saving
 * writes the initial values back.
 */
package it.galrivex.mobile.fidatyworld.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import it.galrivex.mobile.appuni.presentation.form.BaseFormFragment;
import it.galrivex.mobile.appuni.presentation.form.EditTextBinder;
import it.galrivex.mobile.appuni.presentation.form.SpinnerStyle;
import it.galrivex.mobile.appuni.ui.widget.DrawableEditText;
import it.galrivex.mobile.appuni.ui.widget.InputLayoutBinder;
import it.galrivex.mobile.appuni.util.CapAutoCompleter;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.siren.widget.FieldTextWatcher;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.DataBindingContextImpl;
import it.galrivex.mobile.commonassets.siren.binding.DataBindingModule;
import it.galrivex.mobile.commonassets.binding.validation.result.FieldValidation;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;
import it.galrivex.mobile.commonassets.ui.edittext.drawable.DrawableClickListener;
import it.galrivex.mobile.commonassets.ui.edittext.drawable.DrawableClickListener.DrawablePosition;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.commonassets.util.TextInputKeys;
import it.galrivex.mobile.R;
import it.galrivex.mobile.fidatyworld.AppColorIds;
import it.galrivex.mobile.fidatyworld.AppLayoutIds;

import javax.inject.Inject;

public class CatalogueReservationShipmentFragment extends BaseFormFragment implements BaseSirenActivity.BackPressListener {
    /**
     * Set by handleBack and never reset, so canHandleBack returns false from then on.
     */
    private boolean exited = false;
    /**
     * Set only by the save menu item; while it is false, handleBack restores the initial values
     * that applyRewardAction captured.
     */
    private boolean detailsSaved = false;
    private Unbinder unbinder;
    /**
     * Raised by the address and location listeners. The next applyRewardAction then keeps, once, a
     * user CAP that differs from the action default, and clears the flag.
     */
    private boolean capRequestPending = false;

    /**
     * Passed to ReservationViewFactory when the base asks for a data binding module.
     */
    @Inject
    StyleSheet sirenStyleSheet;

    /**
     * Each listener is created once per fragment and reused, so removeFieldListener in storeValues
     * receives the same instances that registerFieldListeners added.
     */
    private LocationListener2 locationListener;
    private ProvinceListener provinceListener;
    private AddressListener addressListener;
    private CapCodeListener capCodeListener;

    /**
     * Released and nulled in onDestroyView, so the next view builds a new one against its own
     * fields.
     */
    private CapAutoCompleter capLookupWatcher;

    /**
     * Each field comes as a TextInputLayout, which FieldTextWatcher and TextInputKeys take,
     * wrapping a DrawableEditText that holds the text.
     */
    @BindView(R.id.shipment_name)
    TextInputLayout inputName;

    @BindView(R.id.shipment_name_edittext)
    DrawableEditText nameEditText;

    @BindView(R.id.shipment_surname)
    TextInputLayout inputSurname;

    @BindView(R.id.shipment_surname_edittext)
    DrawableEditText surnameEditText;

    @BindView(R.id.shipment_province)
    TextInputLayout spinnerProvince;

    @BindView(R.id.shipment_province_edittext)
    DrawableEditText spinnerProvinceEditText;

    @BindView(R.id.shipment_city)
    TextInputLayout spinnerLocation;

    @BindView(R.id.shipment_city_edittext)
    DrawableEditText spinnerLocationEditText;

    @BindView(R.id.shipment_address)
    TextInputLayout inputAddress;

    @BindView(R.id.shipment_address_edittext)
    DrawableEditText addressEditText;

    @BindView(R.id.shipment_address_number)
    TextInputLayout inputAddressNumber;

    @BindView(R.id.shipment_address_number_edittext)
    DrawableEditText addressNumberEditText;

    @BindView(R.id.shipment_cap)
    TextInputLayout inputCap;

    @BindView(R.id.shipment_cap_edittext)
    DrawableEditText capEditText;

    @BindView(R.id.shipment_address_scale)
    TextInputLayout inputScale;

    @BindView(R.id.shipment_address_scale_edittext)
    DrawableEditText scaleEditText;

    @BindView(R.id.shipment_phone)
    TextInputLayout inputPhone;

    @BindView(R.id.shipment_phone_edittext)
    DrawableEditText phoneEditText;

    @BindView(R.id.shipment_note)
    TextInputLayout inputNote;

    @BindView(R.id.shipment_note_edittext)
    DrawableEditText noteEditText;

    /**
     * Built in createContentView but attached only by attachWatchers around each entity load, so
     * text set while the action is applied bypasses them.
     */
    private FieldTextWatcher nameWatcher;
    private FieldTextWatcher surnameWatcher;
    private FieldTextWatcher provinceWatcher;
    private FieldTextWatcher locationWatcher;
    private FieldTextWatcher addressWatcher;
    private FieldTextWatcher addressNumberWatcher;
    private FieldTextWatcher capWatcher;
    private FieldTextWatcher scaleWatcher;
    private FieldTextWatcher phoneWatcher;
    private FieldTextWatcher noteWatcher;

    /**
     * Called from createContentView and onResume; onPause removes the listeners through
     * storeValues. The keys here must match those in storeValues, or removal misses them.
     */
    private void registerFieldListeners() {
        if (provinceListener == null) {
            provinceListener = new ProvinceListener();
        }
        getBindingHolder().addFieldListener("province", 0, provinceListener);
        if (locationListener == null) {
            locationListener = new LocationListener2();
        }
        getBindingHolder().addFieldListener("location", 0, locationListener);

        if (addressListener == null) {
            addressListener = new AddressListener();
        }
        getBindingHolder().addFieldListener("address", 0, addressListener);

        if (capCodeListener == null) {
            capCodeListener = new CapCodeListener();
        }
        getBindingHolder().addFieldListener("capCode", 0, capCodeListener);
    }

    private void hideKeyboard() {
        // getView() supplies the window token, so this needs a live view; it is called only from
        // onPause and the save handler.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Seeds the binding from the reservationReward action fields. For province, location, address,
     * number and CAP, the action's value is stored under the matching initial key only while that
     * key is empty, so the first load's defaults survive reloads for handleBack to restore. Each
     * current value is read before any default is written, so a differing user choice can be put
     * back. Example: action province "X", binding province "Y": initialProvince becomes "X" if
     * empty, province is set to "X", then back to "Y".
     */
    private void applyRewardAction() {

        final BindingHolder bindingHolder = getBindingHolder();

        final ISirenAction rewardAction = bindingHolder.find("reservationReward", ISirenAction.class);

        // The completer is built on the first entity load of each view and kept across reloads. It
        // is attached to the number field only later, by the location or CAP listener.
        if (capLookupWatcher == null) {
            capLookupWatcher = new CapAutoCompleter(getBindingHolder(), inputAddressNumber, capEditText);
        }

        //gestisco la provincia
        ISirenActionField provinceActionField = SirenModelUtil.getActionField(rewardAction, "province");
        String selectedProvince = (String) bindingHolder.getValue("province");

        if (provinceActionField != null) {
            String initialProvince = (String) bindingHolder.getValue("initialProvince");
            if (StringUtils.isEmpty(initialProvince)) {
                bindingHolder.setValue("initialProvince", provinceActionField.getValue());
            }
            bindingHolder.setValue(provinceActionField.getName(), provinceActionField.getValue());

            if (selectedProvince != null && !selectedProvince.equalsIgnoreCase(provinceActionField.getValue())) {
                bindingHolder.setValue(provinceActionField.getName(), selectedProvince);
            }
        }

        //gestisco la localita'
        ISirenActionField locationActionField = SirenModelUtil.getActionField(rewardAction, "location");
        String selectedLocation = (String) bindingHolder.getValue("location");

        if (locationActionField != null) {
            String initialLocation = (String) bindingHolder.getValue("initialLocation");
            if (StringUtils.isEmpty(initialLocation)) {
                bindingHolder.setValue("initialLocation", locationActionField.getValue());
            }
            bindingHolder.setValue(locationActionField.getName(), locationActionField.getValue());

            if (selectedLocation != null && !selectedLocation.equalsIgnoreCase(locationActionField.getValue())) {
                bindingHolder.setValue(locationActionField.getName(), selectedLocation);
            }
        }

        //gestisco l'indirizzo
        ISirenActionField addressActionField = SirenModelUtil.getActionField(rewardAction, "address");
        String selectedAddress = (String) bindingHolder.getValue("address");

        // Unlike province and location, the address default is not written; the binding is written
        // only when the current value differs from it.
        if (addressActionField != null) {
            String initialAddress = (String) bindingHolder.getValue("initialAddress");
            if (StringUtils.isEmpty(initialAddress)) {
                bindingHolder.setValue("initialAddress", addressActionField.getValue());
            }
            if (selectedAddress != null && !selectedAddress.equalsIgnoreCase(addressActionField.getValue())) {
                bindingHolder.setValue(addressActionField.getName(), selectedAddress);
            }
        }

        //gestisco il numero civico
        ISirenActionField addressNumberActionField = SirenModelUtil.getActionField(rewardAction, "addressNumber");
        String selectedAddressNumber = (String) bindingHolder.getValue("addressNumber");

        if (addressNumberActionField != null) {
            String initialAddressNumber = (String) bindingHolder.getValue("initialAddressNumber");
            if (StringUtils.isEmpty(initialAddressNumber)) {
                bindingHolder.setValue("initialAddressNumber", addressNumberActionField.getValue());
            }
            if (selectedAddressNumber != null && !selectedAddressNumber.equalsIgnoreCase(addressNumberActionField.getValue())) {
                // The view text is set here because no field listener mirrors addressNumber into
                // its view, unlike province, location, address and CAP.
                addressNumberEditText.setText(selectedAddressNumber);
                bindingHolder.setValue(addressNumberActionField.getName(), selectedAddressNumber);
            }
        }

        //gestisco il cap code
        ISirenActionField capCodeActionField = SirenModelUtil.getActionField(rewardAction, "capCode");
        String selectedCapCode = (String) bindingHolder.getValue("capCode");

        if (capCodeActionField != null) {
            String initialCapCode = (String) bindingHolder.getValue("initialCap");
            String defaultCapCode = capCodeActionField.getValue();
            if (StringUtils.isEmpty(initialCapCode)) {
                bindingHolder.setValue("initialCap", defaultCapCode);
            }

            // A CAP that differs from the default survives only if capRequestPending says the
            // address or location changed. Example: default "A", binding "B", flag true: capCode
            // stays "B" and the flag clears; flag false: capCode goes back to "A". An equal or
            // null CAP is left alone.
            if (selectedCapCode != null && !selectedCapCode.equalsIgnoreCase(defaultCapCode)) {
                if (capRequestPending) {
                    bindingHolder.setValue(capCodeActionField.getName(), selectedCapCode);
                    capRequestPending = false;
                } else {
                    bindingHolder.setValue(capCodeActionField.getName(), defaultCapCode);
                }
            }
        }
    }

    /**
     * Only the six free-typed fields get a clear action; the province, location, address and CAP
     * fields have none.
     */
    private void setDrawableClickListeners() {

        nameEditText.setDrawableClickListener(new DrawableClearListener(nameEditText));

        surnameEditText.setDrawableClickListener(new DrawableClearListener(surnameEditText));

        scaleEditText.setDrawableClickListener(new DrawableClearListener(scaleEditText));

        phoneEditText.setDrawableClickListener(new DrawableClearListener(phoneEditText));

        noteEditText.setDrawableClickListener(new DrawableClearListener(noteEditText));

        addressNumberEditText.setDrawableClickListener(new DrawableClearListener(addressNumberEditText));
    }

    /**
     * Clears its field only for a tap on the right-hand drawable. setFieldEnabled hides the
     * drawables of a disabled field, so the clear action goes away with it.
     */
    private class DrawableClearListener implements DrawableClickListener {

        private final DrawableEditText editText;

        public DrawableClearListener(DrawableEditText editText) {
            this.editText = editText;
        }

        @Override
        public void onDrawableClick(DrawablePosition target) {
            switch (target) {
                case RIGHT:
                    editText.setText("");
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Mirrors a new address from the binding into its view, drops the now-stale house number, and
     * unlocks the number field.
     */
    private class AddressListener implements BindingHolder.FormFieldListener {

        /**
         * Belongs to the listener instance, which outlives view recreation, so it is true only for
         * the first call in the fragment's life.
         */
        boolean firstRun = true;

        @Override
        public void onFieldChanged(DataBindingContextImpl source, String oldValue, String newValue) {
            // The comparison ignores case. Example: old "A", new "B" shows "B" and clears the
            // number; old "a", new "A" counts as unchanged and shows nothing new.
            if (oldValue != null && !newValue.equalsIgnoreCase(oldValue)) {
                addressEditText.setText(newValue);
                //se seleziono un indirizzo diverso dal precedente devo cancellare il numero civico inserito
                addressNumberEditText.setText("");
            } else if (firstRun) {
                // Reached on the first call when oldValue is null or equal: the number is emptied
                // and the address shown.
                if (!StringUtils.isEmpty(addressNumberEditText.getText().toString())) {
                    addressNumberEditText.setText("");
                }
                addressEditText.setText(newValue);
            }

            // Runs on every call, whatever the branch, so any address notification requests a
            // fresh CAP and unlocks the number.
            capRequestPending = true;
            setFieldEnabled(addressNumberEditText, true);
            firstRun = false;
        }
    }

    /**
     * The first call sets the dependent fields' states from what the views already hold. Later
     * calls act only on a case-insensitive change of location.
     */
    private class LocationListener2 implements BindingHolder.FormFieldListener {

        boolean firstRun = true;

        @Override
        public void onFieldChanged(DataBindingContextImpl source, String oldValue, String newValue) {
            if (firstRun) {
                // The first call ignores oldValue and newValue.
                setFieldEnabled(addressEditText, true);

                if (StringUtils.isEmpty(addressEditText.getText().toString())) {
                    setFieldEnabled(addressNumberEditText, false);
                    setFieldEnabled(capEditText, false);
                } else {
                    setFieldEnabled(capEditText, false);
                    // The completer goes on the number field only when an address is already
                    // present.
                    addressNumberEditText.addTextChangedListener(capLookupWatcher);
                    // CAP is unlocked only with a number and no CAP yet. Example: number "5" and
                    // empty CAP enables it; an existing CAP keeps it locked.
                    if (!StringUtils.isEmpty(addressNumberEditText.getText().toString()) && StringUtils.isEmpty(capEditText.getText().toString())) {
                        setFieldEnabled(capEditText, true);
                    }
                }
                firstRun = false;
            } else if (oldValue != null && !newValue.equalsIgnoreCase(oldValue)) {
                spinnerLocationEditText.setText(newValue);
                addressEditText.setText("");
                setFieldEnabled(addressEditText, true);
                addressNumberEditText.setText("");
                setFieldEnabled(addressNumberEditText, false);
                capEditText.setText("");
                capRequestPending = true;
                capEditText.setOnClickListener(null);
                setFieldEnabled(capEditText, false);
            }
        }
    }

    /**
     * Shows a new province in its view. equalsIgnoreCase(null) is false, so a first value after
     * null is shown, while a null new value is ignored.
     */
    private class ProvinceListener implements BindingHolder.FormFieldListener {

        @Override
        public void onFieldChanged(DataBindingContextImpl source, String oldValue, String newValue) {
            if (newValue != null && !newValue.equalsIgnoreCase(oldValue)) {
                spinnerProvinceEditText.setText(newValue);
            }
        }
    }

    private class CapCodeListener implements BindingHolder.FormFieldListener {

        @Override
        public void onFieldChanged(DataBindingContextImpl source, final String oldValue, final String newValue) {
            // Posting to the main looper makes the view updates run on the UI thread, after the
            // current binding change has returned, whichever thread reported it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The text is rewritten only when it differs, and a CAP placed this way is
                    // locked against typing.
                    if (newValue != null && !capEditText.getText().toString().equalsIgnoreCase(newValue)) {
                        capEditText.setText(newValue);
                        setFieldEnabled(capEditText, false);
                    }
                    // Remove then add keeps the completer registered once even after repeated CAP
                    // changes, since TextView keeps duplicate watchers.
                    addressNumberEditText.removeTextChangedListener(capLookupWatcher);
                    addressNumberEditText.addTextChangedListener(capLookupWatcher);
                    setFieldEnabled(addressNumberEditText, true);
                }
            });
        }
    }

    @Override
    public boolean canHandleBack() {
        // False once handleBack has run.
        return !exited;
    }

    @Override
    public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity entity) {
        // The watchers are detached before applyRewardAction and reattached after. The text that
        // the action and the listeners set during the load then does not pass through the
        // FieldTextWatchers.
        super.onEntityLoaded(navigableEntity, entity);

        configureMenu();

        attachWatchers(false);

        applyRewardAction();

        attachWatchers(true);
    }

    @Override
    protected DataBindingModule createDataBindingModule() {
        return new ReservationViewFactory(sirenStyleSheet);
    }

    @Override
    public void handleBack() {
        // Listeners come off first, so writing the initial values back does not run the location
        // and address listeners, which would clear the fields below them.
        BindingHolder bindingHolder = getBindingHolder();

        storeValues(bindingHolder);

        if (!detailsSaved) {
            restoreInitialValues(bindingHolder);
            detailsSaved = false;
        }

        // Set before the back press below, so canHandleBack answers false for it.
        exited = true;

        getBaseActivity().onBackPressed();
    }

    @Override
    protected void configureMenu() {
        // Redrawn in place: the base's menu rebuild (refreshToolbar) would drop the item added below.
        getToolbar().invalidate();

        // Skipped until the binding holds an entity, such as on an onResume before the first load;
        // onEntityLoaded calls this again.
        if (getBindingHolder().getEntity() != null) {

            ISirenEntity list = getBindingHolder().find("list", ISirenEntity.class);
            final ISirenEntity reward = SirenModelUtil.getEmbeddedEntity("claimReward", list);
            setTitle(SirenModelUtil.getProperty("title", reward));

            Menu menu = getToolbar().getMenu();
            // Cleared first because configureMenu runs on every resume and every entity load.
            // Without this, items would pile up.
            menu.clear();

            // The label defaults to "SALVA" unless the entity has a buttonTitle property, and the
            // first match wins.
            String title = "SALVA";
            for (ISirenProperty property : getBindingHolder().getEntity().getProperties()) {
                if (property.getKey().equals("buttonTitle")) {
                    title = property.getValue();
                    break;
                }
            }

            MenuItem applyMenuItem = menu.add(title);
            applyMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            applyMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Every action field whose class type contains "shipping" is validated, and
                    // errors are shown for all failing fields before returning, so the user sees
                    // them together.
                    BindingHolder bindingHolder = getBindingHolder();
                    ISirenAction action = bindingHolder.find("reservationReward", ISirenAction.class);
                    if (action != null) {
                        boolean hasErrors = false;
                        for (ISirenActionField field : action.getFields()) {
                            if (field.getClassType().contains("shipping")) {
                                String name = field.getName();
                                FieldValidation currentValidation = bindingHolder.validate(name);
                                if (!currentValidation.isValid()) {
                                    bindingHolder.showValidationError(name, currentValidation);
                                    hasErrors = true;
                                }
                            }
                        }

                        if (hasErrors) {
                            // Returning here leaves the user on the form with the errors shown.
                            return false;
                        }

                        // Only these six are copied from the views here. Province, location,
                        // address and CAP are not copied; their binding values come from the
                        // watchers and listeners.
                        bindingHolder.setValue(TextInputKeys.getKey(inputName), nameEditText.getText().toString());
                        bindingHolder.setValue(TextInputKeys.getKey(inputSurname), surnameEditText.getText().toString());
                        bindingHolder.setValue(TextInputKeys.getKey(inputAddressNumber), addressNumberEditText.getText().toString());
                        bindingHolder.setValue(TextInputKeys.getKey(inputScale), scaleEditText.getText().toString());
                        bindingHolder.setValue(TextInputKeys.getKey(inputPhone), phoneEditText.getText().toString());
                        bindingHolder.setValue(TextInputKeys.getKey(inputNote), noteEditText.getText().toString());
                        // Example: address " Main St " and number "5 " give "Main St 5"; an empty
                        // number leaves a trailing space.
                        bindingHolder.setValue("rewardReservationShipmentOverview", addressEditText.getText().toString().trim() + " " + addressNumberEditText.getText().toString().trim());
                        getActivity().sendBroadcast(new Intent("rewardReservationShipmentDetailsSaved"));
                    }
                    // These steps also run when the action is missing, so the screen still closes
                    // and counts as saved.
                    hideKeyboard();
                    // Set before onBackPressed, so handleBack, if it runs for this back press,
                    // keeps the entered values instead of restoring the initial ones.
                    detailsSaved = true;
                    getBaseActivity().onBackPressed();
                    return false;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(AppLayoutIds.fragment_catalogue_reservation_shipment, container, false);
        // The binder is kept for onDestroyView, which releases the bound views.
        unbinder = ButterKnife.bind(this, view);

        // The watchers are created after ButterKnife has bound the layouts they wrap, but are not
        // attached until the first entity load.
        nameWatcher = new FieldTextWatcher(getBindingHolder(), inputName);
        surnameWatcher = new FieldTextWatcher(getBindingHolder(), inputSurname);
        provinceWatcher = new FieldTextWatcher(getBindingHolder(), spinnerProvince);
        locationWatcher = new FieldTextWatcher(getBindingHolder(), spinnerLocation);
        addressWatcher = new FieldTextWatcher(getBindingHolder(), inputAddress);
        addressNumberWatcher = new FieldTextWatcher(getBindingHolder(), inputAddressNumber);
        capWatcher = new FieldTextWatcher(getBindingHolder(), inputCap);
        scaleWatcher = new FieldTextWatcher(getBindingHolder(), inputScale);
        phoneWatcher = new FieldTextWatcher(getBindingHolder(), inputPhone);
        noteWatcher = new FieldTextWatcher(getBindingHolder(), inputNote);


        // Registered here so that binding changes during the first load already reach the views.
        registerFieldListeners();

        setDrawableClickListeners();

        return view;
    }

    private void restoreInitialValues(BindingHolder bindingHolder) {
        // Each non-empty initial value is written back; a key whose initial value is empty keeps
        // its current value. The views are not updated, because the listeners are already removed.
        String initialProvince = (String) bindingHolder.getValue("initialProvince");
        if (!StringUtils.isEmpty(initialProvince)) {
            bindingHolder.setValue("province", initialProvince);
        }

        String initialLocation = (String) bindingHolder.getValue("initialLocation");
        if (!StringUtils.isEmpty(initialLocation)) {
            bindingHolder.setValue("location", initialLocation);
        }

        String initialAddress = (String) bindingHolder.getValue("initialAddress");
        if (!StringUtils.isEmpty(initialAddress)) {
            bindingHolder.setValue("address", initialAddress);
        }

        String initialAddressNumber = (String) bindingHolder.getValue("initialAddressNumber");
        if (!StringUtils.isEmpty(initialAddressNumber)) {
            bindingHolder.setValue("addressNumber", initialAddressNumber);
        }

        String initialCapCode = (String) bindingHolder.getValue("initialCap");
        if (!StringUtils.isEmpty(initialCapCode)) {
            bindingHolder.setValue("capCode", initialCapCode);
        }
    }

    // detaches the field listeners added in registerFieldListeners
    private void storeValues(BindingHolder bindingHolder) {
        // Called from onPause and handleBack; onResume registers the listeners again.
        bindingHolder.removeFieldListener("province", provinceListener);
        bindingHolder.removeFieldListener("location", locationListener);
        bindingHolder.removeFieldListener("address", addressListener);
        bindingHolder.removeFieldListener("capCode", capCodeListener);
    }

    /**
     * The CAP completer is left as it is: the location and CAP listeners attach it, and it stays
     * attached across reloads.
     */
    private void attachWatchers(boolean attach) {
        // Adding registers another copy on the TextView each time, so onEntityLoaded always
        // detaches before it attaches.
        if (attach) {
            nameEditText.addTextChangedListener(nameWatcher);
            surnameEditText.addTextChangedListener(surnameWatcher);
            spinnerProvinceEditText.addTextChangedListener(provinceWatcher);
            spinnerLocationEditText.addTextChangedListener(locationWatcher);
            addressEditText.addTextChangedListener(addressWatcher);
            addressNumberEditText.addTextChangedListener(addressNumberWatcher);
            capEditText.addTextChangedListener(capWatcher);
            scaleEditText.addTextChangedListener(scaleWatcher);
            phoneEditText.addTextChangedListener(phoneWatcher);
            noteEditText.addTextChangedListener(noteWatcher);
        } else {
            nameEditText.removeTextChangedListener(nameWatcher);
            surnameEditText.removeTextChangedListener(surnameWatcher);
            spinnerProvinceEditText.removeTextChangedListener(provinceWatcher);
            spinnerLocationEditText.removeTextChangedListener(locationWatcher);
            addressEditText.removeTextChangedListener(addressWatcher);
            addressNumberEditText.removeTextChangedListener(addressNumberWatcher);
            capEditText.removeTextChangedListener(capWatcher);
            scaleEditText.removeTextChangedListener(scaleWatcher);
            phoneEditText.removeTextChangedListener(phoneWatcher);
            noteEditText.removeTextChangedListener(noteWatcher);
        }
    }

    private void setFieldEnabled(DrawableEditText field, boolean enabled) {
        // Enabling restores the primary colours but does not show the drawables again; disabling
        // greys text and hint and hides the drawables.
        field.setEnabled(enabled);
        if (enabled) {
            field.setHintTextColor(ContextCompat.getColor(getContext(), AppColorIds.colorPrimary));
            field.setTextColor(ContextCompat.getColor(getContext(), AppColorIds.colorPrimaryDark));
        } else {
            field.setHintTextColor(ContextCompat.getColor(getContext(), AppColorIds.galrivex_gray));
            field.setTextColor(ContextCompat.getColor(getContext(), AppColorIds.galrivex_gray));
            field.hideDrawables();
        }
    }

    public static CatalogueReservationShipmentFragment newInstance(String uri, String screenTitle, String iconTitle, Boolean useCache) {
        CatalogueReservationShipmentFragment fragment = new CatalogueReservationShipmentFragment();
        // Bundles the entity arguments with the CONDITIONAL_UPDATE_CACHE strategy, which the
        // factory below uses too.
        CommonBaseFragment.bundleEntityForFragment(uri, screenTitle, iconTitle, useCache, INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, fragment, false);
        return fragment;
    }

    /** Registered under "reservationDetail" by FidatyWorldActivity. */
    public static class ReservationShipmentFragmentFactory extends FragmentFactory<CatalogueReservationShipmentFragment> {

        public ReservationShipmentFragmentFactory() {
            super(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE, 1);
        }

        @Override
        protected CatalogueReservationShipmentFragment createFragment() {
            // Returns a bare fragment without the argument bundle that newInstance adds.
            return new CatalogueReservationShipmentFragment();
        }
    }

    public static class ReservationViewFactory extends DataBindingModule {

        public ReservationViewFactory(StyleSheet styleSheet) {
            super();
            // DrawableEditText fields get EditTextBinder, and InputLayoutBinder views get
            // SpinnerStyle.
            register(new EditTextBinder()).forClass(DrawableEditText.class);
            register(new SpinnerStyle()).forClass(InputLayoutBinder.class);
        }
    }

    @Override
    protected boolean handlesObject(ISirenObject object) {
        // Answers false for every Siren object.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown; the bound views must not be used after this.
        unbinder.unbind();
        // The completer is released and dropped, so applyRewardAction builds a new one for the
        // next view's fields.
        if (capLookupWatcher != null) {
            capLookupWatcher.release();
            capLookupWatcher = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BindingHolder bindingHolder = getBindingHolder();
        storeValues(bindingHolder);
        // Cleared so back presses stop reaching this fragment while it is not resumed; onResume
        // sets it again.
        getBaseActivity().setBackPressListener((BaseSirenActivity.BackPressListener) null);
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts back the listeners that onPause removed.
        registerFieldListeners();
        getBaseActivity().setBackPressListener((BaseSirenActivity.BackPressListener) this);
        // Rebuilds the toolbar item whenever the fragment returns; configureMenu skips it until an
        // entity exists.
        configureMenu();
    }
}
