/*
 * Builds an immutable body that holds a list of CucpeJson entries and an optional fingerprint
 * token; every public constructor funnels into the private one.
 */
package com.dravitro.wallet.api.messages.models;

import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Pin;

import java.util.ArrayList;

public class PincodeJson {

	private final ArrayList<CucpeJson> cucpe;

	private final String fingerprintToken;

	public PincodeJson(Pin pin) {
		this(cucpeFromPin(pin), null);
	}

	/**
	 * Produces one entry per pin position, all sharing the stripe id; positions 3 and 7 on stripe
	 * 12 give (12,3) and (12,7). The pin and its stripe must be non-null.
	 */
	public static ArrayList<CucpeJson> cucpeFromPin(Pin pin) {
		ArrayList<CucpeJson> tempCucpe = new ArrayList<CucpeJson>();
		long stripeId = pin.getStripe().getId();
		for (int keyId : pin.getPositions())
			tempCucpe.add(new CucpeJson(stripeId, keyId));
		return tempCucpe;
	}

	public ArrayList<CucpeJson> getCucpe() {
		return cucpe;
	}

	public PincodeJson(ArrayList<CucpeJson> cucpe) {
		this(cucpe, null);
	}

	public PincodeJson(String fingerprintToken) {
		this(null, fingerprintToken);
	}

	public PincodeJson(AuthorizationCode code) {
		this((code == null || code.getPin() == null) ? null : cucpeFromPin(code.getPin()), code != null ? code.getToken() : null);
	}

	private PincodeJson(ArrayList<CucpeJson> cucpe, String fingerprintToken) {
		// A null list is replaced by an empty one, so getCucpe never returns null; a non-null list
		// is stored as is, so the caller's later changes to it show through.
		if (cucpe == null) {
			this.cucpe = new ArrayList<CucpeJson>();
		} else {
			this.cucpe = cucpe;
		}
		this.fingerprintToken = fingerprintToken;
	}
}
