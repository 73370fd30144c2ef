// Stand-in for the HERE SDK (not served by any registry): the options the engine is made with.
package com.here.sdk.core.engine;

public final class SDKOptions {

    public final AuthenticationMode authenticationMode;

    public SDKOptions(AuthenticationMode authenticationMode) {
        this.authenticationMode = authenticationMode;
    }
}
