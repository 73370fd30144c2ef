package com.dravitro.wallet.api.messages.models;

/**
 * Registration data. status is expected to hold one of the STATUS_ constants below.
 */
public class DeviceMdesInfo {

    /**
     * A new instance has status 0, so it reads as STATUS_NOT_REGISTRABLE until set.
     */
    public static final long STATUS_NOT_REGISTRABLE = 0 ;

    public static final long STATUS_TO_REGISTER = 1 ;

    public static final long STATUS_REGISTERED = 2 ;

    public static final long STATUS_NOT_ELIGIBLE = 3 ;

    public static final long STATUS_ELIGIBLE = 4 ;

    /**
     * This value sits outside the 0 to 4 run. Range checks such as status > STATUS_ELIGIBLE match
     * only this state, so compare with equality.
     */
    public static final long STATUS_UNREGISTERED = 100 ;

    private String baseUrl;
    private String applicationProviderId;
    private String applicationInstanceId;
    /**
     * The keyset id and the three key fields are plain strings; no encoding or length is checked
     * here.
     */
    private String keysetId;
    private String dataEncryptionKey;
    private String macKey;
    private String transportKey;
    private long status;

    /**
     * @return the applicationInstanceId
     */
    public String getApplicationInstanceId() {
        return applicationInstanceId;
    }

    /**
     * @return the applicationProviderId
     */
    public String getApplicationProviderId() {
        return applicationProviderId;
    }

    /**
     * @return the baseUrl
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * @return the dataEncryptionKey
     */
    public String getDataEncryptionKey() {
        return dataEncryptionKey;
    }

    /**
     * @return the keysetId
     */
    public String getKeysetId() {
        return keysetId;
    }

    /**
     * @return the macKey
     */
    public String getMacKey() {
        return macKey;
    }

    /**
     * @return the status
     */
    public long getStatus() {
        return status;
    }

    /**
     * @return the transportKey
     */
    public String getTransportKey() {
        return transportKey;
    }

    /**
     * @param applicationInstanceId the applicationInstanceId to set
     */
    public void setApplicationInstanceId(String applicationInstanceId) {
        this.applicationInstanceId = applicationInstanceId;
    }

    /**
     * @param applicationProviderId the applicationProviderId to set
     */
    public void setApplicationProviderId(String applicationProviderId) {
        this.applicationProviderId = applicationProviderId;
    }

    /**
     * @param baseUrl the baseUrl to set
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * @param dataEncryptionKey the dataEncryptionKey to set
     */
    public void setDataEncryptionKey(String dataEncryptionKey) {
        this.dataEncryptionKey = dataEncryptionKey;
    }

    /**
     * @param keysetId the keysetId to set
     */
    public void setKeysetId(String keysetId) {
        this.keysetId = keysetId;
    }

    /**
     * @param macKey the macKey to set
     */
    public void setMacKey(String macKey) {
        this.macKey = macKey;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(long status) {
        // Accepts any long; the value is not checked against the STATUS_ constants.
        this.status = status;
    }

    /**
     * @param transportKey the transportKey to set
     */
    public void setTransportKey(String transportKey) {
        this.transportKey = transportKey;
    }
}
