/*
 * Gives the ID module one entry point that is called with a Context before its native code is
 * used, and runs its setup steps in a fixed order.
 */
package com.belritra.datacapture.id.internal.sdk.init

import android.content.Context

import com.belritra.datacapture.core.internal.sdk.init.CoreLibraryLoader
import com.belritra.datacapture.core.internal.sdk.init.LibraryLoaderInternal
import com.belritra.datacapture.core.internal.sdk.license.LicenseTextProvider
import com.belritra.datacapture.id.internal.sdk.license.IdLicenseTextProvider

object IdLibraryLoader {

    @JvmStatic
    fun ensureInitialized(context: Context) {
        // Registers the module's license text, initializes core and then loads the ID native libraries.
        LicenseTextProvider.addLicenseTextProvider(IdLicenseTextProvider())
        // Core runs first, so the shared loader is fetched and the ID libraries are loaded only
        // after core's own initialization has returned.
        CoreLibraryLoader.ensureInitialized(context)
        val instance = LibraryLoaderInternal.getOrCreateInstance(context)
        instance.loadLibsIfNeeded("sdc-id", "sdc-idtext")
    }
}
