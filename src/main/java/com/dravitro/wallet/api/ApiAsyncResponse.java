/*
 * Immutable carrier for the raw HTTP outcome, passed from ApiExecutorTask.doInBackground to
 * onPostExecute. It holds the success flag, the status code, the body text and the ivArray
 * response header, which is null when the server omits that header.
 */
package com.dravitro.wallet.api;

public final class ApiAsyncResponse {

    private final boolean isSuccessful;
    private final int code;
    private final String body;
    private final String ivArrayBase64encoded;

    public ApiAsyncResponse(boolean isSuccessful,
                            int code,
                            String body,
                            String ivArrayBase64encoded) {
        this.isSuccessful = isSuccessful;
        this.code = code;
        this.body = body;
        this.ivArrayBase64encoded = ivArrayBase64encoded;
    }

    public final String getBody() {
        return this.body;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getIvArrayBase64encoded() {
        return this.ivArrayBase64encoded;
    }

    public final boolean isSuccessful() {
        return this.isSuccessful;
    }
}
