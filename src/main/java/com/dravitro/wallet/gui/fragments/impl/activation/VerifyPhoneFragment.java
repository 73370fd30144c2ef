/*
 * Verifies a new device with a six-character one-time code sent by SMS. An SMS retriever wrapper
 * fills in the code automatically: it is created in onCreate, started or resumed in onResume and
 * stopped in onPause. checkOtp validates the code and then branches on the user status. For an
 * active user it pushes AuthorizationFragment, whose listener calls the accept request with the
 * code, password, user and authorization code. For an ACTIVE_WEB user it calls the request variant
 * that needs no PIN. Failures on the PIN path come back as request code 1011 to messageReceived,
 * and success goes through successRegistration. user and password come from the fragment data in
 * restoreData on every onShow, so they must be in that data before checkOtp runs.
 */
package com.dravitro.wallet.gui.fragments.impl.activation;

import android.os.Bundle;

import com.google.android.gms.common.SupportErrorDialogFragment;
import com.dravitro.utils.data.DataBundle;
import com.dravitro.utils.data.DataCheck;
import com.dravitro.utils.security.FingerprintChecker;
import com.dravitro.wallet.Sparkling18;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceReq;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceAccept;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceAcceptNoPincode;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.enums.UserStatus;
import com.dravitro.wallet.gui.R;
import com.dravitro.wallet.gui.fragments.impl.security.AuthorizationFragment;
import com.dravitro.wallet.gui.framework.FrameworkFragment;
import com.dravitro.wallet.gui.iviews.VerifyPhoneViewInterface;
import com.dravitro.wallet.gui.layouts.VerifyPhoneLayoutComponent;
import com.dravitro.wallet.gui.logic.VerifyPhoneLogicInterface;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.utils.sms.SmsRetrieverWrapper;

/**
 * Acts as its own logic interface, returned by getLogicInterface, and as the listener the SMS
 * retriever calls with codes and timeouts.
 */
public class VerifyPhoneFragment extends FrameworkFragment<VerifyPhoneLogicInterface, VerifyPhoneViewInterface> implements VerifyPhoneLogicInterface, SmsRetrieverWrapper.VerificationCodeListener {

    // data extra
    public static final String EXTRA_PASSWORD = "password";
    public static final String EXTRA_USER = "user";

    // other
    private static final String EXTRA_FINGERPRINT_ENABLED = "fingerprintEnabled";
    /**
     * Tag for the Play services error dialog in the child fragment manager.
     */
    private static final String ERROR_DIALOG_FRAGMENT = "errorDialogFragment";

    // parameters
    private UserJson user;
    private String password;
    /**
     * Set by checkOtp only after the code passes validation, so the authorization listener, which
     * runs later, sends the code that was checked.
     */
    private String verificationCode;

    // sms retriever wrapper
    private SmsRetrieverWrapper smsRetrieverWrapper;
    /**
     * Separates the first onResume, which checks Play services and starts listening, from a resume
     * after onPause, which only resumes listening.
     */
    private boolean isPaused = false;

    // authorization listener
    protected AuthorizationFragment.Listener authorizationListener = new AuthorizationFragment.Listener() {

        @Override
        public void onAuthorizationCode(AuthorizationCode authorizationCode) {
            showLoading(R.string.act_register_wait_dialog_text);

            // The loading indicator shown above stays up until one of the callbacks below closes
            // it.
            Sparkling18Core.coreManager.authenticationCore.enableExtraDeviceAccept(verificationCode, password, user, authorizationCode, new Callback<ResponseEnableNewDeviceAccept>() {
                @Override
                public void failure(ErrorCode errorCode, String errorMessage) {
                    closeLoading();

                    DataBundle bundle = new DataBundle();
                    bundle.put("ErrorCode", errorCode);
                    bundle.put("ErrorMessage", errorMessage);

                    // These four codes go back to this fragment with request code 1011 and the
                    // error bundle, and messageReceived shows a message for each. Any other code
                    // closes the whole flow with the bundle through dispatchClose.
                    switch (errorCode) {
                        case USER_VALIDATION_FAILED:
                        case USER_VALIDATION_OTP_EXPIRED:
                        case NO_CONNECTION:
                        case PINCODE_VALIDATION_FAILED:
                            navigationController.back(1011, bundle);
                            break;
                        default:
                            dispatchClose(bundle);
                    }
                }

                @Override
                public void success(ResponseEnableNewDeviceAccept response) {
                    // navigate back
                    navigationController.back();

                    // refresh card list
                    Sparkling18Core.coreManager.instrumentCore.refreshCardList2(new Callback<ResponseCardList>() {

                        @Override
                        public void success(ResponseCardList response) {
                            closeLoading();
                            successRegistration();
                        }

                        @Override
                        public void failure(ErrorCode errorCode, String errorMessage) {
                            closeLoading();
                            successRegistration();
                        }
                    });
                }
            });
        }

        @Override
        public void onCancel() {
            // nothing to do
        }
    };

    public VerifyPhoneFragment() {
        // set the name of the fragment
        this.setName("Verifica numero di telefono");
    }

    /**
     * setupSmsRetrieverWrapper
     */
    private void setupSmsRetrieverWrapper() {
        // Created in onCreate, before the first onResume, so the lifecycle methods and onTimeout
        // find it set.
        smsRetrieverWrapper = new SmsRetrieverWrapper(this, getActivity());
    }

    /**
     * CheckOtp
     *
     * @param verificationCode String
     */
    @Override
    public void checkOtp(String verificationCode) {
        Sparkling18Core.coreManager.analyticsCore.getAnalytics().sendAction("VerifyDevice", "SPKDeviceVerification", "Tapped the button to verify the device with the verification code");

        // Clears any earlier error so that only the result of this check is shown.
        view.setOtpError(null);
        boolean isValid = true;

        // Checks run in order: empty, then special characters, then length. For example, "12345"
        // passes the first two and fails the length test, while "123456" passes all three.
        if (verificationCode.equals("")) {
            view.setOtpError(getStringExt(R.string.data_message_verification_code_empty));
            isValid = false;
        } else if (!DataCheck.containsNoSpecialCharacters(verificationCode)) {
            view.setOtpError(getStringExt(R.string.data_message_verification_code_validation));
            isValid = false;
        } else {
            if (verificationCode.length() != 6) {
                view.setOtpError(getStringExt(R.string.data_message_verification_code_validation));
                isValid = false;
            }
        }

        if (isValid) {
            this.verificationCode = verificationCode;
            // An active user must authorize with a PIN first. The bundle copies the fragment data
            // and adds the listener. backOnCompletion is put again after putAll, so it stays false
            // even if the data carries that key, while backOnFailure can be replaced by a value
            // from the data.
            if (user.getUserStatus().isActive()) {
                DataBundle bundle = new DataBundle();
                bundle.put("backOnCompletion", false);
                bundle.put("backOnFailure", false);
                bundle.putAll(data);
                bundle.put("listener", authorizationListener);
                bundle.put("backOnCompletion", false);
                onAuthorizationRequired(bundle);
            } else if (user.getUserStatus().equals(UserStatus.ACTIVE_WEB)) {
                // The no-PIN request reports its errors directly on this screen instead of going
                // through request code 1011.
                Sparkling18Core.coreManager.authenticationCore.enableExtraDeviceAccept(this.verificationCode, password, new Callback<ResponseEnableNewDeviceAcceptNoPincode>() {

                    @Override
                    public void success(ResponseEnableNewDeviceAcceptNoPincode response) {
                        closeLoading();
                        successRegistration();
                    }

                    @Override
                    public void failure(ErrorCode errorCode, String errorMessage) {
                        closeLoading();

                        switch (errorCode) {
                            case USER_VALIDATION_FAILED:
                                view.setOtpError(getStringExt(R.string.generic_message_wrong_verification_code));
                                break;
                            case PINCODE_VALIDATION_FAILED:
                                view.onPinCodeError(errorMessage);
                                break;
                            default:
                                view.setOtpError(errorMessage);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void createLayoutComponent() {
        setLayoutComponent(new VerifyPhoneLayoutComponent());
    }

    /**
     * MessageReceived
     *
     * @param requestCode Identify the request to identify the message received as a response
     * @param message     Data of the message
     */
    @Override
    protected void messageReceived(int requestCode, DataBundle message) {
        // 1011 is the request code that the authorization listener passes to back() on a failure.
        // The code field is emptied so the user enters a new code.
        if (requestCode == 1011) {
            view.setVerificationCode("");

            if (message.containsKey("ErrorCode")) {
                ErrorCode errorCode = (ErrorCode) message.get("ErrorCode");

                switch (errorCode) {
                    case USER_VALIDATION_FAILED:
                        view.setOtpError(getStringExt(R.string.generic_message_wrong_verification_code));
                        break;
                    case USER_VALIDATION_OTP_EXPIRED:
                        view.setOtpError(getString(R.string.user_validation_otp_expired));
                        break;
                    case NO_CONNECTION:
                        view.setOtpError(getString(R.string.no_connection));
                        break;
                    case PINCODE_VALIDATION_FAILED:
                        view.onPinCodeError(getString(R.string.pincode_validation_failed));
                        break;
                    default:
                        view.setOtpError(getString(R.string.generic_error));
                        break;
                }
            }
        }
    }

    /**
     * OnAuthorizationRequired
     *
     * @param bundle DataBundle
     */
    protected void onAuthorizationRequired(DataBundle bundle) {
        // Protected so that a subclass can change how the authorization screen is opened.
        navigationController.push(AuthorizationFragment.class, bundle);
    }

    @Override
    public void onInitializationError(Exception exception) {
        // nothing to do
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // call to the superclass method
        super.onCreate(savedInstanceState);

        // call the method to set up the sms retriever wrapper
        setupSmsRetrieverWrapper();
    }

    /**
     * OnFingerprintAvailable
     */
    protected void onFingerprintAvailable() {
        // Forwards this fragment's own data, not the bundle built in successRegistration.
        navigationController.push(FingerprintFragment.class, data, false);
    }

    @Override
    public void onPause() {
        // call to the superclass method
        super.onPause();

        // check if the sms retriever wrapper is not null
        if (smsRetrieverWrapper != null) {
            // stop the listening
            smsRetrieverWrapper.stopListening();

            // set the status of paused true
            isPaused = true;
        }
    }

    @Override
    public void onResume() {
        // call to the superclass method
        super.onResume();

        // check if the sms retriever wrapper is not null
        if (smsRetrieverWrapper != null) {
            // check the listening status
            if (isPaused) {
                // resume listening
                smsRetrieverWrapper.resumeListening();

                // set the status of paused false
                isPaused = false;
            } else {
                // check if Google Play services are up to date
                SupportErrorDialogFragment dialog = smsRetrieverWrapper.checkPlayServicesUpdated(getActivity());

                if (dialog == null) {
                    // start the listening
                    smsRetrieverWrapper.startListening(this);
                } else {
                    // show in a dialog fragment the error dialog
                    dialog.show(getChildFragmentManager(), ERROR_DIALOG_FRAGMENT);
                }
            }
        }
    }

    @Override
    protected void onShow() {
        // call to the superclass method
        super.onShow();

        // restore data
        restoreData();
    }

    /**
     * RestoreData
     */
    private void restoreData() {
        // restore parameter data
        user = (UserJson) data.get(EXTRA_USER, null);
        password = data.getString(EXTRA_PASSWORD, null);
    }

    @Override
    public void onTimeout() {
        // restart the sms retriever
        smsRetrieverWrapper.startSmsRetriever();
    }

    /**
     * OnUserStatusActive
     *
     * @param data DataBundle
     */
    protected void onUserStatusActive(DataBundle data) {
        // close the flow or show the activation completed screen
        if (Sparkling18.get().isCreditCardAvailableForPayment())
            navigationController.close(data);
        else
            navigationController.push(ActivationCompletedFragment.class, data, false);
    }

    /**
     * OnUserStatusLocked
     */
    protected void onUserStatusLocked() {
        // Shows the lock message here and also closes the flow with USER_ID_LOCKED, so the caller
        // receives the same error.
        view.setOtpError(getStringExt(R.string.generic_message_account_locked));

        DataBundle bundle = new DataBundle();
        bundle.put("ErrorCode", ErrorCode.USER_ID_LOCKED);
        bundle.put("ErrorMessage", getStringExt(R.string.generic_message_account_locked));

        dispatchClose(bundle);
    }

    @Override
    public void onVerificationCodeReceived(String verificationCode) {
        // set the verification code in the edit text
        view.setVerificationCode(verificationCode);
    }

    /**
     * ResendOtp
     */
    @Override
    public void resendOtp() {
        showLoading(getString(R.string.send_code));

        // Asks for a new code by phone. Errors show on the code field, except a PIN failure, which
        // the view handles separately.
        Sparkling18Core.coreManager.authenticationCore.requestDeviceVerificationStart(EnableNewDeviceReq.VerificationMode.MODE_PHONE, new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse response) {
                closeLoading();
                view.onOtpRequestSuccessful();
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                closeLoading();

                switch (errorCode) {
                    case PINCODE_VALIDATION_FAILED:
                        view.onPinCodeError(errorMessage);
                        break;
                    default:
                        view.setOtpError(errorMessage);
                        break;
                }
            }
        });
    }

    /**
     * SuccessRegistration
     */
    protected void successRegistration() {
        // create the fingerprint checker
        FingerprintChecker fingerprintChecker = new FingerprintChecker(getContext());

        // clean the navigation stack
        navigationController.cleanNavigationStack();

        // create the data
        DataBundle bundle = new DataBundle();
        bundle.put(EXTRA_USER, user);
        bundle.put(EXTRA_PASSWORD, password);

        // check the fingerprint
        if (fingerprintChecker.isFingerprintAuthAvailable()) {
            onFingerprintAvailable();
        } else {
            switch (Sparkling18Core.coreManager.authenticationCore.getUserStatus()) {
                case LOCKED:
                    onUserStatusLocked();
                    break;
                default:
                    bundle.put(EXTRA_FINGERPRINT_ENABLED, false);
                    onUserStatusActive(bundle);
            }
        }
    }

    /**
     * GetLogicInterface
     *
     * @return VerifyPhoneLogicInterface
     */
    @Override
    protected VerifyPhoneLogicInterface getLogicInterface() {
        return this;
    }
}
