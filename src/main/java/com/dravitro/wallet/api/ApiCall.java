/*
 * Describes one API operation: it turns its request object into the single form field the server
 * expects, and later holds the parsed typed response. createRequest serializes the request with
 * Gson and can wrap it under rootElementName. It then ciphers or Base64-encodes it according to
 * parameterType and prefixes it with the protocol, session type, session id, method id and
 * parameter type code. For ciphered calls the IV it creates stays in ivBytes, and ApiExecutorTask
 * later passes it to BaseResponse, so an instance should carry only one request at a time.
 * parseResponse fills response, which getResponse then returns.
 */
package com.dravitro.wallet.api;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dravitro.utils.compatibility.SecurityUtils;
import com.dravitro.utils.core.EncryptionCore;
import android.util.Log;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.BaseResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.core.SessionCore;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiCall<REQ extends ApiRequest, RES extends ApiResponse> {

    /**
     * Gson skips transient fields by default, so if the ApiCall itself were serialized only
     * apiRequest would appear.
     */
    private final transient String methodId;
    private final transient boolean authSessionRequired;
    private final transient Boolean emptyResponseBody;
    private final transient Gson gson;
    private final transient ParameterType parameterType;
    private final transient ProtocolVersion protocolVersion;
    private final transient String rootElementName;
    /**
     * Null until a ciphered createRequest succeeds; it is reset to null when ciphering throws.
     */
    private transient byte[] ivBytes;
    private transient int timeout;
    /**
     * The Gson target type used by parseResponse when the reply has a JSON body.
     */
    private transient Class<? extends ApiResponse> apiResponseClass;

    private REQ apiRequest;
    private transient RES response;

    /**
     * Takes the response class in a different position from the other constructors, and replaces
     * the default 30-second timeout with the given value.
     */
    public ApiCall(ProtocolVersion protocolVersion, String methodId, Class<RES> responseClass, String rootElementName, ParameterType parameterType, REQ apiRequest, int timeout) {
        this(protocolVersion, methodId, rootElementName, parameterType, apiRequest, responseClass);
        this.timeout = timeout;
        this.ivBytes = null;
    }

    /**
     * Defaults are emptyResponseBody false, authSessionRequired true and a 30-second timeout,
     * which ApiExecutorTask applies to connect, read and write. The date format writes and reads
     * Date fields as year-month-day only, dropping the time.
     */
    public ApiCall(ProtocolVersion protocolVersion, String methodId, String rootElementName, ParameterType parameterType, REQ apiRequest, Class<RES> responseClass) {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd");
        this.gson = builder.create();

        this.protocolVersion = protocolVersion;
        this.methodId = methodId;
        this.apiResponseClass = responseClass;

        this.rootElementName = rootElementName;
        this.parameterType = parameterType;
        this.emptyResponseBody = false;
        this.authSessionRequired = true;
        this.apiRequest = apiRequest;
        this.timeout = 30;
        this.ivBytes = null;
    }

    public ApiCall(ProtocolVersion protocolVersion, String methodId, String rootElementName, ParameterType parameterType, boolean emptyResponseBody, boolean authSessionRequired, REQ apiRequest, Class<RES> responseClass) {
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd");
        this.gson = builder.create();

        this.protocolVersion = protocolVersion;
        this.methodId = methodId;
        this.apiResponseClass = responseClass;

        this.rootElementName = rootElementName;
        this.parameterType = parameterType;
        this.emptyResponseBody = emptyResponseBody;
        this.authSessionRequired = authSessionRequired;
        this.apiRequest = apiRequest;
        this.timeout = 30;
        this.ivBytes = null;
    }

    /**
     * Pretty-prints with a two-space indent when the text parses as a JSON object, and otherwise
     * logs it unchanged.
     */
    private void logField(String field) {
        try {
            JSONObject jsonObject = new JSONObject(field);
            Log.d("ACME-WALLET-SDK-SLIM " + ApiCall.class.getSimpleName(), "< (request): " + "\n" + jsonObject.toString(2));
        } catch (JSONException e) {
            Log.d("ACME-WALLET-SDK-SLIM " + BaseResponse.class.getSimpleName(), "< (request): " + field);
        }
    }

    /**
     * Throws IllegalStateException when ciphering fails, which APIExecutor turns into a
     * GENERIC_ERROR callback.
     */
    public RequestBody createRequest(SessionCore sessionCore, EncryptionCore encryptionCore) {
        SessionCore.SessionType sessionType = sessionCore.getPcpSessionType();
        String sessionId = sessionCore.getPcpSessionId();

        apiRequest.getTestParams();

        JsonElement requestJsonElement = this.gson.toJsonTree(this.apiRequest);
        String requestJsonField = "";

        JsonObject jsonObject = new JsonObject();
        // For example, a root name "card" and a request {"id":1} give {"card":{"id":1}}, while a
        // null root sends {"id":1}.
        if (rootElementName != null) {
            jsonObject.add(this.rootElementName, requestJsonElement);
            requestJsonField = jsonObject.toString();
        } else {
            requestJsonField = requestJsonElement.toString();
        }

        // Logging happens before any encoding, so the plain JSON is logged for every type except
        // ciphered.
        if (parameterType != ParameterType.PARAMETER_CIPHERED) {
            logField(requestJsonField);
        }

        RequestBody requestBody;

        FormBody.Builder formBuilder = new FormBody.Builder();
        if (parameterType == ParameterType.PARAMETER_CIPHERED) {
            try {
                // A fresh IV is made for each ciphered request and sent Base64-encoded, with no
                // line wrapping, as the "ivArray" form field next to q.
                ivBytes = SecurityUtils.generateSecureIv();
                requestJsonField = encryptionCore.webEncrypt(requestJsonField, this.ivBytes);

                String ivBase64 = Base64.encodeToString(ivBytes, Base64.NO_WRAP);
                formBuilder.add("ivArray", ivBase64);
            } catch (IllegalStateException e) {
                // Clearing the IV before rethrowing leaves no stale IV from a request that was
                // never sent.
                ivBytes = null;
                throw e;
            }
        } else if (parameterType == ParameterType.PARAMETER_BASE_64) {
            requestJsonField = SecurityUtils.encodeBase64(requestJsonField);
        }

        // The parts are joined with no separator, and Java string concatenation writes a null
        // sessionId as the text "null".
        String q = protocolVersion.toString() +
                sessionType.code +
                sessionId +
                methodId +
                parameterType.code() +
                requestJsonField;

        formBuilder.add("q", q);
        requestBody = formBuilder.build();

        Log.d("ACME-WALLET-SDK-SLIM " + ApiCall.class.getSimpleName(), "< CreateRequest (encrypted)");

        return requestBody;
    }

    public REQ getApiRequest() {
        return apiRequest;
    }

    public Boolean getEmptyResponseBody() {
        return emptyResponseBody;
    }

    public byte[] getIvBytes() {
        return ivBytes;
    }

    public ProtocolVersion getProtocolVersion() {
        return protocolVersion;
    }

    public RES getResponse() {
        return response;
    }

    public String getRootElementName() {
        return rootElementName;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * Used when no body is expected or the field is empty. It builds a bare ApiResponse with only
     * the BaseResponse data, and erasure means the cast to RES is not checked here.
     */
    public void parseResponse(BaseResponse baseResponse) {
        response = (RES) new ApiResponse();
        response.init(baseResponse);
    }

    /**
     * Gson maps the JSON object onto apiResponseClass, then init adds the shared result data from
     * the BaseResponse.
     */
    public void parseResponse(BaseResponse baseResponse, JsonObject jsonObject) {
        response = (RES) this.gson.fromJson(jsonObject, apiResponseClass);
        response.init(baseResponse);
    }
}
