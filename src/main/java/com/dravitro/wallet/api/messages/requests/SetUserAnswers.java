/*
 * Builds a session request that submits answers together with a pincode and a pincode validation
 * descriptor. Only the validation descriptor is set by the constructor; answers and pincode stay
 * null until setAnswers and setPincode are called.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;
import com.dravitro.wallet.domain.Answer;

/**
 * <p>
 * Submits the user's answers together with the pincode.
 * </p>
 */
public class SetUserAnswers extends ApiSessionRequest<ApiResponse> {
    private ValidationJson pincodeValidation;

    private ListJson<Answer> answers;
    private PincodeJson pincode;

    public SetUserAnswers() {
        super(RequestType.ADD_BILLING_ADDRESS);
        // Fills in the default descriptor from ValidationJson.pincodeValidationJson();
        // setPincodeValidation can replace it afterwards.
        this.pincodeValidation = ValidationJson.pincodeValidationJson();
    }

    public ListJson<Answer> getAnswers() {
        return answers;
    }

    public PincodeJson getPincode() {
        return pincode;
    }

    public ValidationJson getPincodeValidation() {
        return pincodeValidation;
    }


    public void setAnswers(ListJson<Answer> answers) {
        this.answers = answers;
    }

    public void setPincode(PincodeJson pincode) {
        this.pincode = pincode;
    }

    public void setPincodeValidation(ValidationJson pincodeValidation) {
        this.pincodeValidation = pincodeValidation;
    }
}
