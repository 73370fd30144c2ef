// Stand-in for the HERE SDK (not served by any registry): the error of a failed engine start.
package com.here.sdk.core.errors;

public final class InstantiationErrorException extends Exception {

    public enum InstantiationErrorCode { INVALID_CREDENTIALS }

    public final InstantiationErrorCode error;

    public InstantiationErrorException(InstantiationErrorCode error) {
        super(error.name());
        this.error = error;
    }
}
