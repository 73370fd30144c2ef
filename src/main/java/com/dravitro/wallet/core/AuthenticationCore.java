/*
 * Handles the wallet user's authentication lifecycle: registration, login, enabling a new device,
 * PIN and password changes, logout and disabling the wallet. Each operation goes through
 * APIExecutor with a Callback that updates local state before handing the result to the caller.
 * The shared state is the in-memory user and authentication state, many PreferencesManager entries
 * (validation hashes, user id, tokens, wallet status keyed by user id), and session ids held by
 * SessionCore. Success paths funnel into manageLogin or manageSuccessfulRegistration, which set
 * SERVER_LOGGED, store session and validation data and prepare the local key in
 * CompatibilityEncryptionCore. clearAll, clearLoginData and resetPin undo that state, and
 * EventManager events mark the start and end of login, logout and registration.
 */
package com.dravitro.wallet.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravitro.utils.compatibility.SecurityUtils;
import com.dravitro.utils.core.EncryptionCore;
import android.util.Log;
import com.dravitro.utils.managers.events.EventManager;
import com.dravitro.utils.managers.preferences.PreferencesManager;
import com.dravitro.utils.managers.preferences.impl.FingerprintTokenIVPreference;
import com.dravitro.utils.managers.preferences.impl.FingerprintTokenPreference;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.APIExecutor;
import com.dravitro.wallet.api.interfaces.LoginStrategy;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.Answers;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.TransactionJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.requests.CheckUser;
import com.dravitro.wallet.api.messages.requests.DisableWallet;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceAccept;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceAcceptNoPincode;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceCompleteBoarding;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceReq;
import com.dravitro.wallet.api.messages.requests.ExternalSignUp;
import com.dravitro.wallet.api.messages.requests.GetPendingTransactionsList;
import com.dravitro.wallet.api.messages.requests.GetWalletStatus;
import com.dravitro.wallet.api.messages.requests.Logout;
import com.dravitro.wallet.api.messages.requests.RegisterWalletUser;
import com.dravitro.wallet.api.messages.requests.ResetPinCode;
import com.dravitro.wallet.api.messages.requests.ResetUser;
import com.dravitro.wallet.api.messages.requests.UpdateUserPassword;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceAccept;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceAcceptNoPincode;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceCompleteBoarding;
import com.dravitro.wallet.api.messages.responses.ResponseExternalSignUp;
import com.dravitro.wallet.api.messages.responses.ResponseGetWalletStatus;
import com.dravitro.wallet.api.messages.responses.ResponsePendingTransactionsList;
import com.dravitro.wallet.api.messages.responses.ResponseRegisterUser;
import com.dravitro.wallet.api.messages.responses.ResponseResetPinCode;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateUserPassword;
import com.dravitro.wallet.api.v02.CheckUserApiCall;
import com.dravitro.wallet.api.v02.DisableWalletApiCall;
import com.dravitro.wallet.api.v02.EnableNewDeviceAcceptApiCall;
import com.dravitro.wallet.api.v02.EnableNewDeviceAcceptNoPincodeApiCall;
import com.dravitro.wallet.api.v02.EnableNewDeviceCompleteBoardingApiCall;
import com.dravitro.wallet.api.v02.EnableNewDeviceReqApiCall;
import com.dravitro.wallet.api.v02.ExternalSignUpApiCall;
import com.dravitro.wallet.api.v02.GetPendingTransactionsListApiCall;
import com.dravitro.wallet.api.v02.GetWalletStatusApiCall;
import com.dravitro.wallet.api.v02.LogoutApiCall;
import com.dravitro.wallet.api.v02.RegisterWalletUserApiCall;
import com.dravitro.wallet.api.v02.ResetPinCodeApiCall;
import com.dravitro.wallet.api.v02.ResetUserApiCall;
import com.dravitro.wallet.api.v02.UpdateUserPasswordApiCall;
import com.dravitro.wallet.core.compatibility.CompatibilityEncryptionCore;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.domain.Pin;
import com.dravitro.wallet.domain.enums.TransactionStatus;
import com.dravitro.wallet.domain.enums.UserStatus;
import com.dravitro.wallet.enums.AuthenticationState;
import com.dravitro.wallet.enums.CheckPendingTransactionStatus;
import com.dravitro.wallet.enums.WalletStatus;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.interfaces.CheckPendingTransactionInterface;
import com.dravitro.wallet.interfaces.InstrumentCoreInterface;
import com.dravitro.wallet.managers.events.Events;
import com.dravitro.wallet.managers.preferences.impl.DeviceFingerprintPreference;
import com.dravitro.wallet.managers.preferences.impl.DeviceMdesStatusPreference;
import com.dravitro.wallet.managers.preferences.impl.DeviceValidationPreference;
import com.dravitro.wallet.managers.preferences.impl.DropCreditCardTablePreference;
import com.dravitro.wallet.managers.preferences.impl.FingerprintEnabledPreference;
import com.dravitro.wallet.managers.preferences.impl.FirstStartPreference;
import com.dravitro.wallet.managers.preferences.impl.JiffyAuthorizationTokenPreference;
import com.dravitro.wallet.managers.preferences.impl.LocalKeyPasswordPreference;
import com.dravitro.wallet.managers.preferences.impl.LocalKeyUserValidationPreference;
import com.dravitro.wallet.managers.preferences.impl.PasswordValidationCodePreference;
import com.dravitro.wallet.managers.preferences.impl.PasswordVerificationStringPreference;
import com.dravitro.wallet.managers.preferences.impl.PinValidationPreference;
import com.dravitro.wallet.managers.preferences.impl.RememberMePreference;
import com.dravitro.wallet.managers.preferences.impl.UpdatePasswordUserPreference;
import com.dravitro.wallet.managers.preferences.impl.UpdateTimestampCardListPreference;
import com.dravitro.wallet.managers.preferences.impl.UseAndroidKeystorePreference;
import com.dravitro.wallet.managers.preferences.impl.UserConsensusPreference;
import com.dravitro.wallet.managers.preferences.impl.UserEmailPreference;
import com.dravitro.wallet.managers.preferences.impl.UserEmailValidationStatusPreference;
import com.dravitro.wallet.managers.preferences.impl.UserIdPreference;
import com.dravitro.wallet.managers.preferences.impl.UserNamePreference;
import com.dravitro.wallet.managers.preferences.impl.UserPhoneCountryPreference;
import com.dravitro.wallet.managers.preferences.impl.UserPhonePreference;
import com.dravitro.wallet.managers.preferences.impl.UserPhoneValidationStatusPreference;
import com.dravitro.wallet.managers.preferences.impl.UserProfileCompletedPreference;
import com.dravitro.wallet.managers.preferences.impl.UserSurnamePreference;
import com.dravitro.wallet.managers.preferences.impl.UserValidationPreference;
import com.dravitro.wallet.managers.preferences.impl.VersionPreference;
import com.dravitro.wallet.managers.preferences.impl.WalletStatusPreference;
import com.dravitro.wallet.utils.data.CommitRequestTask;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AuthenticationCore {

    /**
     * Intent action sent through LocalBroadcastManager after a successful password update;
     * receivers must register for this exact string.
     */
    public static final String EVENT_PASSWORD_CHANGED = "com.dravitro.ppt.event.passwordchanged";

    /**
     * Kept only to be returned by getContext; updatePassword broadcasts with its own context
     * argument instead of this one.
     */
    private Context context;

    private APIExecutor apiExecutor;
    private DeviceCore deviceCore;
    private SessionCore sessionCore;
    private InstrumentCoreInterface instrumentCore;
    private EncryptionCore encryptionCore;
    private EventManager eventManager;
    private PreferencesManager preferencesManager;
    /**
     * Goes from NOT_LOGGED to LOGGING in login, to SERVER_LOGGED on success, and back to
     * NOT_LOGGED on failure or any clear. isLogged also accepts LOCALLY_LOGGED, which this class
     * never assigns itself.
     */
    private AuthenticationState authenticationState;
    /**
     * Replaced by the server's user after login or device enabling, and read first by getUserId
     * before it falls back to the stored id. None of the clearing methods reset it, so it outlives
     * logout.
     */
    private UserJson user;

    public AuthenticationCore(final Context context,
                              final DeviceCore deviceCore,
                              final SessionCore sessionCore,
                              final InstrumentCoreInterface instrumentCore,
                              final EncryptionCore encryptionCore,
                              final EventManager eventManager, final PreferencesManager preferencesManager,
                              final APIExecutor apiExecutor) {
        this.context = context;
        this.deviceCore = deviceCore;
        this.sessionCore = sessionCore;
        this.instrumentCore = instrumentCore;
        this.encryptionCore = encryptionCore;
        this.eventManager = eventManager;
        this.preferencesManager = preferencesManager;
        this.apiExecutor = apiExecutor;
        // Starts as an empty object rather than null, so getUser and disableWallet have something
        // to work on before any login; getUserId falls back to preferences while its id is null or
        // empty.
        user = new UserJson();
        // Every new instance starts logged out, whatever preferences are already stored.
        setAuthenticationState(AuthenticationState.NOT_LOGGED);
    }

    /**
     * Used after a PIN reset: drops the login state and every stored user preference, but unlike
     * clearAll it leaves the database tables untouched.
     */
    private void clearAfterResetPin() {
        setAuthenticationState(AuthenticationState.NOT_LOGGED);
        removeUserPreferences();
    }

    /**
     * Stores the local encryption of the user id with random content added. The stored value is
     * read only by isFirstLogin, which checks whether it is empty, so once it is stored
     * isFirstLogin returns false. Nothing is stored when user is null.
     */
    private void createPasswordVerificationString() {

        if (user != null) {
            String content = user.getId();
            String contentWithRandom = SecurityUtils.addRandomContent(content);
            String result = encryptionCore.localEncrypt(contentWithRandom);
            preferencesManager.store(result, new PasswordVerificationStringPreference());
        }
    }

    /**
     * Dispatched by login only for a validated device with status 0, and unconditionally by both
     * enableExtraDeviceAccept overloads.
     */
    private void dispatchSuccessfulLoginEvent() {
        eventManager.dispatchEvent(Events.LOGIN_SUCCESSFUL.event);
    }

    /**
     * Falls back to an empty string when nothing is stored, which is what isFirstLogin tests for.
     */
    private String getPasswordVerificationString() {
        return preferencesManager.retrieveString(new PasswordVerificationStringPreference(), "");
    }

    /**
     * Stores both server hashes returned when a new device is accepted, so
     * getPasswordValidationCode and getPinValidation can read them back later.
     */
    private void manageDeviceRegistrationStart(final String pinValidation, final String passwordValidationCode) {
        setPasswordValidationCode(passwordValidationCode);
        setPinValidation(pinValidation);
    }

    /**
     * Every step runs inside one try block, and the authentication state is set to SERVER_LOGGED
     * first. If any later step throws, the remaining steps are skipped, the state goes back to
     * NOT_LOGGED, and the exception is passed on to the API callback.
     */
    private void manageLogin(final String sessionId,
                             final String externalSessionId,
                             long sessionTimestamp,
                             final String userValidation,
                             final String deviceValidation,
                             final UserStatus status,
                             final String password,
                             final String passwordValidationCode,
                             final String jiffyAuthorizationToken) {
        try {
            setAuthenticationState(AuthenticationState.SERVER_LOGGED);
            sessionCore.setSessionId(sessionId);

            sessionCore.setExternalSessionId(externalSessionId);
            sessionCore.setSessionTimestamp(sessionTimestamp);
            // login passes null here, so a previously stored password validation code is kept
            // rather than overwritten.
            if (passwordValidationCode != null) {
                setPasswordValidationCode(passwordValidationCode);
            }
            setJiffyAuthorizationTokenCode(jiffyAuthorizationToken);
            // Goes through setUserValidation so the compatibility encryption core and the stored
            // preference receive the same hash.
            setUserValidation(userValidation);
            deviceCore.setDeviceValidation(deviceValidation);

            // A null status throws here, and the catch then resets the state to NOT_LOGGED. For
            // active users the local key comes from the password, or from the user validation
            // stored just above when the password is null.
            if (status.isActive()) {
                initCompatibilityLocalKey(password);
            }

            // updatePassword sets this flag to true after a successful change. While it stays set,
            // every login that reaches this step executes a new CommitRequestTask.
            if (preferencesManager.retrieveBoolean(new UpdatePasswordUserPreference(), false)) {
                new CommitRequestTask().execute((Void) null);
            }

            // Only done when a password is known, so after a password-less login isFirstLogin may
            // still return true.
            if (password != null) {
                createPasswordVerificationString();
            }

        } catch (Exception e) {
            e.printStackTrace();
            setAuthenticationState(AuthenticationState.NOT_LOGGED);
            // This propagates out of login's success handler, so the loginCallback call, the
            // wallet status write and the login event that follow manageLogin there do not run.
            throw new RuntimeException(e);
        }
    }

    /**
     * Shared ending for registration and new-device acceptance. Unlike manageLogin, it stores user
     * validation only in preferences without updating CompatibilityEncryptionCore, and it creates
     * a fresh local key from the password instead of initialising one. It reads the user field for
     * the verification string, so callers set that field first.
     */
    private void manageSuccessfulRegistration(final String sessionId,
                                              final String externalSessionId,
                                              long sessionTimestamp,
                                              final String userValidation,
                                              final String deviceValidation,
                                              final String password,
                                              final String jiffyAuthorizationToken) {
        setAuthenticationState(AuthenticationState.SERVER_LOGGED);
        sessionCore.setSessionId(sessionId);
        sessionCore.setSessionTimestamp(sessionTimestamp);
        // Registration passes null here, which leaves whatever external session id SessionCore
        // already holds.
        if (externalSessionId != null) {
            sessionCore.setExternalSessionId(externalSessionId);
        }

        // A null or empty password skips local key creation entirely; the validation data below is
        // stored either way.
        if (password != null && !password.isEmpty()) {
            CompatibilityEncryptionCore.get().createLocalKey(password);
        }

        // Runs even without a password, unlike in manageLogin, so isFirstLogin turns false after
        // any successful registration or device acceptance while the user field is non-null.
        createPasswordVerificationString();

        preferencesManager.store(userValidation, new UserValidationPreference());
        deviceCore.setDeviceValidation(deviceValidation);
        setJiffyAuthorizationTokenCode(jiffyAuthorizationToken);
    }

    /**
     * Stores the pin and password validation hashes first, then runs the common registration steps
     * with a null external session id.
     */
    private void manageUserRegistrationResponse(final String sessionId,
                                                long sessionTimestamp,
                                                final String pinValidation,
                                                final String deviceValidation,
                                                final String userValidation,
                                                final String password,
                                                final String passwordValidationCode,
                                                final String vwKey,
                                                final String jiffyAuthorizationToken) {
        setPasswordValidationCode(passwordValidationCode);
        setPinValidation(pinValidation);
        manageSuccessfulRegistration(sessionId, null, sessionTimestamp,
                userValidation, deviceValidation, password, jiffyAuthorizationToken);
    }

    /**
     * Removes 30 stored entries covering fingerprint data, profile fields, validation hashes,
     * device state, local key data, tokens and flags. WalletStatusPreference is not among them, so
     * logout and resetPin can still record INACTIVE afterwards.
     */
    private void removeUserPreferences() {
        preferencesManager.remove(new FingerprintTokenPreference());
        preferencesManager.remove(new FingerprintTokenIVPreference());
        preferencesManager.remove(new FingerprintEnabledPreference());
        preferencesManager.remove(new PinValidationPreference());
        preferencesManager.remove(new UserIdPreference());
        preferencesManager.remove(new UserValidationPreference());
        preferencesManager.remove(new UserConsensusPreference());
        preferencesManager.remove(new UserEmailPreference());
        preferencesManager.remove(new UserEmailValidationStatusPreference());
        preferencesManager.remove(new UserNamePreference());
        preferencesManager.remove(new UserPhoneCountryPreference());
        preferencesManager.remove(new UserPhonePreference());
        preferencesManager.remove(new UserPhoneValidationStatusPreference());
        preferencesManager.remove(new UserProfileCompletedPreference());
        preferencesManager.remove(new UserSurnamePreference());
        preferencesManager.remove(new PasswordValidationCodePreference());
        preferencesManager.remove(new PasswordVerificationStringPreference());
        preferencesManager.remove(new DeviceFingerprintPreference());
        preferencesManager.remove(new DeviceMdesStatusPreference());
        preferencesManager.remove(new DeviceValidationPreference());
        preferencesManager.remove(new LocalKeyPasswordPreference());
        preferencesManager.remove(new LocalKeyUserValidationPreference());
        preferencesManager.remove(new UpdatePasswordUserPreference());
        preferencesManager.remove(new UpdateTimestampCardListPreference());
        preferencesManager.remove(new DropCreditCardTablePreference());
        preferencesManager.remove(new FirstStartPreference());
        preferencesManager.remove(new JiffyAuthorizationTokenPreference());
        preferencesManager.remove(new UseAndroidKeystorePreference());
        preferencesManager.remove(new RememberMePreference());
        preferencesManager.remove(new VersionPreference());
    }

    private void setJiffyAuthorizationTokenCode(final String jiffyAuthorizationToken) {
        preferencesManager.store(jiffyAuthorizationToken, new JiffyAuthorizationTokenPreference());
    }

    /**
     * Keeps CompatibilityEncryptionCore and the stored preference in step. clearLoginData uses
     * this method to write the "invalid-user-validation" sentinel to both.
     */
    private void setUserValidation(final String userValidation) {
        CompatibilityEncryptionCore.get().updateUserValidation(userValidation);
        preferencesManager.store(userValidation, new UserValidationPreference());
    }

    /**
     * Reports one of three outcomes. Error is sent on API failure or when the response, its list
     * or its items are missing. NoPending is sent for an empty list. Otherwise Pending carries the
     * id of the most recently updated transaction. A null callback makes the call silent.
     */
    public void checkPendingTransaction(final CheckPendingTransactionInterface checkPendingTransactionCallback) {
        // Only transactions in the TO_BE_AUTHORIZED state are requested.
        final GetPendingTransactionsList request = new GetPendingTransactionsList(TransactionStatus.TO_BE_AUTHORIZED.id);
        GetPendingTransactionsListApiCall getPendingTransactionsListApiCall =
                new GetPendingTransactionsListApiCall(request);

        apiExecutor.execute(getPendingTransactionsListApiCall, new Callback<ResponsePendingTransactionsList>() {
            @Override
            public void failure(final ErrorCode errorCode, final String message) {
                if (checkPendingTransactionCallback != null) {
                    checkPendingTransactionCallback.onCheckPendingFinished(CheckPendingTransactionStatus.Error.INSTANCE);
                }
            }

            @Override
            public void success(final ResponsePendingTransactionsList responsePendingTransactionsList) {
                if (responsePendingTransactionsList != null
                        && responsePendingTransactionsList.getList() != null
                        && responsePendingTransactionsList.getList().getItem() != null) {

                    if (responsePendingTransactionsList.getList().getItem().isEmpty()) {
                        if (checkPendingTransactionCallback != null) {
                            checkPendingTransactionCallback.onCheckPendingFinished(CheckPendingTransactionStatus.NoPending.INSTANCE);
                        }
                    } else {
                        // take last to be authorized
                        List<TransactionJson> items = responsePendingTransactionsList.getList().getItem();
                        // Sorts the response's own list in place by ascending lastUpdateTimestamp,
                        // so the last element is the newest. For example, timestamps 100, 300, 200
                        // become 100, 200, 300, and the id of the 300 entry is reported.
                        // Long.compare avoids the overflow that subtracting two timestamps could
                        // cause.
                        Collections.sort(items, new Comparator<TransactionJson>() {
                            @Override
                            public int compare(final TransactionJson t1, final TransactionJson t2) {
                                return Long.compare(t1.getLastUpdateTimestamp(), t2.getLastUpdateTimestamp());
                            }
                        });

                        if (checkPendingTransactionCallback != null) {
                            checkPendingTransactionCallback.onCheckPendingFinished(new CheckPendingTransactionStatus.Pending(items.get(items.size() - 1).getId()));
                        }
                    }

                } else {
                    if (checkPendingTransactionCallback != null) {
                        checkPendingTransactionCallback.onCheckPendingFinished(CheckPendingTransactionStatus.Error.INSTANCE);
                    }
                }
            }
        });
    }

    /**
     * Sends the hash as the id of a new UserJson. The local variable hides the field, so the
     * stored user is not changed, and both outcomes are forwarded unchanged.
     */
    public void checkUser(final String hash, final Callback<ApiResponse> callback) {
        final UserJson user = new UserJson();
        user.setId(hash);
        final CheckUser checkUser = new CheckUser(user);
        final CheckUserApiCall checkUserApiCall = new CheckUserApiCall(checkUser);
        apiExecutor.execute(checkUserApiCall, new Callback<ApiResponse>() {
            @Override
            public void failure(final ErrorCode ec, final String text) {
                if (callback != null) {
                    callback.failure(ec, text);
                }
            }

            @Override
            public void success(final ApiResponse ar) {
                if (callback != null) {
                    callback.success(ar);
                }
            }
        });
    }

    /**
     * Full reset: the state goes to NOT_LOGGED, all user preferences are removed, then all rows of
     * the three local tables are deleted. SessionCore and the in-memory user are left as they are.
     */
    public void clearAll() {
        setAuthenticationState(AuthenticationState.NOT_LOGGED);
        removeUserPreferences();
        clearLocalData();
    }

    /**
     * Deletes every row (null where clause) from credit_cards, tasks and transactions through the
     * global Sparkling18Core.coreManager database rather than an injected component.
     */
    public void clearLocalData() {
        Sparkling18Core.coreManager.dbAdapter.database.delete("credit_cards", null, null);
        Sparkling18Core.coreManager.dbAdapter.database.delete("tasks", null, null);
        Sparkling18Core.coreManager.dbAdapter.database.delete("transactions", null, null);
    }

    /**
     * A lighter reset than clearAll. It ends both sessions, drops the profile fields and
     * overwrites user validation with the "invalid-user-validation" sentinel. The user id, the pin
     * and password validation codes and the database rows stay, and isAlreadyRegistered then
     * returns false.
     */
    public void clearLoginData() {
        sessionCore.resetPcpSession();
        sessionCore.resetSession();
        setAuthenticationState(AuthenticationState.NOT_LOGGED);

        preferencesManager.remove(new UserNamePreference());
        preferencesManager.remove(new UserEmailPreference());
        preferencesManager.remove(new UserEmailValidationStatusPreference());
        preferencesManager.remove(new UserPhonePreference());
        preferencesManager.remove(new UserPhoneCountryPreference());
        preferencesManager.remove(new UserPhoneValidationStatusPreference());
        preferencesManager.remove(new UserSurnamePreference());
        setUserValidation("invalid-user-validation");
        sessionCore.init(null);
    }

    public void disableWallet(final Callback<ApiResponse> onDisableWalletCallback) {
        // Takes the user from the global Sparkling18Core.coreManager instance, and if its id is
        // empty, fills it from the stored UserIdPreference. This mutates that shared UserJson
        // object itself.
        final UserJson userToDisable = Sparkling18Core.coreManager.authenticationCore.getUser();
        if (TextUtils.isEmpty(userToDisable.getId())) {
            String userId = preferencesManager.retrieveString(new UserIdPreference(), "");
            if (!TextUtils.isEmpty(userId)) {
                userToDisable.setId(userId);
            }
        }

        DisableWallet disableWallet =
                new DisableWallet(Sparkling18Core.coreManager.deviceCore.getDevice(), userToDisable);
        final DisableWalletApiCall disableWalletApiCall = new DisableWalletApiCall(disableWallet);
        apiExecutor.execute(disableWalletApiCall, new Callback<ApiResponse>() {
            @Override
            public void failure(final ErrorCode errorCode, final String message) {
                if (onDisableWalletCallback != null) {
                    onDisableWalletCallback.failure(errorCode, message);
                }
            }

            @Override
            public void success(final ApiResponse disableWalletResponse) {
                if (onDisableWalletCallback != null) {
                    // Local logout runs before the caller's success, so the caller already sees a
                    // cleared state. INACTIVE is then stored under getUserId, which comes from the
                    // in-memory user because clearAll has removed the stored id.
                    logout();
                    onDisableWalletCallback.success(disableWalletResponse);
                    preferencesManager.store(WalletStatus.INACTIVE.getCode(),
                            new WalletStatusPreference(getUserId()));
                }
            }
        });
    }

    /**
     * Accepts a new device with a code and an authorization code. On success it replaces the user
     * with the server's, completes registration with the returned session, validation hashes and
     * password, and sets the Pcp session id and type. It then stores the pin and password
     * validation hashes, calls back, dispatches LOGIN_SUCCESSFUL and marks the wallet ACTIVE. The
     * callback must be non-null.
     */
    public void enableExtraDeviceAccept(final String code,
                                        final String password,
                                        final UserJson user,
                                        final AuthorizationCode authorizationCode,
                                        final Callback<ResponseEnableNewDeviceAccept> onEnableDeviceAcceptCallback) {
        final EnableNewDeviceAccept request =
                new EnableNewDeviceAccept(user, code, authorizationCode);
        final EnableNewDeviceAcceptApiCall enableNewDeviceAccept = new EnableNewDeviceAcceptApiCall(request);
        apiExecutor.execute(enableNewDeviceAccept, new Callback<ResponseEnableNewDeviceAccept>() {
            @Override
            public void success(final ResponseEnableNewDeviceAccept responseEnableNewDeviceAccept) {
                // Must be set before manageSuccessfulRegistration, which builds the password
                // verification string from this field.
                AuthenticationCore.this.user = responseEnableNewDeviceAccept.getUser();

                // Inside this callback the name user resolves to the method parameter, not the
                // field assigned above, so the stored id is the one the caller passed.
                preferencesManager.store(user.getId(), new UserIdPreference());
                manageSuccessfulRegistration(responseEnableNewDeviceAccept.getSession().getAuthid(),
                        responseEnableNewDeviceAccept.getSession().getExternalAuthId(),
                        responseEnableNewDeviceAccept.getSession().getTimestamp(),
                        responseEnableNewDeviceAccept.getUserValidation().getHash(),
                        responseEnableNewDeviceAccept.getDeviceValidation().getHash(),
                        password,
                        responseEnableNewDeviceAccept.getSession().getJiffyAuthorizationToken());

                sessionCore.setPcpSessionId(responseEnableNewDeviceAccept.getSessionId());
                sessionCore.setPcpSessionType(responseEnableNewDeviceAccept.getSessionType());


                // Runs after manageSuccessfulRegistration, so these hashes are the last values
                // written to their preferences.
                manageDeviceRegistrationStart(responseEnableNewDeviceAccept.getPincodeValidation().getHash(),
                        responseEnableNewDeviceAccept.getPasswordValidationCode().getHash());

                // The caller is notified before LOGIN_SUCCESSFUL is dispatched and before the
                // ACTIVE status is written.
                onEnableDeviceAcceptCallback.success(responseEnableNewDeviceAccept);

                dispatchSuccessfulLoginEvent();
                preferencesManager.store(WalletStatus.ACTIVE.getCode(),
                        new WalletStatusPreference(getUserId()));
            }

            @Override
            public void failure(final ErrorCode ec, final String desc) {
                onEnableDeviceAcceptCallback.failure(ec, desc);
            }
        });
    }

    public AuthenticationState getAuthenticationState() {
        return authenticationState;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Each of these getters reads preferences on every call and returns an empty string when
     * nothing is stored.
     */
    public String getJiffyAuthorizationToken() {
        return preferencesManager.retrieveString(new JiffyAuthorizationTokenPreference(), "");
    }

    public String getPasswordValidationCode() {
        return preferencesManager.retrieveString(new PasswordValidationCodePreference(), "");
    }

    public String getPinValidation() {
        return preferencesManager.retrieveString(new PinValidationPreference(), "");
    }

    public UserJson getUser() {
        return user;
    }

    /**
     * Prefers a non-empty in-memory id, otherwise the stored one. For example, id "u1" gives "u1";
     * a null or empty id gives the stored UserIdPreference, or an empty string when nothing is
     * stored.
     */
    public String getUserId() {
        String result;
        if (user != null && user.getId() != null && !user.getId().isEmpty()) {
            result = user.getId();
        } else {
            result = retrieveUserId();
        }
        return result;
    }

    public UserStatus getUserStatus() {
        if (user != null) {
            return user.getUserStatus();
        } else {
            return null;
        }
    }

    public String getUserValidation() {
        return preferencesManager.retrieveString(new UserValidationPreference(), "");
    }

    /**
     * Wraps the given user in a request and forwards either outcome without changing local state;
     * the callback must be non-null.
     */
    public void getWalletStatus(final UserJson userJson, final Callback<ResponseGetWalletStatus> onGetWalletStatusCallback) {
        GetWalletStatus getWalletStatus = new GetWalletStatus(userJson);
        GetWalletStatusApiCall getWalletStatusApiCall = new GetWalletStatusApiCall(getWalletStatus);
        apiExecutor.execute(getWalletStatusApiCall, new Callback<ResponseGetWalletStatus>() {
            @Override
            public void failure(final ErrorCode errorCode, final String message) {
                onGetWalletStatusCallback.failure(errorCode, message);
            }

            @Override
            public void success(final ResponseGetWalletStatus responseGetWalletStatus) {
                onGetWalletStatusCallback.success(responseGetWalletStatus);
            }
        });
    }

    /**
     * Called without a password, so the local key comes from the stored user validation, and
     * nothing happens when none is stored.
     */
    public void init() {
        initCompatibilityLocalKey(null);
    }

    /**
     * A null password selects the stored user validation as the key source, skipped when it is
     * empty. Any non-null password, even an empty one, goes to initLocalKeyWithPassword. After
     * clearLoginData the stored value is the non-empty sentinel, so that sentinel is what gets
     * passed.
     */
    public void initCompatibilityLocalKey(String password) {

        if (password == null) {
            if (!getUserValidation().isEmpty()) {
                CompatibilityEncryptionCore.get().initLocalKeyWithUserValidation(getUserValidation());
            }
        } else {
            CompatibilityEncryptionCore.get().initLocalKeyWithPassword(password);
        }
    }

    /**
     * Examples: an empty value gives false, "invalid-user-validation" gives false, and any other
     * stored hash gives true. contentEquals compares the characters exactly.
     */
    public boolean isAlreadyRegistered() {
        String userValidation = getUserValidation();
        return !userValidation.contentEquals("invalid-user-validation") && !userValidation.isEmpty();
    }

    /**
     * True until createPasswordVerificationString stores a value. removeUserPreferences deletes
     * that value, so clearAll or resetPin makes this true again.
     */
    public boolean isFirstLogin() {
        return getPasswordVerificationString().isEmpty();
    }

    /**
     * LOGGING does not count, so isLogged is false while a login request is in flight.
     */
    public boolean isLogged() {
        return
                authenticationState == AuthenticationState.SERVER_LOGGED ||
                        authenticationState == AuthenticationState.LOCALLY_LOGGED;
    }

    public boolean isLogging() {
        return authenticationState == AuthenticationState.LOGGING;
    }

    /**
     * Builds the user from the strategy and sends an external sign-up. The state goes to LOGGING
     * and LOGIN_STARTED is dispatched before the request. On failure it restores NOT_LOGGED,
     * forwards the error and dispatches LOGIN_FAILED.
     */
    public void login(final LoginStrategy loginStrategy, final Callback<ResponseExternalSignUp> loginCallback) {
        setAuthenticationState(AuthenticationState.LOGGING);
        final UserJson user = loginStrategy.buildUser();
        ExternalSignUp externalSignUp = new ExternalSignUp(user);

        final ExternalSignUpApiCall externalSignUpApiCall = new ExternalSignUpApiCall(externalSignUp);

        eventManager.dispatchEvent(Events.LOGIN_STARTED.event);
        apiExecutor.execute(externalSignUpApiCall, new Callback<ResponseExternalSignUp>() {
            @Override
            public void success(final ResponseExternalSignUp responseExternalSignUp) {
                // A positive device status wipes all local data and preferences first. This has to
                // come before the writes below, or clearAll would remove the new user id and
                // session data.
                if (responseExternalSignUp.getDevice().getStatus() > 0) {
                    clearAll();
                }
                // Set again because clearAll above may have reset it to NOT_LOGGED.
                setAuthenticationState(AuthenticationState.SERVER_LOGGED);
                AuthenticationCore.this.user = responseExternalSignUp.getUser();
                // Stores the strategy's hash as the user id, not the id of the response's user.
                preferencesManager.store(loginStrategy.getHash(), new UserIdPreference());
                sessionCore.setPcpSessionId(responseExternalSignUp.getSessionId());
                sessionCore.setPcpSessionType(responseExternalSignUp.getSessionType());

                Log.d("NEXI-WALLET-SDK-SLIM",
                        "< externalSignUp" + "(): SUCCESS" +
                                "\n sessionType: " + responseExternalSignUp.getSessionType());

                // A missing device validation is passed as an empty string. The password falls
                // back to the response user's pwd when the strategy has none. A null password
                // validation code leaves the stored one untouched.
                manageLogin(responseExternalSignUp.getSession().getAuthid(),
                        responseExternalSignUp.getSession().getExternalAuthId(),
                        responseExternalSignUp.getSession().getTimestamp(),
                        responseExternalSignUp.getUserValidation().getHash(),
                         responseExternalSignUp.getDeviceValidation() == null ? "" : responseExternalSignUp.getDeviceValidation().getHash(),
                        responseExternalSignUp.getUser().getUserStatus(), loginStrategy.getPassword() == null ? responseExternalSignUp.getUser().getPwd() : loginStrategy.getPassword(),
                        null,
                        responseExternalSignUp.getSession().getJiffyAuthorizationToken());

                if (loginCallback != null) {
                    loginCallback.success(responseExternalSignUp);
                    preferencesManager.store(WalletStatus.ACTIVE.getCode(),
                            new WalletStatusPreference(getUserId()));
                }

                // LOGIN_SUCCESSFUL fires only for a device with validation data and status 0. A
                // device with status 2, for example, was cleared above and gets no event here.
                if (responseExternalSignUp.getDeviceValidation() != null
                        && responseExternalSignUp.getDevice().getStatus() == 0) {
                    dispatchSuccessfulLoginEvent();
                }
            }

            @Override
            public void failure(final ErrorCode ec, final String desc) {
                // Undoes the LOGGING state set before the request, so isLogging turns false again.
                setAuthenticationState(AuthenticationState.NOT_LOGGED);
                if (loginCallback != null) {
                    loginCallback.failure(ec, desc);
                }
                eventManager.dispatchEvent(Events.LOGIN_FAILED.event);
            }
        });
    }

    /**
     * Local only: clears everything, then stores INACTIVE under getUserId, which now comes from
     * the in-memory user because the stored id has been removed.
     */
    public void logout() {
        clearAll();
        preferencesManager.store(WalletStatus.INACTIVE.getCode(), new WalletStatusPreference(getUserId()));
    }

    /**
     * Registers with explicit credentials. On success it stores the given userId, then the pin and
     * password validation hashes and session data, then the Pcp session id and type. This overload
     * does not replace the user field, so the verification string is built from the current
     * in-memory user.
     */
    public void register(final String userId,
                         final String password,
                         final AuthorizationCode authCode,
                         final String pincode,
                         final PhoneNumber phoneNumber,
                         final boolean[] consents,
                         final Callback<ResponseRegisterUser> callback) {
        final RegisterWalletUser registerWalletUser =
                new RegisterWalletUser(userId, password, authCode, pincode, phoneNumber, consents);
        final RegisterWalletUserApiCall registerWalletUserApiCall = new RegisterWalletUserApiCall(registerWalletUser);

        apiExecutor.execute(registerWalletUserApiCall, new Callback<ResponseRegisterUser>() {
            @Override
            public void success(final ResponseRegisterUser responseRegisterUser) {
                preferencesManager.store(userId, new UserIdPreference());
                manageUserRegistrationResponse(
                        responseRegisterUser.getSession().getAuthid(),
                        responseRegisterUser.getSession().getTimestamp(),
                        responseRegisterUser.getPincodeValidation().getHash(),
                        responseRegisterUser.getDeviceValidation().getHash(),
                        responseRegisterUser.getUserValidation().getHash(),
                        password,
                        responseRegisterUser.getPasswordValidationCode().getHash(),
                        responseRegisterUser.getVwKey().getHash(),
                        responseRegisterUser.getSession().getJiffyAuthorizationToken());

                sessionCore.setPcpSessionId(responseRegisterUser.getSessionId());
                sessionCore.setPcpSessionType(responseRegisterUser.getSessionType());

                if (callback != null) {
                    callback.success(responseRegisterUser);
                }
            }

            @Override
            public void failure(final ErrorCode errorCode, final String message) {
                if (callback != null) {
                    callback.failure(errorCode, message);
                }
            }
        });
    }

    /**
     * Marks the wallet INACTIVE for the current user before the request, whatever its outcome.
     * Both results go to the callback, which must be non-null.
     */
    public void requestDeviceVerificationStart(final EnableNewDeviceReq.VerificationMode verificationMode, final Callback<ApiResponse> callback) {
        final EnableNewDeviceReq enableNewDeviceReq = new EnableNewDeviceReq(verificationMode);
        preferencesManager.store(WalletStatus.INACTIVE.getCode(), new WalletStatusPreference(getUserId()));

        final EnableNewDeviceReqApiCall enableNewDeviceReqApiCall = new EnableNewDeviceReqApiCall(enableNewDeviceReq);

        apiExecutor.execute(enableNewDeviceReqApiCall, new Callback<ApiResponse>() {
            @Override
            public void failure(final ErrorCode errorCode, final String message) {
                callback.failure(errorCode, message);
            }

            @Override
            public void success(final ApiResponse apiResponse) {
                callback.success(apiResponse);
            }
        });
    }

    /**
     * On success the new pin validation hash is stored before the caller is notified, so
     * getPinValidation already returns it inside the callback.
     */
    public void requestPincodeChange(final Answers answers, final Pin pincode, final String cucpe, final Callback<ResponseResetPinCode> callback) {
        final ResetPinCode requestPinCode = new ResetPinCode(answers, new PincodeJson(pincode), cucpe);
        final ResetPinCodeApiCall resetPinCodeApiCall = new ResetPinCodeApiCall(requestPinCode);

        apiExecutor.execute(resetPinCodeApiCall, new Callback<ResponseResetPinCode>() {
            @Override
            public void failure(final ErrorCode errorCode, final String message) {
                callback.failure(errorCode, message);
            }

            @Override
            public void success(final ResponseResetPinCode responseResetPinCode) {
                setPinValidation(responseResetPinCode.getResetPinCodeJson().getPincodeValidation().getHash());
                callback.success(responseResetPinCode);
            }
        });
    }

    public void resetPassword(final Pin newPassword, final Callback<ApiResponse> onResetPasswordCallback) {

    }

    /**
     * Sends a user reset. On success it drops the login state and stored user preferences but
     * keeps database rows.
     */
    public void resetPin(final Callback<ApiResponse> onResetPinFinishedCallback) {
        ResetUserApiCall resetUserApiCall = new ResetUserApiCall(new ResetUser());
        apiExecutor.execute(resetUserApiCall, new Callback<ApiResponse>() {
            @Override
            public void failure(final ErrorCode errorCode, final String message) {
                if (onResetPinFinishedCallback != null) {
                    onResetPinFinishedCallback.failure(errorCode, message);
                }
            }

            @Override
            public void success(final ApiResponse apiResponse) {
                clearAfterResetPin();
                // Runs after the stored id is removed, so getUserId falls back to the in-memory
                // user's id for the status key.
                preferencesManager.store(WalletStatus.INACTIVE.getCode(), new WalletStatusPreference(getUserId()));
                if (onResetPinFinishedCallback != null) {
                    onResetPinFinishedCallback.success(apiResponse);
                }
            }
        });
    }

    public String retrieveUserId() {
        return preferencesManager.retrieveString(new UserIdPreference(), "");
    }

    /**
     * No transition checks are made: any state can be set at any time, including by other classes.
     */
    public void setAuthenticationState(final AuthenticationState authenticationState) {
        this.authenticationState = authenticationState;
    }

    public void setPasswordValidationCode(String passwordValidationCode) {
        preferencesManager.store(passwordValidationCode, new PasswordValidationCodePreference());
    }

    public void setPinValidation(final String pinValidation) {
        preferencesManager.store(pinValidation, new PinValidationPreference());
    }

    public void setUser(final UserJson user) {
        this.user = user;
    }

    public boolean rememberLogin() {


        return false;
    }


    /**
     * On success it updates CompatibilityEncryptionCore with the new password, stores the new
     * password validation hash, and broadcasts EVENT_PASSWORD_CHANGED locally through the context
     * argument. It then sets UpdatePasswordUserPreference so the next manageLogin executes a
     * CommitRequestTask. The callback must be non-null.
     */
    public void updatePassword(final Context context,
                               final String oldPassword,
                               final String newPassword,
                               final AuthorizationCode authorizationCode,
                               final Callback<ResponseUpdateUserPassword> callback) {
        UpdateUserPassword request = new UpdateUserPassword(oldPassword, newPassword, authorizationCode);
        final UpdateUserPasswordApiCall updateUserPasswordApiCall = new UpdateUserPasswordApiCall(request);

        apiExecutor.execute(updateUserPasswordApiCall, new Callback<ResponseUpdateUserPassword>() {
            @Override
            public void success(final ResponseUpdateUserPassword responseUpdateUserPassword) {
                CompatibilityEncryptionCore.get().updatePassword(newPassword);
                setPasswordValidationCode(responseUpdateUserPassword.getPasswordValidationCode().getHash());

                final Intent intent = new Intent(EVENT_PASSWORD_CHANGED);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                // Written after the broadcast and before the callback; nothing in this class sets
                // the flag back to false, though removeUserPreferences deletes it.
                preferencesManager.store(true, new UpdatePasswordUserPreference());
                callback.success(responseUpdateUserPassword);
            }

            @Override
            public void failure(final ErrorCode ec, final String text) {
                callback.failure(ec, text);
            }
        });
    }

    /**
     * Server logout followed by local logout on either outcome, so local data is cleared even when
     * the request fails. LOGOUT_STARTED goes out before the request, and LOGOUT_SUCCESSFUL or
     * LOGOUT_FAILED goes out before the local clear and the callback.
     */
    public void logout(final Callback<ApiResponse> onLogoutFinished) {
        LogoutApiCall logoutApiCall = new LogoutApiCall(new Logout());
        eventManager.dispatchEvent(Events.LOGOUT_STARTED.event);
        apiExecutor.execute(logoutApiCall, new Callback<ApiResponse>() {

            @Override
            public void failure(final ErrorCode errorCode, final String message) {
                eventManager.dispatchEvent(Events.LOGOUT_FAILED.event);
                logout();
                if (onLogoutFinished != null) {
                    onLogoutFinished.failure(errorCode, message);
                }
            }

            @Override
            public void success(final ApiResponse apiResponse) {
                eventManager.dispatchEvent(Events.LOGOUT_SUCCESSFUL.event);
                logout();
                if (onLogoutFinished != null) {
                    onLogoutFinished.success(apiResponse);
                }
            }
        });
    }


    /*
    * SDK SLIM - ENABLE EXTRA DEVICE ACCEPT WITHOUT PINCODE
    * */
    public void enableExtraDeviceAccept(final String code,
                                        final String password,
                                        final Callback<ResponseEnableNewDeviceAcceptNoPincode> onEnableDeviceAcceptCallback) {
        // Variant taking only a code. It follows the success steps of the overload above, except
        // that no pin or password validation hashes are stored. The callback must be non-null.
        final EnableNewDeviceAcceptNoPincode request =
                new EnableNewDeviceAcceptNoPincode(code);
        final EnableNewDeviceAcceptNoPincodeApiCall enableNewDeviceAccept = new EnableNewDeviceAcceptNoPincodeApiCall(request);
        apiExecutor.execute(enableNewDeviceAccept, new Callback<ResponseEnableNewDeviceAcceptNoPincode>() {
            @Override
            public void success(final ResponseEnableNewDeviceAcceptNoPincode responseEnableNewDeviceAccept) {
                AuthenticationCore.this.user = responseEnableNewDeviceAccept.getUser();

                // Reads the id through the field explicitly, so the stored id is the one from the
                // response's user.
                preferencesManager.store(AuthenticationCore.this.user.getId(), new UserIdPreference());
                manageSuccessfulRegistration(responseEnableNewDeviceAccept.getSession().getAuthid(),
                        responseEnableNewDeviceAccept.getSession().getExternalAuthId(),
                        responseEnableNewDeviceAccept.getSession().getTimestamp(),
                        responseEnableNewDeviceAccept.getUserValidation().getHash(),
                        responseEnableNewDeviceAccept.getDeviceValidation().getHash(),
                        password,
                        responseEnableNewDeviceAccept.getSession().getJiffyAuthorizationToken());

                sessionCore.setPcpSessionId(responseEnableNewDeviceAccept.getSessionId());
                sessionCore.setPcpSessionType(responseEnableNewDeviceAccept.getSessionType());

                onEnableDeviceAcceptCallback.success(responseEnableNewDeviceAccept);

                // As in the other overload, the event and the ACTIVE status follow the caller's
                // success callback.
                dispatchSuccessfulLoginEvent();
                preferencesManager.store(WalletStatus.ACTIVE.getCode(),
                        new WalletStatusPreference(getUserId()));
            }

            @Override
            public void failure(final ErrorCode ec, final String desc) {
                onEnableDeviceAcceptCallback.failure(ec, desc);
            }
        });
    }

    /*
    1) REGISTER
    * */
    public void register(final UserJson user,
                         final AuthorizationCode authCode,
                         final Callback<ResponseRegisterUser> callback) {
        // Registers from a complete UserJson. On success this same object, not a server copy,
        // becomes the field, and its id and getPwd feed the registration steps.
        // REGISTRATION_AND_LOGIN_SUCCESSFUL is dispatched after the caller's callback, even when
        // that callback is null.
        final RegisterWalletUser registerWalletUser = new RegisterWalletUser(user, authCode);
        final RegisterWalletUserApiCall registerWalletUserApiCall = new RegisterWalletUserApiCall(registerWalletUser);

        apiExecutor.execute(registerWalletUserApiCall, new Callback<ResponseRegisterUser>() {
            @Override
            public void success(final ResponseRegisterUser responseRegisterUser) {
                // Set first because createPasswordVerificationString, reached through
                // manageUserRegistrationResponse, reads the field.
                AuthenticationCore.this.user = user;
                preferencesManager.store(user.getId(), new UserIdPreference());
                manageUserRegistrationResponse(
                        responseRegisterUser.getSession().getAuthid(),
                        responseRegisterUser.getSession().getTimestamp(),
                        responseRegisterUser.getPincodeValidation().getHash(),
                        responseRegisterUser.getDeviceValidation().getHash(),
                        responseRegisterUser.getUserValidation().getHash(),
                        user.getPwd(),
                        responseRegisterUser.getPasswordValidationCode().getHash(),
                        responseRegisterUser.getVwKey().getHash(),
                        responseRegisterUser.getSession().getJiffyAuthorizationToken());

                sessionCore.setPcpSessionId(responseRegisterUser.getSessionId());
                sessionCore.setPcpSessionType(responseRegisterUser.getSessionType());

                if (callback != null) {
                    callback.success(responseRegisterUser);
                }
                eventManager.dispatchEvent(Events.REGISTRATION_AND_LOGIN_SUCCESSFUL.event);
            }

            @Override
            public void failure(final ErrorCode errorCode, final String message) {
                if (callback != null) {
                    callback.failure(errorCode, message);
                }
            }
        });
    }

    /*
   2) DEVICE BOARDING - SDK SLIM
   *  */
    public void requestDeviceVerificationStart(final EnableNewDeviceReq.VerificationMode verificationMode,
                                               final UserJson user,
                                               final PincodeJson pincodeJson,
                                               final Callback<ResponseEnableNewDeviceCompleteBoarding> callback) {
        // Sends the user, the verification mode and the value of pincodeJson.getCucpe in one
        // request, so pincodeJson must be non-null. On success it replaces the user field and
        // stores the pin and password validation hashes, but sets no session or authentication
        // state.
        final EnableNewDeviceCompleteBoarding enableNewDeviceCompleteBoarding =
                new EnableNewDeviceCompleteBoarding(user, verificationMode, pincodeJson.getCucpe());
        final EnableNewDeviceCompleteBoardingApiCall enableNewDeviceCompleteBoardingApiCall =
                new EnableNewDeviceCompleteBoardingApiCall(enableNewDeviceCompleteBoarding);
        // INACTIVE is written before the request is sent, so it stays recorded even if the request
        // fails.
        preferencesManager.store(WalletStatus.INACTIVE.getCode(), new WalletStatusPreference(getUserId()));

        apiExecutor.execute(enableNewDeviceCompleteBoardingApiCall, new Callback<ResponseEnableNewDeviceCompleteBoarding>() {
            @Override
            public void success(final ResponseEnableNewDeviceCompleteBoarding responseEnableNewDeviceCompleteBoarding) {
                AuthenticationCore.this.user = responseEnableNewDeviceCompleteBoarding.getUser();
                // As in the first enableExtraDeviceAccept, user here resolves to the method
                // parameter, so the caller's id is stored rather than the response user's.
                preferencesManager.store(user.getId(), new UserIdPreference());
                setPinValidation(responseEnableNewDeviceCompleteBoarding.getPincodeValidation().getHash());
                setPasswordValidationCode(responseEnableNewDeviceCompleteBoarding.getPasswordValidationCode().getHash());
                // The callback must be non-null; it runs only after both validation hashes are
                // stored.
                callback.success(responseEnableNewDeviceCompleteBoarding);
            }

            @Override
            public void failure(final ErrorCode errorCode, final String message) {
                callback.failure(errorCode, message);
            }
        });
    }


}
