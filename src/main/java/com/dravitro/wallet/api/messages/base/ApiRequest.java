/*
 * Turns a request object into one wire string and sends it. Gson serializes the object, optionally
 * under a root element name. The resulting JSON is then left plain, Base64-encoded or encrypted,
 * and prefixed with a header: protocol version, session type, session id, request code and
 * parameter-type code. execute builds that string with a freshly generated IV and hands both to
 * PcpClient, which reports back through the caller's callback. Session values are read from the
 * shared Sparkling18Core core manager at build time, so the header reflects whatever session is
 * current when execute runs.
 */
package com.dravitro.wallet.api.messages.base;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dravitro.utils.compatibility.SecurityUtils;
import android.util.Log;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.PcpClient;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.ApiParams;
import com.dravitro.wallet.core.SessionCore;
import com.dravitro.wallet.interfaces.Callback;

public abstract class ApiRequest<R extends ApiResponse> {

    static final Gson GSON_INSTANCE;

    static {
        final GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd");
        GSON_INSTANCE = builder.create();
    }

    /**
     * Marked transient so Gson leaves it out of the serialized parameters; only the header carries
     * the request code.
     */
    private final transient RequestType requestType;

    /**
     * Serialized with the other non-transient fields; it stays null, and so absent from the JSON,
     * unless getTestParams fills it.
     */
    private ApiParams params;


    public ApiRequest(final RequestType requestType) {
        this.requestType = requestType;
    }

    private String buildMessage(byte[] diversifiedIv) {
        String protocolVersionString;
        if ("1.3.0".equals(Sparkling18Core.protocolVersion))
            protocolVersionString = "01";
        else
            protocolVersionString = "02";
        SessionCore.SessionType sessionType = Sparkling18Core.coreManager.sessionCore.getPcpSessionType();
        String sessionId = Sparkling18Core.coreManager.sessionCore.getPcpSessionId();
        RequestType requestType = getRequestType();
        // Gson serializes the runtime subclass, so fields declared by subclasses become the
        // request parameters.
        JsonElement jsonTree = GSON_INSTANCE.toJsonTree(this);

        String parametersJson;
        // With a root name set the JSON becomes {rootName: {...fields}}; otherwise the fields sit
        // at the top level.
        if (requestType.getRootElementName() != null) {
            JsonObject rootObject = new JsonObject();
            rootObject.add(requestType.getRootElementName(), jsonTree);
            parametersJson = rootObject.toString();
        } else {
            parametersJson = jsonTree.toString();
        }

        Log.d("NEXI-WALLET-SDK-SLIM " + ApiRequest.class.getSimpleName(), "> buildMessage: " + requestType);

        String remaining;
        if (requestType.getParameterType() == ParameterType.PARAMETER_CIPHERED) {
            // Encrypted with the same IV that execute later passes to PcpClient alongside the
            // message.
            remaining = Sparkling18Core.coreManager.encryptionCore.webEncrypt(parametersJson, diversifiedIv);
        }
        else if (requestType.getParameterType() == ParameterType.PARAMETER_BASE_64) {
            remaining = SecurityUtils.encodeBase64(parametersJson);
        } else {
            remaining = parametersJson;
        }
        // There are no separators, because BaseMessage reads this same layout back by fixed
        // character offsets.
        return protocolVersionString + sessionType.code + sessionId + requestType.code() + requestType.getParameterType().code() + remaining;
    }

    public void execute(Context context, Callback<R> callback) {
        // A new IV is generated for every call; it is used for encryption in buildMessage and also
        // travels with the message to PcpClient.
        byte[] diversifiedIv = SecurityUtils.generateSecureIv();

        String message;
        try {
            message = this.buildMessage(diversifiedIv);
        } catch (IllegalStateException e) {
            // The request cannot be encrypted, so it is not sent.
            callback.failure(ErrorCode.GENERIC_ERROR, context != null ? context.getString(com.dravitro.wallet.R.string.generic_error) : null);
            return;
        }
        new PcpClient<>(context, requestType, callback).execute(message, diversifiedIv);
    }

    RequestType getRequestType() {
        return requestType;
    }

    public void getTestParams() {
        // The lookup is keyed by the runtime class, and the result is serialized into the
        // parameters by the next buildMessage.
        params = Sparkling18Core.coreManager.testsManager.getApiParams(this.getClass());
    }
}
