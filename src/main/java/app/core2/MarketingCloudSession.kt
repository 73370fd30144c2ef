/*
 * Extends session header handling so that a Salesforce ID in the headers is registered as the
 * Marketing Cloud contact key. Base processing runs first, and its failures are logged, so
 * registration is still attempted.
 */
package app.core2

import android.content.Context
import android.util.DisplayMetrics
import app.res.SecurePreferences
import app.session.SessionHeaders
import it.galrivex.mobile.commonassets.security.CredentialManager
import auth.QueueManager
import auth.Token2FaHandler
import it.galrivex.mobile.commonassets.util.AppBuildConfig
import it.galrivex.mobile.notification.MarketingCloudService
import it.galrivex.mobile.notification.ModuleFactory
import logging.Logger2

class MarketingCloudSession constructor(
    context: Context,
    displayMetrics: DisplayMetrics,
    sharedPreferences: SecurePreferences,
    credentialsManager: CredentialManager,
    buildConfig: AppBuildConfig,
    fcmInitializer: ModuleFactory,
    tokenAuthenticator: Token2FaHandler,
    queueManager: QueueManager,
    val marketingCloud: MarketingCloudService
) : SessionHeaders(context, displayMetrics, sharedPreferences, credentialsManager, buildConfig, tokenAuthenticator, queueManager) {

    override fun putAll(headers: MutableMap<String, MutableList<String>>) {
        try {
            super.putAll(headers)
        } catch (e: Exception) {
            // Errors from the base header handling are logged and not rethrown.
            Logger2.error("Base header processing failed with exception: %s", e)
        }

        // The lookup uses this exact lowercase key. A missing header gives null, and then nothing
        // is registered.
        val salesforceIDList: List<String>? = headers.get("x-salesforce-id") as List<String>?

        salesforceIDList?.let {
            // Only the first value is used, and an empty list is skipped. Registration errors are
            // logged and not passed on to the caller.
            if (it.isNotEmpty()) {
                try {
                    Logger2.info("MarketingCloud: caught SalesforceID: ${it[0]}")
                    marketingCloud.setContactKey(it[0])
                } catch (e: Exception) {
                    Logger2.error("SalesforceID registration failed with exception: %s", e)
                }
            }
        }
    }
}
