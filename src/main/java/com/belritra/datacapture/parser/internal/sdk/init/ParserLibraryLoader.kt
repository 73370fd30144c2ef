/*
 * Makes sure the core library is initialized for the context first, then asks the shared loader to
 * load the parser library if it is not loaded yet.
 */
package com.belritra.datacapture.parser.internal.sdk.init

import android.content.Context

import com.belritra.datacapture.core.internal.sdk.init.CoreLibraryLoader
import com.belritra.datacapture.core.internal.sdk.init.LibraryLoaderInternal

internal object ParserLibraryLoader {
    @JvmStatic
    fun ensureInitialized(context: Context) {
        CoreLibraryLoader.ensureInitialized(context)
        LibraryLoaderInternal.getOrCreateInstance(context).apply {
            loadLibsIfNeeded("sdc-parser")
        }
    }
}
