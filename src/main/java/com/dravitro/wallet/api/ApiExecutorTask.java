/*
 * AsyncTask that sends one prepared OkHttp request in the background and turns the outcome into
 * callback calls on the main thread. doInBackground wraps the status, body and ivArray header into
 * an ApiAsyncResponse, or returns null on an IOException. onPostExecute branches on the HTTP
 * status and sends successful replies to manageResponse. manageResponse builds a BaseResponse with
 * the ApiCall's IV and, by result code, calls manageSuccess or manageFailure. Session-related
 * failure codes also dispatch a SESSION_INVALID event before the callback fails.
 */
package com.dravitro.wallet.api;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import android.util.Log;
import com.dravitro.wallet.R;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.BaseResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.enums.ResultCode;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.managers.events.Events;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ApiExecutorTask<REQ extends ApiRequest, RES extends ApiResponse> extends AsyncTask<Object, ApiAsyncResponse, ApiAsyncResponse> {

    public static final Companion Companion = new Companion();
    private static final String TAG = ApiCallTask.class.getName();
    /**
     * The context can be collected before the task ends; error messages are then passed as null.
     */
    private final WeakReference<Context> contextWeakReference;
    private final ApiCall<REQ, RES> apiCall;
    private final Request request;
    private final Callback<RES> callback;

    public ApiExecutorTask(WeakReference<Context> contextWeakReference,
                           ApiCall<REQ, RES> apiCall,
                           Request request,
                           Callback<RES> callback) {
        this.contextWeakReference = contextWeakReference;
        this.apiCall = apiCall;
        this.request = request;
        this.callback = callback;
    }

    /**
     * The event is only extra: the callback still receives the server's own error code and
     * message, and a null error code skips the event.
     */
    private void manageFailure(BaseResponse baseResponse) {
        ErrorCode errorCode = baseResponse.getErrorCode();
        if (errorCode != null) {
            switch (errorCode) {
                case SESSION_INVALID:
                case SESSION_ID_INVALID:
                case SESSION_TYPE_INVALID:
                case AUTH_SESSION_INVALID:
                case AUTH_SESSION_NOT_PRESENT:
                case AUTH_SESSION_ID_NOT_PRESENT: {
                    //invalid session
                    Sparkling18Core.coreManager.eventManager.dispatchEvent(Events.SESSION_INVALID.event);
                    break;
                }
                default: {
                }
            }
        }

        this.callback.failure(baseResponse.getErrorCode(),
                baseResponse.getErrorMessage());
    }

    /**
     * Any exception while building the BaseResponse, a null result code, or a code other than
     * SUCCESSFUL or FAILED all end as GENERIC_ERROR.
     */
    private void manageResponse(ApiAsyncResponse apiAsyncResponse,
                                Context context) {
        BaseResponse baseResponse;

        try {
            baseResponse = new BaseResponse(apiAsyncResponse,
                    this.apiCall.getIvBytes());
        } catch (Exception e) {
            this.callback.failure(ErrorCode.GENERIC_ERROR,
                    context != null ? context.getString(R.string.generic_error) : null);
            return;
        }

        ResultCode resultCode = baseResponse.getResultCode();

        if (resultCode != null) {
            switch (resultCode) {
                case SUCCESSFUL: {
                    manageSuccess(baseResponse, context);
                    return;
                }
                case FAILED: {
                    manageFailure(baseResponse);
                    return;
                }
            }
        }

        this.callback.failure(ErrorCode.GENERIC_ERROR, context != null ? context.getString(R.string.generic_error) : null);

    }

    /**
     * For example, the field {"card":{"id":1}} with root name "card" is parsed down to {"id":1}
     * before mapping. Any exception in parsing or mapping becomes GENERIC_ERROR.
     */
    private void manageSuccess(BaseResponse baseResponse, Context context) {
        try {
            String decipheredString = baseResponse.getField();

            Boolean emptyResponseBody = apiCall.getEmptyResponseBody();
            // Every constructor sets emptyResponseBody, so it is never null here.
            if (emptyResponseBody || TextUtils.isEmpty(decipheredString)) {
                apiCall.parseResponse(baseResponse);
            } else {
                JsonObject childJsonObject;
                if (apiCall.getRootElementName() != null) {
                    JsonElement parsedJson = new JsonParser().parse(decipheredString);
                    childJsonObject = parsedJson.getAsJsonObject().getAsJsonObject(apiCall.getRootElementName());
                } else {
                    JsonElement parsedJson = new JsonParser().parse(decipheredString);
                    childJsonObject = parsedJson.getAsJsonObject();
                }

                apiCall.parseResponse(baseResponse, childJsonObject);
            }

            this.callback.success(apiCall.getResponse());

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            this.callback.failure(ErrorCode.GENERIC_ERROR,
                    context != null ? context.getString(R.string.generic_error) : null);
        }
    }

    public final Callback<RES> getCallback() {
        return this.callback;
    }

    @Override
    protected ApiAsyncResponse doInBackground(Object... objects) {
        // Each task builds its own client, using the call's timeout for connect, read and write.
        // Turning off retry on connection failure keeps OkHttp from resending the POST.
        long timeout = this.apiCall.getTimeout();
        OkHttpClient okHttpClient = new OkHttpClient.Builder().readTimeout(timeout, TimeUnit.SECONDS).writeTimeout(timeout, TimeUnit.SECONDS).connectTimeout(timeout, TimeUnit.SECONDS).retryOnConnectionFailure(false).build();

        ApiAsyncResponse apiAsyncResponse = null;

        try {
            Response response = okHttpClient.newCall(this.request).execute();
            boolean apiAsyncResponseIsSuccessful = response.isSuccessful();
            int apiAsyncResponseCode = response.code();
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // Reads the whole body into memory; the ivArray header is null when the server
                // sends none.
                String apiAsyncResponseBody = responseBody.string();
                String ivArrayBase64encoded = response.header("ivArray");

                apiAsyncResponse = new ApiAsyncResponse(apiAsyncResponseIsSuccessful, apiAsyncResponseCode,
                        apiAsyncResponseBody, ivArrayBase64encoded);
            } else {
                // A NullPointerException is not an IOException, so it leaves doInBackground
                // instead of becoming a null result.
                throw new NullPointerException();
            }
            return apiAsyncResponse;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(ApiAsyncResponse apiAsyncResponse) {
        super.onPostExecute(apiAsyncResponse);
        Context context = this.contextWeakReference.get();
        // isSuccessful covers codes 200 to 299. Code 503 gets the maintenance text, 400 to 499 the
        // service-error text (for example 404), and any other code, such as 500 or 502, the
        // no-connection text. All non-2xx codes use ErrorCode.NO_CONNECTION.
        if (apiAsyncResponse == null) {
            this.callback.failure(ErrorCode.GENERIC_ERROR,
                    context != null ? context.getString(R.string.generic_error) : null);
        } else if (apiAsyncResponse.isSuccessful()) {
            this.manageResponse(apiAsyncResponse, context);
        } else if (apiAsyncResponse.getCode() == 503) {
            this.callback.failure(ErrorCode.NO_CONNECTION, context != null ? context.getString(R.string.no_service_maneinance) : null);
        } else if (400 <= apiAsyncResponse.getCode() && 499 >= apiAsyncResponse.getCode()) {
            this.callback.failure(ErrorCode.NO_CONNECTION, context != null ? context.getString(R.string.no_service_error) : null);
        } else {
            this.callback.failure(ErrorCode.NO_CONNECTION, context != null ? context.getString(R.string.no_connection) : null);
        }
    }

    /**
     * An empty class with a private constructor; its only instance is the static field above, and
     * it holds no state.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
