/*
 * Runs one HTTP request off the main thread and reports a typed result or an error to the callback
 * on the main thread. doInBackground executes the request and packs the status, body text and
 * ivArray header into an ApiAsyncResponse, which onPostExecute then routes. A 2xx response is
 * decoded into a BaseResponse with the IV, and its result code decides between Gson parsing and
 * passing on the server's error.
 */
package com.dravitro.wallet.api

import android.content.Context
import android.os.AsyncTask
import android.text.TextUtils
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import android.util.Log
import com.dravitro.wallet.R
import com.dravitro.wallet.api.messages.base.ApiResponse
import com.dravitro.wallet.api.messages.base.BaseResponse
import com.dravitro.wallet.api.messages.enums.ErrorCode
import com.dravitro.wallet.api.messages.enums.RequestType
import com.dravitro.wallet.api.messages.enums.ResultCode
import com.dravitro.wallet.api.messages.responses.ResponseEmpty
import com.dravitro.wallet.interfaces.Callback
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * AsyncTask used to generate http request to rest API.
 *
 */
class ApiCallTask<RES : ApiResponse>(
    private val contextWeakReference: WeakReference<Context?>,
    private val requestType: RequestType,
    private val request: Request,
    private val ivArrayBase64Encoded: String,
    val callback: Callback<RES?>) : AsyncTask<Any?, ApiAsyncResponse?, ApiAsyncResponse?>() {

    /**
     * If building the BaseResponse throws, the caller gets a generic failure and nothing further
     * runs.
     */
    private fun manageResponse(response: ApiAsyncResponse, context: Context?) {
        var baseResponse: BaseResponse
        val ivArray = Base64.decode(ivArrayBase64Encoded, Base64.NO_WRAP)
        try {
            baseResponse = BaseResponse(response, ivArray)
        } catch (e: Exception) {
            callback.failure(ErrorCode.GENERIC_ERROR, context?.getString(R.string.generic_error))
            return
        }
        // SUCCESSFUL goes on to payload parsing, FAILED passes the server's own code and message
        // through, and any other result code is reported as a generic error.
        when (baseResponse.resultCode) {
            ResultCode.SUCCESSFUL -> manageSuccess(baseResponse, context)
            ResultCode.FAILED -> callback.failure(baseResponse.errorCode, baseResponse.errorMessage)
            else -> callback.failure(ErrorCode.GENERIC_ERROR, context?.getString(R.string.generic_error))
        }
    }

    private fun manageSuccess(response: BaseResponse, context: Context?) {
        try {
            val jsonField: String? = response.field
            // A request type flagged as having no body, or a null or empty field, yields a
            // ResponseEmpty, so the callback still receives an object.
            val apiResponse: ApiResponse = if (requestType.emptyResponseBody || TextUtils.isEmpty(jsonField)) {
                ResponseEmpty()
            } else {
                // When the request type names a root element, only that child object is mapped;
                // otherwise the whole parsed object is.
                val obj: JsonObject = if (requestType.rootElementName != null) {
                    JsonParser().parse(jsonField).asJsonObject.getAsJsonObject(requestType.rootElementName)
                } else {
                    JsonParser().parse(jsonField).asJsonObject
                }
                val gson: Gson = GsonBuilder().setDateFormat(DATA_PATTERN).create()
                gson.fromJson(obj, requestType.responseTypeClass) as RES
            }
            // The typed object is initialised from the BaseResponse before it reaches the
            // callback; an exception here or during parsing becomes a generic failure.
            apiResponse.init(response)
            callback.success(apiResponse as RES?)
        } catch (e: Exception) {
            Log.e("EXAMPLE-WALLET-SDK-SLIM " + ApiCallTask::class.java.simpleName, "Error: " + e.message)
            e.printStackTrace()
            callback.failure(ErrorCode.GENERIC_ERROR, context?.getString(R.string.generic_error))
        }
    }

    /**
     * @return the [ApiAsyncResponse]
     */
    override fun doInBackground(vararg objects: Any?): ApiAsyncResponse? {
        // A new client is built for each call, with the same timeout for connect, read and write
        // and no automatic retry after a connection failure.
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            .connectTimeout(CONNECTION_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
            .readTimeout(CONNECTION_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
            .writeTimeout(CONNECTION_TIMEOUT_SECONDS.toLong(), TimeUnit.SECONDS)
            .retryOnConnectionFailure(false)
        val client: OkHttpClient = builder.build()
        try {
            val response: Response = client.newCall(request).execute()
            // The ivArray header is returned along with the body so that manageResponse can decode
            // the payload on the main thread.
            return ApiAsyncResponse(response.isSuccessful, response.code, response.body!!.string(), response.header("ivArray"))
        } catch (e: IOException) {
            Log.e("EXAMPLE-WALLET-SDK-SLIM", e.message)
        }
        // Null tells onPostExecute that an IOException occurred, and it reports that as a generic
        // error.
        return null
    }


    override fun onPostExecute(response: ApiAsyncResponse?) {
        super.onPostExecute(response)
        // The context is held weakly; if it has been collected, the messages passed to the
        // callback are null.
        val context = contextWeakReference.get()
        if (response == null) {
            callback.failure(ErrorCode.GENERIC_ERROR, context?.getString(R.string.generic_error))
            return
        }
        if (response.isSuccessful) {
            manageResponse(response, context)
        } else {
            // For example, 503 gives the maintenance message, 404 falls in 400..499 and gives the
            // service-error message, and 302 or 500 give the no-connection message; all three use
            // NO_CONNECTION.
            if (response.code == 503) {
                callback.failure(ErrorCode.NO_CONNECTION, context?.getString(R.string.no_service_maneinance))
            } else if (response.code < 400 || response.code > 499) {
                callback.failure(ErrorCode.NO_CONNECTION, context?.getString(R.string.no_connection))
            } else {
                callback.failure(ErrorCode.NO_CONNECTION, context?.getString(R.string.no_service_error))
            }

        }
    }

    companion object {

        // Connect, read and write timeout
        private const val CONNECTION_TIMEOUT_SECONDS = 10

        /**
         * Date pattern that Gson uses for date fields in parsed responses.
         */
        private const val DATA_PATTERN = "yyyy-MM-dd"
    }

}
