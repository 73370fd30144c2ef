// Stand-in for the unserved HERE maps SDK: the options the engine is made with.
package com.here.sdk.core.engine;

public final class SDKOptions {
    public final AuthenticationMode authenticationMode;

    public SDKOptions(AuthenticationMode authenticationMode) {
        this.authenticationMode = authenticationMode;
    }
}
