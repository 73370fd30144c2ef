// Stand-in for the HERE SDK (not served by any registry): holds the one shared engine that the
// map screens draw with; it refuses options without a key or secret, as the real engine does.
package com.here.sdk.core.engine;

import android.content.Context;

import com.here.sdk.core.errors.InstantiationErrorException;

public final class SDKNativeEngine {

    private static SDKNativeEngine sharedInstance;

    public final SDKOptions options;

    private SDKNativeEngine(SDKOptions options) {
        this.options = options;
    }

    public static void makeSharedInstance(Context context, SDKOptions options) throws InstantiationErrorException {
        AuthenticationMode mode = options.authenticationMode;
        if (mode.accessKeyId.isEmpty() || mode.accessKeySecret.isEmpty()) {
            throw new InstantiationErrorException(InstantiationErrorException.InstantiationErrorCode.INVALID_CREDENTIALS);
        }
        sharedInstance = new SDKNativeEngine(options);
    }

    public static SDKNativeEngine getSharedInstance() {
        return sharedInstance;
    }
}
