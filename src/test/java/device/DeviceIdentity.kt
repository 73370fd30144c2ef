package device

import android.provider.Settings
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/** The host's side of the device: its Android id is set before the app starts, as on a device. */
class DeviceIdentity : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "5a1e0f3c9b7d2e41")
    }
}
