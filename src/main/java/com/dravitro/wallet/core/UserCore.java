/*
 * Keeps a cached copy of the signed-in wallet user and sends the network calls that read or change
 * that user's details, security answers, consent and email or phone validation. Each call builds a
 * request object, wraps it in an API call and hands it to an executor with a Callback. On success
 * most update calls then trigger a fresh user fetch. Every fetch goes through the private
 * reloadUser(Callback), which stores the result in the user field and dispatches USER_UPDATED
 * before forwarding it. The constructor registers the instance with the EventManager so that a
 * LOGIN_SUCCESSFUL event starts that fetch automatically.
 */
package com.dravitro.wallet.core;

import com.dravitro.utils.managers.events.Event;
import com.dravitro.utils.managers.events.EventListener;
import com.dravitro.utils.managers.events.EventManager;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.APIExecutor;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserConsentJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.requests.GetUserDetails;
import com.dravitro.wallet.api.messages.requests.SetUserAnswers;
import com.dravitro.wallet.api.messages.requests.UpdateUserConsent;
import com.dravitro.wallet.api.messages.requests.UpdateWalletUserDetails;
import com.dravitro.wallet.api.messages.requests.UpdateWalletUserDetailsWithoutPincode;
import com.dravitro.wallet.api.messages.requests.ValidateUserCellphone;
import com.dravitro.wallet.api.messages.requests.ValidateUserEmail;
import com.dravitro.wallet.api.messages.responses.ResponseUserDetails;
import com.dravitro.wallet.api.v01.SetUserAnswersApiCall;
import com.dravitro.wallet.api.v02.GetUserDetailsApiCall;
import com.dravitro.wallet.api.v02.UpdateUserConsentApiCall;
import com.dravitro.wallet.api.v02.UpdateWalletUserDetailApiCall;
import com.dravitro.wallet.api.v02.UpdateWalletUserDetailWithoutPincodeApiCall;
import com.dravitro.wallet.api.v02.ValidateUserCellphoneApiCall;
import com.dravitro.wallet.api.v02.ValidateUserEmailApiCall;
import com.dravitro.wallet.domain.Answer;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.domain.User;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.managers.events.Events;

import java.util.ArrayList;
import java.util.List;

public class UserCore implements EventListener {

    /**
     * Result type for write operations that report only pass or fail; in this class onFailure
     * receives only the details text, and the ErrorCode is dropped.
     */
    public interface UserCallback {
        void onSuccess();
        void onFailure(String error);
    }

    /**
     * Success-only listener: when it is wrapped by reloadUser(UserResultListener), a failed fetch
     * is never reported because that wrapper's failure branch is empty.
     */
    public interface UserResultListener {
        void onUserAvailable(UserJson user);
    }

    /**
     * Same as UserResultListener, except that a failed fetch is forwarded with its ErrorCode and
     * details.
     */
    public interface ExtendedUserResultListener {
        void onUserAvailable(UserJson user);
        void onFailure(ErrorCode code, String details);
    }

    /**
     * Cached user, null until the first successful fetch and replaced by each successful
     * GetUserDetails or consent update; getUser and getUserOrReload read it.
     */
    private UserJson user;

    private SessionCore sessionCore;
    private APIExecutor apiExecutor;
    private EventManager eventManager;

    public UserCore(SessionCore sessionCore, APIExecutor apiExecutor, EventManager eventManager) {
        this.sessionCore = sessionCore;
        this.apiExecutor = apiExecutor;
        this.eventManager = eventManager;
        // Registering here is what lets onEvent receive LOGIN_SUCCESSFUL and reload the user after
        // a login.
        this.eventManager.addListener(this);

    }

    /**
     * Returns the cache as is, possibly null or out of date; it never starts a fetch.
     */
    public UserJson getUser() {
        return user;
    }

    /**
     * Answers synchronously from the cache when it is set, otherwise only after a fetch; with this
     * listener type a failed fetch never calls back, and neither does a SESSION_NONE session.
     */
    public void getUserOrReload(UserResultListener resultListener) {
        if (user != null) {
            resultListener.onUserAvailable(user);
        } else {
            reloadUser(resultListener);
        }
    }

    /**
     * With no cached user, failures arrive through onFailure, but when the session type is
     * SESSION_NONE the private reloadUser sends no request, so neither listener method is called.
     */
    public void getUserOrReload(ExtendedUserResultListener resultListener) {
        if (user != null) {
            resultListener.onUserAvailable(user);
        } else {
            reloadUser(resultListener);
        }
    }

    @Override
    public void onEvent(Event event) {
        // Only a successful login triggers a fetch; every other event is ignored.
        if (event.is(Events.LOGIN_SUCCESSFUL.event)) {
            reloadUser();
        }
    }

    /**
     * Fire-and-forget refresh: the empty callback discards the outcome, but on success the private
     * overload still updates the cache and dispatches USER_UPDATED.
     */
    public void reloadUser() {

        reloadUser(new Callback<ResponseUserDetails>() {
            @Override
            public void success(ResponseUserDetails value) {
            }

            @Override
            public void failure(ErrorCode errorCode, String details) {
            }
        });
    }


    /**
     * Pairs the answers with the pincode in a SetUserAnswers request. On success onSuccess runs
     * before reloadUser issues its request, so at that moment the cache may still hold the
     * previous user.
     */
    public void updateSecurityQuestion(List<Answer> answers, AuthorizationCode pincode, UserCallback callback) {
        ListJson<Answer> listAnswers = new ListJson<>();
        // The count matches the size of answers.
        listAnswers.setCount(answers.size());
        listAnswers.setItem(answers);

        SetUserAnswers setAnswers = new SetUserAnswers();
        setAnswers.setAnswers(listAnswers);
        setAnswers.setPincode(new PincodeJson(pincode));

        SetUserAnswersApiCall apiCallSetUserAnswers = new SetUserAnswersApiCall(setAnswers);
        // This call goes through the executor held by Sparkling18Core.coreManager, not through the
        // apiExecutor field passed to the constructor.
        Sparkling18Core.coreManager.apiExecutor.execute(apiCallSetUserAnswers, new Callback<ApiResponse>() {

            @Override
            public void success(ApiResponse value) {
                if (callback != null) {
                    callback.onSuccess();
                }
                reloadUser();
            }

            @Override
            public void failure(ErrorCode errorCode, String details) {
                if (callback != null) {
                    callback.onFailure(details);
                }
            }
        });

    }

    /**
     * Passing a null callback means the outcome is not reported, but a success still triggers
     * reloadUser.
     */
    public void updateSecurityQuestion(List<Answer> answers, AuthorizationCode pincode){
        updateSecurityQuestion(answers, pincode, null);
    }

    /**
     * Wraps a single answer in a one-element list; a null answer becomes a null element, since
     * ArrayList accepts null.
     */
    public void updateSecurityQuestion(Answer answers, AuthorizationCode pincode, UserCallback callback) {
        List<Answer> answerList = new ArrayList<>();
        answerList.add(answers);
        updateSecurityQuestion(answerList, pincode, callback);
    }

    public void updateSecurityQuestion(Answer answers, AuthorizationCode pincode) {
        updateSecurityQuestion(answers, pincode, null);
    }

    /**
     * Questo metodo permette di aggiornare i tutti i dati
     * riguardanti un utente. È importante esplicitare,
     * che il metodo richiede anche l'inserimento del pincode
     * per autorizzare l'operazione.
     *
     * @param user
     * @param pincode
     * @param callback
     */
    public void updateUser(User user, AuthorizationCode pincode, UserCallback callback) {
        // The pincode travels inside the UpdateWalletUserDetails request; on success the caller is
        // notified first, then the user is fetched again.
        UpdateWalletUserDetails updateUser = new UpdateWalletUserDetails(user, pincode);
        UpdateWalletUserDetailApiCall apiUpdateUser = new UpdateWalletUserDetailApiCall(updateUser);
        apiExecutor.execute(apiUpdateUser, new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse value) {
                if (callback != null) {
                    callback.onSuccess();
                }
                reloadUser();
            }

            @Override
            public void failure(ErrorCode errorCode, String details) {
                if (callback != null) {
                    callback.onFailure(details);
                }
            }
        });
    }

    public void updateUser(UserJson user, AuthorizationCode pincode, UserCallback callback) {
        // Converts the JSON model to the domain User before delegating.
        updateUser(new User(user), pincode, callback);
    }

    public void updateUser(User user, AuthorizationCode pincode) {
        updateUser(user, pincode, null);
    }


    public void updateUser(UserJson user, AuthorizationCode pincode) {
        updateUser(new User(user), pincode, null);
    }

    /**
     * Requires a SESSION_AUTH session; any other session type fails at once with
     * AUTH_SESSION_NOT_PRESENT and sends no request.
     */
    public void updateUserConsent(UserConsentJson userConsent, final Callback<ResponseUserDetails> callback){

        if(sessionCore.getPcpSessionType() == SessionCore.SessionType.SESSION_AUTH){
            UpdateUserConsentApiCall updateUserConsentApiCall = new UpdateUserConsentApiCall(new UpdateUserConsent(userConsent));

            apiExecutor.execute(updateUserConsentApiCall, new Callback<ResponseUserDetails>() {
                @Override
                public void success(ResponseUserDetails value) {
                    // The consent response already carries the user, so the cache is replaced
                    // directly, with no reload and no USER_UPDATED dispatch.
                    user = value.getUser();

                    if(callback != null){
                        callback.success(value);
                    }
                }

                @Override
                public void failure(ErrorCode errorCode, String details) {
                    if(callback != null){
                        callback.failure(errorCode, details);
                    }
                }
            });
        }else {
            if(callback != null){
                callback.failure(ErrorCode.AUTH_SESSION_NOT_PRESENT, "Auth session not found");
            }
        }


    }

    /**
     * Sends the details without a pincode through the executor held by
     * Sparkling18Core.coreManager; on success it notifies the caller, then reloads the user.
     */
    public void updateUserWithoutPincode(UserJson user, UserCallback callback) {

        UpdateWalletUserDetailsWithoutPincode updateUserWithoutPincode = new UpdateWalletUserDetailsWithoutPincode(user);
        UpdateWalletUserDetailWithoutPincodeApiCall apiCallUpdateWithoutPincode = new UpdateWalletUserDetailWithoutPincodeApiCall(updateUserWithoutPincode);


        Sparkling18Core.coreManager.apiExecutor.execute(apiCallUpdateWithoutPincode, new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse value) {

                if (callback != null) {
                    callback.onSuccess();
                }
                reloadUser();
            }

            @Override
            public void failure(ErrorCode errorCode, String details) {
                if (callback != null) {
                    callback.onFailure(details);
                }
            }
        });

    }


    public void updateUserWithoutPincode(UserJson user) {
        updateUserWithoutPincode(user, null);
    }

    public void updateUserWithoutPincode(User user, UserCallback callback) {
        // Converts the domain User to UserJson, the opposite direction of the updateUser
        // overloads.
        updateUserWithoutPincode(new UserJson(user), callback);
    }

    public void updateUserWithoutPincode(User user) {
        updateUserWithoutPincode(user, null);
    }


    /**
     * On success the user is fetched again, so the cache picks up whatever the server now reports
     * for the account.
     */
    public void verifyEmail(String email, UserCallback callback) {
        ValidateUserEmail validate = new ValidateUserEmail(email);
        ValidateUserEmailApiCall apiCall = new ValidateUserEmailApiCall(validate);
        apiExecutor.execute(apiCall, new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse value) {
                if (callback != null) {
                    callback.onSuccess();
                }
                reloadUser();
            }

            @Override
            public void failure(ErrorCode errorCode, String details) {
                if (callback != null) {
                    callback.onFailure(details);
                }
            }
        });

    }


    /**
     * Works like verifyEmail but sends the phone number in a ValidateUserCellphone request.
     */
    public void verifyMobile(PhoneNumber phoneNumber, UserCallback callback) {
        ValidateUserCellphone validate = new ValidateUserCellphone(phoneNumber);
        ValidateUserCellphoneApiCall apiCall = new ValidateUserCellphoneApiCall(validate);
        apiExecutor.execute(apiCall, new Callback<ApiResponse>() {
            @Override
            public void success(ApiResponse value) {
                if (callback != null) {
                    callback.onSuccess();
                }
                reloadUser();
            }

            @Override
            public void failure(ErrorCode errorCode, String details) {
                if (callback != null) {
                    callback.onFailure(details);
                }
            }
        });
    }


    /**
     * On success the listener receives the user from the response; by then the private overload
     * has already cached it and dispatched USER_UPDATED.
     */
    public void reloadUser(ExtendedUserResultListener resultListener) {

        reloadUser(new Callback<ResponseUserDetails>() {
            @Override
            public void success(ResponseUserDetails value) {
                resultListener.onUserAvailable(value.getUser());
            }

            @Override
            public void failure(ErrorCode errorCode, String details) {
                resultListener.onFailure(errorCode, details);
            }
        });
    }

    /**
     * The failure branch is empty, so this listener hears only successes.
     */
    public void reloadUser(UserResultListener resultListener) {
        reloadUser(new Callback<ResponseUserDetails>() {
            @Override
            public void success(ResponseUserDetails value) {
                resultListener.onUserAvailable(value.getUser());
            }

            @Override
            public void failure(ErrorCode errorCode, String details) {
            }
        });
    }

    private void reloadUser(final Callback<ResponseUserDetails> callback) {
        // With SESSION_NONE no request is sent and callback is never invoked, so anyone waiting on
        // it gets no answer; every other session type fetches.
        if (sessionCore.getPcpSessionType() != SessionCore.SessionType.SESSION_NONE) {
            GetUserDetailsApiCall apiCall = new GetUserDetailsApiCall(new GetUserDetails());
            apiExecutor.execute(apiCall, new Callback<ResponseUserDetails>() {
                @Override
                public void success(ResponseUserDetails value) {
                    // The cache is written and USER_UPDATED dispatched before the caller's
                    // callback, so event listeners and the callback both see the new user through
                    // getUser.
                    user = value.getUser();
                    eventManager.dispatchEvent(Events.USER_UPDATED.event);
                    if (callback != null) {
                        callback.success(value);
                    }
                }

                @Override
                public void failure(ErrorCode errorCode, String details) {
                    if (callback != null) {
                        callback.failure(errorCode, details);
                    }
                }
            });
        }

    }
}
