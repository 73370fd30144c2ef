/*
 * Reads the user ID and password, checks each against DataCheck result codes and marks invalid
 * fields with errors. Valid input either navigates at once or starts device activation.
 * successfulLogin picks the next screen: transaction detail when the activity was opened from a
 * notification carrying a transaction id, otherwise the ambient's main activity, with the incoming
 * extras forwarded. Live checks run when the user field loses focus, and the keyboard's Done
 * action on the password field calls access. Except at first login, the stored user ID is
 * prefilled and locked, so only the password is entered.
 */
package com.dravitro.wallet.optui.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.utils.data.DataCheck;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.enums.AuthenticationState;
import com.dravitro.wallet.gui.activities.AccountRecoveryActivity;
import com.dravitro.wallet.gui.activities.base.RegistrationBaseActivity;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.optui.R;

/**
 * Login screen. It validates the user ID and password locally, then moves on to the next screen
 * once the authentication state allows it, or activates this device for the user.
 */
public class LoginActivity extends RegistrationBaseActivity {

    private EditText editUser;
    private EditText editPassword;
    private TextView textRecovery;

    /**
     * Both checks always run, so both fields can show errors together. Because the user ID is
     * checked second, its requestFocus wins when both fields are invalid.
     */
    public void access(View v){
        boolean checkPasswordNoEmpty = false;
        boolean checkUserID = false;

        // The user ID is trimmed but the password is not, so leading or trailing spaces count as
        // part of the password.
        String userID = editUser.getText().toString().trim();
        String password = editPassword.getText().toString();

        // 1: empty value, 3: invalid value
        switch (DataCheck.checkPassword(password)){
            case 1:
                editPassword.setError(getString(R.string.data_message_password_empty));
                editPassword.requestFocus();
                break;
            case 3:
                editPassword.setError(getString(R.string.data_message_password_validation));
                editPassword.requestFocus();
                break;
            default:
                checkPasswordNoEmpty = true;
                break;
        }

        switch (DataCheck.checkUserId(userID)){
            case 1:
                editUser.setError(getString(R.string.data_message_userid_empty));
                editUser.requestFocus();
                break;
            case 3:
                editUser.setError(getString(R.string.data_message_userid_validation));
                editUser.requestFocus();
                break;
            // Any result other than 1 or 3 falls through to here and counts as valid.
            default:
                checkUserID = true;
                break;
        }

        // Valid data navigates at once when the state is already SERVER_LOGGED; otherwise the
        // device is activated for the user under the wait dialog. Invalid data only shows the
        // field errors.
        if (checkPasswordNoEmpty && checkUserID)
        {
            if(Sparkling18Core.coreManager.authenticationCore.getAuthenticationState() == AuthenticationState.SERVER_LOGGED){
                successfulLogin();
            }
            else
            {
                showProgressDialog(R.string.act_login_wait_dialog_text);
                enableNewDevicePrepare(userID, password);
            }
        }

    }

    /**
     * Navigation happens only when the user status is active or the state is LOCALLY_LOGGED;
     * otherwise the method returns without navigating or showing anything.
     */
    private void successfulLogin() {
        if (Sparkling18Core.coreManager.authenticationCore.getUserStatus().isActive() ||
                Sparkling18Core.coreManager.authenticationCore.getAuthenticationState() == AuthenticationState.LOCALLY_LOGGED) {
            Intent loginIntent;
            // The notification route needs both the FromNotification flag and a transaction id; -1
            // is the default for a missing id, so an absent extra falls back to the main activity.
            if (getIntent().getBooleanExtra("com.dravitro.ppt.gui.activities.FromNotification", false) && getIntent().getLongExtra("com.dravitro.ppt.extra.transactionid", -1L) != -1L) {
                loginIntent = new Intent(this, TransactionDetailActivity.class);
            } else {
                loginIntent = new Intent(this, Sparkling18Core.coreManager.ambient.getMainActivity());
            }
            if (Sparkling18Core.coreManager.authenticationCore.isFirstLogin()) {
                loginIntent.putExtra("com.dravitro.ppt.gui.activities.FirstLogin", true);
            }
            if (getIntent().getExtras() != null) {
                // The incoming extras are copied after the FirstLogin flag is set, so an incoming
                // extra with the same key replaces it. FromLogin is written last and is therefore
                // always true.
                loginIntent.putExtras(getIntent().getExtras());
            }
            loginIntent.putExtra("com.dravitro.ppt.gui.activities.FromLogin", true);
            startActivity(loginIntent);
            // Finishing removes the login screen from the back stack, so back from the next screen
            // does not return here.
            finish();
        }
    }

    void loginWithAuthorizationCode(AuthorizationCode authorizationCode){
        showProgressDialog(R.string.dlg_msg_wait_login);
        String tempPin = editPassword.getText().toString();
    }

    /**
     * Shows a wait dialog, sends the new PIN through the authentication core, and closes the
     * dialog in both callbacks. On failure it toasts the error description returned with the
     * failure.
     */
    private void resetPassword(final Pin newPin) {
        showProgressDialog(R.string.dlg_msg_wait_password_reset);
        Sparkling18Core.coreManager.authenticationCore.resetPassword(newPin, new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse) {
                closeProgressDialog();
                showToast(R.string.toast_successful_password_reset);
            }

            @Override
            public void failure(ErrorCode error, String errorDescription) {
                closeProgressDialog();
                showToast(errorDescription);
            }
        });
    }

    /**
     * Uses the same result codes as access but does not move focus. A valid value explicitly
     * clears any error left from an earlier check.
     */
    private boolean checkPasswordLive() {
        boolean checkPasswordNoEmpty = false;
        String password = editPassword.getText().toString();

        switch (DataCheck.checkPassword(password)) {
            case 1:
                editPassword.setError(getString(R.string.data_message_password_empty));
                break;
            case 3:
                editPassword.setError(getString(R.string.data_message_password_validation));
                break;
            default:
                checkPasswordNoEmpty = true;
                break;
        }

        if (checkPasswordNoEmpty) {
            editPassword.setError(null);
        }
        return checkPasswordNoEmpty;
    }

    /**
     * Unlike access, this check also rejects code 2 with a too-short message. A valid value clears
     * the field's previous error.
     */
    private boolean checkUserIDLive(){
        boolean checkUserID = false;

        String userID = editUser.getText().toString().trim();
        // 1: empty value, 2: too short, 3: invalid value
        switch (DataCheck.checkUserId(userID)){
            case 1:
                editUser.setError(getString(R.string.data_message_userid_empty));
                break;
            case 2:
                editUser.setError(getString(R.string.data_message_userid_too_short));
                break;
            case 3:
                editUser.setError(getString(R.string.data_message_userid_validation));
                break;
            default:
                checkUserID = true;
                break;
        }

        if (checkUserID){
            editUser.setError(null);
        }

        return checkUserID;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_opt);

        editUser = (EditText) findViewById(R.id.edit_user);
        editPassword = (EditText) findViewById(R.id.edit_password);
        textRecovery = (TextView) findViewById(R.id.recovery_pwd);
        textRecovery.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        // After the first login, the user ID comes from storage and the field is disabled, so the
        // user cannot log in under a different ID here.
        if (!Sparkling18Core.coreManager.authenticationCore.isFirstLogin())
        {
            editUser.setText(Sparkling18Core.coreManager.authenticationCore.retrieveUserId());
            editUser.setEnabled(false);
        }

        editUser.requestFocus();

        //Validations
        editUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    checkUserIDLive();
                }
            }
        });

        // Passwords are capped at 32 characters during entry.
        editPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});

        //IME options for soft keyboard
        editPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is consumed by returning true, but only Done submits. access
                // ignores its View argument, so passing null is fine.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    access(null);
                }
                return true;
            }
        });
    }

    public void recoverPassword(View v){
        // The link is recoloured to the brand colour before the recovery screen opens, and the
        // colour stays after returning.
        textRecovery.setTextColor(getResources().getColor(R.color.spk_brand));
        Intent intent = new Intent(this, AccountRecoveryActivity.class);
        startActivity(intent);
    }
}
