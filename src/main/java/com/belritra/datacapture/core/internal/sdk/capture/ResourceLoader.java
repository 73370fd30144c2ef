/*
 * Loads the bytes of a raw resource named by a string identifier by resolving it to a numeric raw
 * resource id and reading the whole stream into memory.
 */
package com.belritra.datacapture.core.internal.sdk.capture;

import com.belritra.datacapture.core.internal.module.logging.Logger;
import com.belritra.datacapture.core.internal.sdk.utils.ResourceResolver;

import kotlin.io.ByteStreamsKt;

import java.io.IOException;
import java.io.InputStream;

public final class ResourceLoader extends NativeResourceLoader {
    @Override
    public final byte[] load(String identifier) throws IOException {
        int resIdentifier = ResourceResolver.INSTANCE.getResIdentifier(identifier, "raw");
        // An id of zero means no raw resource matched, so the miss is logged and an empty array is
        // returned instead of throwing.
        if (resIdentifier == 0) {
            Logger.log("Request to load an invalid file - resource identifier not found.");
            return new byte[0];
        }
        InputStream inputStream = ResourceResolver.INSTANCE.openRawResource(resIdentifier);
        byte[] readBytes = ByteStreamsKt.readBytes(inputStream);
        inputStream.close();
        return readBytes;
    }
}
