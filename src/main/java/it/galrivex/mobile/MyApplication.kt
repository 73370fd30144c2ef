/*
 * The application class sets up activity lifecycle tracking, logging, Firebase and a marketing
 * cloud service at startup, then copies selected values from plain shared preferences into secure
 * preferences once. The migration walks every stored entry and passes its key to findOriginalKey.
 * That method hashes each known name through hashPrefKey and returns the name whose Base64 SHA-256
 * hash equals the stored key. Matched String, Long or Boolean values are written under the
 * readable name. A "prefs_migrated" flag in the secure store stops the copy from running again,
 * and the lateinit fields must be injected before onCreate calls initFirebase.
 */
package it.galrivex.mobile

import android.content.SharedPreferences
import android.util.Base64
import app.res.ActivityLifecycleLogger
import app.res.BaseApplication
import app.res.SecurePreferences
import com.google.firebase.FirebaseApp
import it.galrivex.mobile.commonassets.util.AppBuildConfig
import it.galrivex.mobile.notification.MarketingCloudService
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.inject.Inject
import logging.Logger2

class MyApplication : BaseApplication() {

    /**
     * Null until onCreate creates the tracker, and getSystemService returns it under a custom
     * service name.
     */
    @JvmField
    var applicationTracker: ActivityLifecycleLogger? = null

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var encryptedSharedPreferencesManager: SecurePreferences

    @Inject
    lateinit var appBuildConfig: AppBuildConfig

    @Inject
    lateinit var marketingCloud: MarketingCloudService

    fun initFirebase() {
        FirebaseApp.initializeApp(this)
        marketingCloud.initialize()
    }

    // Finds the plain preference key whose hash matches the given stored key
    fun findOriginalKey(key: String): String? {
        // Keys and values are identical and the loop reads only keys, so each call hashes up to
        // all 36 names. A stored key not derived from one of them is never migrated.
        val values = mapOf(
            "GALRIVEX_ENTRY_ENDPOINT" to "GALRIVEX_ENTRY_ENDPOINT",
            "X-User-Token" to "X-User-Token",
            "X-User-SSOID" to "X-User-SSOID",
            "seed" to "seed",
            "X-Installation-Identifier" to "X-Installation-Identifier",
            "X-Token-2FA" to "X-Token-2FA",
            "X-SR-TOKEN" to "X-SR-TOKEN",
            "X-PS-TOKEN" to "X-PS-TOKEN",
            "ROOT_ADDRESS_KEY" to "ROOT_ADDRESS_KEY",
            "rootDefaultSection" to "rootDefaultSection",
            "genericErrorTitle" to "genericErrorTitle",
            "genericErrorMessage" to "genericErrorMessage",
            "genericOfflineTitle" to "genericOfflineTitle",
            "genericTimeOutMessage" to "genericTimeOutMessage",
            "genericTimeOutTitle" to "genericTimeOutTitle",
            "genericOfflineMessage" to "genericOfflineMessage",
            "genericInvalidSessionMessage" to "genericInvalidSessionMessage",
            "offline-alert" to "offline-alert",
            "offline-message" to "offline-message",
            "gcmEndpoint" to "gcmEndpoint",
            "gcmSenderId" to "gcmSenderId",
            "shoppingListEndpoint" to "shoppingListEndpoint",
            "shoppingListSyncLists" to "shoppingListSyncLists",
            "shoppingListSyncProducts" to "shoppingListSyncProducts",
            "sentTokenToServer" to "sentTokenToServer",
            "pendingTransactionHandling" to "pendingTransactionHandling",
            "FORCHE_ACTION_SHARED_PREFERENCES" to "FORCHE_ACTION_SHARED_PREFERENCES",
            "LAST_FORCHE_CHECK" to "LAST_FORCHE_CHECK",
            "PRESTO_SPESA_CHECK_SHARED_PREFS" to "PRESTO_SPESA_CHECK_SHARED_PREFS",
            "widgetWaitForRefresh" to "widgetWaitForRefresh",
            "clearBackstackToHome" to "clearBackstackToHome",
            "pushNotificationReminderWatched" to "pushNotificationReminderWatched",
            "WAS_TUTORIAL_SHOWN" to "WAS_TUTORIAL_SHOWN",
            "recallForcheTimer" to "recallForcheTimer",
            "dictionary-timestamp" to "dictionary-timestamp",
            "sl_listsupdatetime" to "sl_listsupdatetime"
        )
        for ((plainKey, _) in values) {
            // A null hash never equals the non-null stored key, so a failed hash skips that name
            // instead of matching.
            if (hashPrefKey(plainKey) == key) {
                return plainKey
            }
        }
        return null
    }

    override fun getSystemService(name: String): Any? {
        // The case-insensitive match lets callers reach the tracker through the ordinary
        // getSystemService call, and every other name falls through to the platform lookup.
        if (name.equals("APPLICATION_TRACKER_SERVICE", ignoreCase = true)) {
            return applicationTracker
        }
        return super.getSystemService(name)
    }

    fun hashPrefKey(prefKey: String): String? {
        try {
            val messageDigest = MessageDigest.getInstance("SHA-256")
            // SHA-256 yields 32 bytes, which NO_WRAP Base64 encodes as 44 characters with no
            // trailing newline, so the result can equal a stored key exactly.
            val bytes = prefKey.toByteArray(charset("UTF-8"))
            messageDigest.update(bytes, 0, bytes.size)
            return Base64.encodeToString(messageDigest.digest(), Base64.NO_WRAP)
        } catch (e: NoSuchAlgorithmException) {
            // Both failures are logged and end in the null return below.
            Logger2.error("Problem generating hash: %s", e)
        } catch (e: UnsupportedEncodingException) {
            Logger2.error("Problem generating hash: %s", e)
        }
        return null
    }

    fun migrateSharedPreferences() {
        if (!encryptedSharedPreferencesManager.getBoolean("prefs_migrated", false)) {
            // Values of other types, such as Int, Float or string sets, match none of the branches
            // and are not copied, and the plain store itself is left unchanged.
            val all = sharedPreferences.all
            for ((key, value) in all) {
                val originalKey = findOriginalKey(key)
                if (originalKey != null) {
                    if (value is String) {
                        encryptedSharedPreferencesManager.putString(originalKey, value)
                    } else if (value is Long) {
                        encryptedSharedPreferencesManager.putLong(originalKey, value)
                    } else if (value is Boolean) {
                        encryptedSharedPreferencesManager.putBoolean(originalKey, value)
                    }
                }
            }
            // The flag is set even when no key matched, so later launches only log and return.
            encryptedSharedPreferencesManager.putBoolean("prefs_migrated", true)
            return
        }
        Logger2.info("Shared prefs ALREADY MIGRATED")
    }

    override fun onCreate() {
        super.onCreate()
        // The tracker is registered inside onCreate so that it sees the lifecycle callbacks of
        // activities started afterwards.
        val tracker = ActivityLifecycleLogger()
        applicationTracker = tracker
        registerActivityLifecycleCallbacks(tracker)
        Logger2.plant(Logger2.LogTree())
        initFirebase()
        migrateSharedPreferences()
    }
}
