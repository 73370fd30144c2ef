/*
 * Shows an Android form for adding or editing one shipping or billing address, checks the fields
 * locally, asks an authorization handler for a code and then sends an add or update request
 * through the core API executor. newInstance puts the address and type filter into the fragment
 * arguments; onCreate reads them back and turns on edit mode when an address was passed;
 * onCreateView inflates the layout, fills the fields in edit mode and then attaches listeners in a
 * fixed order. The fields address, selectedType, favourite and editMode carry state from the view
 * listeners to onSave, which copies the form into address just before the request. The outcome
 * goes back as an Activity result when the host is AddressActivity, or through an AddressCallback
 * otherwise.
 */
package com.dravitro.wallet.optui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dravitro.utils.data.DataCheck;
import com.dravitro.utils.ui.DelayedTextWatcher;
import com.dravitro.wallet.Sparkling18;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.UserBillingAddress;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.requests.AddBillingAddress;
import com.dravitro.wallet.api.messages.requests.AddShippingAddress;
import com.dravitro.wallet.api.messages.requests.CheckVatCodeGetYourBill;
import com.dravitro.wallet.api.messages.requests.SetDefaultBillingAddress;
import com.dravitro.wallet.api.messages.requests.SetDefaultUserAddress;
import com.dravitro.wallet.api.messages.requests.UpdateBillingAddress;
import com.dravitro.wallet.api.messages.requests.UpdateShippingAddress;
import com.dravitro.wallet.api.messages.requests.ValidateSsn;
import com.dravitro.wallet.api.messages.responses.ResponseAddBillingAddress;
import com.dravitro.wallet.api.messages.responses.ResponseAddShippingAddress;
import com.dravitro.wallet.api.messages.responses.ResponseCheckVatCodeGetYourBill;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateBillingAddress;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateShippingAddress;
import com.dravitro.wallet.api.messages.responses.ResponseValidateSsn;
import com.dravitro.wallet.api.v02.AddBillingAddressApiCall;
import com.dravitro.wallet.api.v02.AddShippingAddressApiCall;
import com.dravitro.wallet.api.v02.CheckVatCodeGetYourBillApiCall;
import com.dravitro.wallet.api.v02.SetDefaultBillingAddressApiCall;
import com.dravitro.wallet.api.v02.SetDefaultUserAddressApiCall;
import com.dravitro.wallet.api.v02.UpdateBillingAddressApiCall;
import com.dravitro.wallet.api.v02.UpdateShippingAddressApiCall;
import com.dravitro.wallet.core.UserCore;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.BillingAddressMarketplace;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.domain.ShippingAddressMarketplace;
import com.dravitro.wallet.domain.base.BaseAddress;
import com.dravitro.wallet.gui.fragments.base.AbstractFragment;
import com.dravitro.wallet.gui.interfaces.FragmentCustomizationInterface;
import com.dravitro.wallet.gui.views.CountrySpinner;
import com.dravitro.wallet.gui.views.ProvinceSpinner;
import com.dravitro.wallet.interfaces.AuthorizationHandlerInterface;
import com.dravitro.wallet.interfaces.AuthorizationListener;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.optui.R;
import com.dravitro.wallet.optui.activities.AddressActivity;

/**
 * Lifecycle callbacks, view listeners and asynchronous API callbacks all read and write the same
 * address and layout fields, so layout must be bound in onCreateView before any bind method or
 * type switch runs.
 */
@Deprecated
public class AddressFragment extends AbstractFragment {

    /**
     * Keys for the result Intent built in the save and update success callbacks; the receiving
     * screen reads the added or updated address back under these names.
     */
    public static final String EXTRA_BILLING_ADDRESS_SELECTED = "com.dravitro.ppt.extra.billingaddressselected";
    public static final String EXTRA_SHIPPING_ADDRESS_SELECTED = "com.dravitro.ppt.extra.shippingaddressselected";
    public static final String EXTRA_SHIPPING_ADDRESS_UPDATED_NEW_ID = "com.dravitro.ppt.extra.shippingaddressupdatednewid";
    public static final String EXTRA_SHIPPING_ADDRESS_UPDATED = "com.dravitro.ppt.extra.shippingaddressupdated";
    public static final String EXTRA_BILLING_ADDRESS_UPDATED = "com.dravitro.ppt.extra.billingaddressupdated";
    /**
     * Key for the id taken from the billing update response and put into the result Intent next to
     * the edited address.
     */
    public static final String EXTRA_BILLING_ADDRESS_UPDATED_NEW_ID = "com.dravitro.ppt.extra.shippingaddressupdatednewid";

    /*********************/
    /***** VARIABLES *****/
    /*********************/

    private Binding layout;
    /**
     * Set by onSave. It is null when the on-screen save button starts the flow, so in that case
     * results reach the host only through the AddressActivity branch of closeWithResult.
     */
    private AddressCallback callback;

    //Customization
    private FragmentCustomizationInterface customizationInterface;

    /**
     * Assigned only by newInstance, directly on the instance rather than through the argument
     * bundle; onSave calls show on it to obtain an authorization code.
     */
    private AuthorizationHandlerInterface handler;

    /**
     * In edit mode, the address passed in and changed in place. In add mode it stays null until
     * fillAddressFromFields creates a new object of the selected type, and the API callbacks read
     * it after the request completes.
     */
    private BaseAddress address;

    /**
     * Which kinds the form allows: read from the arguments, replaced by the address class in edit
     * mode, and overridden by the customization bundle in bindAddressTypeSelection.
     */
    private TypeFilter typeFilter;
    /**
     * The kind currently shown, set by the two type switch methods; validateFields uses it to pick
     * its checks and fillAddressFromFields uses it to pick the class of a new address.
     */
    private TypeFilter selectedType;

    //Add/Insert
    private boolean editMode;

    /**
     * Toggle state that fillAddressFromFields writes into the address; in edit mode bindFavourite
     * starts it at true when the address is already the default.
     */
    private boolean favourite;

    /*******************/
    /***** METHODS *****/
    /*******************/

    public Binding getLayout() {
        return layout;
    }

    /**
     * Passes a tag name to AbstractFragment; the arguments and handler are supplied by
     * newInstance, not by this constructor.
     */
    public AddressFragment() {
        super("AddressFragment");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // When a customization interface is set before this call, its layout replaces the default
        // one. That layout needs every id looked up by Binding, because the bind steps below call
        // methods on those views without null checks.
        View v = inflater.inflate(customizationInterface == null ? R.layout.fragment_address : customizationInterface.onGetCustomLayoutRes(), container, false);
        layout = new Binding(v);

        // Fields are filled before the listeners are attached, so the setText calls here do not
        // reach the fiscal code or VAT text watchers added further down.
        if (editMode)
            fillFieldsFromAddress();
        // Runs first among the bind steps because it sets selectedType and the visibility of the
        // type-specific fields, which validation and saving later depend on.
        bindAddressTypeSelection();
        bindFiscalCode();
        bindCountry();
        bindProvince();
        bindImportFromProfile();
        bindSave();
        bindFavourite();
        bindVatCode();

        // The lifecycle listener is told only after every view is bound and wired.
        if (lifecycleListener != null) {
            lifecycleListener.onFragmentCreateView();
        }
        return v;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the bundle written by newInstance. Edit mode is on exactly when an address was
        // passed, and then the filter is taken from the address class: editing a
        // BillingAddressMarketplace passed with BOTH ends with BILLING here.
        Bundle args = getArguments();
        if (args != null) {
            address = (BaseAddress) args.get("address");
            typeFilter = (TypeFilter) args.get("type");
            editMode = address != null;
            if (editMode) {
                if (address instanceof ShippingAddressMarketplace) {
                    typeFilter = TypeFilter.SHIPPING;
                } else if (address instanceof BillingAddressMarketplace) {
                    typeFilter = TypeFilter.BILLING;
                }
            }
        }
    }

    /**
     * Switches the form to billing: phone hidden, VAT and fiscal code shown. The second address
     * line is shown unless the customization bundle sets address_enable_double_address_field to
     * false. This is the only place in the class that shows it, and the shipping switch hides it
     * again.
     */
    public void onBillingAddressSelected() {
        selectedType = TypeFilter.BILLING;
        layout.tvDataHeader.setText(R.string.header_add_billing_info);
        layout.etDataName.setHint(R.string.data_hint_billing_name);
        layout.etDataPhone.setVisibility(View.GONE);
        layout.etDataVat.setVisibility(View.VISIBLE);
        layout.etDataFiscalCode.setVisibility(View.VISIBLE);
        boolean enable = Sparkling18.get().getCustomizationBundle().getBoolean("address_enable_double_address_field", true);
        if (enable) {
            layout.etDataAddress2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Switches the form to shipping: phone shown, billing-only fields hidden. Hidden fields keep
     * their text, but validateFields checks only the fields of selectedType.
     */
    public void onShippingAddressSelected() {
        selectedType = TypeFilter.SHIPPING;
        layout.tvDataHeader.setText(R.string.ppt_frg_title_edit_profile);
        layout.etDataName.setHint(R.string.data_hint_eg_address_name);
        layout.etDataPhone.setVisibility(View.VISIBLE);
        layout.etDataVat.setVisibility(View.GONE);
        layout.etDataFiscalCode.setVisibility(View.GONE);
        layout.etDataAddress2.setVisibility(View.GONE);
    }

    /**
     * In add mode this only records the flag, which fillAddressFromFields later copies into the
     * new address. In edit mode, checking the toggle on an address that is not yet the default
     * sends a set-default request at once, apart from any save. Unchecking sends no request.
     */
    private void onCheckFavourite(boolean isFavourite) {
        favourite = isFavourite;
        if (!editMode) {
            return;
        }
        if (isFavourite && !address.isDefault()) {
            if (address instanceof ShippingAddressMarketplace) {
                setDefaultShippingAddress();
            } else if (address instanceof BillingAddressMarketplace) {
                setDefaultBillingAddress();
            }
        }
    }

    /**
     * Sends an analytics action, then gets the user, loading it first if needed, and hands it to
     * fillFieldsFromUser when it is available.
     */
    public void onImportFromProfile() {
        String actionLabel = "ImportFromProfile";
        String contentId = "SPKAddressDetail";
        String description = "Tapped the button to import address data from the user profile";
        Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction(actionLabel, contentId, description);

        Sparkling18Core.coreManager.userCore.getUserOrReload(new UserCore.UserResultListener() {
            @Override
            public void onUserAvailable(UserJson user) {
                fillFieldsFromUser(user);
            }
        });
    }

    /**
     * Only a form that passes validateFields opens the authorization handler. When the handler
     * completes, the form is copied into address and an update or an add request follows, chosen
     * by editMode. Cancel, PIN error and invalid fields are reported to the callback only when it
     * is non-null; a PIN error uses PINCODE_VALIDATION_FAILED and the other two use GENERIC_ERROR.
     */
    public void onSave(final AddressCallback callback) {
        this.callback = callback;
        if (validateFields()) {
            handler.show(new AuthorizationListener() {
                @Override
                public void onCancel() {
                    Toast.makeText(getContext(), "error", Toast.LENGTH_LONG).show();
                    if (callback != null)
                        callback.onError(ErrorCode.GENERIC_ERROR, "Errore nella richiesta di autorizzazione.");
                }

                @Override
                public void onComplete(AuthorizationCode authorizationCode) {
                    // Must run before updateAddress or saveAddress: in add mode it creates the
                    // address object whose class those methods test with instanceof.
                    fillAddressFromFields();
                    if (editMode)
                        updateAddress(authorizationCode);
                    else
                        saveAddress(authorizationCode);
                }

                @Override
                public void onPinError(String error) {
                    Toast.makeText(getContext(), "error", Toast.LENGTH_LONG).show();
                    if (callback != null)
                        callback.onError(ErrorCode.PINCODE_VALIDATION_FAILED, error);
                }
            });
        } else {
            if (callback != null)
                callback.onError(ErrorCode.GENERIC_ERROR, "Compila i campi.");
        }
    }

    /*****************/
    /***** COMMON *****/
    /*****************/

    private void setDefaultAddress(ApiCall request) {
        // Shared by both set-default paths. On success only the local address object is marked as
        // default, and the form is left unchanged. On failure the server message is shown as a
        // toast.
        Sparkling18Core.coreManager.apiExecutor.execute(request, new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse response) {
                address.setDefault(true);
            }

            @Override
            public void failure(ErrorCode error, String message) {
                showToast(message);
            }
        });
    }

    /**
     * Maps profile data onto the form. VAT and the second address line are passed as empty, so
     * fillFields leaves whatever those fields already hold instead of clearing them.
     */
    private void fillFieldsFromUser(final UserJson user) {
        String country = user.getCountry();
        String address = user.getAddress();
        String city = user.getCity();
        String zip = user.getZipCode();
        String province = user.getProvince();

        String fiscalCode = user.getSsn();
        String vat = "";
        String name = buildName(user.getName(), user.getSurname());

        PhoneNumber phone = user.getCellphone();
        // All whitespace is removed from the formatted phone, for example "12 34 56" becomes
        // "123456". With no cellphone an empty string is passed, and the phone field is left as it
        // is.
        String phoneNumber = (phone != null) ? phone.getFormatted().replaceAll("\\s+", "") : "";
        fillFields(country, address, "", city, zip, province, fiscalCode, vat, name, phoneNumber);
    }

    /**
     * Ends every add and update flow. On success, a host of type AddressActivity receives the
     * result and is finished; any other host gets the address through the callback, if one is set.
     * On failure the callback gets GENERIC_ERROR whatever the server's code was. The progress
     * dialog is closed and the message is shown as a toast in every case.
     */
    private void closeWithResult(int result, String message, Intent data, boolean success) {
        closeProgressDialog();
        showToast(message);
        if (success) {
            if (getActivity() instanceof AddressActivity) {
                getActivity().setResult(result, data);
                getActivity().finish();
            } else {
                if (callback != null)
                    callback.onAddressAvailable(address);
            }
        } else {
            if (callback != null)
                callback.onError(ErrorCode.GENERIC_ERROR, message);
        }
    }

    /**
     * Joins name and surname with one space, for example "A" and "B" give "A B". Either one alone
     * is returned as it is, and an empty string comes back when both are null or empty, so the
     * result is never null.
     */
    private String buildName(String name, String surname) {
        boolean hasName = !TextUtils.isEmpty(name);
        boolean hasSurname = !TextUtils.isEmpty(surname);
        if (hasName && hasSurname) {
            name += " " + surname;
        } else if (hasName) {
            // only the name is present: keep it as it is
        } else if (hasSurname) {
            name = surname;
        } else {
            name = "";
        }
        return name;
    }

    /**************************/
    /***** FIELDS HANDLER *****/
    /**************************/

    private void fillFieldsFromAddress() {
        // The local variable address shadows the field, so the field is reached through
        // this.address from here on.
        String country = address.getCountry();
        String address = this.address.getAddress();
        String city = this.address.getCity();
        String zip = this.address.getZipCode();
        String province = this.address.getStateProvince();

        String fiscalCode = "";
        String name = "";
        String address2 = "";
        String vat = "";
        String phoneNumber = "";

        // Only the subclass-specific fields are read: billing has fiscal code, name, second line
        // and VAT, shipping has recipient name and phone. The rest stay empty and fillFields skips
        // them.
        if (this.address instanceof BillingAddressMarketplace) {
            fiscalCode = ((BillingAddressMarketplace) this.address).getFiscalCode();
            name = ((BillingAddressMarketplace) this.address).getName();
            address2 = ((BillingAddressMarketplace) this.address).getAddress2();
            vat = ((BillingAddressMarketplace) this.address).getVatCode();
        } else if (this.address instanceof ShippingAddressMarketplace) {
            name = ((ShippingAddressMarketplace) this.address).getRecipientName();
            phoneNumber = ((ShippingAddressMarketplace) this.address).getRecipientPhone();
        }
        // buildName with an empty surname turns a null name into an empty string before it reaches
        // fillFields.
        fillFields(country, address, address2, city, zip, province, fiscalCode, vat, buildName(name, ""), phoneNumber);
    }

    /**
     * Writes each non-empty value into its view and skips null or empty values. Importing the
     * profile over a half-filled form therefore keeps the fields the profile has no value for.
     */
    private void fillFields(String country, String address, String address2, String city,
                            String zip, String province, String fiscalCode, String vat, String name,
                            String phone) {
        if (!TextUtils.isEmpty(country))
            layout.csDataCountry.setSelection(country);

        if (!TextUtils.isEmpty(address))
            layout.etDataAddress.setText(address);
        if (!TextUtils.isEmpty(address2))
            layout.etDataAddress2.setText(address2);
        if (!TextUtils.isEmpty(city))
            layout.etDataCity.setText(city);
        if (!TextUtils.isEmpty(zip))
            layout.etDataZip.setText(zip);
        // The province goes to both the spinner and the text field, because validation and saving
        // read the text field while bindCountry shows the spinner only for IT.
        if (!TextUtils.isEmpty(province)) {
            layout.csDataProvince.setSelection(province);
            layout.etDataProvince.setText(province);
        }
        if (!TextUtils.isEmpty(fiscalCode))
            layout.etDataFiscalCode.setText(fiscalCode);
        if (!TextUtils.isEmpty(vat))
            layout.etDataVat.setText(vat);
        if (!TextUtils.isEmpty(name))
            layout.etDataName.setText(name);
        if (!TextUtils.isEmpty(phone))
            layout.etDataPhone.setText(phone);
    }

    /*******************************/
    /***** ADDRESS OPERATIONS *****/
    /*****************************/

    private void fillAddressFromFields() {
        // In add mode a new object of the selected type is built on every save. In edit mode the
        // existing object is changed in place, and that same object is later put into the update
        // result Intent.
        if (!editMode) {
            switch (selectedType) {
                case BILLING:
                    address = new BillingAddressMarketplace();
                    break;
                case SHIPPING:
                    address = new ShippingAddressMarketplace();
                    break;
            }
        }
        address.setAddress(layout.etDataAddress.getText().toString());
        address.setCity(layout.etDataCity.getText().toString());
        // The province comes from the text field even when the spinner is the visible control;
        // bindProvince copies each spinner selection into that field.
        address.setStateProvince(layout.etDataProvince.getText().toString());
        address.setZipCode(layout.etDataZip.getText().toString());
        address.setCountry(layout.csDataCountry.getSelectedCountry());
        address.setDefault(favourite);
        if (address instanceof ShippingAddressMarketplace) {
            ((ShippingAddressMarketplace) address).setRecipientName(layout.etDataName.getText().toString());
            ((ShippingAddressMarketplace) address).setRecipientPhone(layout.etDataPhone.getText().toString());
        } else if (address instanceof BillingAddressMarketplace) {
            ((BillingAddressMarketplace) address).setName(layout.etDataName.getText().toString());
            ((BillingAddressMarketplace) address).setVatCode(layout.etDataVat.getText().toString());
            ((BillingAddressMarketplace) address).setFiscalCode(layout.etDataFiscalCode.getText().toString());
            ((BillingAddressMarketplace) address).setAddress2(layout.etDataAddress2.getText().toString());
        }
    }

    /**
     * Runs every check and returns false if any of them fails; each failing field gets an error
     * and asks for focus. Later requestFocus calls take over, so after the type-specific checks
     * focus ends on the last failing field in the order city, address, zip, province, name.
     */
    private boolean validateFields() {
        String name = layout.etDataName.getText().toString().trim();
        String phone = layout.etDataPhone.getText().toString().trim();
        String address = layout.etDataAddress.getText().toString().trim();
        String address2 = layout.etDataAddress2.getText().toString().trim();
        String city = layout.etDataCity.getText().toString().trim();
        String zip = layout.etDataZip.getText().toString().trim();
        String province = layout.etDataProvince.getText().toString().trim();
        String vat = layout.etDataVat.getText().toString().trim();
        String fiscalCode = layout.etDataFiscalCode.getText().toString().trim();

        // DataCheck results: -1 means the value is valid, any other code identifies the error
        int resName = DataCheck.checkName(name);
        // Phone, second line, VAT and fiscal code results are computed only inside the branch for
        // the selected type.
        int resPhone;
        int resAddress = DataCheck.checkAddress(address);
        int resAddress2;
        int resCity = DataCheck.checkCity(city);
        int resZip = DataCheck.checkCap(zip, true);
        int resProvince = DataCheck.checkOnlyLetters(province);
        int resVat;
        int resFiscal;

        boolean isValid = true;

        // selectedType is set by bindAddressTypeSelection during onCreateView, so validation
        // relies on the view having been created.
        switch (selectedType) {
            case SHIPPING:
                resPhone = DataCheck.checkPhoneNumber(phone);
                // Codes 13 and 14 share the format message. A code with no case here neither marks
                // the field nor fails the form.
                switch (resPhone) {
                    case 13:
                    case 14:
                        layout.etDataPhone.setError(getString(R.string.data_message_phone_validation));
                        layout.etDataPhone.requestFocus();
                        isValid = false;
                        break;
                    case 1:
                        layout.etDataPhone.setError(getString(R.string.data_message_phone_empty));
                        layout.etDataPhone.requestFocus();
                        isValid = false;
                        break;
                    case 9:
                        layout.etDataPhone.setError(getString(R.string.data_message_phone_wrong));
                        layout.etDataPhone.requestFocus();
                        isValid = false;
                        break;
                    case -1:
                        layout.etDataPhone.setError(null);
                        break;
                }
                break;
            case BILLING:
                fiscalCode = layout.etDataFiscalCode.getText().toString().trim();
                vat = layout.etDataVat.getText().toString().trim();
                address2 = layout.etDataAddress2.getText().toString().trim();

                resFiscal = DataCheck.checkFiscalCode(fiscalCode);
                resVat = DataCheck.checkVat(vat, true);
                resAddress2 = DataCheck.checkAddress(address2);

                // Billing needs a fiscal code or a VAT code. When the fiscal code is empty and the
                // VAT check returns 1, the code the other checks pair with their empty-field
                // messages, both fields get the same message. Only one branch of this chain runs,
                // so a bad fiscal code hides a VAT format error until the fiscal code passes.
                if (fiscalCode.isEmpty() && resVat == 1) {
                    layout.etDataVat.setError(getString(R.string.data_message_vat_or_fiscal_code));
                    layout.etDataFiscalCode.setError(getString(R.string.data_message_vat_or_fiscal_code));
                    layout.etDataVat.requestFocus();
                    isValid = false;
                } else if (!fiscalCode.isEmpty() && resFiscal == 3) {
                    layout.etDataFiscalCode.setError(getString(R.string.data_message_national_id_number_validation));
                    layout.etDataFiscalCode.requestFocus();
                    isValid = false;
                } else if (resVat != 1 && resVat == 3) {
                    layout.etDataVat.setError(getString(R.string.data_message_vat_validation));
                    layout.etDataVat.requestFocus();
                    isValid = false;
                } else {
                    layout.etDataVat.setError(null);
                    layout.etDataFiscalCode.setError(null);
                }

                // Unlike the first address line, code 1 has no case here, so that result does not
                // fail the form; only code 10 does.
                switch (resAddress2) {
                    case 10:
                        layout.etDataAddress2.setError(getString(R.string.data_message_address_validation));
                        layout.etDataAddress2.requestFocus();
                        isValid = false;
                        break;
                    case -1:
                        layout.etDataAddress2.setError(null);
                }
                break;
        }

        // City, address, zip, province and name are checked for both kinds, after the
        // type-specific checks above.
        switch (resCity) {
            case 1:
                layout.etDataCity.setError(getString(R.string.data_message_city_empty));
                layout.etDataCity.requestFocus();
                isValid = false;
                break;
            case 8:
                layout.etDataCity.setError(getString(R.string.data_message_only_letters));
                layout.etDataCity.requestFocus();
                isValid = false;
                break;
            case -1:
                layout.etDataCity.setError(null);
                break;
        }

        switch (resAddress) {
            case 1:
                layout.etDataAddress.setError(getString(R.string.data_message_address_empty));
                layout.etDataAddress.requestFocus();
                isValid = false;
                break;
            case 10:
                layout.etDataAddress.setError(getString(R.string.data_message_address_validation));
                layout.etDataAddress.requestFocus();
                isValid = false;
                break;
            case -1:
                layout.etDataAddress.setError(null);
                break;
        }

        switch (resZip) {
            case 3:
                layout.etDataZip.setError(getString(R.string.data_message_cap_validation));
                layout.etDataZip.requestFocus();
                isValid = false;
                break;
            case 1:
                layout.etDataZip.setError(getString(R.string.data_message_cap_empty));
                layout.etDataZip.requestFocus();
                isValid = false;
                break;
            case 2:
                layout.etDataZip.setError(getString(R.string.data_message_cap_size));
                layout.etDataZip.requestFocus();
                isValid = false;
                break;
            case -1:
                layout.etDataZip.setError(null);
                break;
        }

        switch (resProvince) {
            case 8:
                layout.etDataProvince.setError(getString(R.string.data_message_only_letters));
                layout.etDataProvince.requestFocus();
                isValid = false;
                break;
            case 1:
                layout.etDataProvince.setError(getString(R.string.data_message_province_empty));
                layout.etDataProvince.requestFocus();
                isValid = false;
                break;
            case -1:
                layout.etDataProvince.setError(null);
                break;
        }

        switch (resName) {
            case 12:
                layout.etDataName.setError(getString(R.string.data_message_name_validation));
                layout.etDataName.requestFocus();
                isValid = false;
                break;
            case 1:
                layout.etDataName.setError(getString(R.string.data_message_name_empty));
                layout.etDataName.requestFocus();
                isValid = false;
                break;
            case -1:
                layout.etDataName.setError(null);
                break;
        }

        return isValid;
    }

    /**
     * Chooses the endpoint by the class that fillAddressFromFields created. An address of neither
     * class sends no request, and no callback fires.
     */
    private void saveAddress(AuthorizationCode authCode) {
        if (address instanceof ShippingAddressMarketplace)
            saveShippingAddress(authCode);
        else if (address instanceof BillingAddressMarketplace)
            saveBillingAddress(authCode);
    }

    /**
     * Sends the new shipping address with the authorization code. On success the address from the
     * response is returned under EXTRA_SHIPPING_ADDRESS_SELECTED; on failure closeWithResult
     * passes on the server message.
     */
    private void saveShippingAddress(AuthorizationCode authCode) {
        AddShippingAddress request = new AddShippingAddress((ShippingAddressMarketplace) address, authCode);
        AddShippingAddressApiCall addShippingAddressRequest = new AddShippingAddressApiCall(request);
        Sparkling18Core.coreManager.apiExecutor.execute(addShippingAddressRequest, new Callback<ResponseAddShippingAddress>() {
            @Override
            public void success(ResponseAddShippingAddress response) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra(EXTRA_SHIPPING_ADDRESS_SELECTED, response.getShippingAddressForResult());
                closeWithResult(Activity.RESULT_OK, getString(R.string.toast_address_saved), resultIntent, true);
            }

            @Override
            public void failure(ErrorCode error, String message) {
                closeWithResult(Activity.RESULT_CANCELED, message, null, false);
            }
        });
    }

    /**
     * Same flow as the shipping add, with the response's billing address returned under
     * EXTRA_BILLING_ADDRESS_SELECTED.
     */
    private void saveBillingAddress(AuthorizationCode authCode) {
        AddBillingAddress request = new AddBillingAddress((BillingAddressMarketplace) address, authCode);
        AddBillingAddressApiCall addBillingAddressRequest = new AddBillingAddressApiCall(request);
        Sparkling18Core.coreManager.apiExecutor.execute(addBillingAddressRequest, new Callback<ResponseAddBillingAddress>() {
            @Override
            public void success(ResponseAddBillingAddress response) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra(EXTRA_BILLING_ADDRESS_SELECTED, response.getBillingAddressForResult());
                closeWithResult(Activity.RESULT_OK, getString(R.string.toast_address_saved), resultIntent, true);
            }

            @Override
            public void failure(ErrorCode error, String message) {
                closeWithResult(Activity.RESULT_CANCELED, message, null, false);
            }
        });
    }

    /**
     * Chooses the update endpoint by the class of the edited address, which onCreate also used to
     * set typeFilter.
     */
    private void updateAddress(AuthorizationCode authCode) {
        if (address instanceof ShippingAddressMarketplace)
            updateShippingAddress(authCode);
        else if (address instanceof BillingAddressMarketplace)
            updateBillingAddress(authCode);
    }

    /**
     * The result carries the locally edited address object plus the id of the address in the
     * response, which is kept separately from the id on the local object.
     */
    private void updateShippingAddress(AuthorizationCode authCode) {
        UpdateShippingAddress request = new UpdateShippingAddress((ShippingAddressMarketplace) address, authCode);
        UpdateShippingAddressApiCall updateShippingAddressRequest = new UpdateShippingAddressApiCall(request);
        Sparkling18Core.coreManager.apiExecutor.execute(updateShippingAddressRequest, new Callback<ResponseUpdateShippingAddress>() {
            @Override
            public void success(ResponseUpdateShippingAddress response) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra(EXTRA_SHIPPING_ADDRESS_UPDATED, address);
                resultIntent.putExtra(EXTRA_SHIPPING_ADDRESS_UPDATED_NEW_ID, response.getShippingAddress().getId());
                closeWithResult(Activity.RESULT_OK, getString(R.string.toast_address_modified), resultIntent, true);
            }

            @Override
            public void failure(ErrorCode error, String message) {
                closeWithResult(Activity.RESULT_CANCELED, message, null, false);
            }
        });
    }

    /**
     * Same flow as the shipping update: the edited billing object and the id from the response's
     * billing address go into the result Intent.
     */
    private void updateBillingAddress(AuthorizationCode authCode) {
        UpdateBillingAddress request = new UpdateBillingAddress((BillingAddressMarketplace) address, authCode);
        UpdateBillingAddressApiCall updateBillingAddressRequest = new UpdateBillingAddressApiCall(request);
        Sparkling18Core.coreManager.apiExecutor.execute(updateBillingAddressRequest, new Callback<ResponseUpdateBillingAddress>() {
            @Override
            public void success(ResponseUpdateBillingAddress response) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra(EXTRA_BILLING_ADDRESS_UPDATED, address);
                resultIntent.putExtra(EXTRA_BILLING_ADDRESS_UPDATED_NEW_ID, response.getBillingAddress().getId());
                closeWithResult(Activity.RESULT_OK, getString(R.string.toast_address_modified), resultIntent, true);
            }

            @Override
            public void failure(ErrorCode error, String message) {
                closeWithResult(Activity.RESULT_CANCELED, message, null, false);
            }
        });
    }

    /**
     * Sends the id of the edited address to the shipping set-default endpoint. onCheckFavourite
     * returns early outside edit mode, so an id exists whenever this runs.
     */
    private void setDefaultShippingAddress() {
        SetDefaultUserAddress request = new SetDefaultUserAddress(address.getId());
        SetDefaultUserAddressApiCall setDefaultUserAddressRequest = new SetDefaultUserAddressApiCall(request);
        setDefaultAddress(setDefaultUserAddressRequest);
    }

    private void setDefaultBillingAddress() {
        SetDefaultBillingAddress request = new SetDefaultBillingAddress(address.getId());
        SetDefaultBillingAddressApiCall setDefaultBillingAddressRequest = new SetDefaultBillingAddressApiCall(request);
        setDefaultAddress(setDefaultBillingAddressRequest);
    }

    /**
     * Asks the server to check a fiscal code and then sets or clears the field's error from the
     * answer. A failed call leaves the error as it was. Both the focus and text listeners call
     * this, so typing the sixteenth character and then leaving the field sends two requests.
     */
    private void validateSsn(String fiscalCode) {
        new ValidateSsn(fiscalCode).execute(getContext(), new Callback<ResponseValidateSsn>() {
            @Override
            public void success(final ResponseValidateSsn response) {
                if (response.isValid()) {
                    layout.etDataFiscalCode.setError(null);
                } else {
                    String errorMessage = getString(R.string.data_message_national_id_number_validation);
                    layout.etDataFiscalCode.setError(errorMessage);
                    layout.etDataFiscalCode.requestFocus();
                }
            }

            @Override
            public void failure(final ErrorCode error, final String message) {
            }
        });
    }

    /*****************************/
    /***** LAYOUT INITIALIZATION *****/
    /*****************************/

    private void bindAddressTypeSelection() {
        // The type radio group stays hidden unless both kinds are allowed. A type filter found in
        // the customization bundle overrides the arguments, including the filter that onCreate
        // took from the edited address. BOTH starts on shipping without checking either radio
        // button.
        layout.llAddressTypeForm.setVisibility(View.GONE);
        TypeFilter addressTypeFilter = (TypeFilter) Sparkling18.get().getCustomizationBundle().get("address_type_filter", null);
        if (addressTypeFilter != null) {
            typeFilter = addressTypeFilter;
        }

        switch (typeFilter) {
            case BOTH:
                layout.llAddressTypeForm.setVisibility(View.VISIBLE);
                onShippingAddressSelected();
                break;
            case BILLING:
                selectedType = TypeFilter.BILLING;
                // Checking the radio button before the listener is attached below keeps this setup
                // from running onCheckedChanged.
                layout.rbAddressTypeBilling.setChecked(true);
                onBillingAddressSelected();
                break;
            case SHIPPING:
                selectedType = TypeFilter.SHIPPING;
                layout.rbAddressTypeShipping.setChecked(true);
                onShippingAddressSelected();
                break;
        }

        layout.rgAddressTypeRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                // Any checked id other than the shipping button counts as billing.
                if (layout.rbAddressTypeShipping.getId() == checkedId) {
                    onShippingAddressSelected();
                } else {
                    onBillingAddressSelected();
                }
            }
        });
    }

    private void bindImportFromProfile() {
        layout.bAddressFromProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onImportFromProfile();
            }
        });
    }

    private void bindFiscalCode() {
        // Input is uppercased and capped at 16 characters. Server validation runs only at exactly
        // 16 characters; at 15, for example, the error is just cleared.
        InputFilter[] filterFiscalCode = new InputFilter[2];
        filterFiscalCode[0] = new InputFilter.AllCaps();
        filterFiscalCode[1] = new InputFilter.LengthFilter(16);
        layout.etDataFiscalCode.setFilters(filterFiscalCode);

        // Checks again when focus leaves the field, so a complete code pasted or restored earlier
        // is also validated.
        layout.etDataFiscalCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (layout.etDataFiscalCode.getText().length() == 16)
                        validateSsn(layout.etDataFiscalCode.getText().toString());
                    else layout.etDataFiscalCode.setError(null);
                }
            }
        });

        // Checks on every edit. Only afterTextChanged does work; the other two callbacks are
        // required by the interface.
        layout.etDataFiscalCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (layout.etDataFiscalCode.getText().length() == 16)
                    validateSsn(layout.etDataFiscalCode.getText().toString());
                else layout.etDataFiscalCode.setError(null);
            }
        });
    }

    /**
     * On every country selection the province, zip and VAT filters are rebuilt, with default
     * lengths of 10, 5 and 15 narrowed to 2, 5 and 13 for IT. New arrays are needed because
     * setFilters replaces the whole filter list. The zip error is cleared because its rules may
     * change with the country.
     */
    private void bindCountry() {
        layout.csDataCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                layout.etDataZip.setError(null);

                String country = layout.csDataCountry.getSelectedCountry();

                InputFilter[] filterProvince = new InputFilter[2];
                filterProvince[0] = new InputFilter.AllCaps();
                filterProvince[1] = new InputFilter.LengthFilter(10);
                InputFilter[] filterZip = new InputFilter[2];
                filterZip[0] = new InputFilter.AllCaps();
                filterZip[1] = new InputFilter.LengthFilter(5);
                InputFilter[] filterVat = new InputFilter[2];
                filterVat[0] = new InputFilter.AllCaps();
                filterVat[1] = new InputFilter.LengthFilter(15);

                // For IT the province spinner replaces the text field. A province longer than 2
                // characters is cleared along with the spinner selection, and one of exactly 2
                // characters is uppercased and selected, for example "ab" selects "AB".
                if (country != null && country.contentEquals("IT")) {
                    layout.csDataProvince.setVisibility(View.VISIBLE);
                    layout.etDataProvince.setVisibility(View.GONE);
                    String province = layout.etDataProvince.getText().toString();
                    if (province.length() > 2) {
                        layout.etDataProvince.setText("");
                        layout.csDataProvince.setSelection(null);
                    } else if (province.length() == 2) {
                        layout.csDataProvince.setSelection(province.toUpperCase());
                    }
                    String zip = layout.etDataZip.getText().toString();
                    // Zips longer than 5 characters are cleared here, since a new length filter
                    // limits only later input and does not shorten text already in the field.
                    if (zip.length() > 5)
                        layout.etDataZip.setText("");
                    filterProvince[0] = new InputFilter.AllCaps();
                    filterProvince[1] = new InputFilter.LengthFilter(2);

                    filterZip[0] = new InputFilter.AllCaps();
                    filterZip[1] = new InputFilter.LengthFilter(5);

                    filterVat[0] = new InputFilter.AllCaps();
                    filterVat[1] = new InputFilter.LengthFilter(13);
                } else {
                    layout.csDataProvince.setVisibility(View.GONE);
                    layout.etDataProvince.setVisibility(View.VISIBLE);
                }
                layout.etDataProvince.setFilters(filterProvince);
                layout.etDataZip.setFilters(filterZip);
                layout.etDataVat.setFilters(filterVat);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Copies each spinner selection into the hidden province text field, which validation and
     * saving read; an empty selection clears the field.
     */
    private void bindProvince() {
        layout.csDataProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String province = layout.csDataProvince.getSelectedProvince();
                if (TextUtils.isEmpty(province)) {
                    layout.etDataProvince.setText("");
                } else {
                    layout.etDataProvince.setText(province);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The on-screen button calls onSave with no callback, so its outcome reaches the host only
     * through the AddressActivity branch of closeWithResult. Other hosts call onSave with their
     * own callback.
     */
    private void bindSave() {
        layout.bSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave(null);
            }
        });
    }

    private void bindFavourite() {
        // The toggle is set before its listener is attached, so showing an address that is already
        // the default does not send a set-default request.
        if (editMode && address.isDefault()) {
            favourite = true;
            layout.tbDataFavourite.setChecked(true);
        }
        layout.tbDataFavourite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onCheckFavourite(isChecked);
            }
        });
    }

    private void bindVatCode() {
        // DelayedTextWatcher with 2000L waits two seconds after typing stops before the check
        // runs. Code 1 clears the error, code 3 shows the format message, and any other code
        // changes nothing. A valid code starts a lookup behind a progress dialog, which closes
        // whether the call succeeds or fails.
        layout.etDataVat.addTextChangedListener(new DelayedTextWatcher(2000L) {
            @Override
            public void afterTextChangedDelayed(Editable s) {
                int vatCheck = DataCheck.checkVat(s.toString(), true);
                switch (vatCheck) {
                    case 1:
                        layout.etDataVat.setError(null);
                        break;
                    case -1:
                        // valid VAT code: autocomplete the billing data from it
                        layout.etDataVat.setError(null);
                        CheckVatCodeGetYourBill request = new CheckVatCodeGetYourBill(s.toString());
                        CheckVatCodeGetYourBillApiCall checkVatCodeGetYourBillApiCall = new CheckVatCodeGetYourBillApiCall(request);
                        showProgressDialog(R.string.dlg_msg_wait_vat_autocompletion);
                        Sparkling18Core.coreManager.apiExecutor.execute(checkVatCodeGetYourBillApiCall, new Callback<ResponseCheckVatCodeGetYourBill>() {
                            @Override
                            public void success(ResponseCheckVatCodeGetYourBill response) {
                                // This local address is the billing data in the response, not the
                                // fragment's address field. Unlike fillFields, these setText calls
                                // overwrite fields that already hold text.
                                UserBillingAddress address = response.getUserBillingAddress();
                                layout.etDataName.setText(address.getName());
                                layout.etDataAddress.setText(address.getAddress());
                                layout.etDataCity.setText(address.getCity());
                                layout.csDataProvince.setSelection(address.getStateProvince());
                                layout.etDataProvince.setText(address.getStateProvince());
                                layout.etDataZip.setText(address.getZipCode());
                                closeProgressDialog();
                            }

                            @Override
                            public void failure(ErrorCode error, String message) {
                                closeProgressDialog();
                            }
                        });
                        break;
                    case 3:
                        layout.etDataVat.setError(getString(R.string.data_message_vat_validation));
                        layout.etDataVat.requestFocus();
                        break;
                }
            }
        });
    }

    /**
     * Looks up each view once by id in the inflated view. The fragment reaches its views only
     * through this object, so a custom layout needs the same ids.
     */
    public class Binding {
        public Button bAddressFromProfile;
        public Button bSave;
        public CountrySpinner csDataCountry;
        public ProvinceSpinner csDataProvince;
        public EditText etDataAddress;
        public EditText etDataAddress2;
        public EditText etDataCity;
        public EditText etDataFiscalCode;
        public EditText etDataName;
        public EditText etDataPhone;
        public EditText etDataProvince;
        public EditText etDataVat;
        public EditText etDataZip;
        public LinearLayout llAddressActionsForm;
        public RelativeLayout llAddressDataForm;
        public LinearLayout llAddressSaveForm;
        public LinearLayout llAddressTypeForm;
        public LinearLayout llDataProvinceLayout;
        public RadioButton rbAddressTypeBilling;
        public RadioButton rbAddressTypeShipping;
        public RadioGroup rgAddressTypeRadio;
        public RelativeLayout rlRoot;
        public ToggleButton tbDataFavourite;
        public TextView tvAddressTypeHeader;
        public TextView tvDataHeader;

        public Binding(final View view) {
            bind(view);
        }

        public void bind(View source) {
            bAddressFromProfile = source.findViewById(R.id.b_address_from_profile);
            bSave = source.findViewById(R.id.b_save);
            csDataCountry = source.findViewById(R.id.cs_data_country);
            csDataProvince = source.findViewById(R.id.cs_data_province);
            etDataAddress = source.findViewById(R.id.et_data_address);
            etDataAddress2 = source.findViewById(R.id.et_data_address2);
            etDataCity = source.findViewById(R.id.et_data_city);
            etDataFiscalCode = source.findViewById(R.id.et_data_fiscal_code);
            etDataName = source.findViewById(R.id.et_data_name);
            etDataPhone = source.findViewById(R.id.et_data_phone);
            etDataProvince = source.findViewById(R.id.et_data_province);
            etDataVat = source.findViewById(R.id.et_data_vat);
            etDataZip = source.findViewById(R.id.et_data_zip);
            llAddressActionsForm = source.findViewById(R.id.ll_address_actions_form);
            llAddressDataForm = source.findViewById(R.id.ll_address_data_form);
            llAddressSaveForm = source.findViewById(R.id.ll_address_save_form);
            llAddressTypeForm = source.findViewById(R.id.ll_address_type_form);
            llDataProvinceLayout = source.findViewById(R.id.ll_data_province_layout);
            rbAddressTypeBilling = source.findViewById(R.id.rb_address_type_billing);
            rbAddressTypeShipping = source.findViewById(R.id.rb_address_type_shipping);
            rgAddressTypeRadio = source.findViewById(R.id.rg_address_type_radio);
            rlRoot = source.findViewById(R.id.rl_root);
            tbDataFavourite = source.findViewById(R.id.tb_data_favourite);
            tvAddressTypeHeader = source.findViewById(R.id.tv_address_type_header);
            tvDataHeader = source.findViewById(R.id.tv_data_header);
        }
    }

    /**
     * Takes effect only when called before onCreateView, which is where the layout is chosen.
     */
    public void setCustomizationInterface(FragmentCustomizationInterface customizationInterface) {
        this.customizationInterface = customizationInterface;
    }

    /**
     * Receives the outcome when onSave is given a callback and the host is not AddressActivity.
     * onError also receives validation and authorization failures.
     */
    public interface AddressCallback {

        public void onAddressAvailable(BaseAddress address);

        public void onError(ErrorCode error, String message);
    }

    /**
     * SHIPPING and BILLING lock the form to one kind; BOTH shows the radio group and starts on
     * shipping.
     */
    public enum TypeFilter {
        SHIPPING, BILLING, BOTH
    }

    /**
     * Stores address and filter as serializable arguments, turning a null filter into BOTH, and
     * sets the handler directly on the instance. A null address opens the form in add mode. The
     * lifecycle listener is explicitly null, so onCreateView notifies no one.
     */
    public static AddressFragment newInstance(
            BaseAddress address,
            TypeFilter typeFilter,
            AuthorizationHandlerInterface handler) {
        AddressFragment fragment = new AddressFragment();
        if (typeFilter == null) {
            typeFilter = TypeFilter.BOTH;
        }
        Bundle args = new Bundle();
        args.putSerializable("address", address);
        args.putSerializable("type", typeFilter);
        fragment.setArguments(args);
        fragment.handler = handler;
        fragment.lifecycleListener = null;
        return fragment;
    }

    /**
     * Same as the overload above, with a lifecycle listener that onCreateView notifies after all
     * binding is done.
     */
    public static AddressFragment newInstance(
            BaseAddress address,
            TypeFilter typeFilter,
            AuthorizationHandlerInterface handler,
            FragmentLifecycleListener lifecycleListener) {
        AddressFragment fragment = new AddressFragment();
        if (typeFilter == null) {
            typeFilter = TypeFilter.BOTH;
        }
        Bundle args = new Bundle();
        args.putSerializable("address", address);
        args.putSerializable("type", typeFilter);
        fragment.setArguments(args);
        fragment.handler = handler;
        fragment.lifecycleListener = lifecycleListener;
        return fragment;
    }
}
