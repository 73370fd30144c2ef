/*
 * Reply type that adds no fields to ApiResponse.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;

public class ResponseMdesChangeCardStatus extends ApiResponse {
}
