/*
 * Shows and edits a user's personal details form, covering tax code, domicile address chain,
 * contact numbers and family birth years, bound to a Siren entity through the inherited binding
 * context. createContentView binds the views, builds text watchers and registers field listeners
 * for province, location, address and capCode. onEntityLoaded then runs configureActions, which
 * creates the tax code watcher and cap auto-completer, and only after that attaches the watchers
 * to the edit texts. The field listeners cascade: a new location clears and locks the address
 * number, and an address or cap value unlocks it. The 'modify' action becomes a toolbar menu item,
 * and the reconfigured flag, kept across instance-state saves, switches the load strategy once an
 * entity has been loaded.
 */
package it.galrivex.mobile.appuni.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.AppColors;
import it.galrivex.mobile.appuni.AppDrawables;
import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.appuni.presentation.form.BaseFormFragment;
import it.galrivex.mobile.appuni.presentation.form.EditTextBinder;
import it.galrivex.mobile.appuni.presentation.form.SpinnerStyle;
import it.galrivex.mobile.appuni.scanner.belritra.GalrivexScannerActivity;
import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.widget.DrawableEditText;
import it.galrivex.mobile.appuni.ui.widget.InputLayoutBinder;
import it.galrivex.mobile.appuni.util.BarcodeScannerUtil;
import it.galrivex.mobile.appuni.util.CapAutoCompleter;
import it.galrivex.mobile.appuni.util.TaxCodeWatcher;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Form fragment whose binding module is PersonalDetailsStyle; its ButterKnife views are valid only
 * between createContentView and onDestroyView, where unbinder releases them.
 */
public class ProfilePersonalDetailsChangeFragment extends BaseFormFragment {

    //region View Fields

    @BindView(R.id.personal_details_taxcode_edittext)
    DrawableEditText inputTaxCodeEditText;
    @BindView(R.id.personal_details_domicile_scale_edittext)
    DrawableEditText scaleEditText;
    @BindView(R.id.personal_details_domicile_state_edittext)
    DrawableEditText stateEditText;
    @BindView(R.id.personal_details_domicile_phone_edittext)
    DrawableEditText phoneEditText;
    @BindView(R.id.personal_details_domicile_cell_edittext)
    DrawableEditText cellEditText;
    @BindView(R.id.personal_details_domicile_number_edittext)
    DrawableEditText addressNumberEditText;
    @BindView(R.id.personal_details_domicile_cap_edittext)
    DrawableEditText capEditText;
    /**
     * The spouse field and the four child fields below are filled by picking from one shared year
     * dialog attached in createContentView, not by the binding listeners.
     */
    @BindView(R.id.personal_details_family_mate_edittext)
    DrawableEditText inputConiugeYearEditText;
    @BindView(R.id.personal_details_family_son1_edittext)
    DrawableEditText inputSon1EditText;
    @BindView(R.id.personal_details_family_son2_edittext)
    DrawableEditText inputSon2EditText;
    @BindView(R.id.personal_details_family_son3_edittext)
    DrawableEditText inputSon3EditText;
    @BindView(R.id.personal_details_family_son4_edittext)
    DrawableEditText inputSon4EditText;
    @BindView(R.id.personal_details_taxcode)
    TextInputLayout inputTaxCode;
    @BindView(R.id.personal_details_domicile_scale)
    TextInputLayout inputScale;
    @BindView(R.id.personal_details_info_occupation)
    TextInputLayout inputOccupation;
    @BindView(R.id.personal_details_family_mate)
    TextInputLayout inputConiugeYear;
    @BindView(R.id.personal_details_family_son1)
    TextInputLayout inputSon1;
    @BindView(R.id.personal_details_family_son2)
    TextInputLayout inputSon2;
    @BindView(R.id.personal_details_family_son3)
    TextInputLayout inputSon3;
    @BindView(R.id.personal_details_family_son4)
    TextInputLayout inputSon4;
    @BindView(R.id.personal_details_domicile_state)
    TextInputLayout inputState;
    @BindView(R.id.personal_details_domicile_phone)
    TextInputLayout inputPhone;
    @BindView(R.id.personal_details_domicile_cell)
    TextInputLayout inputCell;
    @BindView(R.id.personal_details_domicile_address)
    TextInputLayout inputAddress;
    @BindView(R.id.personal_details_domicile_number)
    TextInputLayout inputAddressNumber;
    @BindView(R.id.personal_details_domicile_cap)
    TextInputLayout inputCap;
    @BindView(R.id.personal_details_info_qualification)
    TextInputLayout inputQualification;
    /**
     * Province and city edit texts are written by ProvinceSelectionListener and
     * LocationSelectionListener when their bound fields change.
     */
    @BindView(R.id.personal_details_domicile_province_edittext)
    DrawableEditText spinnerProvinceEditText;
    @BindView(R.id.personal_details_domicile_province)
    TextInputLayout spinnerProvince;
    @BindView(R.id.personal_details_domicile_city)
    TextInputLayout spinnerLocation;
    @BindView(R.id.personal_details_domicile_city_edittext)
    DrawableEditText spinnerLocationEditText;
    @BindView(R.id.personal_details_domicile_address_edittext)
    DrawableEditText addressEditText;

    //endregion

    @Inject
    StyleSheet sirenStyleSheet;
    /**
     * Used by addModifyMenuItem to resolve the 'modify' path on the loaded entity.
     */
    @Inject
    protected SpathExecutor spathExecuter;

    /**
     * False on a fresh create, restored from saved state, and set true once onEntityLoaded
     * finishes; getStrategy reads it to choose cache reuse.
     */
    private boolean reconfigured;

    /**
     * Set in createContentView and used in onDestroyView, so onDestroyView relies on a view having
     * been created.
     */
    private Unbinder unbinder;
    /**
     * Created anew on each configureActions call, so it is null until the first entity load;
     * onDestroyView checks for that before releasing it.
     */
    private TaxCodeWatcher taxCodeWatcher;
    /**
     * Obtained in onAttach from the service locator; read only when the tax code scanner icon is
     * tapped.
     */
    private SharedPreferences preferences;

    @Override
    protected boolean handlesObject(ISirenObject object) {
        return false;
    }

    @Override
    protected DataBindingModule createDataBindingModule() {
        return new PersonalDetailsStyle(sirenStyleSheet);
    }

    /**
     * Clears every item from the toolbar menu and restores the logo icon; both menu paths call it
     * before adding the modify item, so repeated loads do not stack duplicate items.
     */
    public void resetMenu() {

        Menu menu = getToolbar().getMenu();
        menu.clear();

        Drawable toolBarDrawable = ResourcesCompat.getDrawable(getResources(),
                AppDrawables.logo_galrivex, null);
        setToolbarIcon(toolBarDrawable);

    }

    @Override
    public INavigableEntity.Strategy getStrategy() {
        INavigableEntity.Strategy res;

        // Example: after a rotation that follows a completed load, the saved flag is true, so the
        // reload uses CONDITIONAL_USE_CACHE instead of whatever the base class returns.
        if (reconfigured) {
            res = INavigableEntity.Strategy.CONDITIONAL_USE_CACHE;
        } else {
            res = super.getStrategy();
        }

        return res;
    }

    @Override
    protected void configureMenu() {

        // Only the shared activity toolbar is handled here; a fragment with its own toolbar gets
        // its modify item from addModifyMenuItem in onEntityLoaded instead.
        if (!hasOwnToolbar()) {
            resetMenu();

            // Reads the action from the binding context rather than resolving it on the entity,
            // and adds no item when it is absent.
            ISirenAction modifyAction = getBindingContext().getObject("modify", ISirenAction.class);

            if (modifyAction != null) {

                MenuItem menuItem = getBaseActivity().getToolbar().getMenu().add(modifyAction.getTitle());
                menuItem.setTitle(modifyAction.getTitle());
                menuItem.setTitleCondensed(modifyAction.getTitle());
                // Unlike addModifyMenuItem, this listener is given Strategy.NONE and a true flag.
                menuItem.setOnMenuItemClickListener(
                        new ActionMenuClickListener(modifyAction, getBaseActivity(), getBindingContext(),
                                INavigableEntity.Strategy.NONE, true));
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }

        // Runs on both branches, so the toolbar is refreshed even when this fragment owns it.
        refreshToolbar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is routed to the scan handler, which looks only at the request code and the
        // intent.
        handleScanResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        // Must happen before any scanner tap, since the tax code drawable listener reads these
        // preferences.
        preferences = ComponentProvider.ServiceLocator.from(context).get(SharedPreferences.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Reset first so a fresh instance starts from false; the saved value, default false,
        // overrides it before super.onCreate runs.
        reconfigured = false;

        if (savedInstanceState != null) {
            reconfigured = savedInstanceState.getBoolean("reconfigured", false);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Releases the ButterKnife view references after the base class has torn down the view.
        unbinder.unbind();

        // Both helpers exist only if an entity was loaded on this view, hence the null checks.
        if (null != capAutoCompleter) {
            capAutoCompleter.release();
        }

        if (null != taxCodeWatcher) {
            taxCodeWatcher.release();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Paired with the read in onCreate so a recreated fragment keeps the cache strategy.
        outState.putBoolean("reconfigured", reconfigured);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onEntityLoaded(INavigableEntity entity, ISirenEntity sirenEntity) {

        super.onEntityLoaded(entity, sirenEntity);

        // configureActions must run before setWatchersAttached, because it creates the
        // taxCodeWatcher that gets attached to the tax code field.
        configureActions();

        if (hasOwnToolbar()) {
            addModifyMenuItem(sirenEntity);
        }

        // Text changes made before this call, including any made while configureActions set the
        // bound values, reach no field watcher.
        setWatchersAttached(true);

        // Marks the fragment so a later recreation asks for CONDITIONAL_USE_CACHE.
        reconfigured = true;
    }

    @Override
    public View createContentView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(LayoutIds.fragment_profile_personal_details_change, container, false);
        // Views must be bound before anything below reads the layouts and edit texts.
        unbinder = ButterKnife.bind(this, view);

        registerFieldWatchers();

        // Watchers are built for this view but left detached; setWatchersAttached(true) in
        // onEntityLoaded adds them to the edit texts.
        provinceWatcher = new FieldTextWatcher(getBindingContext(), spinnerProvince);
        locationWatcher = new FieldTextWatcher(getBindingContext(), spinnerLocation);
        addressWatcher = new FieldTextWatcher(getBindingContext(), inputAddress);
        addressNumberWatcher = new FieldTextWatcher(getBindingContext(), inputAddressNumber);
        capWatcher = new FieldTextWatcher(getBindingContext(), inputCap);
        scaleWatcher = new FieldTextWatcher(getBindingContext(), inputScale);
        stateWatcher = new FieldTextWatcher(getBindingContext(), inputState);
        phoneWatcher = new FieldTextWatcher(getBindingContext(), inputPhone);
        cellWatcher = new FieldTextWatcher(getBindingContext(), inputCell);

        ProvinceSelectionListener provinceSelectionListener = new ProvinceSelectionListener();
        // The four listeners form the domicile cascade of province, location, address and cap;
        // each updates its own view, and the last three also set the state of the address number
        // field.
        getBindingContext().addFieldListener("province", 0, provinceSelectionListener);

        LocationSelectionListener sTrSelectionListener = new LocationSelectionListener();
        getBindingContext().addFieldListener("location", 0, sTrSelectionListener);

        AddressSelectionListener addressSelectionListener = new AddressSelectionListener();
        getBindingContext().addFieldListener("address", 0, addressSelectionListener);

        CapSelectionListener capSelectionListener = new CapSelectionListener();
        getBindingContext().addFieldListener("capCode", 0, capSelectionListener);

        setupDrawableClicks();

        // One adapter is shared by the five year fields, so the year list is built once per view
        // while each click opens a fresh dialog over it.
        ArrayAdapter<String> yearAdapter = createYearAdapter(getContext());
        inputConiugeYearEditText.setOnClickListener(new DropdownClickListener(inputConiugeYearEditText, yearAdapter));
        inputSon1EditText.setOnClickListener(new DropdownClickListener(inputSon1EditText, yearAdapter));
        inputSon2EditText.setOnClickListener(new DropdownClickListener(inputSon2EditText, yearAdapter));
        inputSon3EditText.setOnClickListener(new DropdownClickListener(inputSon3EditText, yearAdapter));
        inputSon4EditText.setOnClickListener(new DropdownClickListener(inputSon4EditText, yearAdapter));

        return view;
    }

    /**
     * Builds the year choices newest first with a blank entry on top. Example: if the current year
     * is Y, the list is the empty string, then Y, Y-1, down to 1900, which is Y-1898 items;
     * picking the blank entry writes an empty string and so clears the field.
     */
    public ArrayAdapter<String> createYearAdapter(Context context) {
        List<String> spinnerArray = new ArrayList<>();
        final int minYear = 1900;
        final int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        for (int i = minYear; i <= currentYear; i++) {
            spinnerArray.add(Integer.toString(i));
        }

        // Reversing before the insert keeps the blank entry first rather than last.
        Collections.reverse(spinnerArray);
        spinnerArray.add(0, "");

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(context, LayoutIds.simple_dropdown_item_separator,
                spinnerArray);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        return yearAdapter;
    }

    /**
     * Sets up the tax code field from the actions the loaded entity offers, then copies five
     * modify-action field values into the binding context. validationFiscalCode takes precedence:
     * with it the field stays editable, and only when it is absent and modify exists is the field
     * disabled.
     */
    private void configureActions() {

        final BindingHolder bindingContext = getBindingContext();

        ISirenAction modify = bindingContext.getObject("modify", ISirenAction.class);
        ISirenAction validationFiscalCode = bindingContext.getObject("validationFiscalCode", ISirenAction.class);

        if (validationFiscalCode != null) {

            String fiscalCodePath = "validationFiscalCode" + "." + "fiscalCode";
            // The tag points the layout at the fiscalCode field of the action that is present, for
            // example 'online: validationFiscalCode.fiscalCode|VISIBLE, offline:
            // validationFiscalCode.fiscalCode|VISIBLE'.
            String validationFiscalCodePath = "online: " + fiscalCodePath + "|VISIBLE, offline: " + fiscalCodePath
                    + "|VISIBLE";
            inputTaxCode.setTag(validationFiscalCodePath);

            // A clear icon replaces the right icon only when the field already has text and is
            // activated; setBounds gives it its intrinsic size, which setCompoundDrawables needs
            // in order to draw it.
            if (inputTaxCodeEditText.getText().length() > 0 && inputTaxCodeEditText.isActivated()) {
                Resources resources = bindingContext.getContext().getResources();

                Drawable cleanDrawable = ResourcesCompat.getDrawable(resources, AppDrawables.clear_edittext, null);
                cleanDrawable.setBounds(0, 0, cleanDrawable.getIntrinsicWidth(), cleanDrawable.getIntrinsicHeight());

                inputTaxCodeEditText.setCompoundDrawables(null, null, cleanDrawable, null);
                inputTaxCodeEditText.showDrawables();
            }
        } else if (modify != null) {
            // In this branch the tax code is read-only: its watcher is removed, the field
            // disabled, and the tag bound to modify.fiscalCode instead.
            inputTaxCodeEditText.removeTextChangedListener(taxCodeWatcher);
            inputTaxCodeEditText.setEnabled(false);
            String fiscalCodePath = "modify" + "." + "fiscalCode";
            String modifyPath = "online: " + fiscalCodePath + "|VISIBLE, offline: " + fiscalCodePath + "|VISIBLE";
            inputTaxCode.setTag(modifyPath);
        }

        // Both helpers are rebuilt on every load, after the branch above; the cap auto-completer
        // ties the address number layout to the cap edit text and is attached later by the
        // location and cap listeners.
        taxCodeWatcher = new TaxCodeWatcher(getBindingContext(), inputTaxCode);
        capAutoCompleter = new CapAutoCompleter(getBindingContext(), inputAddressNumber, capEditText);

        //set the binding for province
        ISirenActionField province = SirenModelUtil.getActionField(modify, "province");
        // Each block copies one field of the modify action into the binding context under that
        // field's own name and skips fields the action lacks; the same steps follow for location,
        // address, study and occupation.
        if (province != null) {
            bindingContext.setValue(province.getName(), province.getValue());
        }

        //set the binding for location
        ISirenActionField location = SirenModelUtil.getActionField(modify, "location");
        if (location != null) {
            bindingContext.setValue(location.getName(), location.getValue());
        }

        //set binding for address
        ISirenActionField address = SirenModelUtil.getActionField(modify, "address");
        if (address != null) {
            bindingContext.setValue(address.getName(), address.getValue());
        }

        //sets binding for study field
        ISirenActionField study = SirenModelUtil.getActionField(modify, "study");
        if (study != null) {
            bindingContext.setValue(study.getName(), study.getValue());
        }

        //sets binding for occupation field
        ISirenActionField occupation = SirenModelUtil.getActionField(modify, "occupation");
        if (occupation != null) {
            bindingContext.setValue(occupation.getName(), occupation.getValue());
        }
    }

    private void setupDrawableClicks() {
        // Taps on the right icon toggle two modes: with text present they clear it and restore the
        // scanner icon; on an empty field they launch a scanner whose result arrives through
        // onActivityResult.
        inputTaxCodeEditText.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onDrawableClick(DrawablePosition target) {
                switch (target) {
                case RIGHT:
                    if (inputTaxCodeEditText.getText().length() > 0) {
                        inputTaxCodeEditText.setText("");
                        Drawable scannerDrawable = ResourcesCompat.getDrawable(getResources(),
                                AppDrawables.barcode_scanner_icon, null);
                        scannerDrawable.setBounds(0, 0, scannerDrawable.getIntrinsicWidth(),
                                scannerDrawable.getIntrinsicHeight());

                        inputTaxCodeEditText.setCompoundDrawables(null, null, scannerDrawable, null);
                    } else {
                        GalrivexCommonBaseActivity activity = getBaseActivity();
                        // The current page is saved to the activity's navigation state before the
                        // scanner covers it.
                        activity.getNavigationState().save(activity.getCurrentPage());

                        // The preference is stored as a string; only "true" (any case) selects
                        // BarcodeScannerUtil.startScan, and any other value or a missing key uses the
                        // in-app scanner activity.
                        boolean configuration = Boolean.parseBoolean(preferences.getString("zxingBarcodeScanner",
                                "false"));

                        if (configuration) {
                            BarcodeScannerUtil.startScan(ProfilePersonalDetailsChangeFragment.this);
                        } else {
                            Intent intent = new Intent(activity, GalrivexScannerActivity.class);
                            // Request code 43 is the value handleScanResult matches for this
                            // in-app scanner.
                            startActivityForResult(intent, 43);
                        }

                        // Zero enter and exit animations, so the switch to the scanner happens
                        // without a transition.
                        activity.overridePendingTransition(0, 0);
                    }
                    // Runs after either branch and puts the cursor at the end of the text, which
                    // after clearing is position 0.
                    inputTaxCodeEditText.setSelection(inputTaxCodeEditText.getText().length());
                    break;
                default:
                    break;
                }
            }
        });

        // The remaining fields share one behaviour: a tap on the right icon clears the text and
        // any other icon is ignored.
        scaleEditText.setDrawableClickListener(new ClearDrawableListener(scaleEditText));
        stateEditText.setDrawableClickListener(new ClearDrawableListener(stateEditText));
        phoneEditText.setDrawableClickListener(new ClearDrawableListener(phoneEditText));
        cellEditText.setDrawableClickListener(new ClearDrawableListener(cellEditText));
        addressNumberEditText.setDrawableClickListener(new ClearDrawableListener(addressNumberEditText));
        capEditText.setDrawableClickListener(new ClearDrawableListener(capEditText));
    }

    /**
     * Routes validation errors for the four address-chain layouts to a FieldErrorListener for
     * each, keyed by the id TextInputKeys derives from that layout.
     */
    private void registerFieldWatchers() {

        final String field1Id = TextInputKeys.getKey(spinnerLocation);
        final String field2Id = TextInputKeys.getKey(inputAddress);
        final String field3Id = TextInputKeys.getKey(inputAddressNumber);
        final String field4Id = TextInputKeys.getKey(inputCap);

        getBindingContext().addErrorListener(field1Id, new FieldErrorListener(spinnerLocation));
        getBindingContext().addErrorListener(field2Id, new FieldErrorListener(inputAddress));
        getBindingContext().addErrorListener(field3Id, new FieldErrorListener(inputAddressNumber));
        getBindingContext().addErrorListener(field4Id, new FieldErrorListener(inputCap));
    }

    /**
     * Used when the fragment has its own toolbar: clears it, resolves 'modify' on the loaded
     * entity and adds an always-visible item for it. If the path resolves to something other than
     * an action, or resolving throws SpathException, the menu is left empty after the reset and
     * the error is only logged at debug level.
     */
    private void addModifyMenuItem(ISirenEntity entity) {

        resetMenu();

        GalrivexCommonBaseActivity activity = getBaseActivity();
        Menu menu = getToolbar().getMenu();

        try {
            ISirenObject actionObj = spathExecuter.resolve(entity, "modify");

            if (actionObj instanceof ISirenAction) {

                ISirenAction modifyAction = (ISirenAction) actionObj;

                MenuItem addMenuItem = menu.add(modifyAction.getTitle());
                addMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

                addMenuItem
                        .setOnMenuItemClickListener(new ActionMenuClickListener(modifyAction, activity,
                                getBindingContext()));
            }

        } catch (SpathException e1) {
            timber.log.Timber.d(e1, "Error while configuring 'Add Notification' Menu.");
        }
    }

    /**
     * Attaching adds the tax code watcher and the nine field watchers; detaching removes the same
     * set plus the cap auto-completer, which this method never adds because the location and cap
     * listeners do that.
     */
    private void setWatchersAttached(boolean attach) {
        if (attach) {
            inputTaxCodeEditText.addTextChangedListener(taxCodeWatcher);

            spinnerProvinceEditText.addTextChangedListener(provinceWatcher);
            spinnerLocationEditText.addTextChangedListener(locationWatcher);
            addressEditText.addTextChangedListener(addressWatcher);
            addressNumberEditText.addTextChangedListener(addressNumberWatcher);
            capEditText.addTextChangedListener(capWatcher);
            scaleEditText.addTextChangedListener(scaleWatcher);
            stateEditText.addTextChangedListener(stateWatcher);
            phoneEditText.addTextChangedListener(phoneWatcher);
            cellEditText.addTextChangedListener(cellWatcher);
        } else {
            inputTaxCodeEditText.removeTextChangedListener(taxCodeWatcher);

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
        }
    }

    /**
     * Enabling sets primary hint and dark primary text colours; disabling greys both and calls
     * hideDrawables, and enabling does not show the drawables again.
     */
    private void setFieldEnabled(DrawableEditText textInputLayout, boolean enable) {
        textInputLayout.setEnabled(enable);
        if (enable) {
            textInputLayout.setHintTextColor(ContextCompat.getColor(getContext(), AppColors.colorPrimary));
            textInputLayout.setTextColor(ContextCompat.getColor(getContext(), AppColors.colorPrimaryDark));
        } else {
            textInputLayout.setHintTextColor(ContextCompat.getColor(getContext(), AppColors.galrivex_gray));
            textInputLayout.setTextColor(ContextCompat.getColor(getContext(), AppColors.galrivex_gray));
            textInputLayout.hideDrawables();
        }
    }

    /**
     * Both recognised request codes read the 'SCAN_RESULT' extra and write it into the tax code
     * field; other codes and a null intent change nothing. With watchers attached, that text
     * change also reaches taxCodeWatcher.
     */
    private void handleScanResult(int requestCode, int resultCode, Intent data) {
        DrawableEditText taxCodeEditText = inputTaxCodeEditText;
        switch (requestCode) {
        case 43:
            if (data != null) {
                String codeContent = data.getStringExtra("SCAN_RESULT");
                taxCodeEditText.setText(codeContent);
            }
            break;
        case 49374:
            if (data != null) {
                String code = data.getStringExtra("SCAN_RESULT");
                taxCodeEditText.setText(code);
            }
            break;
        default:
            break;
        }
    }

    // #########################################################
    // listeners

    private FieldTextWatcher provinceWatcher;
    /**
     * These watchers are each created in createContentView for one layout and are attached or
     * detached together by setWatchersAttached.
     */
    private FieldTextWatcher locationWatcher;
    private FieldTextWatcher addressWatcher;
    private FieldTextWatcher addressNumberWatcher;
    private FieldTextWatcher capWatcher;
    private FieldTextWatcher scaleWatcher;
    private FieldTextWatcher stateWatcher;
    private FieldTextWatcher phoneWatcher;
    private FieldTextWatcher cellWatcher;

    /**
     * Created in configureActions; the location and cap listeners add it to the address number
     * field, and onDestroyView releases it.
     */
    private CapAutoCompleter capAutoCompleter;

    /**
     * Writes the province text only for a real value: null, or a value equal to the field id
     * ignoring case (for example 'Province' for field 'province'), is skipped.
     */
    private class ProvinceSelectionListener implements BindingHolder.FormFieldListener {

        @Override
        public void onFieldChanged(DataBindingContextImpl dataBindingContext, String fieldId, String fieldValue) {
            if (fieldValue != null && !fieldValue.equalsIgnoreCase(fieldId)) {
                spinnerProvinceEditText.setText(fieldValue);
            }
        }

    }

    /**
     * The first notification only sets up the dependent fields; later notifications with a real
     * value start the cascade. Example: picking a new city writes it, empties address, number and
     * cap, keeps the address enabled and disables the number until an address or cap arrives.
     */
    private class LocationSelectionListener implements BindingHolder.FormFieldListener {

        boolean initial = true;

        @Override
        public void onFieldChanged(DataBindingContextImpl dataBindingContext, String fieldId, String fieldValue) {

            // On the first call the number field is locked if no address is shown yet; otherwise
            // the cap auto-completer is hooked to it at once.
            if (initial) {
                setFieldEnabled(addressEditText, true);
                if (StringUtils.isEmpty(addressEditText.getText().toString())) {
                    setFieldEnabled(addressNumberEditText, false);
                } else {
                    addressNumberEditText.addTextChangedListener(capAutoCompleter);
                }
                initial = false;
            } else if (fieldId != null && fieldValue != null && !fieldValue.equalsIgnoreCase(fieldId)) {
                //updates the textfieldview
                spinnerLocationEditText.setText(fieldValue);

                //resets the attached values on other fields
                addressEditText.setText("");
                setFieldEnabled(addressEditText, true);
                addressNumberEditText.setText("");
                setFieldEnabled(addressNumberEditText, false);
                capEditText.setText("");
                // Also drops any click handler set on the cap field.
                capEditText.setOnClickListener(null);
            }
        }
    }

    /**
     * A real value, non-null and not equal to the field id ignoring case, replaces the address and
     * empties the number. Otherwise only the first call acts, writing fieldValue into the address
     * view. Either way the number field ends up enabled.
     */
    private class AddressSelectionListener implements BindingHolder.FormFieldListener {

        boolean initial = true;

        @Override
        public void onFieldChanged(DataBindingContextImpl dataBindingContext, String fieldId, String fieldValue) {

            if (fieldId != null && fieldValue != null && !fieldValue.equalsIgnoreCase(fieldId)) {
                //updates the textfieldview
                addressEditText.setText(fieldValue);
                //resets the attached values on other fields
                addressNumberEditText.setText("");
            } else {
                if (initial) {
                    // Writing the number back to itself only happens when it is non-empty, and it
                    // fires that field's text watchers again.
                    if (!StringUtils.isEmpty(addressNumberEditText.getText().toString())) {
                        addressNumberEditText.setText(addressNumberEditText.getText().toString());
                    }
                    addressEditText.setText(fieldValue);
                }
            }

            setFieldEnabled(addressNumberEditText, true);
            initial = false;

        }
    }

    /**
     * Runs for every capCode change, including the first one.
     */
    private class CapSelectionListener implements BindingHolder.FormFieldListener {

        @Override
        public void onFieldChanged(DataBindingContextImpl dataBindingContext, String fieldId, String fieldValue) {

            // The case-insensitive comparison avoids rewriting an equal code; when the code is
            // rewritten the cap field's drawables are hidden.
            if (!capEditText.getText().toString().equalsIgnoreCase(fieldValue)) {
                //updates the textfieldview
                capEditText.setText(fieldValue);
                capEditText.hideDrawables();
            }

            // From here on, edits to the address number also go through the cap auto-completer.
            addressNumberEditText.addTextChangedListener(capAutoCompleter);

            // reset the binding values to update TextViews
            dataBindingContext.removeFieldListener("capCode", this);
            dataBindingContext.setValue("capCode", (String) null);
            dataBindingContext.addFieldListener("capCode", this);

            setFieldEnabled(addressNumberEditText, true);
        }
    }

    private class ClearDrawableListener implements DrawableClickListener {
        private final DrawableEditText editText;

        public ClearDrawableListener(DrawableEditText persEditText) {
            editText = persEditText;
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
     * Opens a dialog listing the adapter's items for one edit text; the chosen item's text
     * replaces the field's text and the dialog is dismissed. Being static, it keeps no reference
     * to the fragment.
     */
    private static class DropdownClickListener implements View.OnClickListener {

        private final EditText editText;
        private final ArrayAdapter adapter;

        public DropdownClickListener(EditText editText, ArrayAdapter adapter) {
            this.editText = editText;
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
            builder.setAdapter(adapter, new YearSelectionListener());
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        private class YearSelectionListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String selectedYear = adapter.getItem(which).toString();
                if (selectedYear != null) {
                    editText.setText(selectedYear);
                }
                dialog.dismiss();
            }
        }
    }

    /**
     * Builds the fragment for navigation, passing BYPASS_CACHE to FragmentFactory; getStrategy
     * replaces the base strategy with CONDITIONAL_USE_CACHE only once reconfigured is set.
     */
    public static class Factory extends FragmentFactory<ProfilePersonalDetailsChangeFragment> {

        public Factory() {
            super(INavigableEntity.Strategy.BYPASS_CACHE, 4);
        }

        @Override
        protected ProfilePersonalDetailsChangeFragment createFragment() {
            return new ProfilePersonalDetailsChangeFragment();
        }
    }

    // #########################################################
    // Inner Classes

    public static class PersonalDetailsStyle extends DataBindingModule {

        /**
         * DrawableEditText views are bound through EditTextBinder and InputLayoutBinder views
         * through SpinnerStyle.
         */
        public PersonalDetailsStyle(StyleSheet styleSheet) {
            register(new EditTextBinder()).forClass(DrawableEditText.class);
            register(new SpinnerStyle()).forClass(InputLayoutBinder.class);
        }
    }

}
