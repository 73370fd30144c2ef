/*
 * Creates the shared HERE SDK engine as soon as the object is constructed, using an app id and
 * secret read from the build config. If either value is missing, nothing is created and no error
 * is raised. If creation fails, the SDK error name is rethrown as a RuntimeException.
 */
package app.core

import android.content.Context
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.core.errors.InstantiationErrorException
import it.galrivex.mobile.commonassets.util.AppBuildConfig
import javax.inject.Inject

class HereSdkInitializer @Inject constructor(val context: Context, val buildConfig: AppBuildConfig) {
    init {
        initSdk()
    }

    fun initSdk() {
        val appId = buildConfig.getString("HERE_MAPS_APP_ID")
        val secret = buildConfig.getString("HERE_MAPS_SECRET")

        if (appId != null && secret != null) {
            val sdkOptions = SDKOptions(AuthenticationMode.withKeySecret(appId, secret))
            try {
                SDKNativeEngine.makeSharedInstance(context, sdkOptions)
            } catch (e: InstantiationErrorException) {
                throw RuntimeException("Initialization of HERE SDK failed: " + e.error.name)
            }
        }
    }
}
