/*
 * Carries the details of one connection as plain strings and flags, filled and read through paired
 * getters and setters with no validation and no derived values. Dates such as connectedSinceDate
 * and expirationDate stay as strings, so any parsing or comparison happens in the caller. Every
 * field starts null, and every setter accepts null.
 */
package com.dravitro.wallet.api.messages.models;

import java.io.Serializable;

public class PairingJson implements Serializable {

	private String connectedSinceDate;
	private String connectionId;
	private String connectionName;
	private String expirationDate;
	private String lastUpdatedUsed;
	private String merchantName;
	private String merchantUrl;
	private String dataTypesCode;
	private String dataTypesDescription;
	/**
	 * Java serialization of an instance with a non-null logo only succeeds if the Logo type is
	 * itself Serializable; otherwise writeObject throws NotSerializableException.
	 */
	private Logo logo;

    /**
     * Declared as Boolean wrappers rather than primitives, so an unset flag reads as null, not
     * false. A caller that unboxes the result of either getter into a boolean gets a
     * NullPointerException in that case.
     */
    private Boolean oneClickSupported,
            oneClickEnabled;

    public String getConnectedSinceDate() {
		return connectedSinceDate;
	}

	public String getConnectionId() {
		return connectionId;
	}

	public String getConnectionName() {
		return connectionName;
	}

    public String getDataTypesCode() {
        return dataTypesCode;
    }

    public String getDataTypesDescription() {
        return dataTypesDescription;
    }

	public String getExpirationDate() {
		return expirationDate;
	}

	public String getLastUpdatedUsed() {
		return lastUpdatedUsed;
	}

	public Logo getLogo() {
		return logo;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getMerchantUrl() {
		return merchantUrl;
	}

    public Boolean getOneClickEnabled() {
        return oneClickEnabled;
    }

    public Boolean getOneClickSupported() {
        return oneClickSupported;
    }

	public void setConnectedSinceDate(String connectedSinceDate) {
		this.connectedSinceDate = connectedSinceDate;
	}

	public void setConnectionId(String connectionId) {
		this.connectionId = connectionId;
	}

	public void setConnectionName(String connectionName) {
		this.connectionName = connectionName;
	}

    public void setDataTypesCode(String dataTypesCode) {
        this.dataTypesCode = dataTypesCode;
    }

    public void setDataTypesDescription(String dataTypesDescription) {
        this.dataTypesDescription = dataTypesDescription;
    }

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public void setLastUpdatedUsed(String lastUpdatedUsed) {
		this.lastUpdatedUsed = lastUpdatedUsed;
	}

	public void setLogo(Logo logo) {
		this.logo = logo;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public void setMerchantUrl(String merchantUrl) {
		this.merchantUrl = merchantUrl;
	}

	public void setOneClickEnabled(Boolean oneClickEnabled) {
		this.oneClickEnabled = oneClickEnabled;
	}

	public void setOneClickSupported(Boolean oneClickSupported) {
		this.oneClickSupported = oneClickSupported;
	}
}
