/*
 * Edits or registers a user through one profile form: onCreate binds the views, lets the
 * ProfileType from the intent hide or show sections, attaches listeners in setupViews and then
 * loads the user, whose values updateFields copies into the views. While the user types, the
 * email, phone and national id fields start server checks whose replies set
 * userIdAndEmailAreValid, isPhoneValid and isSsnValid. The save button runs save, which checks the
 * fields, writes passing values into user and credentials and consents into extendedUser, and
 * reads those three flags without waiting for pending replies. If every check passes,
 * saveValidatedUser either registers through an authorization code or updates the existing user,
 * and hook methods with empty or pass-through bodies let a subclass step in at each stage.
 */
package com.dravitro.wallet.optui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.data.DataCheck;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.UserPreRegistrationJson;
import com.dravitro.wallet.api.messages.requests.ValidatePreRegistration;
import com.dravitro.wallet.api.messages.requests.ValidateSsn;
import com.dravitro.wallet.api.messages.responses.ResponseRegisterUser;
import com.dravitro.wallet.api.messages.responses.ResponseValidateSsn;
import com.dravitro.wallet.api.v02.ValidatePreRegistrationApiCall;
import com.dravitro.wallet.core.UserCore;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.domain.User;
import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.gui.dialogs.DatePickerDialog;
import com.dravitro.wallet.gui.interfaces.LayoutBinding;
import com.dravitro.wallet.gui.views.CountrySpinner;
import com.dravitro.wallet.gui.views.PhonePickerView;
import com.dravitro.wallet.gui.views.ProvinceSpinner;
import com.dravitro.wallet.interfaces.AuthorizationListener;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.optui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class EditProfileActivity extends LoggedActivity {

    /**
     * Intent extra carrying a ProfileType code; onCreate reads it with Default's code as the
     * fallback, so a caller that sets nothing gets the Default layout.
     */
    public static final String EXTRA_EDIT_PROFILE_TYPE = "com.dravitro.ppt.extra.edit.profile.type";
    /**
     * Customization key that save reads with a default of true, so the national id is enforced
     * unless the bundle sets it to false.
     */
    public static final String CUSTOMIZATION_REQUIRE_NATIONAL_ID_NUMBER = "edit_profile_require_national_id_number";
    /**
     * Integer customization key read by both pre-registration checks; -1 stands for an absent key
     * and builds the request without the extra argument, while any other value, including 0, is
     * passed through.
     */
    public static final String VALIDATE_MAIL_AND_MOBILE_WITH_EXTERNAL_CHECK = "validate_mail_and_mobile_with_external_check";

    /**
     * Form modes that decide which sections onCreate hides or shows; each carries the int that
     * travels through EXTRA_EDIT_PROFILE_TYPE.
     */
    public enum ProfileType {
        Default(0),
        Short(1),
        Complete(2),
        Registration(3),
        Custom(4);

        public final int code;

        ProfileType(int value) {
            code = value;
        }

        /**
         * Linear scan that matches on code rather than ordinal; it returns null when no constant
         * carries the given value, for example 7.
         */
        public static ProfileType fromCode(int code) {
            for (ProfileType type : ProfileType.values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Dialog opened by showDatePickerDialog, kept in a field so its own listener can dismiss it
     * after forwarding the chosen date; each call replaces it.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Profile being edited: null until getUserDetails supplies a loaded or empty User, and save
     * returns at once while it is null. The date pickers and radio listeners write into it
     * directly, and save writes each field that passes its check.
     */
    protected User user;
    /**
     * Holds id, email, password and the four consent flags for the register and update calls;
     * onCreate starts it empty and setUserAndUpdate replaces it with the loaded UserJson.
     */
    protected UserJson extendedUser;
    /**
     * Set once in onCreate from the intent; save and saveValidatedUser branch on it.
     */
    private ProfileType profileType;
    /**
     * Day, month and four-digit year, zero-padded and slash-separated; birthDayString is both
     * produced and parsed with this one format, so the two stay consistent.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    protected EditProfileLayout layout;
    /**
     * Text form of the chosen birth date, or empty when none; set by updateFields and by the
     * birth-date picker, and parsed back by save.
     */
    private String birthDayString;
    /**
     * Country part of the device locale, for example IT; sent with each pre-registration request.
     */
    private String locale;
    /**
     * Wallet name from Sparkling18Core, sent with each pre-registration request.
     */
    private String walletName;
    /**
     * Result of the latest server check of the national id; cleared on every edit of that field
     * and read by save, which rejects a non-empty id while it is false.
     */
    private Boolean isSsnValid = false;

    /**
     * Hides the phone block, the privacy and registration sections and the email and password
     * fields. Save gates its email, password, phone and consent handling on the visibility of
     * these views, so in this mode those values stay as loaded into extendedUser.
     */
    public void completeProfile(EditProfileLayout layout) {
        layout.phonePicker.setVisibility(View.GONE);
        layout.phoneSeparator.setVisibility(View.GONE);
        layout.phonePickerLabel.setVisibility(View.GONE);
        layout.privacyForm.setVisibility(View.GONE);
        layout.registrationForm.setVisibility(View.GONE);
        layout.editEmail.setVisibility(View.GONE);
        layout.editPassword.setVisibility(View.GONE);
        layout.editPasswordConfirm.setVisibility(View.GONE);
    }

    /**
     * Builds a pre-registration request that uses the typed text as both user id and email with an
     * empty phone, and sends it on every change of the email field. userIdAndEmailAreValid takes
     * whatever the reply handled last says, and save rejects a well-formed email while that flag
     * is false.
     */
    private void emailValidation(String input) {

        UserPreRegistrationJson userAPI = new UserPreRegistrationJson(input, input, new PhoneNumber("", ""));
        ValidatePreRegistration request;

        // -1 is the fallback for an absent key and selects the constructor without the
        // external-check argument.
        Integer validateMailAndMobileWithExternalCheck = customizationBundle.getInteger(VALIDATE_MAIL_AND_MOBILE_WITH_EXTERNAL_CHECK, -1);

        if (validateMailAndMobileWithExternalCheck == -1) {
            request = new ValidatePreRegistration(userAPI, locale, walletName);
        } else {
            request = new ValidatePreRegistration(userAPI, locale, walletName, validateMailAndMobileWithExternalCheck);
        }

        // Gives a subclass the request before the call is created; the base version does nothing.
        onValidatePreRegistration(request);
        ValidatePreRegistrationApiCall call = new ValidatePreRegistrationApiCall(request);

        Sparkling18Core.coreManager.apiExecutor.execute(call, new Callback<ApiResponse>() {
            @Override
            public void failure(ErrorCode code, String errorMessage) {
                // Any failure blocks save; the two in-use codes get their own text, and other
                // codes show the server message or, when it is null, the generic email message.
                userIdAndEmailAreValid = false;
                switch (code) {
                    case USERID_ALREADY_IN_USE:
                        layout.editEmail.setError(getString(R.string.data_message_userid_already_in_use));
                        break;
                    case USER_EMAIL_ALREADY_EXISTS:
                        layout.editEmail.setError(getString(R.string.data_message_email_already_in_use));
                        break;
                    default:
                        layout.editEmail.setError(errorMessage != null ? errorMessage : getString(R.string.data_message_email_validation));
                        break;
                }
            }

            @Override
            public void success(ApiResponse result) {
                // Clears an error left by an earlier reply or by save.
                layout.editEmail.setError(null);
                userIdAndEmailAreValid = true;
            }
        });
    }

    /**
     * Sends only the phone, with empty id and email. It runs on every change of the picker text,
     * and isPhoneValid holds the reply to the latest request, staying false until it arrives.
     */
    private void phoneValidation(PhoneNumber input) {

        UserPreRegistrationJson userAPI = new UserPreRegistrationJson("", "", input);
        // Numbers each request so both callbacks can return early unless theirs is still the
        // latest. Typing 3 and then 33 sends requests 1 and 2; if reply 1 arrives after reply 2, 1
        // differs from the counter value 2 and it is dropped.
        final int requestNumber = ++phoneValidationCount;
        isPhoneValid = false;
        ValidatePreRegistration request;

        Integer validateMailAndMobileWithExternalCheck = customizationBundle.getInteger(VALIDATE_MAIL_AND_MOBILE_WITH_EXTERNAL_CHECK, -1);

        if (validateMailAndMobileWithExternalCheck == -1) {
            request = new ValidatePreRegistration(userAPI, locale, walletName);
        } else {
            request = new ValidatePreRegistration(userAPI, locale, walletName, validateMailAndMobileWithExternalCheck);
        }
        // Same subclass hook as the email check uses.
        onValidatePreRegistration(request);
        ValidatePreRegistrationApiCall call = new ValidatePreRegistrationApiCall(request);

        Sparkling18Core.coreManager.apiExecutor.execute(call, new Callback<ApiResponse>() {
            @Override
            public void failure(ErrorCode code, String errorMessage) {
                if (requestNumber != phoneValidationCount) return;
                isPhoneValid = false;
                // Codes outside these three still leave isPhoneValid false but keep whatever error
                // text the picker already showed.
                switch (code) {
                    case USER_CELLPHONE_NOT_PRESENT:
                        layout.phonePicker.setError(getString(R.string.data_message_phone_empty));
                        break;
                    case USER_CELLPHONE_ALREADY_EXISTS:
                        layout.phonePicker.setError(getString(R.string.data_message_phone_already_in_use));
                        break;
                    case USER_CELLPHONE_INVALID:
                        layout.phonePicker.setError(getString(R.string.data_message_phone_validation));
                        break;
                }
            }

            @Override
            public void success(ApiResponse result) {
                if (requestNumber != phoneValidationCount) return;
                layout.phonePicker.setError(null);
                isPhoneValid = true;
            }
        });
    }

    /**
     * Copies profile fields from user, then takes id, email, password and consents from
     * extendedUser, which save filled from the registration and privacy sections. On success the
     * new user goes back to the caller under registeredUser with RESULT_OK; nothing here finishes
     * the activity, so onSuccessfulRegistration decides what follows. On failure the server
     * message is shown and RESULT_CANCELED is set.
     */
    private void register(AuthorizationCode code) {

        final UserJson userToRegister = new UserJson(user);
        userToRegister.setId(extendedUser.getId());
        userToRegister.setEmail(extendedUser.getEmail());
        userToRegister.setPwd(extendedUser.getPwd());
        userToRegister.setUserDataServiceAuth(extendedUser.isUserDataServiceAuth());
        userToRegister.setUserDataCommercialAuth(extendedUser.isUserDataCommercialAuth());
        userToRegister.setUserDataBehaviorAuth(extendedUser.isUserDataBehaviorAuth());
        userToRegister.setUserDataTransferAuth(extendedUser.isUserDataTransferAuth());

        Sparkling18Core.coreManager.authenticationCore.register(userToRegister, code, new Callback<ResponseRegisterUser>() {
            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                closeProgressDialog();
                showToast(errorMessage);
                setResult(EditProfileActivity.RESULT_CANCELED);
            }

            @Override
            public void success(ResponseRegisterUser result) {
                closeProgressDialog();
                Intent intent = new Intent();
                intent.putExtra("registeredUser", userToRegister);
                setResult(EditProfileActivity.RESULT_OK, intent);
                onSuccessfulRegistration(userToRegister);
            }
        });
    }

    /**
     * Registration mode: shows the family section and renames the save button; other sections keep
     * their visibility from the layout file, and saveValidatedUser sends this mode through
     * registration instead of update.
     */
    public void registrationProfile(EditProfileLayout layout) {
        layout.familyForm.setVisibility(View.VISIBLE);
        layout.buttonSave.setText(R.string.btn_register);
    }

    /**
     * Checks the fields in a fixed order, writing each value that passes into user, or into
     * extendedUser for credentials and consents, and marking failing ones with an error. Because
     * most failures also request focus, focus ends on the last failing field: with both surname
     * and name invalid, name gets it. Passing values are written even when a later field fails, so
     * a rejected save can leave user partly updated. saveValidatedUser runs only when every check
     * has passed.
     */
    private void save() {
        boolean allValid = true;

        if (user == null) {
            return;
        }

        // All inputs are trimmed, so a name made only of spaces reaches the checks as empty.
        String mail = layout.editEmail.getText().toString().trim();
        String pass = layout.editPassword.getText().toString().trim();
        String passConfirm = layout.editPasswordConfirm.getText().toString().trim();
        String name = layout.editName.getText().toString().trim();
        String surname = layout.editSurname.getText().toString().trim();
        String address = layout.editAddress.getText().toString().trim();
        String houseNumber = layout.editHouseNumber.getText().toString().trim();
        String cap = layout.editCap.getText().toString().trim();
        String city = layout.editCity.getText().toString().trim();
        String province = layout.editProvince.getText().toString().trim();
        String cityOfBirth = layout.editCityOfBirth.getText().toString().trim();
        String nationalIdNumber = layout.editNationalIdNumber.getText().toString().trim();
        // Index order matters: positions 0 to 3 feed the service, commercial, behaviour and
        // transfer consents at the end of save.
        boolean[] terms = new boolean[]{
                layout.checkboxTermsA.isChecked(),
                layout.checkboxTermsB.isChecked(),
                layout.checkboxTermsC.isChecked(),
                layout.checkboxTermsD.isChecked(),
        };


        // Holds the DataCheck result for the current field; -1 means the value passed in every
        // check used here, and each other number picks an error message.
        int validation;


        // CAP
        Boolean capRequired = (Boolean) DataBundle.get(customizationBundle, "edit_profile_require_cap", true);


        // Hidden fields are skipped, and an optional field is checked only when non-empty. A -1
        // result, or a foreign code that passes the length rule below, stores the value into user.
        if (layout.editCap.getVisibility() != View.GONE && (capRequired || !cap.isEmpty())) {
            validation = DataCheck.checkCap(cap, true);
            // Codes 1 and 3 fail outright; any other non -1 code goes on to the country length
            // rule.
            if (validation != -1) {
                if (validation == 1) {
                    layout.editCap.setError(getString(R.string.data_message_cap_empty));
                    layout.editCap.requestFocus();
                    allValid = false;
                } else if (validation == 3) {
                    layout.editCap.setError(getString(R.string.data_message_cap_validation));
                    layout.editCap.requestFocus();
                    allValid = false;
                } else {
                    // For these codes the length rule depends on the country: Italy needs exactly
                    // 5 characters, for example "00100"; elsewhere 3 or more passes, so "123"
                    // passes and "12" fails. These checks use the untrimmed text; only a foreign
                    // value that passes is stored.
                    if (layout.spinnerCountry.getSelectedCountry() != null && layout.spinnerCountry.getSelectedCountry().equals("IT")) {
                        if (layout.editCap.getText().toString().length() == 5) {
                            layout.editCap.setError(null);
                        } else {
                            layout.editCap.setError(getString(R.string.data_message_cap_size));
                            layout.editCap.requestFocus();
                            allValid = false;
                        }
                    } else if (layout.spinnerCountry.getSelectedCountry() != null && !layout.spinnerCountry.getSelectedCountry().equals("IT")) {
                        if (layout.editCap.getText().toString().length() >= 3) {
                            user.setPostalCode(cap);
                            layout.editCap.setError(null);
                        } else {
                            layout.editCap.setError(getString(R.string.data_message_cap_size_not_italy));
                            layout.editCap.requestFocus();
                            allValid = false;
                        }
                    } else {
                        // With no country selected the length rule is skipped and the error
                        // cleared, without storing the value.
                        layout.editCap.setError(null);
                    }
                }
            } else {
                user.setPostalCode(cap);
                layout.editCap.setError(null);
            }
        }

        // PROVINCE
        Boolean provinceRequired = (Boolean) DataBundle.get(customizationBundle, "edit_profile_require_province", true);

        // Uses the mode instead of visibility because in Italy the text field is hidden behind the
        // province spinner, whose listener copies its choice into that field, so the selected or
        // typed text is checked either way; Short mode skips the province entirely.
        if (profileType != ProfileType.Short && (provinceRequired || !province.isEmpty())) {
            validation = DataCheck.checkSimpleText(province, true);

            // The country rules below run only for codes other than -1 and 1; a -1 result goes to
            // the store branch and bypasses them, and the country branches set or clear errors
            // without storing the province.
            if (validation != -1) {

                if (validation == 1) {
                    layout.editProvince.setError(getString(R.string.data_message_province_empty));
                    layout.editProvince.requestFocus();
                    allValid = false;
                } else {
                    // Italy wants exactly two characters, measured on the untrimmed text, and
                    // checkOnlyLetters must not return 8; RM passes the length rule while ROM
                    // fails it.
                    if (layout.spinnerCountry.getSelectedCountry() != null && layout.spinnerCountry.getSelectedCountry().equals("IT")) {
                        if (layout.editProvince.getText().toString().length() == 2) {
                            if (DataCheck.checkOnlyLetters(province) != 8) {
                                layout.editProvince.setError(null);
                            } else {
                                layout.editProvince.setError(getString(R.string.data_message_province_validation));
                                layout.editProvince.requestFocus();
                                allValid = false;
                            }
                        } else {
                            layout.editProvince.setError(getString(R.string.data_message_province_size));
                            layout.editProvince.requestFocus();
                            allValid = false;
                        }
                    } else {
                        // Elsewhere three or more characters pass the length rule and
                        // checkOnlyLettersAndNumbers must not return 11; with no country chosen
                        // the error is simply cleared.
                        if (layout.spinnerCountry.getSelectedCountry() != null && !layout.spinnerCountry.getSelectedCountry().equals("IT")) {
                            if (layout.editProvince.getText().toString().length() >= 3) {
                                if (DataCheck.checkOnlyLettersAndNumbers(province) != 11) {
                                    layout.editProvince.setError(null);
                                } else {
                                    layout.editProvince.setError(getString(R.string.data_message_province_foreign_country_validation));
                                    layout.editProvince.requestFocus();
                                    allValid = false;
                                }
                            } else {
                                layout.editProvince.setError(getString(R.string.data_message_province_size_not_italy));
                                layout.editProvince.requestFocus();
                                allValid = false;
                            }
                        } else {
                            layout.editProvince.setError(null);
                        }
                    }
                }
            } else {
                user.setProvince(province);
                layout.editProvince.setError(null);
            }
        }

        // CITY
        Boolean cityRequired = (Boolean) DataBundle.get(customizationBundle, "edit_profile_require_city", true);

        // City uses the same visible-and-required gate as the postal code; code 3 is its format
        // error.
        if (layout.editCity.getVisibility() != View.GONE && (cityRequired || !city.isEmpty())) {
            validation = DataCheck.checkSimpleText(city, true);

            if (validation != -1) {
                if (validation == 1) {
                    layout.editCity.setError(getString(R.string.data_message_city_empty));
                    layout.editCity.requestFocus();
                    allValid = false;
                } else if (validation == 3) {
                    layout.editCity.setError(getString(R.string.data_message_city_validation));
                    layout.editCity.requestFocus();
                    allValid = false;
                } else {
                    // Any other non -1 code clears the error but neither stores the city nor fails
                    // the save.
                    layout.editCity.setError(null);
                }
            } else {

                user.setCity(city);
                layout.editCity.setError(null);
            }
        }

        // ADDRESS
        Boolean addressRequired = (Boolean) DataBundle.get(customizationBundle, "edit_profile_require_address", true);

        // Address and house number share the address flag, so making the address optional also
        // makes the house number optional.
        if (layout.editAddress.getVisibility() != View.GONE && (addressRequired || !address.isEmpty())) {
            // Code 10 is the format error from checkAddress.
            validation = DataCheck.checkAddress(address);
            if (validation != -1) {
                if (validation == 1) {
                    layout.editAddress.setError(getString(R.string.data_message_address_empty));
                    layout.editAddress.requestFocus();
                    allValid = false;
                } else if (validation == 10) {
                    layout.editAddress.setError(getString(R.string.data_message_address_validation));
                    layout.editAddress.requestFocus();
                    allValid = false;
                } else {
                    layout.editAddress.setError(null);
                }
            } else {
                user.setAddress(address);
                layout.editAddress.setError(null);
            }
        }

        // The house number goes through the same checkAddress rules as the street, with its own
        // messages.
        if (layout.editHouseNumber.getVisibility() != View.GONE && (addressRequired || !houseNumber.isEmpty())) {
            validation = DataCheck.checkAddress(houseNumber);
            if (validation != -1) {
                if (validation == 1) {
                    layout.editHouseNumber.setError(getString(R.string.data_message_house_number_empty));
                    layout.editHouseNumber.requestFocus();
                    allValid = false;
                } else if (validation == 10) {
                    layout.editHouseNumber.setError(getString(R.string.data_message_house_number_validation));
                    layout.editHouseNumber.requestFocus();
                    allValid = false;
                } else {
                    layout.editHouseNumber.setError(null);
                }
            } else {
                user.setCivicNumber(houseNumber);
                layout.editHouseNumber.setError(null);
            }
        }

        // COUNTRY
        String country = layout.spinnerCountry.getSelectedCountry();
        // Country and birth country are copied without validation and can be null when a spinner
        // has no selection.
        user.setCountry(country);
        String nationOfBirth = layout.editCountryOfBirth.getSelectedCountry();
        user.setBirthCountry(nationOfBirth);

        // CITY OF BIRTH
        Boolean cityOfBirthRequired = (Boolean) DataBundle.get(customizationBundle, "edit_profile_require_city_of_birth", true);

        // Birth city uses the same text check and the same messages as the residence city.
        if (layout.editCityOfBirth.getVisibility() != View.GONE && (cityOfBirthRequired || !cityOfBirth.isEmpty())) {
            validation = DataCheck.checkSimpleText(cityOfBirth, true);

            if (validation != -1) {
                if (validation == 1) {
                    layout.editCityOfBirth.setError(getString(R.string.data_message_city_empty));
                    layout.editCityOfBirth.requestFocus();
                    allValid = false;
                } else if (validation == 3) {
                    layout.editCityOfBirth.setError(getString(R.string.data_message_city_validation));
                    layout.editCityOfBirth.requestFocus();
                    allValid = false;
                } else {
                    layout.editCityOfBirth.setError(null);
                }
            } else {
                user.setBirthCity(cityOfBirth);
                layout.editCityOfBirth.setError(null);
            }
        }

        // BIRTH DAY
        Boolean birthDayRequired = (Boolean) DataBundle.get(customizationBundle, "edit_profile_require_birth_day", true);

        // Required here means a non-empty birthDayString; with the flag false an empty value is
        // skipped, but a filled one is still age-checked.
        if (layout.editBirthDay.getVisibility() != View.GONE && (birthDayRequired || (birthDayString != null && !birthDayString.isEmpty()))) {
            if (birthDayString != null && !birthDayString.isEmpty()) {

                // A value that fails to parse leaves date null, which skips both the age rejection
                // and the store below.
                Date date = null;
                try {
                    date = dateFormat.parse(birthDayString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The threshold is now minus 18 years, time of day included, while a parsed birth
                // date sits at midnight. Someone whose 18th birthday is today passes, because the
                // threshold is later that same day; someone turning 18 tomorrow lies after the
                // threshold and is rejected.
                Calendar adultCalendar = new GregorianCalendar();
                adultCalendar.add(Calendar.YEAR, -18);

                if (date != null && adultCalendar.getTime().before(date)) {
                    // The under-age case shows the same message resource as an empty date.
                    layout.editBirthDay.setError(getString(R.string.data_message_birthday_empty));
                    layout.editBirthDay.requestFocus();
                    allValid = false;
                } else {
                    // Stores the parsed date only when it differs from the one user already holds.
                    if (date != null && (user.getBirthDay() == null || !user.getBirthDay().equals(date))) {
                        user.setBirthDay(date);
                        layout.editBirthDay.setError(null);
                    }
                }

            } else {
                layout.editBirthDay.setError(getString(R.string.data_message_birthday_empty));
                layout.editBirthDay.requestFocus();
                allValid = false;
            }
        }

        // SEX
        Boolean sexRequired = (Boolean) DataBundle.get(customizationBundle, "edit_profile_require_sex", false);

        // Sex is enforced only when its flag, false by default, is set; it reads user.getSex,
        // which the radio listener fills, and requests no focus.
        if(layout.sexField.getVisibility() != View.GONE && sexRequired) {
            if(user.getSex() == null) {
                layout.textSex.setError("Devi selezionare il tuo sesso");
                allValid = false;
            }
        }

        Boolean nationalIdRequired = (Boolean) DataBundle.get(customizationBundle, CUSTOMIZATION_REQUIRE_NATIONAL_ID_NUMBER, true);

        if (layout.editNationalIdNumber.getVisibility() != View.GONE && (nationalIdRequired || !nationalIdNumber.isEmpty())) {
            // The format check comes first and code 3 rejects at once. A value that passes it is
            // accepted only if the server check started by the field's watcher has replied valid
            // for the current text; a pending or failed check blocks save.
            validation = DataCheck.checkFiscalCode(nationalIdNumber);

            if (!nationalIdNumber.isEmpty()) {

                 if (validation == 3) {
                    layout.editNationalIdNumber.setError(getString(R.string.data_message_national_id_number_validation));
                    layout.editNationalIdNumber.requestFocus();
                    allValid = false;
                } else {
                    if(isSsnValid) {
                        if(isSsnValid) {
                            layout.editNationalIdNumber.setError(null);
                            layout.editNationalIdNumber.setError(null);
                            user.setNationalIdNumber(nationalIdNumber);
                        }
                    }
                    else {
                        layout.editNationalIdNumber.setError(getString(R.string.data_message_national_id_number_validation));
                        layout.editNationalIdNumber.requestFocus();
                        allValid = false;
                    }
                }
            } else {
                layout.editNationalIdNumber.setError(getString(R.string.data_message_national_id_number_empty));
                layout.editNationalIdNumber.requestFocus();
                allValid = false;
            }
        }

        // Server verdict on the phone: while the latest reply is missing or negative save fails,
        // with no new error or focus change here; the format check further down adds those.
        if (layout.phonePicker.getVisibility() != View.GONE) {
            if(!isPhoneValid) {
                allValid = false;
            } else {
                user.setPhone(layout.phonePicker.getPhoneNumber());
            }
        }

        // SURNAME
        Boolean surnameRequired = (Boolean) DataBundle.get(customizationBundle, "edit_profile_require_surname", true);

        // Surname and name have no visibility gate, so they are checked in every mode when
        // required or filled.
        if (surnameRequired || !surname.isEmpty()) {
            // Surname handles codes 1, 12 and 3; the name check below also handles 2.
            validation = DataCheck.checkName(surname);

            if (validation != -1) {
                if (validation == 1) {
                    layout.editSurname.setError(getString(R.string.data_message_surname_empty));
                    layout.editSurname.requestFocus();
                    allValid = false;
                } else if (validation == 12) {
                    layout.editSurname.setError(getString(R.string.data_message_surname_length));
                    layout.editSurname.requestFocus();
                    allValid = false;
                } else if (validation == 3) {
                    layout.editSurname.setError(getString(R.string.data_message_surname_validation));
                    layout.editSurname.requestFocus();
                    allValid = false;
                }
            } else {
                user.setSurname(surname);
                layout.editSurname.setError(null);
            }
        }

        // NAME
        Boolean nameRequired = (Boolean) DataBundle.get(customizationBundle, "edit_profile_require_name", true);

        if (nameRequired || !name.isEmpty()) {
            validation = DataCheck.checkName(name);

            if (validation != -1) {
                if (validation == 1) {
                    layout.editName.setError(getString(R.string.data_message_name_empty));
                    layout.editName.requestFocus();
                    allValid = false;
                } else if (validation == 2) {
                    layout.editName.setError(getString(R.string.data_message_name_length));
                    layout.editName.requestFocus();
                    allValid = false;
                } else if (validation == 12) {
                    layout.editName.setError(getString(R.string.data_message_name_validation));
                    layout.editName.requestFocus();
                    allValid = false;
                } else if (validation == 3) {
                    layout.editName.setError(getString(R.string.data_message_name_validation));
                    layout.editName.requestFocus();
                    allValid = false;
                }
            } else {
                user.setName(name);
                layout.editName.setError(null);
            }
        }


        // Checked only when exactly VISIBLE, so an INVISIBLE field is skipped just like a GONE
        // one.
        if (layout.editPassword.getVisibility() == View.VISIBLE) {

            // Codes 6 and 7 share one message.
            validation = DataCheck.checkPasswordSimple(pass);

            if (validation == 1) {
                layout.editPassword.setError(getString(R.string.data_message_password_empty));
                layout.editPassword.requestFocus();
                allValid = false;
            } else if (validation == 2) {
                layout.editPassword.setError(getString(R.string.data_message_password_too_short));
                layout.editPassword.requestFocus();
                allValid = false;
            } else if (validation == 5) {
                layout.editPassword.setError(getString(R.string.data_message_password_too_long));
                layout.editPassword.requestFocus();
                allValid = false;
            } else if (validation == 3) {
                layout.editPassword.setError(getString(R.string.data_message_password_validation));
                layout.editPassword.requestFocus();
                allValid = false;
            } else if (validation == 6) {
                layout.editPassword.setError(getString(R.string.data_message_password_validation_number_and_char));
                layout.editPassword.requestFocus();
                allValid = false;
            } else if (validation == 7) {
                layout.editPassword.setError(getString(R.string.data_message_password_validation_number_and_char));
                layout.editPassword.requestFocus();
                allValid = false;
            }
            // The confirmation must equal the trimmed password, so trailing spaces in either are
            // ignored: abc1 followed by a space confirms abc1.
            if (layout.editPasswordConfirm.getVisibility() == View.VISIBLE) {
                if (passConfirm.isEmpty()) {
                    layout.editPasswordConfirm.setError(getString(R.string.data_message_password_confirmation_empty));
                    layout.editPasswordConfirm.requestFocus();
                    allValid = false;
                } else if (!passConfirm.equals(pass)) {
                    layout.editPasswordConfirm.setError(getString(R.string.data_message_password_confirmation));
                    layout.editPasswordConfirm.requestFocus();
                    allValid = false;
                }
            }
            // The password goes into extendedUser even when invalid; it reaches the server only
            // through saveValidatedUser, which runs only if allValid held.
            extendedUser.setPwd(pass);
        }
        // Format first, then the server verdict from the email watcher; a well-formed address
        // still fails while userIdAndEmailAreValid is false.
        if (layout.editEmail.getVisibility() == View.VISIBLE) {
            validation = DataCheck.checkMail(mail);
            if (validation == 1) {
                layout.editEmail.setError(getString(R.string.data_message_email_empty));
                layout.editEmail.requestFocus();
                allValid = false;
            } else if (validation == 3) {
                layout.editEmail.setError(getString(R.string.data_message_email_validation));
                layout.editEmail.requestFocus();
                allValid = false;
            } else {
                if (!userIdAndEmailAreValid) {
                    allValid = false;
                }
            }
            // The email doubles as the user id.
            extendedUser.setId(mail);
            extendedUser.setEmail(mail);
        }

        // Local format check of the phone number, run after the server verdict above; both must
        // pass.
        if (layout.phonePicker.getVisibility() == View.VISIBLE) {
            PhoneNumber phoneNumber = layout.phonePicker.getPhoneNumber();
            if (phoneNumber != null) {
                // Codes 9, 13, 14 and 1 each map to their own phone message and fail the save.
                validation = DataCheck.checkPhoneNumber(phoneNumber.getNumber());
                if (validation != -1) {
                    switch (validation) {
                        case 9: {
                            layout.phonePicker.setError(getString(R.string.data_message_phone_wrong));
                            layout.phonePicker.requestFocus();
                            allValid = false;
                            break;
                        }
                        case 13: {
                            layout.phonePicker.setError(getString(R.string.data_message_phone_short));
                            layout.phonePicker.requestFocus();
                            allValid = false;
                            break;
                        }
                        case 14: {
                            layout.phonePicker.setError(getString(R.string.data_message_phone_long));
                            layout.phonePicker.requestFocus();
                            allValid = false;
                            break;
                        }
                        case 1: {
                            layout.phonePicker.setError(getString(R.string.data_message_phone_empty));
                            layout.phonePicker.requestFocus();
                            allValid = false;
                            break;
                        }
                    }
                } else {
                    layout.phonePicker.setError(null);
                }
            } else {
                // A null number from the picker counts as empty.
                layout.phonePicker.setError(getString(R.string.data_message_phone_empty));
                layout.phonePicker.requestFocus();
                allValid = false;
            }
        }

        // Consents come from the checkboxes only while the privacy section is shown; otherwise
        // extendedUser keeps the values it was loaded with.
        if (layout.privacyForm.getVisibility() == View.VISIBLE) {
            extendedUser.setUserDataServiceAuth(terms[0]);
            extendedUser.setUserDataCommercialAuth(terms[1]);
            extendedUser.setUserDataBehaviorAuth(terms[2]);
            extendedUser.setUserDataTransferAuth(terms[3]);
        }

        if (allValid) {
            saveValidatedUser();
        }
    }

    /**
     * Keeps the loaded UserJson as extendedUser and a User built from it as user, then fills the
     * form; it runs after setupViews, so the setText calls in updateFields fire the watchers
     * attached there.
     */
    private void setUserAndUpdate(UserJson u) {

        user = new User(u);
        extendedUser = u;
        updateFields();
    }

    /**
     * Opens a date picker for one field. The wrapper listener writes the chosen date into
     * editText, forwards it to l and dismisses the dialog. The latest selectable date is today, or
     * 18 years ago when adult is true.
     */
    private void showDatePickerDialog(final EditText editText, final Date current, boolean adult, final DatePickerDialog.DatePickerChangeListener l) {
        datePickerDialog = new DatePickerDialog(EditProfileActivity.this, new DatePickerDialog.DatePickerChangeListener() {
            @Override
            public void dispatchDatePickerDialog(Date date) {

                if (date != null) {
                    editText.setText(dateFormat.format(date));
                }
                if (l != null) {
                    l.dispatchDatePickerDialog(date);
                }
                datePickerDialog.dismiss();
            }
        });

        // Upper bound of the picker: today, or today minus 18 years for adult pickers.
        Calendar calendar = Calendar.getInstance();
        if (adult) {
            calendar.add(Calendar.YEAR, -18);
        }

        // Starts the picker on the stored date; without one it opens at its own default.
        if (current != null) {
            GregorianCalendar userCalendar = new GregorianCalendar();
            userCalendar.setTime(current);
            int day = userCalendar.get(Calendar.DAY_OF_MONTH);
            int month = userCalendar.get(Calendar.MONTH);
            int year = userCalendar.get(Calendar.YEAR);
            datePickerDialog.datePicker.updateDate(year, month, day);
        }


        datePickerDialog.datePicker.setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Sends the id to the server check. A success reply is dropped if the field text has changed
     * since, so a slow answer for an older value cannot mark the new one valid; a valid reply
     * clears the error and sets isSsnValid, an invalid one shows the error and takes focus. A
     * failure clears isSsnValid without comparing the text.
     */
    private boolean validateSsn(String inputSnn) {

        ValidateSsn request = new ValidateSsn(inputSnn);

        request.execute(this, new Callback<ResponseValidateSsn>() {
            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                    isSsnValid = false;
            }

            @Override
            public void success(ResponseValidateSsn result) {

                if (!inputSnn.equals(layout.editNationalIdNumber.getText().toString())) return;
                if (result.isValid()) {
                    layout.editNationalIdNumber.setError(null);
                    layout.editNationalIdNumber.setError(null);
                    isSsnValid = true;
                } else {
                    layout.editNationalIdNumber.setError(getString(R.string.data_message_national_id_number_validation));
                    layout.editNationalIdNumber.requestFocus();
                    isSsnValid = false;
                }
            }
        });
        return isSsnValid;
    }


    /**
     * Short mode hides birth data, national id, registration, privacy, family, email and password
     * parts, leaving name, residence and phone. Save also skips the province for this mode,
     * through its profileType check rather than visibility.
     */
    public void shortProfile(EditProfileLayout layout) {
        layout.editBirthDay.setVisibility(View.GONE);
        layout.birthDayLabel.setVisibility(View.GONE);
        layout.editCityOfBirth.setVisibility(View.GONE);
        layout.cityOfBirthLabel.setVisibility(View.GONE);
        layout.birthDaySeparator.setVisibility(View.GONE);
        layout.editCountryOfBirth.setVisibility(View.GONE);
        layout.countryOfBirthLabel.setVisibility(View.GONE);
        layout.cityOfBirthSeparator.setVisibility(View.GONE);
        layout.editNationalIdNumber.setVisibility(View.GONE);
        layout.nationalIdNumberLabel.setVisibility(View.GONE);
        layout.nationalIdNumberSeparator.setVisibility(View.GONE);
        layout.registrationForm.setVisibility(View.GONE);
        layout.privacyForm.setVisibility(View.GONE);
        layout.familyForm.setVisibility(View.GONE);
        layout.editEmail.setVisibility(View.GONE);
        layout.editPassword.setVisibility(View.GONE);
        layout.editPasswordConfirm.setVisibility(View.GONE);
    }

    /**
     * Leaves the layout as inflated; a subclass can override it to shape the Custom mode.
     */
    public void customProfile(EditProfileLayout layout) {

    }

    /**
     * Default mode hides the same parts as Complete.
     */
    public void defaultProfile(EditProfileLayout layout) {
        completeProfile(layout);
    }

    public void onFailedRegistration() {
    }

    /**
     * Null until getUserDetails has set the user.
     */
    public User getProfileUser() {
        return user;
    }

    /**
     * Uses the user cached by userCore when present; otherwise shows a wait dialog and reloads. A
     * reload failure still sets an empty User, so save is no longer stopped by a null user, but
     * the form stays unfilled; a failure whose message equals the fixed session text shows no
     * toast.
     */
    protected void getUserDetails() {
        UserJson u = Sparkling18Core.coreManager.userCore.getUser();

        if (u != null) {
            setUserAndUpdate(u);
        } else {
            showProgressDialog(R.string.dlg_wait_text_user_details);
            Sparkling18Core.coreManager.userCore.reloadUser(new UserCore.ExtendedUserResultListener() {
                @Override
                public void onFailure(ErrorCode errorCode, String errorMessage) {
                    closeProgressDialog();
                    user = new User();
                    if (!errorMessage.contentEquals("Sessione non valida")) {
                        showToast(errorMessage);
                    }
                }

                @Override
                public void onUserAvailable(UserJson userAvailable) {
                    closeProgressDialog();
                    setUserAndUpdate(userAvailable);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK reloads the user and refills the form.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getUserDetails();
        }
    }

    /**
     * Update path that takes an authorization code: it sends user itself rather than a merged
     * UserJson, and on success refreshes the cached user and closes the activity.
     */
    @Override
    public void onAuthorizationCode(AuthorizationCode authCode) {

        showProgressDialog(R.string.dlg_wait_text_user_details_update);
        Sparkling18Core.coreManager.userCore.updateUser(user, authCode, new UserCore.UserCallback() {
            @Override
            public void onFailure(String message) {
                closeProgressDialog();
                showToast(message);
            }

            @Override
            public void onSuccess() {
                closeProgressDialog();
                showToast(R.string.frg_edit_profile_message_details_saved);

                // Updating saved user data
                Sparkling18Core.coreManager.userCore.reloadUser();

                finish();
            }
        });
    }

    /**
     * Order matters: the layout is bound before the mode method hides views, setupViews then
     * attaches listeners, and locale and walletName are set before getUserDetails, so a cached
     * user's form fill, whose setText calls can fire the email watcher, already sends them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_edit_profile);

        layout = new EditProfileLayout();
        layout.bind();

        // A missing extra gives Default.
        profileType = ProfileType.fromCode(getIntent().getIntExtra(EXTRA_EDIT_PROFILE_TYPE, ProfileType.Default.code));

        switch (profileType) {
            case Default:
                defaultProfile(layout);
                break;

            case Short:
                shortProfile(layout);
                break;

            case Complete:
                completeProfile(layout);
                break;

            case Registration:
                registrationProfile(layout);
                break;

            case Custom:
                customProfile(layout);
                break;
        }
        setupViews();

        // Country part of the device locale, reused for every pre-registration request.
        locale = getResources().getConfiguration().locale.getCountry();
        walletName = Sparkling18Core.getWalletName();

        // Empty placeholder that save can write credentials and consents into; it stays in place
        // when loading the user fails.
        extendedUser = new UserJson();

        // Get user details, cached or reloaded
        getUserDetails();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hook before registration; the base version proceeds at once, and an override may defer or
     * withhold the call.
     */
    public void onPreRegistration(final ProceedCallback continueCallback) {
        continueCallback.proceed();
    }

    /**
     * Same hook for the update path.
     */
    public void onPreUpdateUser(final ProceedCallback continueCallback) {
        continueCallback.proceed();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Registration mode logs the tap, runs the pre-registration hook, asks for authorization and
     * registers with the code. Other modes merge user with password and consents from extendedUser
     * and update without a PIN; success refreshes the cached user, sets RESULT_OK and finishes.
     */
    protected void saveValidatedUser() {

        if (profileType == EditProfileActivity.ProfileType.Registration) {

            Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("RegisterUser", "SPKEditProfile", "Tapped the button to register a new user");

            onPreRegistration(new ProceedCallback() {
                @Override
                public void proceed() {
                    showAuthorizationHandler(new AuthorizationListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onComplete(AuthorizationCode authCode) {
                            register(authCode);
                        }

                        @Override
                        public void onPinError(String errorMessage) {
                            closeProgressDialog();
                            showToast(errorMessage);
                            setResult(EditProfileActivity.RESULT_CANCELED);
                        }
                    });
                }
            });
        } else {
            onPreUpdateUser(new ProceedCallback() {
                @Override
                public void proceed() {
                    final UserJson userToUpdate = new UserJson(user);
                    if (extendedUser != null) {
                        // A null or empty password is not copied, so modes that hide the password
                        // fields do not set an empty one on the update.
                        if (extendedUser.getPwd() != null && !extendedUser.getPwd().isEmpty())
                            userToUpdate.setPwd(extendedUser.getPwd());
                        userToUpdate.setUserDataServiceAuth(extendedUser.isUserDataServiceAuth());
                        userToUpdate.setUserDataCommercialAuth(extendedUser.isUserDataCommercialAuth());
                        userToUpdate.setUserDataBehaviorAuth(extendedUser.isUserDataBehaviorAuth());
                        userToUpdate.setUserDataTransferAuth(extendedUser.isUserDataTransferAuth());
                    }

                    Sparkling18Core.coreManager.userCore.updateUserWithoutPincode(userToUpdate, new UserCore.UserCallback() {
                        @Override
                        public void onFailure(String message) {
                            closeProgressDialog();
                            showToast(message);
                        }

                        @Override
                        public void onSuccess() {
                            closeProgressDialog();
                            showToast(R.string.frg_edit_profile_message_details_saved);

                            // Updating saved user data
                            Sparkling18Core.coreManager.userCore.reloadUser();

                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                }
            });

        }
    }

    /**
     * Replaces user and refills the form; extendedUser is left as it was.
     */
    public void setUser(User u) {
        user = u;
        updateFields();
    }

    /**
     * Runs once from onCreate after the mode method. The required flags here only add an asterisk
     * to labels; save reads the same keys with its own defaults to decide what to enforce.
     */
    @Override
    protected void setupViews() {
        super.setupViews();

        // Phone, name and surname default to marked; every other label is marked only when its
        // flag is set.
        if ((Boolean) DataBundle.get(customizationBundle, "edit_profile_require_phone", true)) {
            String mobilePhoneLabelText = getString(R.string.data_hint_mobile_phone) + "*";
            layout.phonePickerLabel.setText(mobilePhoneLabelText);
        }
        if ((Boolean) DataBundle.get(customizationBundle, "edit_profile_require_name", true)) {
            String nameLabelText = getString(R.string.data_hint_name) + "*";
            layout.nameLabel.setText(nameLabelText);
        }
        if ((Boolean) DataBundle.get(customizationBundle, "edit_profile_require_surname", true)) {
            String surnameLabelText = getString(R.string.data_hint_surname) + "*";
            layout.surnameLabel.setText(surnameLabelText);
        }
        if ((Boolean) DataBundle.get(customizationBundle, "edit_profile_require_national_id_number", false)) {
            String nationalIdNumberText = getString(R.string.data_hint_national_id_number) + "*";
            layout.nationalIdNumberLabel.setText(nationalIdNumberText);
        }
        if ((Boolean) DataBundle.get(customizationBundle, "edit_profile_require_birth_day", false)) {
            String birthDateText = getString(R.string.data_hint_birth_day) + "*";
            layout.birthDayLabel.setText(birthDateText);
        }
        if ((Boolean) DataBundle.get(customizationBundle, "edit_profile_require_sex", false)) {
            String sexText = getString(R.string.str_sex) + "*";
            layout.textSex.setText(sexText);
        }
        if ((Boolean) DataBundle.get(customizationBundle, "edit_profile_require_city_of_birth", false)) {
            String cityOfBirthLabelText = getString(R.string.data_hint_city_of_birth) + "*";
            layout.cityOfBirthLabel.setText(cityOfBirthLabelText);
        }
        if ((Boolean) DataBundle.get(customizationBundle, "edit_profile_require_nation_of_birth", false)) {
            String countryOfBirthLabel = getString(R.string.data_hint_country_of_birth) + "*";
            layout.countryOfBirthLabel.setText(countryOfBirthLabel);
        }
        if ((Boolean) DataBundle.get(customizationBundle, "edit_profile_require_nation", false)) {
            String countryLabel = getString(R.string.data_hint_country) + "*";
            layout.countryLabel.setText(countryLabel);
        }
        if ((Boolean) DataBundle.get(customizationBundle, "edit_profile_require_address", false)) {
            String addressLabelText = getString(R.string.data_hint_address) + "*";
            layout.addressLabel.setText(addressLabelText);
            String houseNumberLabelText = getString(R.string.data_hint_house_number) + "*";
            layout.houseNumberLabel.setText(houseNumberLabelText);
        }
        if ((Boolean) DataBundle.get(customizationBundle, "edit_profile_require_city", false)) {
            String cityLabelText = getString(R.string.data_hint_city) + "*";
            layout.cityLabel.setText(cityLabelText);
        }
        if ((Boolean) DataBundle.get(customizationBundle, "edit_profile_require_province", false)) {
            String provinceLabelText = getString(R.string.data_hint_province) + "*";
            layout.provinceLabel.setText(provinceLabelText);
        }
        if ((Boolean) DataBundle.get(customizationBundle, "edit_profile_require_cap", false)) {
            String postalCodeLabelText = getString(R.string.data_hint_cap) + "*";
            layout.capLabel.setText(postalCodeLabelText);
        }

        // Preselects the device country in both country spinners.
        String country = getResources().getConfiguration().locale.getCountry();
        layout.spinnerCountry.setSelection(country);
        layout.editCountryOfBirth.setSelection(country);
        layout.phonePicker.setDefaultCountry();

        // Capitalises input and stops it at 16 characters, the length at which the watcher below
        // starts the server check.
        layout.editNationalIdNumber.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(16)
        });

        // Mirrors the province spinner into the text field that save validates; no selection
        // empties it.
        layout.spinnerProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (layout.spinnerProvince.getSelectedProvince() != null)
                    layout.editProvince.setText(layout.spinnerProvince.getSelectedProvince());
                else
                    layout.editProvince.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        layout.spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Errors from the previous country's rules are cleared so they do not stay under
                // the new rules.
                layout.editCap.setError(null);
                layout.editProvince.setError(null);
                // For Italy the spinner replaces the text field. Existing text is reconciled first
                // because setFilters only limits later edits: a province longer than two
                // characters, such as LONDON, is cleared, a two-letter one such as rm selects RM
                // in the spinner, and a postal code over five characters is cleared.
                if (layout.spinnerCountry.getSelectedCountry() != null && layout.spinnerCountry.getSelectedCountry().equals("IT")) {
                    layout.spinnerProvinceLayout.setVisibility(View.VISIBLE);
                    layout.editProvince.setVisibility(View.GONE);

                    String provinceText = layout.editProvince.getText().toString();
                    if (provinceText.length() > 2) {
                        layout.editProvince.setText("");
                        layout.spinnerProvince.setSelection(null);
                    } else if (provinceText.length() == 2) {
                        layout.spinnerProvince.setSelection(provinceText.toUpperCase());
                    }

                    if(layout.editCap.getText().toString().length() > 5)
                        layout.editCap.setText("");

                    layout.editProvince.setFilters(new InputFilter[]{
                            new InputFilter.AllCaps(),
                            new InputFilter.LengthFilter(2)
                    });

                    layout.editCap.setFilters(new InputFilter[]{
                            new InputFilter.AllCaps(),
                            new InputFilter.LengthFilter(5)
                    });

                } else {
                    // Other countries show the free text field, and both province and postal code
                    // allow up to 10 characters.
                    layout.spinnerProvinceLayout.setVisibility(View.GONE);
                    layout.editProvince.setVisibility(View.VISIBLE);
                    layout.editProvince.setFilters(new InputFilter[]{
                            new InputFilter.AllCaps(),
                            new InputFilter.LengthFilter(10)
                    });

                    layout.editCap.setFilters(new InputFilter[]{
                            new InputFilter.AllCaps(),
                            new InputFilter.LengthFilter(10)
                    });
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        layout.editNationalIdNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The server check fires each time the field reaches exactly 16 characters, the
                // most the filter at 1050 allows. Every change clears isSsnValid, and a shorter
                // value also clears the error. updateFields sets stored text through setText, which also
                // fires this watcher, so a stored 16-character number is checked on load without
                // any typing.
                isSsnValid = false;
                if (layout.editNationalIdNumber.getText().length() == 16) {
                validateSsn(layout.editNationalIdNumber.getText().toString());
                } else {
                    layout.editNationalIdNumber.setError(null);
                }
            }
        });

        // Logs the tap before running validation.
        layout.buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("UpdateProfile", "SPKEditProfile", "Tapped the button to update the profile informations");

                save();
            }
        });
        // With no key listener the field takes no typing; its text changes only through the picker
        // or updateFields.
        layout.editBirthDay.setKeyListener(null);
        layout.editBirthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    // Adult picker, so the latest date allowed is 18 years ago. The chosen date
                    // goes into user at once, and birthDayString is rebuilt from user so the
                    // string save parses matches it; the text is set first by the dialog wrapper
                    // and then here.
                    showDatePickerDialog(layout.editBirthDay, user.getBirthDay(), true, new DatePickerDialog.DatePickerChangeListener() {
                        @Override
                        public void dispatchDatePickerDialog(Date date) {
                            if (date != null) {
                                birthDayString = dateFormat.format(date);
                            } else {
                                birthDayString = "";
                            }

                            user.setBirthDay(date);

                            birthDayString = user.getBirthDay() != null ? dateFormat.format(user.getBirthDay()) : "";
                            layout.editBirthDay.setText(birthDayString);
                        }
                    });
                }
            }
        });

        // Maps the checked button to MALE or FEMALE; any other id, including the -1 a clearCheck
        // reports, stores an empty string.
        layout.radioGroupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (user != null) {
                    String sex = "";
                    if (layout.radioSexMale.getId() == checkedId) {
                        sex = "MALE";
                    } else if (layout.radioSexFemale.getId() == checkedId) {
                        sex = "FEMALE";
                    }
                    user.setSex(sex);
                }
            }
        });

        // Same adult limit as the user's own date. Clearing the date also clears the spouse sex
        // group, whose listener then stores an empty spouse sex.
        layout.editSpouseBirthDay.setKeyListener(null);
        layout.editSpouseBirthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    showDatePickerDialog(layout.editSpouseBirthDay, user.getBirthDateSpouse(), true, new DatePickerDialog.DatePickerChangeListener() {
                        @Override
                        public void dispatchDatePickerDialog(Date date) {
                            user.setBirthDateSpouse(date);
                            if (date == null) {
                                layout.radioGroupSpouseSex.clearCheck();
                            }
                            String birthDate = user.getBirthDateSpouse() != null ? dateFormat.format(user.getBirthDateSpouse()) : "";
                            layout.editSpouseBirthDay.setText(birthDate);
                        }
                    });
                }
            }
        });
        // Same mapping as the main sex group, written to the spouse field.
        layout.radioGroupSpouseSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (user != null) {
                    String sex = "";
                    if (layout.radioSpouseSexMale.getId() == checkedId) {
                        sex = "MALE";
                    } else if (layout.radioSpouseSexFemale.getId() == checkedId) {
                        sex = "FEMALE";
                    }
                    user.setSexSpouse(sex);
                }
            }
        });

        // Children use a non-adult picker, so any date up to today is allowed; the four child
        // blocks differ only in which user fields and views they touch.
        layout.editS1BirthDay.setKeyListener(null);
        layout.editS1BirthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    showDatePickerDialog(layout.editS1BirthDay, user.getBirthDateFirstChild(), false, new DatePickerDialog.DatePickerChangeListener() {
                        @Override
                        public void dispatchDatePickerDialog(Date date) {
                            user.setBirthDateFirstChild(date);
                            if (date == null) {
                                layout.radioS1GroupSex.clearCheck();
                            }
                            String birthDay = user.getBirthDateFirstChild() != null ? dateFormat.format(user.getBirthDateFirstChild()) : "";
                            layout.editS1BirthDay.setText(birthDay);
                        }
                    });
                }
            }
        });
        // Child sex groups use the same mapping; a clearCheck from the date picker arrives here
        // with an id matching neither button.
        layout.radioS1GroupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (user != null) {
                    String sex = "";
                    if (layout.radioS1SexMale.getId() == checkedId) {
                        sex = "MALE";
                    } else if (layout.radioS1SexFemale.getId() == checkedId) {
                        sex = "FEMALE";
                    }
                    user.setSexFirstChild(sex);
                }
            }
        });

        layout.editS2BirthDay.setKeyListener(null);
        layout.editS2BirthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    showDatePickerDialog(layout.editS2BirthDay, user.getBirthDateSecondChild(), false, new DatePickerDialog.DatePickerChangeListener() {
                        @Override
                        public void dispatchDatePickerDialog(Date date) {
                            user.setBirthDateSecondChild(date);
                            if (date == null) {
                                layout.radioS2GroupSex.clearCheck();
                            }
                            String birthDate = user.getBirthDateSecondChild() != null ? dateFormat.format(user.getBirthDateSecondChild()) : "";
                            layout.editS2BirthDay.setText(birthDate);
                        }
                    });
                }
            }
        });
        layout.radioS2GroupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (user != null) {
                    String sex = "";
                    if (layout.radioS2SexMale.getId() == checkedId) {
                        sex = "MALE";
                    } else if (layout.radioS2SexFemale.getId() == checkedId) {
                        sex = "FEMALE";
                    }
                    user.setSexSecondChild(sex);
                }
            }
        });

        layout.editS3BirthDay.setKeyListener(null);
        layout.editS3BirthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    showDatePickerDialog(layout.editS3BirthDay, user.getBirthDateThirdChild(), false, new DatePickerDialog.DatePickerChangeListener() {
                        @Override
                        public void dispatchDatePickerDialog(Date date) {
                            user.setBirthDateThirdChild(date);
                            if (date == null) {
                                layout.radioS3GroupSex.clearCheck();
                            }
                            String birthDate = user.getBirthDateThirdChild() != null ? dateFormat.format(user.getBirthDateThirdChild()) : "";
                            layout.editS3BirthDay.setText(birthDate);
                        }
                    });
                }
            }
        });
        layout.radioS3GroupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (user != null) {
                    String sex = "";
                    if (layout.radioS3SexMale.getId() == checkedId) {
                        sex = "MALE";
                    } else if (layout.radioS3SexFemale.getId() == checkedId) {
                        sex = "FEMALE";
                    }
                    user.setSexThirdChild(sex);
                }
            }
        });

        layout.editS4BirthDay.setKeyListener(null);
        layout.editS4BirthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    showDatePickerDialog(layout.editS4BirthDay, user.getBirthDateFourthChild(), false, new DatePickerDialog.DatePickerChangeListener() {
                        @Override
                        public void dispatchDatePickerDialog(Date date) {
                            user.setBirthDateFourthChild(date);
                            if (date == null) {
                                layout.radioS4GroupSex.clearCheck();
                            }
                            String birthDate = user.getBirthDateFourthChild() != null ? dateFormat.format(user.getBirthDateFourthChild()) : "";
                            layout.editS4BirthDay.setText(birthDate);
                        }
                    });
                }
            }
        });
        layout.radioS4GroupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (user != null) {
                    String sex = "";
                    if (layout.radioS4SexMale.getId() == checkedId) {
                        sex = "MALE";
                    } else if (layout.radioS4SexFemale.getId() == checkedId) {
                        sex = "FEMALE";
                    }
                    user.setSexFourthChild(sex);
                }
            }
        });

        // The text is chosen from the state before the toggle: a hidden policy gets the hide label
        // because it is about to be shown.
        layout.buttonPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("ShowPolicy", "SPKEditProfile", "Tapped the button to expand the privacy policy");
                if (layout.txtPrivacy.getVisibility() == View.GONE) {
                    layout.buttonPrivacy.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_show_password, 0, 0, 0);
                    layout.buttonPrivacy.setText(getString(R.string.btn_hide_privacy_text));
                } else {
                    layout.buttonPrivacy.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_show_password, 0, 0, 0);
                    layout.buttonPrivacy.setText(getString(R.string.btn_show_privacy_text));
                }
                layout.txtPrivacy.setVisibility(layout.txtPrivacy.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });


        // Every change in the phone picker sends a new server check; the counter in
        // phoneValidation drops replies to older changes.
        layout.phonePicker.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable mobileText) {
                phoneValidation(layout.phonePicker.getPhoneNumber());
            }
        });

        // Every change of the email text sends a server check, including the setText done by
        // updateFields.
        layout.editEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable mail) {
                emailValidation(layout.editEmail.getText().toString());
            }
        });
    }

    /**
     * Shows the password rules as a long toast.
     */
    public void showPasswordHelp(View v) {
        showBasicLongToast(getString(R.string.password_criteria), 0);
    }

    /**
     * Copies user into the views, skipping null values so the layout's contents stay. Several
     * setText calls fire watchers, so restoring the email starts a server check. It ends by
     * applying the province and postal code length limits for the selected country.
     */
    protected void updateFields() {

        // Email is restored only while the registration form is visible.
        if (user.getEmail() != null && layout.registrationForm.getVisibility() == View.VISIBLE)
            layout.editEmail.setText(user.getEmail());

        if (user.getName() != null)
            layout.editName.setText(user.getName());

        if (user.getSurname() != null)
            layout.editSurname.setText(user.getSurname());

        // Address and house number are skipped when empty as well as when null.
        if (user.getAddress() != null && !user.getAddress().isEmpty())
            layout.editAddress.setText(user.getAddress());

        if (user.getCivicNumber() != null && !user.getCivicNumber().isEmpty())
            layout.editHouseNumber.setText(user.getCivicNumber());

        if (user.getPostalCode() != null)
            layout.editCap.setText(user.getPostalCode());

        if (user.getCity() != null)
            layout.editCity.setText(user.getCity());

        // The province is uppercased for both the text field and the spinner, so a stored rm
        // selects RM.
        if (user.getProvince() != null) {
            layout.editProvince.setText(user.getProvince().toUpperCase());
            layout.spinnerProvince.setSelection(user.getProvince().toUpperCase());
        }

        // Reset on every call, so a user without a birth date leaves birthDayString empty and save
        // reports it when the date is required.
        birthDayString = user.getBirthDay() != null ? dateFormat.format(user.getBirthDay()) : "";
        layout.editBirthDay.setText(birthDayString);

        // A stored value other than MALE or FEMALE clears the group, whose listener then stores an
        // empty sex in user; checking a button can also trigger the listener, which writes the
        // same value back.
        if (user.getSex() != null) {
            String sex = user.getSex();
            if (sex.contentEquals("MALE")) {
                layout.radioSexMale.setChecked(true);
                layout.radioSexFemale.setChecked(false);
            } else if (sex.contentEquals("FEMALE")) {
                layout.radioSexMale.setChecked(false);
                layout.radioSexFemale.setChecked(true);
            } else {
                layout.radioGroupSex.clearCheck();
            }
        }
        // Spouse and child blocks repeat the same pattern: format the date or use empty text, then
        // restore the matching sex group.
        String birthDate = user.getBirthDateSpouse() != null ? dateFormat.format(user.getBirthDateSpouse()) : "";
        layout.editSpouseBirthDay.setText(birthDate);
        if (user.getSexSpouse() != null) {
            String sex = user.getSexSpouse();
            if (sex.contentEquals("MALE")) {
                layout.radioSpouseSexMale.setChecked(true);
                layout.radioSpouseSexFemale.setChecked(false);
            } else if (sex.contentEquals("FEMALE")) {
                layout.radioSpouseSexMale.setChecked(false);
                layout.radioSpouseSexFemale.setChecked(true);
            } else {
                layout.radioGroupSpouseSex.clearCheck();
            }
        }
        String firstChildBirthDay = user.getBirthDateFirstChild() != null ? dateFormat.format(user.getBirthDateFirstChild()) : "";
        layout.editS1BirthDay.setText(firstChildBirthDay);
        if (user.getSexFirstChild() != null) {
            String sex = user.getSexFirstChild();
            if (sex.contentEquals("MALE")) {
                layout.radioS1SexMale.setChecked(true);
                layout.radioS1SexFemale.setChecked(false);
            } else if (sex.contentEquals("FEMALE")) {
                layout.radioS1SexMale.setChecked(false);
                layout.radioS1SexFemale.setChecked(true);
            } else {
                layout.radioS1GroupSex.clearCheck();
            }
        }
        String secondChildBirthDay = user.getBirthDateSecondChild() != null ? dateFormat.format(user.getBirthDateSecondChild()) : "";
        layout.editS2BirthDay.setText(secondChildBirthDay);
        if (user.getSexSecondChild() != null) {
            String sex = user.getSexSecondChild();
            if (sex.contentEquals("MALE")) {
                layout.radioS2SexMale.setChecked(true);
                layout.radioS2SexFemale.setChecked(false);
            } else if (sex.contentEquals("FEMALE")) {
                layout.radioS2SexMale.setChecked(false);
                layout.radioS2SexFemale.setChecked(true);
            } else {
                layout.radioS2GroupSex.clearCheck();
            }
        }
        String thirdChildBirthDay = user.getBirthDateThirdChild() != null ? dateFormat.format(user.getBirthDateThirdChild()) : "";
        layout.editS3BirthDay.setText(thirdChildBirthDay);
        if (user.getSexThirdChild() != null) {
            String sex = user.getSexThirdChild();
            if (sex.contentEquals("MALE")) {
                layout.radioS3SexMale.setChecked(true);
                layout.radioS3SexFemale.setChecked(false);
            } else if (sex.contentEquals("FEMALE")) {
                layout.radioS3SexMale.setChecked(false);
                layout.radioS3SexFemale.setChecked(true);
            } else {
                layout.radioS3GroupSex.clearCheck();
            }
        }
        String fourthChildBirthDay = user.getBirthDateFourthChild() != null ? dateFormat.format(user.getBirthDateFourthChild()) : "";
        layout.editS4BirthDay.setText(fourthChildBirthDay);
        if (user.getSexFourthChild() != null) {
            String sex = user.getSexFourthChild();
            if (sex.contentEquals("MALE")) {
                layout.radioS4SexMale.setChecked(true);
                layout.radioS4SexFemale.setChecked(false);
            } else if (sex.contentEquals("FEMALE")) {
                layout.radioS4SexMale.setChecked(false);
                layout.radioS4SexFemale.setChecked(true);
            } else {
                layout.radioS4GroupSex.clearCheck();
            }
        }

        if (user.getBirthCity() != null)
            layout.editCityOfBirth.setText(user.getBirthCity());

        // Uppercased like input typed through the field's AllCaps filter.
        if (user.getNationalIdNumber() != null)
            layout.editNationalIdNumber.setText(user.getNationalIdNumber().toUpperCase());

        // Country spinners change only for non-empty stored codes and keep the device default
        // otherwise; selecting a country can run the country listener.
        if (user.getCountry() != null && user.getCountry().length() > 0) {
            layout.spinnerCountry.setSelection(user.getCountry());
        }
        if (user.getBirthCountry() != null && user.getBirthCountry().length() > 0) {
            layout.editCountryOfBirth.setSelection(user.getBirthCountry());
        }

        if (user.getPhone() != null) {
            layout.phonePicker.setPhoneNumber(user.getPhone());
        }

        // Checkboxes A to D are restored from user, so save writes back the consents it loaded.
        layout.checkboxTermsA.setChecked(user.isUserDataServiceAuth());
        layout.checkboxTermsB.setChecked(user.isUserDataCommercialAuth());
        layout.checkboxTermsC.setChecked(user.isUserDataBehaviorAuth());
        layout.checkboxTermsD.setChecked(user.isUserDataTransferAuth());

        // Applies the same limits as the country listener for the restored country: for Italy a
        // 2-character province and 5-character postal code, elsewhere 10 each.
        if(layout.spinnerCountry.getSelectedCountry() != null && layout.spinnerCountry.getSelectedCountry().equals("IT")) {
            layout.spinnerProvinceLayout.setVisibility(View.VISIBLE);
            layout.editProvince.setFilters(new InputFilter[]{
                    new InputFilter.AllCaps(),
                    new InputFilter.LengthFilter(2)
            });

            layout.editCap.setFilters(new InputFilter[]{
                    new InputFilter.AllCaps(),
                    new InputFilter.LengthFilter(5)
            });
        }
        else {
            layout.spinnerProvinceLayout.setVisibility(View.GONE);
            layout.editProvince.setVisibility(View.VISIBLE);
            layout.editProvince.setFilters(new InputFilter[]{
                    new InputFilter.AllCaps(),
                    new InputFilter.LengthFilter(10)
            });

            layout.editCap.setFilters(new InputFilter[]{
                    new InputFilter.AllCaps(),
                    new InputFilter.LengthFilter(10)
            });
        }

    }

    /**
     * Continuation passed to the pre-registration and pre-update hooks; calling proceed resumes
     * the save.
     */
    protected interface ProceedCallback {
        void proceed();
    }

    /**
     * Holds every view of the form, found by id in the activity's content view, so bind works only
     * after setContentView. The fields are public so the mode methods and subclasses can change
     * visibility and text.
     */
    public class EditProfileLayout implements LayoutBinding {

        public TextView addressLabel;
        public View addressSeparator;
        public TextView birthDayLabel;
        public View birthDaySeparator;
        public Button buttonPrivacy;
        public Button buttonSave;
        public TextView capLabel;
        public View capSeparator;
        public CheckBox checkboxTermsA;
        public CheckBox checkboxTermsB;
        public CheckBox checkboxTermsC;
        public CheckBox checkboxTermsD;
        public TextView cityLabel;
        public TextView cityOfBirthLabel;
        public View cityOfBirthSeparator;
        public View citySeparator;
        public TextView countryLabel;
        public TextView countryOfBirthLabel;
        public View countrySeparator;
        public EditText editAddress;
        public EditText editBirthDay;
        public EditText editCap;
        public EditText editCity;
        public EditText editCityOfBirth;
        public CountrySpinner editCountryOfBirth;
        public EditText editEmail;
        public EditText editHouseNumber;
        public EditText editName;
        public EditText editNationalIdNumber;
        public EditText editPassword;
        public EditText editPasswordConfirm;
        public EditText editProvince;
        public EditText editS1BirthDay;
        public EditText editS2BirthDay;
        public EditText editS3BirthDay;
        public EditText editS4BirthDay;
        public EditText editSpouseBirthDay;
        public EditText editSurname;
        public LinearLayout familyForm;
        public LinearLayout fieldTermsA;
        public LinearLayout fieldTermsB;
        public LinearLayout fieldTermsC;
        public LinearLayout fieldTermsD;
        public TextView houseNumberLabel;
        public View houseNumberSeparator;
        public LinearLayout layoutConfirmPassword;
        public LinearLayout layoutEditPassword;
        public LinearLayout layoutEmail;
        public LinearLayout layoutPassword;
        public TextView nameLabel;
        public View nameSeparator;
        public TextView nationalIdNumberLabel;
        public View nationalIdNumberSeparator;
        public PhonePickerView phonePicker;
        public TextView phonePickerLabel;
        public View phoneSeparator;
        public LinearLayout privacyForm;
        public TextView provinceLabel;
        public View provinceSeparator;
        public RadioGroup radioGroupSex;
        public RadioGroup radioGroupSpouseSex;
        public RadioGroup radioS1GroupSex;
        public RadioButton radioS1SexFemale;
        public RadioButton radioS1SexMale;
        public RadioGroup radioS2GroupSex;
        public RadioButton radioS2SexFemale;
        public RadioButton radioS2SexMale;
        public RadioGroup radioS3GroupSex;
        public RadioButton radioS3SexFemale;
        public RadioButton radioS3SexMale;
        public RadioGroup radioS4GroupSex;
        public RadioButton radioS4SexFemale;
        public RadioButton radioS4SexMale;
        public RadioButton radioSexFemale;
        public RadioButton radioSexMale;
        public RadioButton radioSpouseSexFemale;
        public RadioButton radioSpouseSexMale;
        public LinearLayout registrationForm;
        public LinearLayout sexField;
        public View sexSeparator;
        public CountrySpinner spinnerCountry;
        public ProvinceSpinner spinnerProvince;
        public LinearLayout spinnerProvinceLayout;
        public TextView surnameLabel;
        public View surnameSeparator;
        public TextView textSex;
        public TextView textSonsBirthDay;
        public TextView textSpouseBirthDay;
        public TextView txtPrivacy;

        /**
         * Casts each view to its expected widget type; an id that points at a different widget in
         * the layout fails here with a ClassCastException.
         */
        @Override
        public void bind() {
            addressLabel = (TextView) findViewById(R.id.address_label);
            addressSeparator = findViewById(R.id.address_separator);
            birthDayLabel = (TextView) findViewById(R.id.birth_day_label);
            birthDaySeparator = findViewById(R.id.birth_day_separator);
            buttonPrivacy = (Button) findViewById(R.id.button_privacy);
            buttonSave = (Button) findViewById(R.id.button_save);
            capLabel = (TextView) findViewById(R.id.cap_label);
            capSeparator = findViewById(R.id.cap_separator);
            checkboxTermsA = (CheckBox) findViewById(R.id.checkbox_terms_a);
            checkboxTermsB = (CheckBox) findViewById(R.id.checkbox_terms_b);
            checkboxTermsC = (CheckBox) findViewById(R.id.checkbox_terms_c);
            checkboxTermsD = (CheckBox) findViewById(R.id.checkbox_terms_d);
            cityLabel = (TextView) findViewById(R.id.city_label);
            cityOfBirthLabel = (TextView) findViewById(R.id.city_of_birth_label);
            cityOfBirthSeparator = findViewById(R.id.city_of_birth_separator);
            citySeparator = findViewById(R.id.city_separator);
            countryLabel = (TextView) findViewById(R.id.country_label);
            countryOfBirthLabel = (TextView) findViewById(R.id.country_of_birth_label);
            countrySeparator = findViewById(R.id.country_separator);
            editAddress = (EditText) findViewById(R.id.edit_address);
            editBirthDay = (EditText) findViewById(R.id.edit_birth_day);
            editCap = (EditText) findViewById(R.id.edit_cap);
            editCity = (EditText) findViewById(R.id.edit_city);
            editCityOfBirth = (EditText) findViewById(R.id.edit_city_of_birth);
            editCountryOfBirth = (CountrySpinner) findViewById(R.id.edit_country_of_birth);
            editEmail = (EditText) findViewById(R.id.edit_email);
            editHouseNumber = (EditText) findViewById(R.id.edit_house_number);
            editName = (EditText) findViewById(R.id.edit_name);
            editNationalIdNumber = (EditText) findViewById(R.id.edit_national_id_number);
            editPassword = (EditText) findViewById(R.id.edit_password);
            editPasswordConfirm = (EditText) findViewById(R.id.edit_password_confirm);
            editProvince = (EditText) findViewById(R.id.edit_province);
            editS1BirthDay = (EditText) findViewById(R.id.edit_s1_birth_day);
            editS2BirthDay = (EditText) findViewById(R.id.edit_s2_birth_day);
            editS3BirthDay = (EditText) findViewById(R.id.edit_s3_birth_day);
            editS4BirthDay = (EditText) findViewById(R.id.edit_s4_birth_day);
            editSpouseBirthDay = (EditText) findViewById(R.id.edit_spouse_birth_day);
            editSurname = (EditText) findViewById(R.id.edit_surname);
            familyForm = (LinearLayout) findViewById(R.id.family_form);
            fieldTermsA = (LinearLayout) findViewById(R.id.field_terms_a);
            fieldTermsB = (LinearLayout) findViewById(R.id.field_terms_b);
            fieldTermsC = (LinearLayout) findViewById(R.id.field_terms_c);
            fieldTermsD = (LinearLayout) findViewById(R.id.field_terms_d);
            houseNumberLabel = (TextView) findViewById(R.id.house_number_label);
            houseNumberSeparator = findViewById(R.id.house_number_separator);
            layoutConfirmPassword = (LinearLayout) findViewById(R.id.layout_confirm_password);
            layoutEditPassword = (LinearLayout) findViewById(R.id.layout_edit_password);
            layoutEmail = (LinearLayout) findViewById(R.id.layout_email);
            layoutPassword = (LinearLayout) findViewById(R.id.layout_password);
            nameLabel = (TextView) findViewById(R.id.name_label);
            nameSeparator = findViewById(R.id.name_separator);
            nationalIdNumberLabel = (TextView) findViewById(R.id.national_id_number_label);
            nationalIdNumberSeparator = findViewById(R.id.national_id_number_separator);
            phonePicker = (PhonePickerView) findViewById(R.id.phone_picker);
            phonePickerLabel = (TextView) findViewById(R.id.phone_picker_label);
            phoneSeparator = findViewById(R.id.phone_separator);
            privacyForm = (LinearLayout) findViewById(R.id.privacy_form);
            provinceLabel = (TextView) findViewById(R.id.province_label);
            provinceSeparator = findViewById(R.id.province_separator);
            radioGroupSex = (RadioGroup) findViewById(R.id.radio_group_sex);
            radioGroupSpouseSex = (RadioGroup) findViewById(R.id.radio_group_spouse_sex);
            radioS1GroupSex = (RadioGroup) findViewById(R.id.radio_s1_group_sex);
            radioS1SexFemale = (RadioButton) findViewById(R.id.radio_s1_sex_female);
            radioS1SexMale = (RadioButton) findViewById(R.id.radio_s1_sex_male);
            radioS2GroupSex = (RadioGroup) findViewById(R.id.radio_s2_group_sex);
            radioS2SexFemale = (RadioButton) findViewById(R.id.radio_s2_sex_female);
            radioS2SexMale = (RadioButton) findViewById(R.id.radio_s2_sex_male);
            radioS3GroupSex = (RadioGroup) findViewById(R.id.radio_s3_group_sex);
            radioS3SexFemale = (RadioButton) findViewById(R.id.radio_s3_sex_female);
            radioS3SexMale = (RadioButton) findViewById(R.id.radio_s3_sex_male);
            radioS4GroupSex = (RadioGroup) findViewById(R.id.radio_s4_group_sex);
            radioS4SexFemale = (RadioButton) findViewById(R.id.radio_s4_sex_female);
            radioS4SexMale = (RadioButton) findViewById(R.id.radio_s4_sex_male);
            radioSexFemale = (RadioButton) findViewById(R.id.radio_sex_female);
            radioSexMale = (RadioButton) findViewById(R.id.radio_sex_male);
            radioSpouseSexFemale = (RadioButton) findViewById(R.id.radio_spouse_sex_female);
            radioSpouseSexMale = (RadioButton) findViewById(R.id.radio_spouse_sex_male);
            registrationForm = (LinearLayout) findViewById(R.id.registration_form);
            sexField = (LinearLayout) findViewById(R.id.sex_field);
            sexSeparator = findViewById(R.id.sex_separator);
            spinnerCountry = (CountrySpinner) findViewById(R.id.spinner_country);
            spinnerProvince = (ProvinceSpinner) findViewById(R.id.spinner_province);
            spinnerProvinceLayout = (LinearLayout) findViewById(R.id.spinner_province_layout);
            surnameLabel = (TextView) findViewById(R.id.surname_label);
            surnameSeparator = findViewById(R.id.surname_separator);
            textSex = (TextView) findViewById(R.id.text_sex);
            textSonsBirthDay = (TextView) findViewById(R.id.text_sons_birth_day);
            textSpouseBirthDay = (TextView) findViewById(R.id.text_spouse_birth_day);
            txtPrivacy = (TextView) findViewById(R.id.txtPrivacy);
        }
    }

    /**
     * Hook called with each pre-registration request before it is sent; the base version does
     * nothing.
     */
    public void onValidatePreRegistration(final ValidatePreRegistration request) {
    }

    /**
     * Hook run after a successful registration, once the result intent is set; the base version
     * leaves the activity open.
     */
    public void onSuccessfulRegistration(final UserJson user) {
    }

    /**
     * Set by email server replies and read by save; false until a success reply arrives.
     */
    private Boolean userIdAndEmailAreValid = false;
    /**
     * Set only by phone server replies that are still current, and reset to false at the start of
     * each phone check.
     */
    private Boolean isPhoneValid = false;
    /**
     * Count of phone checks sent; each callback compares its own number with it to ignore replies
     * to superseded requests.
     */
    private int phoneValidationCount = 0;

}
