/*
 * Runs the first step of account recovery. proceed shows a loading indicator and sends an
 * AccountRecovery request, built from the entered email, phone number, verification mode and the
 * fixed value "IT", through the core API executor. On failure the loading is closed and a toast
 * may be shown. On success the returned user id and security questions are stored and passed in a
 * new DataBundle to AccountRecoveryStep2Fragment. The email pre-filled from navigation is read in
 * onCreate and exposed through the logic interface, which this fragment implements itself.
 */
package com.dravitro.wallet.gui.fragments.impl.recovery;

import android.os.Bundle;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.api.messages.requests.AccountRecovery;
import com.dravitro.wallet.api.messages.responses.ResponseAccountRecovery;
import com.dravitro.wallet.api.v02.AccountRecoveryApiCall;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.domain.Question;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.fragments.navigation.AccountRecoveryNavigationFragment;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.framework.ViewInterface;
import com.dravitro.wallet.gui.layouts.AccountRecoveryStep1LayoutComponent;
import com.dravitro.wallet.gui.logic.AccountRecoveryStep1LogicInterface;
import com.dravitro.wallet.interfaces.Callback;

import java.util.List;

public class AccountRecoveryStep1Fragment extends FrameworkFragment<AccountRecoveryStep1LogicInterface, ViewInterface>
        implements AccountRecoveryStep1LogicInterface {

    // ********************************************************************************************
    // Attributes
    // ********************************************************************************************

    protected String email;

    protected List<Question> userQuestions;

    protected Long userId;

    // ********************************************************************************************
    // Initialization
    // ********************************************************************************************

    public AccountRecoveryStep1Fragment() {

        // Super.
        super();

        // Instance Name.
        setName("AccountRecoveryStep1Fragment");
    }

    // ********************************************************************************************
    // Initialization
    // ********************************************************************************************

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new AccountRecoveryStep1LayoutComponent());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The email is read only after super.onCreate has run. A missing key yields an empty
        // string, so getEmail returns "" rather than null when navigation passed no email.
        super.onCreate(savedInstanceState);

        // Get the email passed by the navigation.
        email = data.getString(AccountRecoveryNavigationFragment.Companion.getEMAIL_KEY(), "");
    }

    // ********************************************************************************************
    // Navigation
    // ********************************************************************************************

    protected void openAccountRecoveryStep2(DataBundle data) {
        // Step 2 receives the user id and questions only through this bundle.
        navigationController.push(AccountRecoveryStep2Fragment.class, data);
    }

    // ********************************************************************************************
    // Callback handlers
    // ********************************************************************************************

    protected void accountRecoveryStartFailure(ErrorCode errorCode, String description) {
        // Hide the loading.
        closeLoading();

        // Check the error code.
        if (errorCode == ErrorCode.USER_NOT_PRESENT) {
            // For USER_NOT_PRESENT a localized message replaces whatever description the server
            // sent.
            showToast(getStringExt(R.string.string_forgot_password_user_error));
        } else if (!description.isEmpty()) {
            // For other errors a message appears only when the description has text; with an empty
            // description the loading just closes silently.
            showToast(description);
        }
    }

    /**
     * Reached only through the success callback of proceed.
     */
    protected void accountRecoveryStartSuccess(ResponseAccountRecovery response) {
        // Hide the loading.
        closeLoading();

        // Save user id.
        userId = response.getIdUser();

        // Save user questions.
        ListJson<Question> listsOfQuestions = response.getQuestions();
        // Questions are stored only when the list is present and non-empty; otherwise
        // userQuestions is cleared to null. A null list makes step 2 skip the security
        // question.
        if (listsOfQuestions != null && listsOfQuestions.getItem().size() > 0) {
            userQuestions = response.getQuestions().getItem();
        } else {
            userQuestions = null;
        }

        // Open step 2.
        DataBundle data = new DataBundle();
        // Both values go into a fresh bundle under step 2's own keys. userQuestions may be null
        // here, and step 2 reads both keys in its onCreateView.
        data.put(AccountRecoveryStep2Fragment.USER_ID_KEY, userId);
        data.put(AccountRecoveryStep2Fragment.USER_QUESTIONS_KEY, userQuestions);
        openAccountRecoveryStep2(data);
    }

    // ********************************************************************************************
    // Data Management
    // ********************************************************************************************

    @Override
    protected void messageReceived(int message, DataBundle data) {

    }

    @Override
    protected AccountRecoveryStep1LogicInterface getLogicInterface() {
        // The fragment serves as its own logic interface, so the layout calls proceed and getEmail
        // on this instance.
        return this;
    }

    // ********************************************************************************************
    // Data Management
    // ********************************************************************************************

    @Override
    public String getEmail() {
        return email;
    }

    public List<Question> getUserQuestions() {
        return userQuestions;
    }

    public Long getUserId() {
        return userId;
    }

    @Override
    public void proceed(String email, PhoneNumber phoneNumber, AccountRecovery.VerificationMode verificationMode) {
        // Show the loading.
        showLoading(R.string.loading_wait);

        // "IT" is passed as a fixed value alongside the user's input; it is not taken from the
        // form.
        AccountRecovery accountRecovery = new AccountRecovery(email, "IT", phoneNumber, verificationMode);

        // Start account recovery.
        AccountRecoveryApiCall apiCall = new AccountRecoveryApiCall(accountRecovery);
        // The anonymous callback only forwards to the two handlers above, and both of them close
        // the loading shown at the start of proceed.
        Sparkling18Core.coreManager.apiExecutor.execute(apiCall, new Callback<ResponseAccountRecovery>() {
            @Override
            public void failure(ErrorCode errorCode, String description) {
                accountRecoveryStartFailure(errorCode, description);
            }

            @Override
            public void success(ResponseAccountRecovery successs) {
                accountRecoveryStartSuccess(successs);
            }
        });
    }

}
