/*
 * Builds a session request that resets the pincode, sending the new pincode, the user's password
 * and the user's answers bundled with the current session.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Answers;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserAnswers;
import com.dravitro.wallet.api.messages.responses.ResponseResetPinCode;

public class ResetPinCode extends ApiSessionRequest<ResponseResetPinCode> {
    private PincodeJson pincode;
    private String password;
    private UserAnswers userAnswers;


    /**
     * The parameter is named UserAnswers like the class; in the declaration and the new expression
     * below Java resolves that name as the type, while setAnswers(UserAnswers) receives the
     * parameter.
     */
    public ResetPinCode(Answers UserAnswers, PincodeJson pincode, String userPassword) {
        super(RequestType.ADD_BILLING_ADDRESS);

        UserAnswers userAnswersJson = new UserAnswers();
        // The session is read right after the superclass constructor has run, so the answers carry
        // whatever session that constructor set.
        userAnswersJson.setSession(this.getSession());
        userAnswersJson.setAnswers(UserAnswers);
        this.userAnswers = userAnswersJson;
        this.pincode = pincode;
        this.password = userPassword;
    }

    public String getPassword() {
        return password;
    }

    public PincodeJson getPincode() {
        return pincode;
    }

    public UserAnswers getUserAnswers() {
        return userAnswers;
    }

}
