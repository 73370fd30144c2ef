// Stand-in for the HERE SDK (not served by any registry): the key and secret that the app starts it with.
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
