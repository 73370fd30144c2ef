/*
 * Lets a logged-in user view the account's email and mobile number and send a verification for
 * either. On each resume, getUserDetails fills the email field and phone picker from the cached
 * user, or reloads the user first, and updateFields sets each verified icon, status text and
 * verify button. Each change to the email text, the phone text or the prefix reloads the user and
 * compares the value on screen with the stored one, so the status shows whether what is entered is
 * the verified value. The verify buttons check input locally with DataCheck before asking UserCore
 * to send a code. On success they mark the cached authenticated user as not validated and set
 * RESULT_OK.
 */
package com.dravitro.wallet.optui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.utils.data.DataCheck;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.core.UserCore;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.gui.views.PhonePickerView;
import com.dravitro.wallet.optui.R;

public class EditContactActivity extends LoggedActivity {

    private EditText emailEditText;
    /**
     * Holds both the country prefix spinner and the number text; onCreate attaches listeners to
     * each of them separately.
     */
    private PhonePickerView phonePicker;
    private Button verifyEmailButton;
    private Button verifyPhoneButton;
    private ImageView verificationMailImageView, verificationPhoneImageView;
    private TextView txtVerifyEmailStatus;
    private TextView txtVerifyPhoneStatus;

    /**
     * Reloads the user and recomputes the phone status for the number and country the picker holds
     * now. The prefix spinner and the number text watcher both call it, so every keystroke in the
     * number starts a reload.
     */
    private void checkPhoneAndPrefix(){

        Sparkling18Core.coreManager.userCore.reloadUser(new UserCore.UserResultListener() {
            @Override
            public void onUserAvailable(UserJson userDetails) {
                // The stored number counts as the one on screen only when the stored number and
                // country are both present and equal the picker's. A null picker value, or any
                // null part of the stored cellphone, goes to the else branch.
                if (userDetails.getCellphone() != null && userDetails.getCellphone().getNumber()!= null && userDetails.getCellphone().getCountry()!= null &&
                        phonePicker.getPhoneNumber() != null && userDetails.getCellphone().getNumber().equals(phonePicker.getPhoneNumber().getNumber()) && userDetails.getCellphone().getCountry().equals(phonePicker.getPhoneNumber().getCountry())) {
                    if (userDetails.isCellIsValidated()) {
                        verifyPhoneButton.setVisibility(View.GONE);
                        verificationPhoneImageView.setImageResource(R.drawable.icn_ok);
                        txtVerifyPhoneStatus.setText(R.string.phone_verified);
                    } else {
                        verifyPhoneButton.setVisibility(View.VISIBLE);
                        verificationPhoneImageView.setImageResource(R.drawable.icn_error);
                        txtVerifyPhoneStatus.setText(R.string.phone_no_verified);
                    }
                } else {
                    // On a mismatch the unverified state is applied only when the button is
                    // hidden, meaning the screen was showing verified. If the button is already
                    // visible, the icon and text are left as they are.
                    if (verifyPhoneButton.getVisibility() == View.GONE) {
                        verifyPhoneButton.setVisibility(View.VISIBLE);
                        verificationPhoneImageView.setImageResource(R.drawable.icn_error);
                        txtVerifyPhoneStatus.setText(R.string.phone_no_verified);
                    }
                }
            }
        });
    }

    /**
     * Uses the cached user when there is one, so resuming fills the fields without a reload; only
     * a null cache triggers reloadUser before updateFields.
     */
    private void getUserDetails(){
       UserJson user = Sparkling18Core.coreManager.userCore.getUser();
        if(user != null){
            updateFields(user);
        }else{
            Sparkling18Core.coreManager.userCore.reloadUser(new UserCore.UserResultListener() {
                @Override
                public void onUserAvailable(UserJson user) {
                    updateFields(user);
                }
            });
        }
    }

    /**
     * Copies the stored email and cellphone into the inputs and sets the two indicators from the
     * user's flags. The two blocks are independent: a validated email with an unvalidated phone
     * hides the email button and shows the phone button.
     */
    private void updateFields(UserJson details){
        emailEditText.setText(details.getEmail());
        //Set focus on other component
        emailEditText.clearFocus();

        phonePicker.setPhoneNumber(details.getCellphone());

        if (details.isEmailIsValidated()) {
            verifyEmailButton.setVisibility(View.GONE);
            verificationMailImageView.setImageResource(R.drawable.icn_ok);
            txtVerifyEmailStatus.setText(R.string.email_confirmed_small);
        } else {
            verifyEmailButton.setVisibility(View.VISIBLE);
            verificationMailImageView.setImageResource(R.drawable.icn_error);
            txtVerifyEmailStatus.setText(R.string.email_not_confirmed_small);
        }

        if (details.isCellIsValidated()) {
            verifyPhoneButton.setVisibility(View.GONE);
            verificationPhoneImageView.setImageResource(R.drawable.icn_ok);
            txtVerifyPhoneStatus.setText(R.string.phone_verified);
        } else {
            verifyPhoneButton.setVisibility(View.VISIBLE);
            verificationPhoneImageView.setImageResource(R.drawable.icn_error);
            txtVerifyPhoneStatus.setText(R.string.phone_no_verified);
        }

        phonePicker.hideValidation();
    }

    /**
     * Only a DataCheck.checkMail result of -1 lets the request go out. Every other code puts the
     * same generic email validation error on the field, and nothing is sent.
     */
    private void verifyEmail(){
        String email = emailEditText.getText().toString();
        int checkMail = DataCheck.checkMail(email);

        if (checkMail == -1) {
            executeVerifyEmail(email);
        } else {
            emailEditText.setError(getString(R.string.data_message_email_validation));
        }
    }

    /**
     * A null picker value is reported as empty. For a number, the DataCheck.checkPhoneNumber
     * result picks the action: -1 sends the request; 1, 9, 13 and 14 show the empty, wrong,
     * too-short and too-long messages and focus the picker. Any other code matches no case and the
     * method does nothing.
     */
    private void verifyPhone(){
        PhoneNumber phoneNumber = phonePicker.getPhoneNumber();
        if(phoneNumber != null){
            int checkPhoneNumber = DataCheck.checkPhoneNumber(phoneNumber.getNumber());
            switch (checkPhoneNumber){
                case -1:
                    // Clears an earlier error before sending, so an old message doesn't stay
                    // beside a number that now passes the check.
                    phonePicker.setError(null);
                    showProgressDialog(R.string.dlg_wait_text_verify_phone_send);
                    Sparkling18Core.coreManager.userCore.verifyMobile(phoneNumber, new UserCore.UserCallback() {
                        @Override
                        public void onFailure(String message) {
                            closeProgressDialog();
                            showToast(message);
                        }

                        @Override
                        public void onSuccess() {
                            closeProgressDialog();
                            showToast(R.string.message_phone_validation_code_sent);
                            // After a code is sent, the cached authenticated user is marked as not
                            // validated. setResult(RESULT_OK) reports the change to a caller that
                            // started this screen for a result.
                            Sparkling18Core.coreManager.authenticationCore.getUser().setCellIsValidated(false);
                            setResult(RESULT_OK);
                        }
                    });
                    break;
                case 1:
                    phonePicker.setError(getString(R.string.data_message_phone_empty));
                    phonePicker.requestFocus();
                    break;
                case 9:
                    phonePicker.setError(getString(R.string.data_message_phone_wrong));
                    phonePicker.requestFocus();
                    break;
                case 13:
                    phonePicker.setError(getString(R.string.data_message_phone_short));
                    phonePicker.requestFocus();
                    break;
                case 14:
                    phonePicker.setError(getString(R.string.data_message_phone_long));
                    phonePicker.requestFocus();
                    break;
            }
        }else {
            phonePicker.setError(getString(R.string.data_message_phone_empty));
            phonePicker.requestFocus();
        }
    }

    /**
     * Sends the verification mail for the given address while a progress dialog is shown; both
     * outcomes close the dialog before showing the toast. It runs no format check itself;
     * verifyEmail is the path that runs DataCheck first.
     */
    public void executeVerifyEmail(String mail) {
        showProgressDialog(R.string.dlg_wait_text_verify_mail_send);
        Sparkling18Core.coreManager.userCore.verifyEmail(mail, new UserCore.UserCallback() {
            @Override
            public void onFailure(String error) {
                closeProgressDialog();
                showToast(error);
            }

            @Override
            public void onSuccess() {
                closeProgressDialog();
                showToast(R.string.dlg_text_email);
                // As with the phone, a successful send marks the cached user's email as not
                // validated and reports RESULT_OK.
                Sparkling18Core.coreManager.authenticationCore.getUser().setEmailIsValidated(false);
                setResult(RESULT_OK);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_contact);

        verifyEmailButton = (Button) findViewById(R.id.button_verify_email);
        verifyPhoneButton = (Button) findViewById(R.id.button_verify_phone);
        verificationMailImageView = (ImageView) findViewById(R.id.image_verification_status_mail);
        verificationPhoneImageView = (ImageView) findViewById(R.id.image_verification_phone_status);
        emailEditText = (EditText) findViewById(R.id.edit_email);
        phonePicker = (PhonePickerView) findViewById(R.id.phone_picker);
        phonePicker.setDefaultCountry();
        txtVerifyEmailStatus = (TextView) findViewById(R.id.txtVerifyEmailStatus);
        txtVerifyPhoneStatus = (TextView) findViewById(R.id.txtVerifyPhoneStatus);

        verifyEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is logged before local validation, so taps that then fail DataCheck are
                // also sent to analytics.
                Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("ValidateEmail", "SPKEditContact", "Tapped the button to verify the Email");
                verifyEmail();
            }
        });

        verifyPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("ValidateMobile", "SPKEditContact", "Tapped the button to verify the mobile number");
                verifyPhone();
            }
        });

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // An empty field disables the button. The reload below compares the stored email
                // with the full current text, so typing the verified address back in restores the
                // verified state.
                verifyEmailButton.setEnabled((s.length() > 0));

                Sparkling18Core.coreManager.userCore.reloadUser(new UserCore.UserResultListener() {
                    @Override
                    public void onUserAvailable(UserJson userDetails) {
                        if (userDetails.getEmail().equals(s.toString())) {
                            if (userDetails.isEmailIsValidated()) {
                                verifyEmailButton.setVisibility(View.GONE);
                                verificationMailImageView.setImageResource(R.drawable.icn_ok);
                                txtVerifyEmailStatus.setText(R.string.email_confirmed_small);
                            } else {
                                verifyEmailButton.setVisibility(View.VISIBLE);
                                verificationMailImageView.setImageResource(R.drawable.icn_error);
                                txtVerifyEmailStatus.setText(R.string.email_not_confirmed_small);
                            }
                        }else{
                            // As for the phone, a mismatch switches to unverified only when the
                            // screen was showing verified.
                            if (verifyEmailButton.getVisibility() == View.GONE) {
                                verifyEmailButton.setVisibility(View.VISIBLE);
                                verificationMailImageView.setImageResource(R.drawable.icn_error);
                                txtVerifyEmailStatus.setText(R.string.email_not_confirmed_small);
                            }
                        }
                    }
                });
            }
        });

        // Picking another prefix enables the phone button whatever the number text holds, then
        // reruns the comparison, because the same digits under another country no longer match the
        // stored cellphone.
        phonePicker.countryPrefixSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                verifyPhoneButton.setEnabled(true);
                checkPhoneAndPrefix();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        phonePicker.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // An empty number disables the button before the stored-number comparison runs.
                verifyPhoneButton.setEnabled((s.length() > 0));
                checkPhoneAndPrefix();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fields are refilled on every resume, so returning to this screen shows the latest cached
        // user.
        getUserDetails();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
