/*
 * Builds the app-wide objects handed out by dependency injection, each provide function
 * constructing one concrete implementation from the context, secure preferences or build config
 * passed in and returning it as an interface type. Several results are inputs to other providers:
 * the SecurePreferences from provideSharedPreferencesManager and the AppBuildConfig from
 * provideAppBuildConfig are parameters of later functions, so the injector has to create those
 * first. The encrypted SharedPreferences derive their key from build config values joined with the
 * device id. The nested RequestHandlerProvider assembles the click-handling chain from fixed lists
 * of factories and wrappers.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import app.core.AnonymousDataStore
import app.core.AppConfig
import app.core.CaptchaVerifier
import app.core.DataStore
import app.core.EncryptedPreferencesManager
import app.core.HereSdkInitializer
import app.core.RecaptchaVerifier
import app.core.ToolbarBottomPadding
import app.core2.BiometricAuthenticator
import app.core2.DialogHost
import it.galrivex.mobile.commonassets.security.CredentialManager
import com.tozny.crypto.android.AesCbcWithIntegrity
import app.filters.FiltersManagerImpl
import app.handlers.SirenCustomHandler
import logging.Logger2
import app.res.SecurePreferences
import com.securepreferences.SecurePreferences as EncryptedSharedPreferences
import app.session.SessionStore
import app.siren.actions.ActionClickFactory
import app.siren.actions.ActionFactory
import app.siren.actions.BackWrapper
import app.siren.actions.BinaryDataLinkFactory
import app.siren.actions.CompositeClickResolver
import app.siren.actions.DatePickerActionFactory
import app.siren.actions.DialNumberActionFactory
import app.siren.actions.ExtendedActionFactory
import app.siren.actions.ExternalOpenActionFactory
import app.siren.actions.FakeNavigationActionFactory
import app.siren.actions.KeyboardDismissingWrapperFactory
import app.siren.actions.LinkClickFactory
import app.siren.actions.ListenerWrapperFactory
import app.siren.actions.LocationSettingsActionFactory
import app.siren.actions.MapActionFactory
import app.siren.actions.SelectionClickFactory
import app.siren.actions.SequentialNavigationActionFactory
import app.siren.actions.ShareLinkFactory
import app.siren.actions.StoreDataFactory
import app.siren.actions.ThrottledClickWrapper
import app.siren.actions.TimePickerFactory
import ui.theme.DefaultViewStyler
import ui.theme.ViewStyleHandler
import ui.theme.ViewStyler
import it.galrivex.mobile.commonassets.util.AppBuildConfig
import it.galrivex.mobile.commonassets.util.DimensionUtils
import it.galrivex.mobile.commonassets.util.NotificationBuilder
import it.galrivex.mobile.notification.DefaultNotificationBuilder
import it.galrivex.mobile.notification.MarketingCloudService
import it.galrivex.mobile.notification.MarketingCloudServiceImpl
import java.security.GeneralSecurityException
import javax.inject.Inject
import javax.inject.Provider

object AppModule2 {

    /**
     * Creates a fresh RequestHandlerProvider on every call and asks it once, so each call yields a
     * new resolver holding new factory and wrapper instances; the preferences reach only
     * FakeNavigationActionFactory.
     */
    fun provideRequestHandler(
        sharedPreferencesManager: SecurePreferences
    ): ExtendedActionFactory {
        return RequestHandlerProvider(sharedPreferencesManager).get()
    }

    fun provideSharedPreferencesManager(
        context: Context): SecurePreferences {
        return EncryptedPreferencesManager(context)
    }

    fun provideAppStateStore(
        context: Context
    ): DialogHost {
        return BiometricAuthenticator(context)
    }

    fun provideTimeProvider(): ViewStyler {
        return DefaultViewStyler()
    }

    /**
     * The AppBuildConfig built here supplies keyPassword and keySalt to
     * provideEncryptedPreferences and is also a parameter of provideDeviceInfo and
     * provideAppVersionProvider.
     */
    fun provideAppBuildConfig(
        context: Context,
        encryptedSharedPreferencesManager: SecurePreferences
    ): AppBuildConfig {
        return AppConfig(context, encryptedSharedPreferencesManager)
    }

    fun provideCrashReporter(): ViewStyleHandler {
        return ToolbarBottomPadding()
    }

    fun provideFiltersManager(): SessionStore {
        return FiltersManagerImpl()
    }

    fun provideDeviceInfo(context: Context, appBuildConfig: AppBuildConfig): HereSdkInitializer {
        return HereSdkInitializer(context, appBuildConfig)
    }

    /**
     * credentialManager is nullable and is forwarded to MarketingCloudServiceImpl as it is;
     * nothing here substitutes a default when it is null.
     */
    fun provideNotificationManager(
        context: Context,
        credentialManager: CredentialManager?,
        sharedPreferencesManager: SecurePreferences
    ): MarketingCloudService {
        return MarketingCloudServiceImpl(context, credentialManager, sharedPreferencesManager)
    }

    fun provideNotificationBuilder(context: Context): NotificationBuilder {
        return DefaultNotificationBuilder(context)
    }

    /**
     * Derives the key only from appBuildConfig and the device id, so as long as getDeviceId
     * returns the same value, repeated calls derive the same key and can read what earlier
     * instances wrote, while another device derives a different key.
     */
    fun provideEncryptedPreferences(
        context: Context,
        appBuildConfig: AppBuildConfig,
    ): SharedPreferences {
        try {
            // Password and salt combine build config values with a per-device value
            val deviceId: String = DimensionUtils.getDeviceId(context)
            // Worked example: keyPassword "pw" with device id "d7" gives password "pwd7", and
            // keySalt "s" gives salt string "sd7"; the device id is appended last in both.
            val password = appBuildConfig.keyPassword() + deviceId
            val saltStr = appBuildConfig.keySalt() + deviceId
            // UTF-8 is named explicitly so the salt bytes do not depend on the platform default
            // charset, which would otherwise change the derived key.
            val salt = saltStr.toByteArray(Charsets.UTF_8)
            val key: AesCbcWithIntegrity.SecretKeys = AesCbcWithIntegrity.generateKeyFromPassword(password, salt, 10)
            // Changing the password, the salt or this name means values written earlier are no
            // longer read back as before.
            val encryptedPrefs = EncryptedSharedPreferences(
                context,
                key,
                "secursharedpref"
            )
            val editor: EncryptedSharedPreferences.Editor = encryptedPrefs.edit()
            editor.apply()
            return encryptedPrefs
        } catch (e: GeneralSecurityException) {
            Logger2.e(e, "Cannot initialize shared preferences")
            throw IllegalStateException(e)
        }
    }

    fun provideAppVersionProvider(appBuildConfig: AppBuildConfig): CaptchaVerifier {
        return RecaptchaVerifier(appBuildConfig)
    }

    fun provideClipboardManager(): DataStore {
        return AnonymousDataStore()
    }

    /**
     * The three arrays are built when the provider is constructed, so calling get() more than once
     * returns distinct resolvers that share the same factory and wrapper instances.
     */
    class RequestHandlerProvider @Inject constructor(
        sharedPreferencesManager: SecurePreferences
    ) : Provider<ExtendedActionFactory> {
        override fun get(): ExtendedActionFactory {
            val listenerWrapper: CompositeClickResolver = CompositeClickResolver()
            // Registration order is kept: action factories first, then the wrappers in
            // removeHandlers, then the final wrappers in afterLaunch, each list in its array
            // order.
            for (stage in requestHandlers) {
                listenerWrapper.addFactory(stage)
            }
            for (decorator in removeHandlers) {
                listenerWrapper.addWrapper(decorator)
            }
            for (handler in afterLaunch) {
                listenerWrapper.addFinalWrapper(handler)
            }
            return listenerWrapper
        }

        /**
         * StoreDataFactory appears here as an ActionFactory and again in removeHandlers as a
         * ListenerWrapperFactory; the two entries are separate instances.
         */
        val requestHandlers: Array<ActionFactory> = arrayOf(
            ShareLinkFactory(),
            SequentialNavigationActionFactory(),
            BinaryDataLinkFactory(),
            LocationSettingsActionFactory(),
            LinkClickFactory(),
            ActionClickFactory(),
            FakeNavigationActionFactory(sharedPreferencesManager),
            StoreDataFactory(),
            DatePickerActionFactory(),
            TimePickerFactory(),
            DialNumberActionFactory(),
            MapActionFactory(),
            ExternalOpenActionFactory(),
            SelectionClickFactory()
        )
        val removeHandlers: Array<ListenerWrapperFactory> = arrayOf(
            StoreDataFactory(),
            KeyboardDismissingWrapperFactory(),
            ThrottledClickWrapper()
        )
        /**
         * These wrappers are added last, after the other wrappers.
         */
        val afterLaunch: Array<ListenerWrapperFactory> = arrayOf(
            SirenCustomHandler(),
            BackWrapper()
        )
    }
}
