package app.screens

import it.galrivex.mobile.appuni.util.BatteryManager2
import it.galrivex.mobile.commonassets.model.ISirenEntity
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import javax.inject.Inject

/**
 * Base screen that passes each configured entity to the battery manager.
 *
 */
abstract class BatteryFragment : CommonBaseFragment() {

    @Inject
    lateinit var batteryManager: BatteryManager2

    /**
     * The base configuration runs first; the battery manager then reads the entity's properties
     * (a null entity has none to read).
     */
    override fun onEntityConfigured(navigableEntity: SirenLinkLike?, targetEntity: SirenEntity?) {
        super.onEntityConfigured(navigableEntity, targetEntity)
        if (targetEntity != null) {
            batteryManager.checkBatteryLevel(requireContext(), ISirenEntity.Builder.builder().putAllPropertiesAsRawMap(targetEntity.properties).build())
        }
    }
}
