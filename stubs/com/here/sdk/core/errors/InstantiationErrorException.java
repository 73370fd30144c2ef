// Stand-in for the unserved HERE maps SDK: the engine could not be made.
package com.here.sdk.core.errors;

public final class InstantiationErrorException extends Exception {
    public enum InstantiationError { MISSING_CREDENTIALS }

    public final InstantiationError error;

    public InstantiationErrorException(InstantiationError error) {
        super(error.name());
        this.error = error;
    }
}
