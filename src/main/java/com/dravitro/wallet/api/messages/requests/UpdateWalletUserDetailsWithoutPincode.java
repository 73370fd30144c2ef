/*
 * Sends updated personal details of the wallet user as a session request without a pincode. One
 * constructor maps a domain User onto a new UserJson; the other takes a ready UserJson and stores
 * it as given.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.domain.User;

public class UpdateWalletUserDetailsWithoutPincode extends ApiSessionRequest<ApiResponse> {
	private UserJson user;

	/**
	 * The ten basic fields are copied even when null, and two are renamed: the national id number
	 * goes to ssn and the postal code goes to zipCode.
	 */
	public UpdateWalletUserDetailsWithoutPincode(User userDetails) {
		super(RequestType.UPDATE_WALLET_USER_DETAILS);

		this.user = new UserJson();
		this.user.setName(userDetails.getName());
		this.user.setSurname(userDetails.getSurname());
		this.user.setAddress(userDetails.getAddress());
		this.user.setCity(userDetails.getCity());
		this.user.setProvince(userDetails.getProvince());
		this.user.setCountry(userDetails.getCountry());
		this.user.setBirthCity(userDetails.getBirthCity());
		this.user.setBirthCountry(userDetails.getBirthCountry());
		this.user.setSsn(userDetails.getNationalIdNumber());
		this.user.setZipCode(userDetails.getPostalCode());

		// The birth day is passed on as its getTime() value, and only when present.
		if (userDetails.getBirthDay() != null) {
			this.user.setBirthDate(userDetails.getBirthDay().getTime());
		}

		// Each spouse and child field below is set only when the domain value is non-null, so a
		// missing value leaves the UserJson's own default instead of calling the setter with null.
		if (userDetails.getBirthDateSpouse() != null) {
			this.user.setBirthDateSpouse(userDetails.getBirthDateSpouse());
		}

		if (userDetails.getBirthDateFirstChild() != null) {
			this.user.setBirthDateFirstChild(userDetails.getBirthDateFirstChild());
		}

		if (userDetails.getBirthDateSecondChild() != null) {
			this.user.setBirthDateSecondChild(userDetails.getBirthDateSecondChild());
		}

		if (userDetails.getBirthDateThirdChild() != null) {
			this.user.setBirthDateThirdChild(userDetails.getBirthDateThirdChild());
		}

		if (userDetails.getBirthDateFourthChild() != null) {
			this.user.setBirthDateFourthChild(userDetails.getBirthDateFourthChild());
		}

		if (userDetails.getSexSpouse() != null) {
			this.user.setSexSpouse(userDetails.getSexSpouse());
		}

		if (userDetails.getSexFirstChild() != null) {
			this.user.setSexFirstChild(userDetails.getSexFirstChild());
		}

		if (userDetails.getSexSecondChild() != null) {
			this.user.setSexSecondChild(userDetails.getSexSecondChild());
		}

		if (userDetails.getSexThirdChild() != null) {
			this.user.setSexThirdChild(userDetails.getSexThirdChild());
		}

		if (userDetails.getSexFourthChild() != null) {
			this.user.setSexFourthChild(userDetails.getSexFourthChild());
		}
	}

	public final UserJson getUser() {
		return user;
	}

    /**
     * Stores the caller's UserJson itself, so changes the caller makes to it afterwards show up in
     * this request.
     */
    public UpdateWalletUserDetailsWithoutPincode(UserJson user) {
        super(RequestType.UPDATE_WALLET_USER_DETAILS);
        this.user = user;
    }

}
