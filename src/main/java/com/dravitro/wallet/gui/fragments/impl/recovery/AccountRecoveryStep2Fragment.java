/*
 * Completes account recovery. onCreateView reads the user id and the optional question list passed
 * by step 1, and whether that list exists decides if a security answer is validated and sent.
 * proceed validates the OTP, the question and the password through the view, then pushes
 * CreatePinCodeFragment with a listener. When the PIN arrives, executeAccountRecovery sends a
 * CompleteAccountRecovery request. On success, the returned user and validation objects are stored
 * and the password and PIN validation hashes are handed to the authentication core before the view
 * is told. On failure a toast may be shown and the error is forwarded to the view.
 */
package com.dravitro.wallet.gui.fragments.impl.recovery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.data.DataCheck;
import com.dravitro.wallet.Sparkling18;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;
import com.dravitro.wallet.api.messages.requests.CompleteAccountRecovery;
import com.dravitro.wallet.api.messages.responses.ResponseCompleteAccountRecovery;
import com.dravitro.wallet.api.v02.CompleteAccountRecoveryApiCall;
import com.dravitro.wallet.domain.Answer;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.domain.Question;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.fragments.impl.security.CreatePinCodeFragment;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.iviews.AccountRecoveryStep2ViewInterface;
import com.dravitro.wallet.gui.layouts.AccountRecoveryStep2LayoutComponent;
import com.dravitro.wallet.gui.logic.AccountRecoveryStep2LogicInterface;
import com.dravitro.wallet.interfaces.Callback;

import java.util.ArrayList;
import java.util.List;

public class AccountRecoveryStep2Fragment
        extends FrameworkFragment<AccountRecoveryStep2LogicInterface, AccountRecoveryStep2ViewInterface>
        implements AccountRecoveryStep2LogicInterface {

    // ********************************************************************************************
    // Keys
    // ********************************************************************************************

    public static final String USER_ID_KEY = "userId";

    public static final String USER_QUESTIONS_KEY = "userQuestions";

    // ********************************************************************************************
    // Attributes
    // ********************************************************************************************

    protected List<Question> userQuestions;

    /**
     * Falls back to 0 when the bundle carries no user id.
     */
    protected long userId;

    /**
     * True exactly when step 1 passed a non-null question list. It decides whether the question is
     * validated and whether an answer is included in the request.
     */
    protected boolean withQuestion;

    protected UserJson user;

    /**
     * Set from the completion response; its hash is handed to the authentication core as the PIN
     * validation.
     */
    protected ValidationJson pincodeValidation;

    protected ValidationJson userValidation;

    protected ValidationJson passwordValidation;

    // ********************************************************************************************
    // Initialization
    // ********************************************************************************************

    public AccountRecoveryStep2Fragment() {

        // Super.
        super();

        // Instance Name.
        setName("AccountRecoveryStep2Fragment");
    }

    // ********************************************************************************************
    // Initialization
    // ********************************************************************************************

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast is unchecked and relies on step 1 storing a List<Question> under this key.
        // These reads come before super.onCreateView, so the fields are already set when it runs.
        userQuestions = (List<Question>) data.get(USER_QUESTIONS_KEY, null);
        withQuestion = userQuestions != null;
        userId = data.getLong(USER_ID_KEY, 0L);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new AccountRecoveryStep2LayoutComponent());
    }

    // ********************************************************************************************
    // Navigation
    // ********************************************************************************************

    protected void openPinCodeCreation(DataBundle data) {
        navigationController.push(CreatePinCodeFragment.class, data);
    }

    /**
     * The listener goes to CreatePinCodeFragment inside the bundle under "listener". The onPin it
     * receives, defined in proceed, is what continues the recovery.
     */
    protected void requestPinCodeCreation(CreatePinCodeFragment.Listener listener) {
        DataBundle data = new DataBundle();
        data.put("listener", listener);
        openPinCodeCreation(data);
    }

    // ********************************************************************************************
    // Callback handlers
    // ********************************************************************************************

    protected void accountRecoveryFailure(ErrorCode errorCode, String description) {
        // Hide the loading.
        closeLoading();

        // When the server rejects the password format, the local validation message is shown
        // instead of the server's description. Other errors show the description only when it is
        // non-null and non-empty.
        if (errorCode == ErrorCode.USER_PASSWORD_INVALID_FORMAT) {
            showToast(getStringExt(R.string.data_message_password_validation_number_char_and_symbol));
        } else if (description != null && !description.isEmpty()) {
            showToast(description);
        }

        // The view is told of every failure, whether or not a toast was shown.
        view.accountRecoveryFailure(errorCode, description);
    }

    protected void accountRecoverySuccess(ResponseCompleteAccountRecovery response) {
        // Hide the loading.
        closeLoading();

        user = response.getUser();

        pincodeValidation = response.getPincodeValidation();

        userValidation = response.getUserValidation();

        passwordValidation = response.getPasswordValidation();

        // Both hashes reach the authentication core before the view hears of completion, so they
        // are already stored by the time the view reacts.
        Sparkling18Core.coreManager.authenticationCore.setPasswordValidationCode(passwordValidation.getHash());

        Sparkling18Core.coreManager.authenticationCore.setPinValidation(pincodeValidation.getHash());

        view.accountRecoveryCompleted();
    }

    // ********************************************************************************************
    // Data Management
    // ********************************************************************************************

    @Override
    protected void messageReceived(int message, DataBundle data) {

    }

    @Override
    protected AccountRecoveryStep2LogicInterface getLogicInterface() {
        return this;
    }

    /**
     * Execute account recovery.
     */
    protected void executeAccountRecovery(Pin pin) {
        // Show the loading.
        showLoading(R.string.loading_generic);

        // When there is no question this stays null, so the request carries no answers rather than
        // an empty list.
        ArrayList<Answer> securityDetails = null;

        if (withQuestion) {
            // Get the answer.
            Answer answer = new Answer();
            // Only the first question in the list is answered, using the answer text currently in
            // the view.
            answer.setIdQuestion(userQuestions.get(0).getId());
            answer.setAnswerText(view.getAnswerText());

            securityDetails = new ArrayList<>();
            securityDetails.add(answer);
        }

        // Execute account recovery.
        CompleteAccountRecovery completeAccountRecovery = new CompleteAccountRecovery(
                userId,
                view.getPassword(),
                view.getOtp(),
                "IT",
                pin,
                securityDetails
        );
        // The request combines the user id from step 1, the password and OTP from the view, the
        // fixed value "IT", the new PIN and the optional answers. Both callbacks route to the
        // handlers above, and each closes the loading.
        CompleteAccountRecoveryApiCall apiCall = new CompleteAccountRecoveryApiCall(completeAccountRecovery);
        Sparkling18Core.coreManager.apiExecutor.execute(apiCall, new Callback<ResponseCompleteAccountRecovery>() {
            @Override
            public void failure(ErrorCode errorCode, String description) {
                accountRecoveryFailure(errorCode, description);
            }

            @Override
            public void success(ResponseCompleteAccountRecovery successs) {
                accountRecoverySuccess(successs);
            }
        });
    }

    // ********************************************************************************************
    // Data Management
    // ********************************************************************************************

    @Override
    public void proceed() {
        // The PIN is requested only after every field passes. The recovery call itself waits until
        // the listener receives the PIN.
        if (validateFields()) {
            // Request pin creation.
            requestPinCodeCreation(new CreatePinCodeFragment.Listener() {
                @Override
                public void onPin(Pin pin) {
                    executeAccountRecovery(pin);
                }
            });
        }
    }

    private boolean validateFields() {
        // Every check runs even after one fails, so all field errors appear at once instead of
        // stopping at the first one.
        boolean validation = true;

        if (!validateOTP()) {
            validation = false;
        }

        if (withQuestion) {
            if (!validateSecurityQuestion()) {
                validation = false;
            }
        }

        if (!validatePassword()) {
            validation = false;
        }

        return validation;
    }

    protected boolean validatePassword() {
        boolean validation = true;

        String password = view.getPassword();
        // DataCheck.checkPassword returns a numeric code. Each handled code sets its own message
        // (6 and 7 share one), and any code not listed leaves the password accepted.
        int error = DataCheck.checkPassword(password);

        if (error == 1) {
            view.setPasswordError(getStringExt(R.string.data_message_password_empty));
            validation = false;
        } else if (error == 2) {
            view.setPasswordError(getStringExt(R.string.data_message_password_too_short));
            validation = false;
        } else if (error == 5) {
            view.setPasswordError(getStringExt(R.string.data_message_password_too_long2));
            validation = false;
        } else if (error == 3) {
            view.setPasswordError(getStringExt(R.string.data_message_password_validation));
            validation = false;
        } else if (error == 6) {
            view.setPasswordError(getStringExt(R.string.data_message_password_validation_number_and_char));
            validation = false;
        } else if (error == 7) {
            view.setPasswordError(getStringExt(R.string.data_message_password_validation_number_and_char));
            validation = false;
        } else if (Sparkling18.get().getCustomizationBundle().getBoolean("password_regex", false) && error == 15) {
            view.setPasswordError(getStringExt(R.string.data_message_password_validation_number_char_and_symbol));
            validation = false;
        }

        /* ***** if enabled, check confirm password ***** */

        if (view.isConfirmPasswordVisible()) {
            String confirmPassword = view.getConfirmPassword();
            if (confirmPassword.isEmpty()) {
                view.setConfirmPasswordError(getStringExt(R.string.data_message_password_confirmation_empty));
                validation = false;
            } else if (!confirmPassword.equals(password)) {
                view.setConfirmPasswordError(getStringExt(R.string.data_message_password_confirmation));
                validation = false;
            }
        }

        /* ***** reset error messages if everything is ok ***** */

        if (validation) {
            view.setPasswordError(null);
            if (view.isConfirmPasswordVisible()) {
                view.setConfirmPasswordError(null);
            }
        }

        return validation;
    }

    protected boolean validateOTP() {
        boolean valid = false;

        // TextUtils.isEmpty treats null and "" alike as missing. A present OTP clears any earlier
        // OTP error.
        if (TextUtils.isEmpty(view.getOtp())) {
            view.setOtpError(getStringExt(R.string.string_forgot_password_missing_otp));
            valid = false;
        } else {
            view.setOtpError(null);
            valid = true;
        }
        return valid;
    }

    protected boolean validateSecurityQuestion() {
        boolean valid = false;

        // The value checked comes from the view's getSecurityQuestion. A non-empty value clears
        // any earlier error on that field.
        if (TextUtils.isEmpty(view.getSecurityQuestion())) {
            view.setSecurityQuestionError(getStringExt(R.string.string_forgot_password_missing_security_question));
            valid = false;
        } else {
            view.setSecurityQuestionError(null);
            valid = true;
        }

        return valid;
    }

    @Override
    public boolean isWithQuestion() {
        // The view uses this to decide whether the question input is relevant. It reflects only
        // what step 1 passed in.
        return withQuestion;
    }

    @Override
    public List<Question> getUserQuestions() {
        return userQuestions;
    }

}
