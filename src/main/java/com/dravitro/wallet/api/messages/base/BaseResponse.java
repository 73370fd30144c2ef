/*
 * Decodes a server reply on top of BaseMessage's header parsing. The first payload digit is the
 * result code, and an optional second digit selects how the rest is encoded. The rest is decrypted
 * or Base64-decoded into field. For failed results, field is further split into an error code, a
 * type digit and a message.
 */
package com.dravitro.wallet.api.messages.base;

import android.text.TextUtils;
import android.util.Base64;

import com.dravitro.utils.compatibility.SecurityUtils;
import android.util.Log;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.ApiAsyncResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.enums.ResultCode;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse extends BaseMessage {

    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    private final ResultCode resultCode;
    private ErrorCode errorCode;
    private String field;
    private String errorMessage;

    public BaseResponse(ApiAsyncResponse apiAsyncResponse, byte[] diversifiedIv) {
        super(apiAsyncResponse);
        // Requires a non-empty remaining; an empty payload throws here.
        this.resultCode = ResultCode.fromCode(remaining.charAt(0) - '0');
        // A one-character payload carries only the result code, leaving field, errorCode and
        // errorMessage null.
        if (remaining.length() > 1) {
            ParameterType parameterType = ParameterType.fromCode(remaining.charAt(1) - '0');
            this.field = remaining.substring(2);
            switch (parameterType) {
                case PARAMETER_CIPHERED:
                    byte[] decoded;
                    // An IV sent with the response takes precedence; otherwise the IV generated
                    // for the request is used.
                    if (!TextUtils.isEmpty(apiAsyncResponse.getIvArrayBase64encoded()))
                        decoded = Base64.decode(apiAsyncResponse.getIvArrayBase64encoded(), Base64.NO_WRAP);
                    else
                        decoded = diversifiedIv;
                    field = Sparkling18Core.coreManager.encryptionCore.webDecrypt(field, decoded);
                    logField();
                    break;
                case PARAMETER_BASE_64:
                    field = SecurityUtils.decodeBase64(field);
                    logField();
                    break;
                case PARAMETER_PLAIN:
                    break;
            }
            if (resultCode == ResultCode.FAILED) {
                // Failure layout is five characters of error code, one type digit, then the
                // message. For example, a code + "2" + Base64 text gives the decoded UTF-8 text as
                // errorMessage, while any other type digit leaves errorMessage null.
                this.errorCode = ErrorCode.fromString(field.substring(0, 5));
                int type = Integer.parseInt(field.substring(5, 6));
                String errorMessage = field.substring(6);

                if (type == 2){
                    byte[] data = Base64.decode(errorMessage, Base64.DEFAULT);
                    this.errorMessage = new String(data, UTF8_CHARSET);
                }
            }
        }
    }

    /**
     * Pretty-prints field with a two-space indent when it parses as a JSON object, and logs it raw
     * otherwise.
     */
    private void logField() {
        try {
            JSONObject json = new JSONObject(field);
            Log.d("NEXI-WALLET-SDK-SLIM " + BaseResponse.class.getSimpleName(), "< (response): \n" + json.toString(2));
        } catch (JSONException e) {
            Log.d("NEXI-WALLET-SDK-SLIM " + BaseResponse.class.getSimpleName(), "< (response): " + field);
        }
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getField() {
        return field;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }
}
