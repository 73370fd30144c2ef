/*
 * Lets a logged-in user change their password. The form takes the old password, or receives it as
 * an intent extra and hides that field, plus a new password and its confirmation. Tapping save
 * logs an analytics action and calls save(), which runs validateForm(). Only if validation passes
 * does it ask for authorization through showAuthorizationHandler, and the AuthorizationCode it
 * returns goes to changePassword(). That call sends the old and new passwords to the
 * authentication core; success logs the user out and finishes with RESULT_OK, while failure only
 * closes the progress dialog and leaves the form open.
 */
package com.dravitro.wallet.gui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitro.utils.data.DataCheck;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateUserPassword;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.activities.base.LoggedActivity;
import com.dravitro.wallet.interfaces.AuthorizationListener;
import com.dravitro.wallet.interfaces.Callback;

/**
 * This activity is related to edit the user password.
 *
 */
public class EditPasswordActivity extends LoggedActivity implements TextView.OnEditorActionListener {

    /**
     * Old password input; onCreate hides it when the password arrives as an intent extra and fills
     * it with that value, so later reads of the field still return it.
     */
    private EditText editPasswordOld;

    /**
     * New password that user writes.
     */
    private EditText editPasswordNew;

    /**
     * The password verification.
     */
    private EditText editPasswordVerification;

    /**
     * Old password passed in the "com.dravitro.ppt.extra.password" extra, or null when none was
     * given; used as the fallback whenever editPasswordOld is null.
     */
    String oldPassword = null;

    /**
     * Sends the password update with the authorization code obtained in save(); it does no
     * checking of its own, so it is reached only through save(), which validates first.
     */
    private void changePassword(AuthorizationCode code) {

        // The dialog is shown before the request and closed in both callbacks, so either outcome
        // dismisses it.
        showProgressDialog(R.string.dlg_wait_text_password_change);

        // This local shadows the oldPassword field, hence the explicit this.oldPassword in the
        // fallback branch.
        String oldPassword = null;
        if(editPasswordOld != null) {
            oldPassword = editPasswordOld.getText().toString();
        } else {
            oldPassword = this.oldPassword;
        }

        final String newPassword = editPasswordNew.getText().toString();

        // The outcome arrives asynchronously in the Callback below; the activity itself is passed
        // as the context.
        Sparkling18Core.coreManager.authenticationCore.updatePassword(EditPasswordActivity.this, oldPassword, newPassword,
                code, new Callback<ResponseUpdateUserPassword>() {

                    @Override
                    public void failure(ErrorCode code, String errorMessage) {
                        // On failure the form stays open with its contents, so the user can retry;
                        // no message is shown from here.
                        closeProgressDialog();
                    }


                    @Override
                    public void success(ResponseUpdateUserPassword result) {

                        closeProgressDialog();
                        showToast(R.string.frg_edit_profile_message_password_changed);

                        // The session is ended right after the change succeeds, before the
                        // activity returns RESULT_OK.
                        Sparkling18Core.coreManager.authenticationCore.logout();

                        Boolean executeSdkLoginActivity = false;

                        // Reads an optional Boolean flag from customizationBundle; it stays false
                        // when the bundle is null, and a missing key (null) is reset to false, so
                        // the value is never null.
                        if(customizationBundle != null) {
                            executeSdkLoginActivity = (Boolean) customizationBundle.get("edit_password_execute_sdk_login_activity");
                            if(executeSdkLoginActivity == null) {
                                executeSdkLoginActivity = false;
                            }
                        }

                        // Finishing with RESULT_OK tells the launching screen that the password
                        // was changed.
                        setResult(RESULT_OK);
                        finish();
                    }
                });

    }

    /**
     * Validates the password fields, showing an error on the first invalid one.
     *
     * @return true if the password can be changed.
     */
    private boolean validateForm() {

        //Get data from fields.
        String oldPassword;
        if(editPasswordOld != null) {
            oldPassword = editPasswordOld.getText().toString();
        } else {
            oldPassword = this.oldPassword;
        }

        String newPassword = editPasswordNew.getText().toString();

        String confirmPass = editPasswordVerification.getText().toString();

        // An empty new password is not shown as a field error: it takes the else branch, shows the
        // "password not changed" toast and returns false.
        if (!newPassword.isEmpty()) {

            // Failures of the new-password and confirmation checks are collected here instead of
            // returning at once, so both fields can show errors together; old-password failures
            // below return immediately instead.
            boolean nextStepPlease = true;

            //Uses DataCheck to shortly verify the password.
            int validationResponse = DataCheck.checkPasswordSimple(confirmPass);

            // Result 1 from checkPasswordSimple is shown as the empty-confirmation message; any
            // other result for the confirmation only matters through the equality check.
            if (validationResponse == 1) {
                //If the password confirmation is empty, show an error message and highlight this field.
                editPasswordVerification.setError(getString(R.string.data_message_password_confirmation_empty));
                editPasswordVerification.requestFocus();
                nextStepPlease = false;
            } else if (!newPassword.equals(confirmPass)) {
                //If the new password and the confirm are different, show an error message
                // and highlight this field.
                editPasswordVerification.setError(getString(R.string.data_message_password_confirmation));
                editPasswordVerification.requestFocus();
                nextStepPlease = false;
            }

            //Uses DataCheck to shortly verify the password.
            validationResponse = DataCheck.checkPasswordSimple(newPassword);

            // The new password is checked after the confirmation, so when both fail its
            // requestFocus runs last and the new-password field ends up focused.
            if (validationResponse == 1) {
                //If the new password is empty, show an error message and highlight this field.
                editPasswordNew.setError(getString(R.string.data_message_password_empty));
                editPasswordNew.requestFocus();

                nextStepPlease = false;

            } else if (!confirmPass.equals(newPassword)) {

                editPasswordVerification.setError(getString(R.string.data_message_password_confirmation));
                editPasswordVerification.requestFocus();

                nextStepPlease = false;

            } else if (validationResponse == 2) {
                //If the new password is too short show an error message
                // and highlight this field.
                editPasswordNew.setError(getString(R.string.data_message_password_too_short));
                editPasswordNew.requestFocus();

                nextStepPlease = false;
            } else if (validationResponse == 5) {
                //If the new password is too long show an error message
                // and highlight this field.
                editPasswordNew.setError(getString(R.string.data_message_password_too_long));
                editPasswordNew.requestFocus();

                nextStepPlease = false;
            } else if (validationResponse == 3) {
                editPasswordNew.setError(getString(R.string.data_message_password_validation));
                editPasswordNew.requestFocus();
                nextStepPlease = false;
            } else if (validationResponse == 6) {
                editPasswordNew.setError(getString(R.string.data_message_password_validation_number_and_char));
                editPasswordNew.requestFocus();
                nextStepPlease = false;
            } else if (validationResponse == 7) {
                editPasswordNew.setError(getString(R.string.data_message_password_validation_number_and_char));
                editPasswordNew.requestFocus();
                nextStepPlease = false;
            }

            // Old-password checks run only when the field is on screen; when the password came as
            // an extra the field is GONE, so these checks and the same-password check are skipped.
            if(editPasswordOld != null && editPasswordOld.getVisibility() == View.VISIBLE) {

                //Uses DataCheck to shortly verify if the password is empty.
                validationResponse = DataCheck.checkPasswordSimple(oldPassword);

                if (validationResponse == 1) {

                    //If the old password is empty, show an error message and highlight this field.
                    editPasswordOld.setError(getString(R.string.data_message_password_empty));
                    editPasswordOld.requestFocus();

                    return false;

                } else if (validationResponse == 2) {
                    //If the password is too short show an error message
                    // and highlight this field.
                    editPasswordOld.setError(getString(R.string.data_message_password_too_short));
                    editPasswordOld.requestFocus();

                    return false;

                } else if (validationResponse == 5) {
                    //If the password is too long show an error message
                    // and highlight this field.
                    editPasswordOld.setError(getString(R.string.data_message_password_too_long));
                    editPasswordOld.requestFocus();

                    return false;

                } else if (validationResponse == 3) {
                    editPasswordOld.setError(getString(R.string.data_message_password_validation));
                    editPasswordOld.requestFocus();
                    return false;
                } else if (validationResponse == 6) {
                    editPasswordOld.setError(getString(R.string.data_message_password_validation_number_and_char));
                    editPasswordOld.requestFocus();
                    return false;
                } else if (validationResponse == 7) {
                    editPasswordOld.setError(getString(R.string.data_message_password_validation_number_and_char));
                    editPasswordOld.requestFocus();
                    return false;
                } else if (oldPassword.equals(newPassword) && nextStepPlease) {

                    /*
                    If the new password is the same of the older, it doesn't change and shows a message to the user.
                     */
                    showToast(R.string.frg_edit_profile_message_password_not_changed);
                    // stops there!
                    return false;
                }
            }

            // Reached when the old-password checks passed or were skipped; the result then depends
            // only on the new-password and confirmation checks.
            return nextStepPlease;
        }else{
            showToast(R.string.frg_edit_profile_message_password_not_changed);
            // stops there!
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // extras is null when the activity is started without extras; the condition below handles
        // that by showing the old-password field.
        Bundle extras = getIntent().getExtras();

        setContentView(R.layout.fragment_edit_security);

        editPasswordOld = (EditText) findViewById(R.id.edit_old_password);

        // When a password is passed in, the old-password label and field are hidden and the value
        // is kept in oldPassword; otherwise both are shown so the user can type it.
        if(extras != null && extras.getString("com.dravitro.ppt.extra.password") != null) {
            oldPassword = extras.getString("com.dravitro.ppt.extra.password");
            findViewById(R.id.text_hint_password_old).setVisibility(View.GONE);
            editPasswordOld.setVisibility(View.GONE);
        } else {
            findViewById(R.id.text_hint_password_old).setVisibility(View.VISIBLE);
            editPasswordOld.setVisibility(View.VISIBLE);
        }

        editPasswordNew = (EditText) findViewById(R.id.edit_password);

        editPasswordVerification = (EditText) findViewById(R.id.edit_password_confirm);

        Button btnSave = (Button) findViewById(R.id.button_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics action is sent on every tap, before and regardless of validation.
                Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("SavePassword", "SPKEditPassword", "Tapped on save button");
                save();
            }
        });

        // Copies the passed password into the hidden field, because changePassword() and
        // validateForm() read editPasswordOld first whenever it is non-null.
        if(oldPassword != null){
            editPasswordOld.setText(oldPassword);
        }

    }

    /**
     * Hides the soft keyboard when the IME "done" action arrives and reports the event as handled;
     * other actions return false, so the default handling applies.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        boolean handle = false;

        if (actionId == EditorInfo.IME_ACTION_DONE) {

            InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(textView.getWindowToken(),
                        InputMethodManager.RESULT_UNCHANGED_SHOWN);

            handle = true;
        }

        return handle;
    }

    @Override
    public void onPause() {

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        super.onPause();
    }

    /**
     * Validation runs first; the authorization prompt appears only for a valid form, and only its
     * onComplete path continues to changePassword().
     */
    void save() {
        if (validateForm()) {
            showAuthorizationHandler(new AuthorizationListener() {
                @Override
                public void onComplete(AuthorizationCode code) {
                    changePassword(code);
                }

                @Override
                public void onPinError(String errorMessage) {
                    // A PIN error is shown as a long toast with the message supplied by the
                    // handler; the form stays as it is.
                    Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
                }

                // Cancelling authorization leaves the form unchanged and sends nothing.
                @Override
                public void onCancel() {

                }
            });

        }
    }

    /**
     * Has the signature of a layout onClick handler and shows the password criteria in a long
     * toast.
     */
    public void showPasswordHelp(View view) {
        showBasicLongToast(getString(R.string.password_criteria), 0);
    }
}
