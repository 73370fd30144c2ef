// Stand-in for the unserved HERE maps SDK: the shared engine. There is no map service here, so the engine
// only keeps its options; credentials that are blank are refused, as an engine refuses them.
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
        if (mode == null || mode.accessKeyId.trim().isEmpty() || mode.accessKeySecret.trim().isEmpty()) {
            throw new InstantiationErrorException(InstantiationErrorException.InstantiationError.MISSING_CREDENTIALS);
        }
        sharedInstance = new SDKNativeEngine(options);
    }

    public static SDKNativeEngine getSharedInstance() {
        return sharedInstance;
    }
}
