package device

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import java.security.Security

/** The host's side of the device: its AndroidKeyStore provider is there before the app starts, as on a device. */
class DeviceKeyStore : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
    }
}
