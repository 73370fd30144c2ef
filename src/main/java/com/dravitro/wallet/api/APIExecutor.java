/*
 * Builds one HTTP POST for an ApiCall and hands it to an ApiExecutorTask, which runs it in the
 * background and reports the result through a Callback. init must run before execute, because
 * execute passes the stored session and encryption cores to createRequest. The url and context are
 * fixed at construction. Each request carries headers for the locale language, the wallet and SDK
 * identity, and any session ids read from the global coreManager.
 */
package com.dravitro.wallet.api;

import android.content.Context;
import android.text.TextUtils;

import com.dravitro.utils.core.EncryptionCore;
import android.util.Log;
import com.dravitro.wallet.R;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.core.SessionCore;
import com.dravitro.wallet.interfaces.Callback;

import java.lang.ref.WeakReference;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.RequestBody;

public class APIExecutor {

    public static final int CONNECTION_TIMEOUT_SECONDS = 30;
    private final Context context;
    private final String url;

    /**
     * Both stay null until init is called, and execute hands them straight to createRequest.
     */
    private SessionCore sessionCore;
    private EncryptionCore encryptionCore;

    public APIExecutor(Context context,
                       String url) {
        this.context = context;
        this.url = url;
    }

    public void init(SessionCore sessionCore,
                     EncryptionCore encryptionCore) {
        this.sessionCore = sessionCore;
        this.encryptionCore = encryptionCore;
    }

    /**
     * Either reports a cipher failure at once through the callback, or builds the request and
     * starts a task that answers the callback later.
     */
    public <REQ extends ApiRequest, RES extends ApiResponse> void execute(ApiCall<REQ, RES> apiCall, Callback<RES> callback) {
        RequestBody requestBody;
        try {
            requestBody = apiCall.createRequest(sessionCore, encryptionCore);
        } catch (IllegalStateException e) {
            // The request cannot be ciphered: it is not sent, and the caller is told.
            callback.failure(ErrorCode.GENERIC_ERROR, context != null ? context.getString(R.string.generic_error) : null);
            return;
        }

        // Only the call's class name is logged here, not the request body.
        Log.d("ACME-WALLET-SDK-SLIM " + APIExecutor.class.getSimpleName(), "> Service: " + apiCall.getClass().getSimpleName());

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(requestBody);

        requestBuilder.addHeader("Accept-Language", Locale.getDefault().getLanguage());
        requestBuilder.addHeader("walletName", Sparkling18Core.getWalletName());
        requestBuilder.addHeader("sdk-name", Sparkling18Core.sdkName);
        requestBuilder.addHeader("sdk-version", Sparkling18Core.sdkVersion);

        // Read through the global Sparkling18Core.coreManager, not the sessionCore given to init;
        // a null or empty id leaves the header out.
        String authenticationId = Sparkling18Core.coreManager.sessionCore.getSessionId();
        if (!TextUtils.isEmpty(authenticationId)) {
            requestBuilder.addHeader("authenticationId", authenticationId);
        }

        // Sent as the "sessionId" header; createRequest also puts the same value inside the q
        // field.
        String pcpSessionId = Sparkling18Core.coreManager.sessionCore.getPcpSessionId();
        if (!TextUtils.isEmpty(pcpSessionId)) {
            requestBuilder.addHeader("sessionId", pcpSessionId);
        }

        Request esecutorRequest = requestBuilder.build();

        // The weak reference keeps the pending task from holding the context alive; the task uses
        // it only to look up error strings.
        ApiExecutorTask<REQ, RES> apiExecutorTask = new ApiExecutorTask<>(new WeakReference<Context>(context), apiCall, esecutorRequest, callback);
        apiExecutorTask.execute();

    }

    public String getUrl() {
        return url;
    }
}
