/*
 * Describes a client device: an identifier, model, notification token, wallet name, agent code,
 * scale, status code and a change-device flag. Every field is a plain getter and setter pair
 * except the model, whose setter caps its length, so a stored model never exceeds MODEL_MAX_LENGTH
 * characters.
 */
package com.dravitro.wallet.api.messages.models;

public class Device {

    /**
     * Upper bound for the stored model string.
     */
    private static final int MODEL_MAX_LENGTH = 50;

    private String uuid;
    private String model;
    private String notificationToken;
    private String walletName;
    private int agent;
    private String scale;
    private long status;
    private boolean changeDevice;

    public int getAgent() {
        return agent;
    }

    public String getModel() {
        return model;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public String getScale() {
        return scale;
    }

    public long getStatus() {
        return status;
    }

    public final String getUuid() {
        return uuid;
    }

    public String getWalletName() {
        return walletName;
    }

    public boolean isChangeDevice() {
        return changeDevice;
    }

    public void setAgent(int agent) {
        this.agent = agent;
    }

    public void setChangeDevice(boolean changeDevice) {
        this.changeDevice = changeDevice;
    }

    public void setModel(String model) {
        // Keeps the first 50 characters of a longer value, e.g. a 60-character model becomes its
        // first 50; shorter values are stored unchanged. A null model throws NullPointerException
        // at model.length().
        this.model = model.length() > MODEL_MAX_LENGTH ? model.substring(0, MODEL_MAX_LENGTH) : model;
    }

    public void setNotificationToken(String notificationToken) {
        this.notificationToken = notificationToken;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }
}
