// Stand-in for the unserved HERE maps SDK: the credentials the engine is made with.
package com.here.sdk.core.engine;

public final class AuthenticationMode {
    public final String accessKeyId;
    public final String accessKeySecret;

    private AuthenticationMode(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    public static AuthenticationMode withKeySecret(String accessKeyId, String accessKeySecret) {
        return new AuthenticationMode(accessKeyId, accessKeySecret);
    }
}
