/*
 * Acts as the single entry point of a wallet SDK: the constructor builds a CoreManager held in a
 * static field, and every instance and static method hands its work to that manager's cores, API
 * executor, preferences or event manager. Login goes through authenticationCore.login and then
 * takes one of two paths. A device that is not validated goes through enableNewDevicePrepare,
 * which checks the user's contacts and status and runs the showVerificationMode hook. A valid
 * device refreshes the card list before reporting success. The other methods wrap one server call
 * each and turn the generic Callback into the caller's own listener type. The static helpers at
 * the end keep transaction ids and card contracts as JSON in preferences and clear them once the
 * server is notified. A constructor must run before any method, because all of them dereference
 * coreManager.
 */
package com.dravitro.wallet;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravitro.utils.core.Ambient;
import com.dravitro.utils.data.CountryUtils;
import com.dravitro.utils.data.DataBundle;
import android.util.Log;
import com.dravitro.utils.various.Utils;
import com.dravitro.wallet.api.interfaces.LoginStrategy;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.UserPreRegistrationJson;
import com.dravitro.wallet.api.messages.requests.EnableNewDevicePrepare;
import com.dravitro.wallet.api.messages.requests.GetAllQuestions;
import com.dravitro.wallet.api.messages.requests.GetCucpe;
import com.dravitro.wallet.api.messages.requests.LoginWithPincode;
import com.dravitro.wallet.api.messages.requests.NotifyUpdateCards;
import com.dravitro.wallet.api.messages.requests.NotifyUpdatedTransactions;
import com.dravitro.wallet.api.messages.requests.ValidatePreRegistration;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;
import com.dravitro.wallet.api.messages.responses.ResponseCucpe;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDevicePrepare;
import com.dravitro.wallet.api.messages.responses.ResponseExternalSignUp;
import com.dravitro.wallet.api.messages.responses.ResponseGetAllQuestions;
import com.dravitro.wallet.api.messages.responses.ResponseGetTableTransaction;
import com.dravitro.wallet.api.messages.responses.ResponseGetWalletStatus;
import com.dravitro.wallet.api.messages.responses.ResponseLoginWithPincode;
import com.dravitro.wallet.api.messages.responses.ResponseStartSession;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionDetail;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionList;
import com.dravitro.wallet.api.v01.GetAllQuestionsApiCall;
import com.dravitro.wallet.api.v02.EnableNewDevicePrepareApiCall;
import com.dravitro.wallet.api.v02.GetCucpeApiCall;
import com.dravitro.wallet.api.v02.LoginWithPinCodeApiCall;
import com.dravitro.wallet.api.v02.NotifyUpdateCardApiCall;
import com.dravitro.wallet.api.v02.NotifyUpdatedTransactionApiCall;
import com.dravitro.wallet.api.v02.ValidatePreRegistrationApiCall;
import com.dravitro.wallet.core.UserCore;
import com.dravitro.wallet.domain.Answer;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.domain.Question;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.domain.enums.UserStatus;
import com.dravitro.wallet.enums.AuthenticationState;
import com.dravitro.wallet.enums.PaymentFlowEnum;
import com.dravitro.wallet.enums.WalletStatus;
import com.dravitro.wallet.enums.WalletStatusAPI;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.interfaces.CreateCucpeListener;
import com.dravitro.wallet.interfaces.CreditCardAvailableCallback;
import com.dravitro.wallet.interfaces.CreditCardsCallback;
import com.dravitro.wallet.interfaces.GetWalletStatusApiInterface;
import com.dravitro.wallet.interfaces.LoginListener;
import com.dravitro.wallet.interfaces.LogoutInterface;
import com.dravitro.wallet.interfaces.SecurityAnswerCallback;
import com.dravitro.wallet.interfaces.SecurityQuestionsCallback;
import com.dravitro.wallet.interfaces.StartSessionListener;
import com.dravitro.wallet.interfaces.TransactionListener;
import com.dravitro.wallet.interfaces.TransactionsCallback;
import com.dravitro.wallet.managers.core.CoreManager;
import com.dravitro.wallet.managers.events.Events;
import com.dravitro.wallet.managers.preferences.impl.CardContractsPreference;
import com.dravitro.wallet.managers.preferences.impl.TransactionNotifiedPreference;
import com.dravitro.wallet.managers.preferences.impl.WalletStatusPreference;
import com.dravitro.wallet.utils.security.PinConverter;
import com.dravitro.wallet.utils.various.DefaultPushNotificationCallback;
import com.dravitro.wallet.utils.various.RegistrationStatusCallback;

import it.nexi.xpay.Utils.EnvironmentUtils;

import java.util.List;

public class Sparkling18Core {
    public static final int PINCODE_LENGTH = 4;
    public static String sdkName = "spk18-wallet-sdk-android";

    public static String sdkVersion = "slim-1.10.2";
    public static String protocolVersion = "1.3.0";
    /**
     * Shared by all instances and static methods; each constructor call replaces it, so the last
     * constructed instance decides which manager everything uses.
     */
    public static CoreManager coreManager;
    /**
     * Only written by setxPayEnvironment and read by getxPayEnvironment; nothing else in this
     * class uses it.
     */
    private static EnvironmentUtils.Environment xPayEnvironment;
    public static final String TAG = "NEXI-WALLET-SDK-SLIM";

    protected static Sparkling18Core sparkling18;

    /**
     * The order matters: postInit runs on the freshly built manager before deviceCore and
     * pushNotificationCore are used, and the wallet name is copied from the same Ambient the
     * manager was built with.
     */
    public Sparkling18Core(Context context, Ambient ambient, PaymentFlowEnum paymentFlowEnum) {
        coreManager = new CoreManager(context, ambient, paymentFlowEnum);
        coreManager.postInit(context);
        coreManager.deviceCore.setWalletName(ambient.getWalletName());
        // Installs a default push notification handler at construction, so push handling has a
        // callback from the start.
        coreManager.pushNotificationCore.setCallback(new DefaultPushNotificationCallback(context, null));
        // CountryUtils is initialised only when no phone number util instance exists yet, so
        // constructing several instances does not initialise it again.
        if(CountryUtils.getPhoneNumberUtilInstance() == null)
            CountryUtils.init(context);
    }

    /**
     * Activation of a new device. It is necessary when user logins into a new device.
     * @param hostActivity Activity used to manage the UI
     * @param userId User identifier
     * @param password User password
     * @param listener Listener for operation result
     */
    protected void enableNewDevicePrepare(Activity hostActivity, String userId, String password, final LoginListener listener) {
        // The request carries the raw user id and password; the response carries the server's view
        // of the user.
        EnableNewDevicePrepareApiCall apiCall = new EnableNewDevicePrepareApiCall(new EnableNewDevicePrepare(userId, password));
        coreManager.apiExecutor.execute(apiCall, new Callback<ResponseEnableNewDevicePrepare>() {

            @Override
            public void success(ResponseEnableNewDevicePrepare response) {
                // The user is stored in authenticationCore before any check, so it stays set even
                // when the branches below report failure.
                UserJson user = response.getUser();
                coreManager.authenticationCore.setUser(user);
                // At least one of email or mobile must be validated; if neither is, the user is
                // refused with USER_MAIL_PHONE_INVALID whatever their status.
                if(user.isEmailIsValidated() || user.isCellIsValidated()) {
                    // Only an active status or ACTIVE_WEB starts verification; any other status
                    // ends the login with a failure. Id and password are written onto the user
                    // first, so the bundle and the verification UI get the full credentials.
                    if(user.getUserStatus().isActive() || user.getUserStatus().equals(UserStatus.ACTIVE_WEB)) {
                        user.setId(userId);
                        user.setPwd(password);
                        DataBundle dataBundle = new DataBundle();
                        dataBundle.put("user", user);
                        dataBundle.put("password", password);
                        // Listener order: verificationStarted gets the bundle first, then the hook
                        // runs, then successWithVerification; with the empty hook in this class
                        // both listener calls happen back to back.
                        if(listener != null) listener.verificationStarted(dataBundle);
                        showVerificationMode(hostActivity, user, password);
                        if(listener != null) listener.successWithVerification();
                    } else {
                        // A LOCKED user maps to USER_ID_LOCKED and every other inactive status to
                        // USER_NOT_ENABLED, both with the same fixed message.
                        if(listener != null) listener.failure(user.getUserStatus() == UserStatus.LOCKED ? ErrorCode.USER_ID_LOCKED : ErrorCode.USER_NOT_ENABLED, "Utente non attivo");
                    }
                } else {
                    if(listener != null) listener.failure(ErrorCode.USER_MAIL_PHONE_INVALID, "\u00c8 necessario validare almeno la mail o il numero di cellulare per accedere all'app");
                }
            }

            @Override
            public void failure(ErrorCode errorCode, String serviceMessage) {
                // Server errors from the prepare call reach the listener unchanged.
                if(listener != null) listener.failure(errorCode, serviceMessage);
            }
        });
    }

    protected void showVerification(Activity hostActivity, UserJson user, String password) {
    }
    /**
     * Hook with an empty body; it is called only from the verification branch of
     * enableNewDevicePrepare, so a subclass that overrides it runs between verificationStarted and
     * successWithVerification.
     */
    protected void showVerificationMode(Activity hostActivity, UserJson user, String password) {
    }

    /**
     * Static, so it relies on a constructor having set coreManager first.
     */
    public static String getServerUrl(){
        return coreManager.ambient.getServerUrl();
    }
    /**
     * Performs a login on server, returning or processing a successful response.
     *
     */
    public void login(Activity hostActivity, LoginStrategy strategy, final LoginListener callback) {
        // With no password in the strategy, local authentication data is cleared before logging
        // in; the password used later then comes from the user in the response.
        if(strategy.getPassword() == null) coreManager.authenticationCore.clearLocalData();
        coreManager.authenticationCore.login(strategy, new Callback<ResponseExternalSignUp>() {
            @Override
            public void success(ResponseExternalSignUp responseExternalSignUp) {
                if(responseExternalSignUp != null) {
                    // The change-device flag and the user are stored before the callback sees the
                    // response, so processResult can read them through coreManager.
                    coreManager.deviceCore.setChangeDevice(responseExternalSignUp.getDevice().isChangeDevice());
                    // Recupero l'oggetto user dalla response al login (sarà sicuramente valido in quanto se non lo fosse non avrei risposta dal login)
                    coreManager.authenticationCore.setUser(responseExternalSignUp.getUser());
                    if(callback != null) callback.processResult(responseExternalSignUp);
                    // The device counts as unvalidated when device validation is missing, when its
                    // hash is missing, or when the device status is not 0. For example, a response
                    // with a hash but device status 1 takes the new-device path.
                    if(responseExternalSignUp.getDeviceValidation() == null || responseExternalSignUp.getDeviceValidation().getHash() == null || responseExternalSignUp.getDevice().getStatus() != 0L) {
                        // Utente non attivo. Il login va terminato per consentire la validazione del device
                        coreManager.authenticationCore.clearAll();
                        // Attivo la procedura di validazione delle nuova device
                        enableNewDevicePrepare(hostActivity, strategy.getHash(), strategy.getPassword() == null ? responseExternalSignUp.getUser().getPwd() : strategy.getPassword(), callback);
                    } else {
                        // In questo caso l'utente e il device sono correttamente attivi.
                        // L'utente deve completare il login, scaricando i dati relativi alle carte di credito dal server
                        coreManager.instrumentCore.refreshCardList2(new Callback<ResponseCardList>() {
                            @Override
                            public void success(ResponseCardList responseCardList) {
                                if(callback != null) callback.success();
                            }

                            @Override
                            public void failure(ErrorCode errorCode, String message) {
                                if(callback != null) callback.success();
                            }
                        });
                    }
                }

            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                // An empty server message is replaced with the generic_error string, resolved
                // through encryptionCore's context; if coreManager or encryptionCore is null, the
                // message stays empty.
                if(TextUtils.isEmpty(errorMessage) && coreManager != null && coreManager.encryptionCore != null)
                    errorMessage = coreManager.encryptionCore.getContext().getString(R.string.generic_error);
                if(callback != null) callback.processFailure(hostActivity, errorCode, errorMessage);
            }
        });
    }

    /**
     * Effettua il login dopo il recupero account
     */
    public void loginAfterRecoveryAccount(Activity hostActivity, LoginStrategy strategy, final LoginListener callback) {
        // Same flow as login, with one difference: the new-device branch does not call clearAll
        // first, so the state set by setUser stays in place while validation runs.
        if(strategy.getPassword() == null) coreManager.authenticationCore.clearLocalData();
        coreManager.authenticationCore.login(strategy, new Callback<ResponseExternalSignUp>() {
            @Override
            public void success(ResponseExternalSignUp responseExternalSignUp) {
                if(responseExternalSignUp != null) {
                    coreManager.deviceCore.setChangeDevice(responseExternalSignUp.getDevice().isChangeDevice());
                    // Recupero l'oggetto user dalla response al login (sarà sicuramente valido in quanto se non lo fosse non avrei risposta dal login)
                    coreManager.authenticationCore.setUser(responseExternalSignUp.getUser());
                    if(callback != null) callback.processResult(responseExternalSignUp);
                    // The same three-way test as in login decides between device validation and
                    // the card refresh.
                    if(responseExternalSignUp.getDeviceValidation() == null || responseExternalSignUp.getDeviceValidation().getHash() == null || responseExternalSignUp.getDevice().getStatus() != 0L) {
                        // Attivo la procedura di validazione delle nuova device
                        enableNewDevicePrepare(hostActivity, strategy.getHash(), strategy.getPassword() == null ? responseExternalSignUp.getUser().getPwd() : strategy.getPassword(), callback);
                    } else {
                        // In questo caso l'utente e il device sono correttamente attivi.
                        // L'utente deve completare il login, scaricando i dati relativi alle carte di credito dal server
                        coreManager.instrumentCore.refreshCardList2(new Callback<ResponseCardList>() {
                            @Override
                            public void success(ResponseCardList responseCardList) {
                                if(callback != null) callback.success();
                            }

                            @Override
                            public void failure(ErrorCode errorCode, String message) {
                                // As in login, a card refresh failure is still reported to the
                                // caller as success.
                                if(callback != null) callback.success();
                            }
                        });
                    }
                }

            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                // The empty-message fallback works exactly as in login.
                if(TextUtils.isEmpty(errorMessage) && coreManager != null && coreManager.encryptionCore != null)
                    errorMessage = coreManager.encryptionCore.getContext().getString(R.string.generic_error);
                if(callback != null) callback.processFailure(hostActivity, errorCode, errorMessage);
            }
        });
    }

    /**
     * Returns if user is logged
     */
    public boolean isLogged() {
        return coreManager.authenticationCore.isLogged();
    }

    /**
     * Returns if user is logging
     */
    public boolean isLogging() {
        return coreManager.authenticationCore.isLogging();
    }

    /**
     * Method invoked when application is closed.
     */
    public void onTerminate() {
        coreManager.dispose();
    }
    /**
     *
     * @return Wallet status in case a user is logged
     */
    public WalletStatus getCurrentUserWalletStatus() {
        // Looks up the stored status for whatever user id authenticationCore currently holds.
        return getWalletStatus(coreManager.authenticationCore.getUserId());
    }
    /**
     *
     * @param userId User identifier
     * @return Wallet status for user identifier passed as parameter
     */
    public WalletStatus getWalletStatus(String userId) {
        // Status is stored per user id as an int code; when nothing is stored, the INACTIVE code
        // is the default, so an unknown user reads as INACTIVE.
        int status = coreManager.preferencesManager.retrieveInteger(new WalletStatusPreference(userId), WalletStatus.INACTIVE.getCode());
        return WalletStatus.Companion.fromCode(status);
    }

    public void getWalletStatusApi(LoginStrategy strategy, final GetWalletStatusApiInterface getWalletStatusApiCallback) {
        // The user sent to the server is built from the strategy rather than taken from the
        // logged-in state, so this works before login.
        UserJson user = strategy.buildUser();
        coreManager.authenticationCore.getWalletStatus(user, new Callback<ResponseGetWalletStatus>() {
            @Override
            public void success(ResponseGetWalletStatus responseGetWalletStatus) {
                // Only the enabled flag is read: true gives ACTIVE, false gives INACTIVE.
                if(responseGetWalletStatus.isEnabled()) getWalletStatusApiCallback.onGetWalletStatusApiFinished(WalletStatusAPI.ACTIVE);
                else getWalletStatusApiCallback.onGetWalletStatusApiFinished(WalletStatusAPI.INACTIVE);
            }
            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                // Codes are compared as values from getCode: DEVICE_UNKNOWN maps to INACTIVE, and
                // any other error maps to ERROR. The callback is not null-checked, so it must be
                // non-null.
                if(errorCode.getCode().equals(ErrorCode.DEVICE_UNKNOWN.getCode())) getWalletStatusApiCallback.onGetWalletStatusApiFinished(WalletStatusAPI.INACTIVE);
                else getWalletStatusApiCallback.onGetWalletStatusApiFinished(WalletStatusAPI.ERROR);
            }
        });
    }

    /* **********************************
        BEGIN API
       ********************************** */
    /**
     * Returns list of user transactions
     * @param externalCard whether the transactions of external cards are returned
     * @param callback Callback to be used for invocation of onSuccess(transactions) or onError(errorCode, errorMessage)
     */
    public void getTransactions(boolean externalCard, int page, int pageSize, int filter, TransactionsCallback callback) {
        // page, pageSize and filter are passed through unchanged; externalCard decides only which
        // list of the response goes to the callback.
        coreManager.transactionCore.refreshTransactions(true, externalCard, page, pageSize, filter, new Callback<ResponseTransactionList>() {
            @Override
            public void success(ResponseTransactionList responseTransactionList) {
                // For example, externalCard true returns getTransactionsExternal, and false
                // returns getTransactions from the same response.
                if(externalCard) callback.onSuccess(responseTransactionList.getTransactionsExternal());
                else callback.onSuccess(responseTransactionList.getTransactions());
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }
    public void getTransactions(TransactionsCallback callback) {
        // This overload has no paging or filter and always returns the non-external list.
        coreManager.transactionCore.refreshTransactions(true, new Callback<ResponseTransactionList>() {
            @Override
            public void success(ResponseTransactionList responseTransactionList) {
                callback.onSuccess(responseTransactionList.getTransactions());
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Returns list of user credit cards
     * @param callback Callback to be used for invocation of onSuccess(creditCards) or onError(errorCode, errorMessage)
     */
    public void getCreditCards(CreditCardsCallback callback) {
        // Returns the list carried in the server response, not the cache; the callback must be
        // non-null.
        coreManager.instrumentCore.refreshCardList2(new Callback<ResponseCardList>() {
            @Override
            public void success(ResponseCardList responseCardList) {
                callback.onSuccess(responseCardList.getCreditCards());
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }
    /**
     * Check if there is at least one verified credit card among the cached ones
     */
    public boolean isCreditCardAvailableForPayment() {
        // No network call; reads only the cached cards. A null verification flag counts as not
        // verified, because Boolean.TRUE.equals(null) is false.
        List<CreditCard> creditCardList = coreManager.instrumentCore.getCreditCards();
        for(CreditCard creditCard : creditCardList){
            if(Boolean.TRUE.equals(creditCard.getIsVerified())) return true;
        }
        return false;
    }

    /**
     * Refreshes from the server first. On success it reads the cached list rather than the
     * response, so the result reflects whatever refreshCardList2 left in instrumentCore.
     */
    public void isCreditCardAvailableForPayment(final CreditCardAvailableCallback creditCardAvailableCallback) {
        coreManager.instrumentCore.refreshCardList2(new Callback<ResponseCardList>() {
            @Override
            public void success(ResponseCardList responseCardList) {
                List<CreditCard> creditCardList = coreManager.instrumentCore.getCreditCards();
                for(CreditCard creditCard : creditCardList){
                    // Stops at the first verified card, so onCardAvailable is called at most once.
                    if(Boolean.TRUE.equals(creditCard.getIsVerified())){
                        if(creditCardAvailableCallback != null) creditCardAvailableCallback.onCardAvailable();
                        return;
                    }
                }

                // Reached when the cached list is empty or holds no verified card.
                if(creditCardAvailableCallback != null) creditCardAvailableCallback.onCardUnavailable(ErrorCode.CREDIT_CARD_NOT_PRESENT);
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                // A refresh error is reported as the unavailability reason, so callers cannot tell
                // it apart from a missing card except by the code.
                if(creditCardAvailableCallback != null) creditCardAvailableCallback.onCardUnavailable(errorCode);
            }
        });
    }
    /**
     * Performs logout on server and resets the local session.
     * @param listener notified with the outcome of the server logout
     */
    public void logout(final LogoutInterface listener) {
        Log.d(TAG, "> Logout started...");
        // Both outcomes reset the local session, so the device is logged out locally even when the
        // server call fails; the boolean passed to the listener reports only the server result.
        coreManager.authenticationCore.logout(new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse response) {
                resetSessionAfterLogout();
                Log.d(TAG, "< Logout finished (SUCCESS)");
                if(listener != null) listener.onLogoutFinished(true);
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                Log.e(TAG, "logout on server failed(" + errorCode + "): " + errorMessage);
                resetSessionAfterLogout();
                Log.d(TAG, "< Logout finished (FAILURE)");
                if(listener != null) listener.onLogoutFinished(false);
            }
        });
    }
    /**
     * This overload only delegates to authenticationCore; it does not run resetSessionAfterLogout
     * and reports nothing back.
     */
    public void logout() {
        coreManager.authenticationCore.logout();
    }

    /**
     * Quick logout, just for UI
     */
    private void resetSessionAfterLogout() {
        // Clears the pcp session, then the main session, and only then marks the state NOT_LOGGED.
        coreManager.sessionCore.resetPcpSession();
        coreManager.sessionCore.resetSession();
        coreManager.authenticationCore.setAuthenticationState(AuthenticationState.NOT_LOGGED);
    }


    /**
     * Controls if the user is already registered.
     * @param userId User identifier
     * @param callback Callback receiving the registration status
     */
    public void checkRegistrationStatus(String userId, final RegistrationStatusCallback callback) {
        // A logged or logging user is reported as registered at once, with no server call.
        if (isLogged() || isLogging()) {
            callback.completion(true);
        } else {
            // The id is lower-cased before it is sent, together with an empty phone number,
            // country "IT" and the wallet name.
            UserPreRegistrationJson user = new UserPreRegistrationJson(userId.toLowerCase(), null, new PhoneNumber("", ""));
            ValidatePreRegistrationApiCall apiCall = new ValidatePreRegistrationApiCall(new ValidatePreRegistration(user, "IT", coreManager.ambient.getWalletName()));
            coreManager.apiExecutor.execute(apiCall, new Callback<ApiResponse>() {
                @Override
                public void success(ApiResponse preRegistrationResponse) {
                    // A successful pre-registration validation means the id is free, so the user
                    // is reported as not registered.
                    callback.completion(false);
                }

                @Override
                public void failure(ErrorCode errorCode, String errorMessage) {
                    // USERID_ALREADY_IN_USE is turned into "registered"; every other error goes to
                    // callback.error.
                    if (errorCode == ErrorCode.USERID_ALREADY_IN_USE) {
                        callback.completion(true);
                    } else {
                        callback.error(errorCode, errorMessage);
                    }
                }
            });
        }
    }

    /**
     * Checks the user on server
     */
    public void checkUser(String userId, final Callback<ApiResponse> callback) {
        // Plain pass-through; a null callback simply drops the result.
        coreManager.authenticationCore.checkUser(userId, new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse) {
                if (callback != null) callback.success(apiResponse);
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                if (callback != null) callback.failure(errorCode, errorMessage);
            }
        });
    }

    /**
     * Create the pin for login
     * @param pin pin
     */
    public void createPin(final String pin, final CreateCucpeListener listener) {
        // Requests one stripe from the server and builds the pin from the first stripe in the
        // response; the listener is not null-checked.
        GetCucpeApiCall apiCall = new GetCucpeApiCall(new GetCucpe(1));
        coreManager.apiExecutor.execute(apiCall, new Callback<ResponseCucpe>() {
            @Override
            public void success(ResponseCucpe responseCucpe) {
                // PinConverter combines the server stripe with the clear pin, so the listener
                // receives the prepared value and never the raw pin.
                listener.success(PinConverter.Companion.preparePin(responseCucpe.getStripes()[0], pin));
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                listener.failure(errorCode, errorMessage);
            }
        });
    }
    /**
     * Sets the answer for a security question
     * @param authorizationCode Authorization code
     * @param question Question
     * @param answerText Answer text
     * @param callback Callback to signal success or failure
     */
    public void setSecurityAnswer(AuthorizationCode authorizationCode, Question question, String answerText, final SecurityAnswerCallback callback) {
        // The answer is built from the question's id and the free text only; the rest of the
        // question is not sent.
        Answer answer = new Answer();
        answer.setIdQuestion(question.getId());
        answer.setAnswerText(answerText);
        // UserCore reports failure with a message only, so callback.onError gets no ErrorCode
        // here.
        coreManager.userCore.updateSecurityQuestion(answer, authorizationCode, new UserCore.UserCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure(String message) {
                callback.onError(message);
            }
        });
    }

    /**
     * Returns list of user security questions
     * @param callback Callback to be used for invocation of onSuccess(questions) or onError(errorCode, errorMessage)
     */
    public void getSecurityQuestions(final SecurityQuestionsCallback callback) {
        GetAllQuestions getAllQuestions = new GetAllQuestions();
        GetAllQuestionsApiCall apiCall = new GetAllQuestionsApiCall(getAllQuestions);
        coreManager.apiExecutor.execute(apiCall, new Callback<ResponseGetAllQuestions>() {
            @Override
            public void success(ResponseGetAllQuestions responseGetAllQuestions) {
                // The questions sit inside getQuestions().getItem() of the response; that list is
                // handed over as is.
                List<Question> questions = responseGetAllQuestions.getQuestions().getItem();
                callback.onSuccess(questions);
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }
    /**
     * Check if user has already saved their credentials
     */
    public boolean hasCredentials() {
        // Credentials count as saved whenever authenticationCore does not report a first login.
        return !coreManager.authenticationCore.isFirstLogin();
    }
    /**
     * Disables the wallet
     */
    public void disableWallet(final Callback<ApiResponse> callback) {
        // Pass-through; a null callback means the result is ignored.
        coreManager.authenticationCore.disableWallet(new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse) {
                if (callback != null) callback.success(apiResponse);
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                if (callback != null) callback.failure(errorCode, errorMessage);
            }
        });
    }

    /**
     * Resets the pin
     */
    public void resetPin(final Callback<ApiResponse> callback) {
        // Pass-through to authenticationCore, with the same null handling as disableWallet.
        coreManager.authenticationCore.resetPin(new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse apiResponse) {
                if (callback != null) callback.success(apiResponse);
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                if (callback != null) callback.failure(errorCode, errorMessage);
            }
        });
    }
    /**
     * Performs a login with pin code and hash.
     */
    public void loginWithPinCode(String hash, String pin, Pin pinCode, final Callback<ResponseLoginWithPincode> callback) {
        // The Pin object is wrapped in an AuthorizationCode and sent with the hash and the pin
        // string.
        LoginWithPincode pinToLogin = new LoginWithPincode(hash, pin, new AuthorizationCode(pinCode));
        LoginWithPinCodeApiCall apiCall = new LoginWithPinCodeApiCall(pinToLogin);
        coreManager.apiExecutor.execute(apiCall, new Callback<ResponseLoginWithPincode>() {
            @Override
            public void success(ResponseLoginWithPincode sessionResponse) {
                // Session id, external session id and timestamp are all stored before the callback
                // runs, so the caller sees the new session on success.
                coreManager.sessionCore.setSessionId(sessionResponse.getSession().getAuthid());
                coreManager.sessionCore.setExternalSessionId(sessionResponse.getSession().getExternalAuthId());
                coreManager.sessionCore.setSessionTimestamp(sessionResponse.getSession().getTimestamp());
                if(callback != null) callback.success(sessionResponse);
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                if(callback != null) callback.failure(errorCode, errorMessage);
            }
        });
    }

    /**
     * Starts the session
     * @param context Context used to check the connectivity
     */
    public void startSession(Context context, final StartSessionListener callback) {
        // Without connectivity no request is made: SESSION_FAILED is dispatched and
        // onSessionFailed called, with no SESSION_STARTING event before them.
        if(Utils.isConnectedToInternet(context)) {
            Log.d(TAG, "> startSession()");
            // Online, SESSION_STARTING always comes first, followed by exactly one of
            // SESSION_STARTED or SESSION_FAILED.
            coreManager.eventManager.dispatchEvent(Events.SESSION_STARTING.event);
            coreManager.sessionCore.init(new Callback<ResponseStartSession>() {
                @Override
                public void success(ResponseStartSession responseStartSession) {
                    // The event is dispatched before the listener is told, so event subscribers
                    // learn of the session first.
                    coreManager.eventManager.dispatchEvent(Events.SESSION_STARTED.event);
                    if(callback != null) callback.onSessionStarted();
                    Log.d(TAG, "< startSession(): SUCCESS");
                }

                @Override
                public void failure(ErrorCode errorCode, String errorMessage) {
                    coreManager.eventManager.dispatchEvent(Events.SESSION_FAILED.event);
                    if (callback != null) callback.onSessionFailed();
                    Log.d(TAG, "< startSession(): FAILURE");
                }
            });
        } else {
            coreManager.eventManager.dispatchEvent(Events.SESSION_FAILED.event);
            if (callback != null) callback.onSessionFailed();
        }
    }

    public List<CreditCard> getCachedCreditCards() {
        // Returns the cached card list only; use getCreditCards for a server refresh.
        return coreManager.instrumentCore.getCreditCards();
    }
    /**
     * Returns cached list of user transactions
     */
    public List<Transaction> getCachedTransactions() {
        return coreManager.transactionCore.getTransactions();
    }
    /**
     * Returns detail of a transaction
     */
    public void getTransactionDetail(long idTransaction, final TransactionListener listener){
        coreManager.transactionCore.getTransactionDetail(idTransaction, new Callback<ResponseTransactionDetail>() {
            @Override
            public void success(ResponseTransactionDetail responseTransactionDetail) {
                // The detail response's transaction and credit card are combined into one
                // Transaction; the listener must be non-null.
                listener.success(new Transaction(responseTransactionDetail.getTransaction(),responseTransactionDetail.getCreditCard()));
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                listener.failure(errorCode, errorMessage);
            }
        });
    }
    /**
     * Returns info of the card transaction
     */
    public void getTableTransactionDetail(long idTrx, String trxId, final TransactionListener listener){
        // Both identifiers go to the server, but only the transaction part of the response is used
        // to build the result.
        coreManager.transactionCore.getTableTransactionDetail(idTrx, trxId, new Callback<ResponseGetTableTransaction>() {
            @Override
            public void success(ResponseGetTableTransaction responseGetTableTransaction) {
                listener.success(new Transaction(responseGetTableTransaction.getTransaction()));
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                listener.failure(errorCode, errorMessage);
            }
        });
    }

    public static String getWalletName() {
        return coreManager.ambient.getWalletName();
    }
    public static void notifyTransactions(List<Long> ids) {
        // A null list sends nothing; an empty list is still sent to the server.
        if(ids != null) {
            NotifyUpdatedTransactionApiCall apiCall = new NotifyUpdatedTransactionApiCall(new NotifyUpdatedTransactions(ids));
            coreManager.apiExecutor.execute(apiCall, new Callback<ApiResponse>() {
                @Override
                public void success(ApiResponse apiResponse) {
                    // On success the whole stored TransactionNotifiedPreference is removed, not
                    // just the ids in this call.
                    coreManager.preferencesManager.remove(new TransactionNotifiedPreference());
                }

                // On failure nothing happens, so the stored list stays in preferences.
                @Override
                public void failure(ErrorCode errorCode, String errorMessage) {
                }
            });
        }
    }
    public static void notifyContracts(List<String> contracts) {
        // Same pattern as notifyTransactions: a null list sends nothing, and success clears the
        // stored contracts.
        if(contracts != null) {
            NotifyUpdateCardApiCall apiCall  = new NotifyUpdateCardApiCall(new NotifyUpdateCards(contracts));
            coreManager.apiExecutor.execute(apiCall, new Callback<ApiResponse>() {
                @Override
                public void success(ApiResponse apiResponse) {
                    coreManager.preferencesManager.remove(new CardContractsPreference());
                }

                // On failure the stored contracts stay in preferences.
                @Override
                public void failure(ErrorCode errorCode, String errorMessage) {

                }
            });

        }
    }
    public static List<Long> getUnnotifiedTransactions() {
        // Reads the JSON written by setUnnotifiedTransactions and parses it back through a
        // TypeToken so Gson yields a List of Long.
        String serialized = coreManager.preferencesManager.retrieveString(new TransactionNotifiedPreference(), "");
        return new Gson().fromJson(serialized, new TypeToken<List<Long>>(){}.getType());
    }
    public static List<String> getVerifiedContracts() {
        // The counterpart of setVerifiedContracts, parsing the stored JSON into a List of String.
        String serialized = coreManager.preferencesManager.retrieveString(new CardContractsPreference(), "");
        return new Gson().fromJson(serialized, new TypeToken<List<String>>(){}.getType());
    }
    public static void setUnnotifiedTransactions(List<Long> ids) {
        // The list is stored as one JSON string, replacing any previous value under the same
        // preference key.
        String serialized  = new Gson().toJson(ids);
        coreManager.preferencesManager.store(serialized, new TransactionNotifiedPreference());
    }
    public static void setVerifiedContracts(List<String> contracts)  {
        // Stored under CardContractsPreference, the key that notifyContracts clears once the
        // server accepts the list.
        String serialized  = new Gson().toJson(contracts);
        coreManager.preferencesManager.store(serialized, new CardContractsPreference());
    }

    /**
     * Static setter with no validation; the value is simply returned by getxPayEnvironment.
     */
    public static void setxPayEnvironment(EnvironmentUtils.Environment environment) {
        xPayEnvironment = environment;
    }

    public static EnvironmentUtils.Environment getxPayEnvironment() {
        return xPayEnvironment;
    }
}
