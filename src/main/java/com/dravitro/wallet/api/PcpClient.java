/*
 * Posts a q payload built elsewhere, together with its IV, as a form to the server URL, then hands
 * the request to an ApiCallTask with the request type and callback. Unlike APIExecutor, it adds
 * only the Accept-Language header and does no serializing or ciphering itself.
 */
package com.dravitro.wallet.api;

import android.content.Context;
import android.util.Base64;

import android.util.Log;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.interfaces.Callback;

import java.lang.ref.WeakReference;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.Request;

public class PcpClient<ResponseType extends ApiResponse> {

    /**
     * Being static, it is read once when the class initializes and then reused by every instance.
     */
    private static final String url = Sparkling18Core.getServerUrl();
    private final Context context;
    private final RequestType requestType;
    private final Callback<ResponseType> callback;

    public PcpClient(Context context,
                     RequestType requestType,
                     Callback<ResponseType> callback) {
        this.context = context;
        this.requestType = requestType;
        this.callback = callback;
    }

    public void execute(String q, byte[] ivBytes) {
        Log.d("ACME-WALLET-SDK-SLIM " + PcpClient.class.getSimpleName(), "> PcPClient Execute: " + requestType.getRootElementName());

        // Encoded the same way ApiCall encodes its IV, in a single line with no wrapping.
        String ivArrayBase64 = Base64.encodeToString(ivBytes, Base64.NO_WRAP);

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("q", q);
        builder.add("ivArray", ivArrayBase64);

        FormBody requestBody = builder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(requestBody);
        requestBuilder.addHeader("Accept-Language", Locale.getDefault().getLanguage());
        Request requestWebPcpApi = requestBuilder.build();

        // The task receives the Base64 IV string, not the raw bytes, and holds the context only
        // weakly.
        ApiCallTask apiCallTask = new ApiCallTask<>(((new WeakReference<>(context))), requestType, requestWebPcpApi, ivArrayBase64, callback);
        apiCallTask.execute();
    }
}
