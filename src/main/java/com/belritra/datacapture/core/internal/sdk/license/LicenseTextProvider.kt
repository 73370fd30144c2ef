/*
 * Keeps one license provider per module id and joins all their texts, sorted by id, into one
 * string with blank lines between.
 */
package com.belritra.datacapture.core.internal.sdk.license

object LicenseTextProvider {

    private val providers: MutableMap<String, ModuleLicenseTextProvider> = mutableMapOf()

    fun addLicenseTextProvider(provider: ModuleLicenseTextProvider) {
        providers.apply {
            remove(provider.id)
            put(provider.id, provider)
        }
    }

    /**
     * Returns an empty string when no provider has been added.
     */
    fun getLicenseText(): String {
        return providers.keys
            .toSortedSet()
            .mapNotNull(providers::get)
            .joinToString(separator = "\n\n", transform = { it.licenseText })
    }
}
