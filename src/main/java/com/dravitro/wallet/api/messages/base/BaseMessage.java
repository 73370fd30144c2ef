/*
 * Models the shared frame of protocol messages: a two-character protocol version, a one-digit
 * session type, a 32-character session id, a three-character request code and a payload. One
 * constructor slices an incoming body by those fixed offsets. Another fills the header from the
 * current Sparkling18Core session for an outgoing message. computeMessage concatenates the fields
 * back in the same order.
 */
package com.dravitro.wallet.api.messages.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.ApiAsyncResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.core.SessionCore;

public class BaseMessage {

    static final Gson GSON_INSTANCE;

    static {
        final GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat("yyyy-MM-dd");
        GSON_INSTANCE = builder.create();
    }

    protected String protocolVersion;
    protected SessionCore.SessionType sessionType;
    protected String sessionId;

    protected RequestType requestType;

    protected String remaining;

    /**
     * Needs a body of at least 38 characters. For "01" + "2" + a 32-character id + "123" +
     * "05...", protocolVersion is "01", sessionType comes from code 2, requestType from "123", and
     * remaining is "05..." with surrounding whitespace trimmed.
     */
    protected BaseMessage(ApiAsyncResponse apiAsyncResponse) {
        String fullMessage = apiAsyncResponse.getBody();
        this.protocolVersion = fullMessage.substring(0, 2);
        this.sessionId = fullMessage.substring(3, 35);
        // Subtracting '0' turns the digit character into its int value, so only session-type codes
        // 0 to 9 fit this single position.
        this.sessionType = SessionCore.SessionType.fromCode(fullMessage.charAt(2) - '0');
        this.requestType = RequestType.fromCode(fullMessage.substring(35, 38));
        this.remaining = fullMessage.substring(38).trim();
    }

    protected String computeMessage() {
        return protocolVersion + sessionType.code + sessionId
                + requestType.code() + remaining;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public String getRemaining() {
        return remaining;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionCore.SessionType getSessionType() {
        return sessionType;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionType(SessionCore.SessionType sessionType) {
        this.sessionType = sessionType;
    }

    protected BaseMessage() {
    }

    protected BaseMessage(RequestType requestType, ParameterType parameterType, String parametersJson) {
        this.protocolVersion = "1.3.0".equals(Sparkling18Core.protocolVersion) ? "01" : "02";
        this.sessionType = Sparkling18Core.coreManager.sessionCore.getPcpSessionType();
        this.sessionId = Sparkling18Core.coreManager.sessionCore.getPcpSessionId();
        this.requestType = requestType;
        // remaining holds the parameter-type digit followed by the payload, so computeMessage
        // yields the same layout that ApiRequest.buildMessage produces.
        this.remaining = parameterType.code() + parametersJson;
    }
}
