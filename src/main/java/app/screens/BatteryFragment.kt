package app.screens

import battery.BatteryManager
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import javax.inject.Inject

/**
 * Base screen that passes each configured entity to the battery manager.
 *
 */
abstract class BatteryFragment : CommonBaseFragment() {

    @Inject
    lateinit var batteryManager: BatteryManager

    /**
     * The base configuration runs first; targetEntity may be null and is passed to update
     * unchanged.
     */
    override fun onEntityConfigured(navigableEntity: SirenLinkLike?, targetEntity: SirenEntity?) {
        super.onEntityConfigured(navigableEntity, targetEntity)
        batteryManager.update(targetEntity)
    }
}
