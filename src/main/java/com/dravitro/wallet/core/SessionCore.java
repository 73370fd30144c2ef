package com.dravitro.wallet.core;

import com.dravitro.utils.core.EncryptionCore;
import android.util.Log;
import com.dravitro.wallet.api.APIExecutor;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.StartSession;
import com.dravitro.wallet.api.messages.responses.ResponseStartSession;
import com.dravitro.wallet.api.v02.StartSessionApiCall;
import com.dravitro.wallet.interfaces.Callback;

/**
 * Holds two sessions: the user session (sessionId, timestamp, external id) and the PCP session
 * obtained by init. Both ids start at EMPTY_SESSION_ID.
 */
public class SessionCore {

    /**
     * this session id is set when the user is not registered
     */
    private static final String EMPTY_SESSION_ID = "00000000000000000000000000000000";

    /**
     * Tracking some session init status as {@link #initAlreadyCalled} is true after {@link #init(Callback)} call
     */
    private boolean initAlreadyCalled = false;
    /**
     * Never null after construction, because the constructor resets it to EMPTY_SESSION_ID.
     * isValidSession depends on that and throws if null is set here.
     */
    private String sessionId;

    /**
     * The session's timestamp
     */
    private long sessionTimestamp;

    /**
     * The external session's UUID
     */
    private String externalSessionId;

    /**
     * The PCP session's ID
     */
    private String pcpSessionId;

    /**
     * The PCP session's TYPE
     */
    private SessionType pcpSessionType;

    /**
     * The APIExecutor that the session will use to execute calls
     */
    private APIExecutor apiExecutor;

    private EncryptionCore encryptionCore;

    /**
     * The resets set the sentinel ids and SESSION_NONE, which lets the first init start a request.
     */
    public SessionCore(APIExecutor apiExecutor, EncryptionCore encryptionCore) {
        this.apiExecutor = apiExecutor;
        this.encryptionCore = encryptionCore;

        this.resetPcpSession();
        this.resetSession();
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getSessionTimestamp() {
        return sessionTimestamp;
    }

    public void setSessionTimestamp(long sessionTimestamp) {
        this.sessionTimestamp = sessionTimestamp;
    }

    public String getExternalSessionId() {
        return externalSessionId;
    }

    public void setExternalSessionId(String externalSessionId) {
        this.externalSessionId = externalSessionId;
    }

    public String getPcpSessionId() {
        return pcpSessionId;
    }

    public void setPcpSessionId(String pcpSessionId) {
        this.pcpSessionId = pcpSessionId;
    }

    public SessionType getPcpSessionType() {
        return pcpSessionType;
    }

    public void setPcpSessionType(SessionType pcpSessionType) {
        this.pcpSessionType = pcpSessionType;
    }

    /**
     * Initialise the user's session by using the {@link StartSessionApiCall}
     *
     * @param callback the callback to return onto in case of success or failure
     */
    public void init(final Callback<ResponseStartSession> callback) {
        // A request starts only when there is no PCP session and none is in flight. Otherwise
        // success(null) is reported at once, so callers must accept a null result.
        boolean pcpIsNone = pcpSessionType == SessionType.SESSION_NONE;
        if (!pcpIsNone || initAlreadyCalled) {
            if (callback != null) callback.success(null);
            return;
        }
        // Set before execute so that a second init during the request, even a synchronous one,
        // returns at once.
        initAlreadyCalled = true;

        StartSession apiMsg = new StartSession();
        StartSessionApiCall call = new StartSessionApiCall(apiMsg);

        apiExecutor.execute(call, new Callback<ResponseStartSession>() {
            @Override
            public void success(ResponseStartSession result) {
                encryptionCore.initWebKey(result.getCryptoKey());

                Log.d("DEMOPAY-WALLET-SDK-SLIM", "< startSession(): SUCCESS\n" +
                        " sessionID: " + result.getSessionId() + "\n" +
                        " sessionType: " + result.getSessionType());

                setPcpSessionId(result.getSessionId());
                setPcpSessionType(result.getSessionType());

                // Cleared on success and failure so a later init can retry. After success, the
                // stored type blocks new requests unless the server returned SESSION_NONE.
                initAlreadyCalled = false;

                if (callback != null) callback.success(result);
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                Log.d("DEMOPAY-WALLET-SDK-SLIM", "< startSession(): FAILURE");
                initAlreadyCalled = false;

                if (callback != null) callback.failure(errorCode, errorMessage);
            }
        });
    }

    /**
     * checks if session is valid or not
     *
     * @return {@link Boolean#TRUE} if the session is valid, {@link Boolean#FALSE} otherwise
     */
    public boolean isValidSession() {
        // Only the sentinel counts as invalid; any other string, including an empty one, is valid.
        return !sessionId.equals(EMPTY_SESSION_ID);
    }

    /**
     * Resets the session ID value and set the timestamp to 0
     */
    public void resetSession() {
        this.sessionId = EMPTY_SESSION_ID;
        this.sessionTimestamp = 0;
    }

    /**
     * Resets PCP session and set the sessionType to {@link SessionType#SESSION_NONE}
     */
    public void resetPcpSession() {
        // Returning to SESSION_NONE makes init start a new request.
        this.pcpSessionId = EMPTY_SESSION_ID;
        this.pcpSessionType = SessionType.SESSION_NONE;
    }

    /**
     * Resets the session ID value when the user sets a new PIN
     */
    public void resetSessionAfterPinChange(String sessionId, String externalSessionId, Long timestamp) {
        // The PCP session is left untouched. A null timestamp throws when unboxed.
        this.sessionId = sessionId;
        this.externalSessionId = externalSessionId;
        this.sessionTimestamp = timestamp;

    }

    public enum SessionType {
        SESSION_NONE(0),

        SESSION_NOT_AUTH(1),

        SESSION_AUTH(2);

        public final int code;

        SessionType(int status) {
            this.code = status;
        }

        /**
         * Returns null for a code with no constant.
         */
        public static SessionType fromCode(int status) {
            for (SessionType x : values()) {
                if (x.code == status) {
                    return x;
                }
            }
            return null;
        }
    }

}
