/*
 * Collects a user id, email, password, phone number and four consent checkboxes for a new wallet
 * account, checks them locally and against a server pre-registration call, then runs an
 * authorization step before submitting the registration. Intent extras can prefill the username,
 * email and password, and the matching sections are then hidden. Leaving the username or email
 * field, or pausing two seconds after editing the phone, sends a ValidatePreRegistration call
 * whose callbacks set or clear that field's error and its validity flag. next() re-runs the local
 * checks and, if all pass, hands the values to confirmBasicInfo, which stores them in fields
 * before showing the authorization handler; its onComplete leads to registerUser, which reads
 * those stored fields. The outcome either returns a result code to the caller in framework mode or
 * opens the main activity.
 */
package com.dravitro.wallet.optui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitro.utils.data.DataCheck;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.UserPreRegistrationJson;
import com.dravitro.wallet.api.messages.requests.ValidatePreRegistration;
import com.dravitro.wallet.api.messages.responses.ResponseRegisterUser;
import com.dravitro.wallet.api.v02.ValidatePreRegistrationApiCall;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.gui.activities.base.RegistrationBaseActivity;
import com.dravitro.wallet.gui.views.PhonePickerView;
import com.dravitro.wallet.interfaces.AuthorizationListener;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.optui.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Relies on inherited helpers not defined here: showAuthorizationHandler, showProgressDialog,
 * closeProgressDialog, showToast and showBasicLongToast.
 */
public class UserRegistrationActivity extends RegistrationBaseActivity {


    /**
     * Boolean extra put on the main-activity intent by registrationSuccess when the flow is not in
     * framework mode.
     */
    public static final String INTENT_EXTRA_FIRST_LOGIN = "com.dravitro.ppt.gui.activities.FirstLogin";
    public static final String EXTRA_HIDE_USERNAME_REGISTRATION ="com.dravitro.ppt.extra.hide.registration.username";
    public static final String EXTRA_USERNAME ="com.dravitro.ppt.extra.username";
    public static final String EXTRA_EMAIL = "com.dravitro.ppt.extra.email";
    /**
     * These three codes are passed to setResult only when registrationFromFramework is true:
     * failure from registrationFailure, success from registrationSuccess, and cancellation from
     * onBackPressed.
     */
    public static final int RESULT_CODE_REGISTRATION_FAILED = 2015;
    public static final int RESULT_CODE_REGISTRATION_SUCCESS = 2163;
    public static final int RESULT_CODE_REGISTRATION_CANCELLED = 2325;
    /**
     * When true, the activity reports its outcome through setResult and finish instead of
     * navigating to the main activity.
     */
    public static final String EXTRA_REGISTRATION_FROM_FRAMEWORK = "com.dravitro.ppt.extra.registration.from.framework";

    public static final String KEY_USER = "com.dravitro.ppt.fragment.arguments.username";
    public static final String KEY_PASSWORD =  "com.dravitro.ppt.fragment.arguments.password";
    public static final String KEY_EMAIL = "com.dravitro.ppt.fragment.arguments.email";
    public static final String KEY_PHONE = "com.dravitro.ppt.fragment.arguments.phone";
    public static final String KEY_ERROR = "com.dravitro.ppt.fragment.arguments.error";

    /**
     * In onCreate these fields hold the prefill extras; confirmBasicInfo later overwrites them
     * with the submitted values, which proceedRegistration reads once authorization completes.
     */
    private String password;
    private String email;
    private PhoneNumber phone;
    private String userId;
    /**
     * Consent flags in checkbox order: service, commercial, behavior, transfer, as built in
     * next().
     */
    private boolean[] privacyFlags;
    private boolean rememberMe;
    /**
     * Set only by the pre-registration callbacks and false until a callback runs; next() reads
     * isPhoneValid to block a number the server rejected.
     */
    private boolean isEmailValid;
    private boolean isPhoneValid;
    private boolean isUsernameValid;

    private LinearLayout layoutEmail;
    private LinearLayout layoutPassword;
    private LinearLayout layoutUsername;

    private EditText editUser;
    private EditText editEmail;
    private EditText editPassword;
    private EditText editConfirmPassword;
    private PhonePickerView phonePicker;
    private Button buttonNext;
    /**
     * Last code handed to manageError.
     */
    private ErrorCode errorCode;

    private CheckBox checkboxTermsService;
    private CheckBox checkboxTermsCommercial;
    private CheckBox checkboxTermsBehavior;
    private CheckBox checkboxTermsTransfer;

    private TextView txtPrivacy;
    private String locale;
    private String walletName;
    private boolean registrationFromFramework;


    private Button buttonPrivacyText;

    private boolean hideUsername;

    /**
     * Replaced on every phone edit, because a cancelled java.util.Timer cannot schedule new tasks.
     */
    private Timer phoneCheckTimer = new Timer();

    /**
     * Set in onCreate when the matching extra is present, so next() does not re-check a prefilled
     * value.
     */
    private boolean skipUsernameValidation;
    private boolean skipEmailValidation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration);

        if (getIntent().getExtras() != null) {
            // Missing keys fall back to false or null, so a partial set of extras simply leaves
            // the other fields editable.
            hideUsername = getIntent().getExtras().getBoolean(EXTRA_HIDE_USERNAME_REGISTRATION, false);
            userId = getIntent().getExtras().getString(EXTRA_USERNAME);
            password = getIntent().getExtras().getString("com.dravitro.ppt.extra.password");
            email = getIntent().getExtras().getString(EXTRA_EMAIL);

            // A prefilled user id or email is taken as already valid; next() skips its local
            // checks and uses the field text as it stands.
            if(userId!=null)
            skipUsernameValidation = true;
            if(email!=null)
                skipEmailValidation = true;
        }

        layoutUsername = (LinearLayout) findViewById(R.id.layout_username);
        layoutEmail = (LinearLayout) findViewById(R.id.layout_email);
        layoutPassword = (LinearLayout) findViewById(R.id.layout_password);

        editUser = (EditText) findViewById(R.id.edit_user);
        // Caps typed user ids at 20 characters in the field itself; DataCheck.checkUserId still
        // decides what too long means.
        editUser.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });

        // The configuration locale's country code, sent with every pre-registration request
        // together with the wallet name.
        locale = getResources().getConfiguration().locale.getCountry();
        walletName = Sparkling18Core.getWalletName();

        // Read outside the extras check; getBooleanExtra returns false when the intent has no
        // extras.
        registrationFromFramework = getIntent().getBooleanExtra(EXTRA_REGISTRATION_FROM_FRAMEWORK, false);

        editUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The server check runs only on focus loss and only when checkUserIDLive passes,
                // so a field that already shows an error does not trigger another request.
                if (!hasFocus) {
                    final boolean isUserValid = checkUserIDLive();
                    if (isUserValid)
                        validateUsername(editUser.getText().toString());
                }
            }
        });

        editEmail = (EditText) findViewById(R.id.edit_email);
        editEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String email = editEmail.getText().toString();
                    int emailCheckingResult = DataCheck.checkMail(email);
                    // Results 1 and 3 are the ones next() reports as empty and invalid format; any
                    // other result sends the email to the server check.
                    final boolean isEmailValid = emailCheckingResult != 1 && emailCheckingResult != 3;
                    if (isEmailValid)
                        validateEmail(email);
                }
            }
        });

        if(email!=null)
            editEmail.setText(email);

        editPassword = (EditText) findViewById(R.id.edit_password);
        editConfirmPassword = (EditText) findViewById(R.id.edit_password_confirm);

        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both checks run on each edit so the password error reflects the current text;
                // the confirm field gets no error here, only in next().
                boolean isPasswordValid = checkPasswordLive(true);
                boolean isConfirmPasswordValid = checkConfirmPasswordLive();

                if (isPasswordValid && isConfirmPasswordValid) {
                    editPassword.setError(null);
                }
            }
        });

        editPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkPasswordLive(true);
                }
            }
        });

        editConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isConfirmPasswordValid = checkConfirmPasswordLive();

                // Clears a mismatch error set by next() as soon as the two fields match; a
                // mismatch while typing sets no new error.
                if (isConfirmPasswordValid) {
                    editConfirmPassword.setError(null);
                }
            }
        });

        // Filling both fields from the extra makes the confirmation match, so next() passes the
        // mismatch check for a prefilled password.
        if(password!=null)
            editPassword.setText(password);
        if(password!=null)
            editConfirmPassword.setText(password);


        phonePicker = (PhonePickerView) findViewById(R.id.phone_picker);
        // Sets the starting country prefix before listeners are attached, so this initial
        // selection runs no phone check from the text watcher.
        phonePicker.setDefaultCountry();
        phonePicker.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validate the phone number 2 seconds after the last edit
                phoneCheckTimer.cancel();
                // The old timer was cancelled on the previous line, dropping any pending check;
                // only the last edit's task survives. Example: edits at 0 s and 1.5 s leave one
                // check firing at 3.5 s.
                phoneCheckTimer = new Timer();
                phoneCheckTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's own thread, so the view access and the API
                        // call are moved onto the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // getPhoneNumber is called again rather than captured, so the
                                // check uses whatever the picker holds when the delay ends.
                                if (phonePicker.getPhoneNumber() != null) {
                                    validatePhone(phonePicker.getPhoneNumber());
                                }
                            }
                        });
                    }
                }, 2000);

            }
        });
        phonePicker.getCountryPrefixSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String areaCode = phonePicker.getEditText().getText().toString();
                // Changing the country prefix re-checks at once, but only when the typed text,
                // trimmed, is longer than 8 characters; a shorter entry waits for the text
                // watcher.
                if (areaCode.trim().length() > 8 && phonePicker.getPhoneNumber() != null) {
                    validatePhone(phonePicker.getPhoneNumber());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        checkboxTermsService = (CheckBox) findViewById(R.id.checkbox_terms_a);
        checkboxTermsCommercial = (CheckBox) findViewById(R.id.checkbox_terms_b);
        checkboxTermsBehavior = (CheckBox) findViewById(R.id.checkbox_terms_c);
        checkboxTermsTransfer = (CheckBox) findViewById(R.id.checkbox_terms_d);
        buttonPrivacyText = (Button)findViewById(R.id.button_privacy);
        txtPrivacy = (TextView) findViewById(R.id.txtPrivacy);

        buttonPrivacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("ShowPrivacy", "SPKUserRegistration", "Tapped the button to show the privacy text");
                // The label is chosen for the state the text is about to enter, before the
                // visibility flip below: while hidden it is switched to the hide label.
                if( txtPrivacy.getVisibility() == View.GONE) {
                    buttonPrivacyText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_show_password, 0, 0, 0);
                    buttonPrivacyText.setText(getString(R.string.btn_hide_privacy_text));
                }else {
                    buttonPrivacyText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icn_show_password, 0, 0, 0);
                    buttonPrivacyText.setText(getString(R.string.btn_show_privacy_text));
                }

                txtPrivacy.setVisibility(txtPrivacy.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        // With hideUsername and no userId extra, the hidden field is filled with the email extra
        // instead.
        if (hideUsername||userId!=null) {
            layoutUsername.setVisibility(View.GONE);
            editUser.setText(userId==null?email:userId);
        }
        // Each prefilled section is hidden, so the user edits only what the caller did not supply.
        if (email!=null) {
            layoutEmail.setVisibility(View.GONE);
            editEmail.setText(email);
        }
        if (password!=null){
            layoutPassword.setVisibility(View.GONE);
            editPassword.setText(password);
            editConfirmPassword.setText(password);
        }

        buttonNext = (Button) findViewById(R.id.button_next);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops a pending two-second phone check from touching views after the activity
        // is destroyed.
        phoneCheckTimer.cancel();
        super.onDestroy();
    }


    /**
     * Returns whether the password passes every local rule and sets the field error. When
     * shouldRequestFocus is true the error carries the combined message; when false the error is
     * set with a null message and focus is moved to the field.
     */
    private boolean checkPasswordLive(boolean shouldRequestFocus) {
        boolean isOk = true;
        String txt = editPassword.getText().toString();
        String failProp = "";

        // Returns every failing code at once, unlike checkPasswordSimple in next(), so the message
        // can list several problems.
        ArrayList<Integer> codes = DataCheck.checkPasswordListSimple(txt);

        // An empty password reports only the empty message. Otherwise each code found adds its own
        // line; for codes [2, 7] the message is the too-short text plus newline, then the
        // lowercase text plus newline.
        if (codes.contains(1)) {
            failProp = getString(R.string.data_message_password_empty);
            isOk = false;
        } else {

            if (codes.contains(2)) {
                failProp += getString(R.string.data_message_password_too_short2) + "\n";
                isOk = false;
            }
            if (codes.contains(5)) {
                failProp += getString(R.string.data_message_password_too_long2) + "\n";
                isOk = false;
            }
            if (codes.contains(3)) {
                failProp += getString(R.string.data_message_password_validation2) + "\n";
                isOk = false;
            }
            if (codes.contains(6)) {
                failProp += getString(R.string.data_message_password_validation_number) + "\n";
                isOk = false;
            }
            if (codes.contains(7)) {
                failProp += getString(R.string.data_message_password_validation_lower) + "\n";
                isOk = false;
            }
            if (codes.contains(12)) {
                failProp += getString(R.string.data_message_password_validation_upper);
                isOk = false;
            }
        }
        if (!isOk) {
            String message = null;

            if (shouldRequestFocus) {
                message = failProp;
            }

            editPassword.setError(message);

            if (!shouldRequestFocus) {
                editPassword.requestFocus();
            }
        } else {
            editPassword.setError(null);
        }

        return isOk;
    }

    /**
     * Plain string equality on the raw text, with no trimming, unlike the trimmed comparison in
     * next().
     */
    private boolean checkConfirmPasswordLive() {
        String pass = editPassword.getText().toString();
        String conf_pass = editConfirmPassword.getText().toString();

        boolean isOk = conf_pass.equals(pass);

        return isOk;
    }

    /**
     * Maps the first matching DataCheck.checkUserId code to an error message and returns false for
     * it.
     */
    private boolean checkUserIDLive() {
        boolean isOk = true;
        int errorCode = DataCheck.checkUserId(editUser.getText().toString());

        if (errorCode == 1) {
            editUser.setError(getString(R.string.data_message_userid_empty));
            isOk = false;
        } else if (errorCode == 2) {
            editUser.setError(getString(R.string.data_message_userid_too_short));
            isOk = false;
        } else if (errorCode == 5) {
            editUser.setError(getString(R.string.data_message_userid_too_long));
            isOk = false;
        } else if (errorCode == 3) {
            editUser.setError(getString(R.string.data_message_userid_validation));
            isOk = false;
        } else if (editUser.getError() != null) {
            isOk = false;
        }

        // The error is cleared only on the passing path, so the rejection branches keep their
        // message.
        if (isOk) {
            editUser.setError(null);
        }

        return isOk;
    }

    /**
     * Hides the soft keyboard attached to the given window token before the authorization step
     * opens.
     */
    private static void closeKeyboard (Context context, IBinder windowToken) {
        InputMethodManager mgr = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Validates password, phone, email and username in that order, marking each failing field. All
     * four groups always run, so several fields can show errors at once, and focus ends on the
     * last failing one.
     */
    private void next() {
        boolean isOk = true;
        // Every value is trimmed, so the passwords compared and submitted here can differ from the
        // raw text checkPasswordLive and checkConfirmPasswordLive see.
        String userId = editUser.getText().toString().trim();
        String email = editEmail.getText().toString().trim();
        PhoneNumber phoneNumber = phonePicker.getPhoneNumber();
        String passFinal = editPassword.getText().toString().trim();
        String conf_pass = editConfirmPassword.getText().toString().trim();

        // One code from checkPasswordSimple; the else-if chain shows only the first failure for
        // the password pair.
        int errorCode = DataCheck.checkPasswordSimple(passFinal);
        if (errorCode == 1) {
            editPassword.setError(getString(R.string.data_message_password_empty));
            editPassword.requestFocus();
            isOk = false;
        } else if (conf_pass.equals("")) {
            editConfirmPassword.setError(getString(R.string.data_message_password_confirmation_empty));
            editConfirmPassword.requestFocus();
            isOk = false;
        } else if (!conf_pass.equals(passFinal)) {
            editConfirmPassword.setError(getString(R.string.data_message_password_confirmation));
            editConfirmPassword.requestFocus();
            isOk = false;
        } else if (errorCode == 2) {
            editPassword.setError(getString(R.string.data_message_password_too_short));
            editPassword.requestFocus();
            isOk = false;
        } else if (errorCode == 5) {
            editPassword.setError(getString(R.string.data_message_password_too_long));
            editPassword.requestFocus();
            isOk = false;
        } else if (errorCode == 3) {
            editPassword.setError(getString(R.string.data_message_password_validation));
            editPassword.requestFocus();
            isOk = false;
        } else if (errorCode == 6) { // faltando numero na senha
            editPassword.setError(getString(R.string.data_message_password_validation_number_and_char));
            editPassword.requestFocus();
            isOk = false;
        } else if (errorCode == 7) {  // faltando caracteres minúsculos na senha
            editPassword.setError(getString(R.string.data_message_password_validation_number_and_char));
            editPassword.requestFocus();
            isOk = false;
        }

        // The phone is always checked here. A number that passes the local check but that the
        // server pre-check rejected (validatePhone) keeps the error set there and blocks
        // registration.
        if (phoneNumber != null) {
            // -1 means the number passed and clears the picker error, unless the pre-check
            // rejected it. Codes with no case leave the error and isOk unchanged.
            int errorCodeM = DataCheck.checkPhoneNumber(phoneNumber.getNumber());
            switch (errorCodeM) {
                case -1:
                    if (!isPhoneValid && phonePicker.getError() != null) {
                        phonePicker.requestFocusOnEdit();
                        phonePicker.requestFocus();
                        isOk = false;
                    } else {
                        phonePicker.setError(null);
                    }
                    break;
                case 1:
                    phonePicker.setError(getString(R.string.data_message_phone_empty));
                    phonePicker.requestFocusOnEdit();
                    phonePicker.requestFocus();
                    isOk = false;
                    break;
                case 13:
                    phonePicker.setError(getString(R.string.data_message_phone_short));
                    phonePicker.requestFocusOnEdit();
                    phonePicker.requestFocus();
                    isOk = false;
                    break;
                case 14:
                    phonePicker.setError(getString(R.string.data_message_phone_long));
                    phonePicker.requestFocusOnEdit();
                    phonePicker.requestFocus();
                    isOk = false;
                    break;
                case 9:
                    phonePicker.setError(getString(R.string.data_message_phone_wrong));
                    phonePicker.requestFocusOnEdit();
                    phonePicker.requestFocus();
                    isOk = false;
                    break;
            }
        } else {
            phonePicker.setError(getString(R.string.data_message_phone_empty));
            phonePicker.requestFocusOnEdit();
            phonePicker.requestFocus();
            isOk = false;
        }
        // Only codes 1 and 3 block; any other result lets the email through.
        if (!skipEmailValidation) {
            errorCode = DataCheck.checkMail(email);
            if (errorCode == 1) {
                editEmail.setError(getString(R.string.data_message_email_empty));
                editEmail.requestFocus();
                isOk = false;
            } else if (errorCode == 3) {
                editEmail.setError(getString(R.string.data_message_email_validation));
                editEmail.requestFocus();
                isOk = false;
            }
        }
        if (!skipUsernameValidation) {
            // An empty user id, or hideUsername, makes the email the submitted user id and skips
            // the user id rules.
            if (userId == null || userId.equals("") || hideUsername) {
                userId = email;
            } else {
                errorCode = DataCheck.checkUserId(userId);
                if (errorCode == 1) {
                    editUser.setError(getString(R.string.data_message_userid_empty));
                    editUser.requestFocus();
                    isOk = false;
                } else if (errorCode == 2) {
                    editUser.setError(getString(R.string.data_message_userid_too_short));
                    editUser.requestFocus();
                    isOk = false;
                } else if (errorCode == 5) {
                    editUser.setError(getString(R.string.data_message_userid_too_long));
                    editUser.requestFocus();
                    isOk = false;
                } else if (errorCode == 3) {
                    editUser.setError(getString(R.string.data_message_userid_validation));
                    editUser.requestFocus();
                    isOk = false;
                } else if (editUser.getError() != null) {
                    isOk = false;
                }
            }
        }

        // Registration proceeds only if every group passed; otherwise the marked fields stay on
        // screen.
        if (isOk) {

            String userIdFinal = userId;
            closeKeyboard(UserRegistrationActivity.this, phonePicker.getWindowToken());

            // rememberMe is passed as true on every submission, and the consent array follows the
            // checkbox order service, commercial, behavior, transfer.
            confirmBasicInfo(userIdFinal, passFinal, email, phoneNumber, true, new boolean[]{
                    checkboxTermsService.isChecked(),
                    checkboxTermsCommercial.isChecked(),
                    checkboxTermsBehavior.isChecked(),
                    checkboxTermsTransfer.isChecked()});
        }
    }

    /**
     * In framework mode the message is shown, the failure code is returned and the activity
     * closes. Otherwise every error code shows the message as a toast and the activity stays open
     * for correction.
     */
    private void registrationFailure(ErrorCode errorCode, String message) {
        if (registrationFromFramework) {
            showToast(message);
            setResult(RESULT_CODE_REGISTRATION_FAILED);
            finish();
        } else {
            switch (errorCode) {
                case USER_ID_TOO_SHORT:
                case USER_ID_TOO_LONG:
                case USER_ID_INVALID_FORMAT:
                case USERID_ALREADY_IN_USE:
                case USER_EMAIL_INVALID:
                case USER_CELLPHONE_INVALID:
                case USER_PASSWORD_TOO_SHORT:
                case USER_PASSWORD_TOO_LONG:
                case USER_PASSWORD_INVALID_FORMAT:
                    showToast(message);
                    break;
                default:
                    showToast(message);
                    break;
            }
        }
    }

    /**
     * The success toast is shown first, then the activity either returns a result or moves on.
     */
    private void registrationSuccess() {

        showToast(R.string.act_register_toast_registration_success);

        if (registrationFromFramework) {
            setResult(RESULT_CODE_REGISTRATION_SUCCESS);
            finish();
        } else {
            // Opens the host's main activity with the first-login flag; CLEAR_TOP and NEW_TASK
            // remove activities above it, and finish closes this screen.
            Intent intent = new Intent(this, Sparkling18Core.coreManager.ambient.getMainActivity());
            intent.putExtra(INTENT_EXTRA_FIRST_LOGIN, true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Sends a pre-registration check with only the email filled. On failure isEmailValid becomes
     * false, and only the already-exists code sets an error; on success the flag becomes true and
     * the error is cleared.
     */
    private boolean validateEmail(String email) {
        UserPreRegistrationJson json = new UserPreRegistrationJson("",email,new PhoneNumber("",""));
        ValidatePreRegistrationApiCall call = new ValidatePreRegistrationApiCall(new ValidatePreRegistration(json,locale,walletName));
        Sparkling18Core.coreManager.apiExecutor.execute(call, new Callback<ApiResponse>() {
            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                isEmailValid = false;
                // Other failure codes leave any existing email error in place.
                if(errorCode == ErrorCode.USER_EMAIL_ALREADY_EXISTS)
                    editEmail.setError(getString(R.string.data_message_email_already_in_use));

            }

            @Override
            public void success(ApiResponse apiResponse) {
                isEmailValid = true;
                editEmail.setError(null);
            }
        });
        return isEmailValid;
    }

    /**
     * Same pattern for the phone with empty user id and email. Success clears the picker error;
     * the already-exists failure sets the in-use message, which next() then treats as blocking
     * while isPhoneValid is false.
     */
    private boolean validatePhone(PhoneNumber number) {
        UserPreRegistrationJson json = new UserPreRegistrationJson("","",number);
        ValidatePreRegistrationApiCall call = new ValidatePreRegistrationApiCall(new ValidatePreRegistration(json,locale,walletName));
        Sparkling18Core.coreManager.apiExecutor.execute(call, new Callback<ApiResponse>() {
            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                isPhoneValid = false;
                if(errorCode == ErrorCode.USER_CELLPHONE_ALREADY_EXISTS)
                    phonePicker.setError(getString(R.string.data_message_phone_already_in_use));

            }

            @Override
            public void success(ApiResponse apiResponse) {
                isPhoneValid = true;
                phonePicker.setError(null);
            }
        });
        return isPhoneValid;
    }
    /**
     * Same pattern for the user id with empty email and phone. The in-use error it sets is what
     * makes checkUserIDLive and next() keep rejecting the field.
     */
    private boolean validateUsername(String userId) {
        UserPreRegistrationJson json = new UserPreRegistrationJson(userId,"",new PhoneNumber("",""));
        ValidatePreRegistrationApiCall call = new ValidatePreRegistrationApiCall(new ValidatePreRegistration(json,locale,walletName));
        Sparkling18Core.coreManager.apiExecutor.execute(call, new Callback<ApiResponse>() {
            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                isUsernameValid = false;
                if(errorCode == ErrorCode.USERID_ALREADY_IN_USE)
                    editUser.setError(getString(R.string.data_message_userid_already_in_use));

            }

            @Override
            public void success(ApiResponse apiResponse) {
                isUsernameValid = true;
                editUser.setError(null);
            }
        });
        return isUsernameValid;
    }


    /**
     * Stores the submitted values in fields, because the authorization callback reaches
     * registerUser only through proceedRegistration, which has no parameters for them. A null user
     * id falls back to the email.
     */
    public void confirmBasicInfo(String userId, String password, String email, PhoneNumber phone, boolean rememberMe, boolean[] privacyFlags) {
        this.userId = userId == null ? email : userId;
        this.password = password;
        this.rememberMe = rememberMe;
        this.email = email;
        this.phone = phone;
        this.privacyFlags = privacyFlags;

        final AuthorizationListener authorizationListener = new AuthorizationListener() {
            @Override
            public void onComplete(AuthorizationCode code){
                UserRegistrationActivity.this.proceedRegistration(code);
            }
            @Override
            public void onPinError(String errorMessage){
                registrationFailure(ErrorCode.PINCODE_VALIDATION_FAILED,errorMessage);
            }
            // Cancelling authorization does nothing, so the user stays on the filled form and can
            // press next again.
            @Override
            public void onCancel() {

            }
        };

        showAuthorizationHandler(true,authorizationListener);
    }

    /**
     * Uses the fields set by confirmBasicInfo, so it must run after that method has stored the
     * values.
     */
    public void proceedRegistration(AuthorizationCode authCode) {
        registerUser(userId, password, email, phone, privacyFlags,authCode);
    }

    /**
     * A progress dialog covers the request and is closed in both callbacks before the outcome is
     * handled.
     */
    public void registerUser(String userId, String password, String email, PhoneNumber phone, boolean[] privacyFlags, AuthorizationCode authCode) {
            showProgressDialog(R.string.act_register_wait_dialog_text);
            Sparkling18Core.coreManager.authenticationCore.register(
                userId,
                password,
                authCode,
                email,
                    phone,
                    privacyFlags,
                    new Callback<ResponseRegisterUser>() {
                        @Override
                        public void failure(ErrorCode errorCode,String errorMessage) {
                            closeProgressDialog();
                            registrationFailure(errorCode,errorMessage);
                        }

                        @Override
                        public void success(ResponseRegisterUser responseRegisterUser) {
                            closeProgressDialog();
                            registrationSuccess();
                        }
                    });

    }


    /**
     * Maps server validation codes to errors on the matching field and moves focus there; codes
     * with no case are only recorded in errorCode.
     */
    public void manageError(ErrorCode errorCode){
        this.errorCode = errorCode;
        switch (errorCode) {
            case USER_ID_TOO_SHORT:
                editUser.setError(getString(R.string.data_message_userid_too_short));
                editUser.requestFocus();
                break;
            case USER_ID_TOO_LONG:
                editUser.setError(getString(R.string.data_message_userid_too_long));
                editUser.requestFocus();
                break;
            case USER_ID_INVALID_FORMAT:
                editUser.setError(getString(R.string.data_message_userid_validation));
                editUser.requestFocus();
                break;
            case USERID_ALREADY_IN_USE:
                editUser.setError(getString(R.string.act_register_toast_user_exists));
                editUser.requestFocus();
                break;
            case USER_EMAIL_INVALID:
                editEmail.setError(getString(R.string.data_message_email_validation));
                editEmail.requestFocus();
                break;
            case USER_CELLPHONE_INVALID:
                // The phone picker shows its own error rather than a message string.
                phonePicker.showError();
                phonePicker.requestFocusOnEdit();
                break;
            case USER_PASSWORD_TOO_SHORT:
                editPassword.setError(getString(R.string.data_message_password_too_short));
                editPassword.requestFocus();
                break;
            case USER_PASSWORD_TOO_LONG:
                editPassword.setError(getString(R.string.data_message_password_too_long));
                editPassword.requestFocus();
                break;
            case USER_PASSWORD_INVALID_FORMAT:
                editPassword.setError(getString(R.string.data_message_password_validation));
                editPassword.requestFocus();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only framework mode reports cancellation; otherwise the default back behaviour runs with
        // no result set.
        if (registrationFromFramework) {
            setResult(RESULT_CODE_REGISTRATION_CANCELLED);
        }

        super.onBackPressed();
    }

    /**
     * Takes a View parameter so it can serve as a click handler, and shows the password criteria
     * as a short toast.
     */
    public void showPasswordHelp(View view) {
        showBasicLongToast(getString(R.string.password_criteria), Toast.LENGTH_SHORT);
    }


}
