/*
 * Adds app steps around the base request dispatch for the hosting activity. Before dispatching, a
 * foreground request that closes a modal pops that modal. A start request not tagged for
 * reconfiguration clears the activity's stored requests. After dispatching, each request not
 * tagged for reconfiguration passes its entity to the embedded interceptor.
 */
package app.core2

import android.content.Context
import it.galrivex.mobile.activity.GalrivexActivity
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor
import it.galrivex.mobile.commonassets.ui.activity.ActivityConfigurationHandler
import it.galrivex.mobile.commonassets.ui.activity.SubscriptionDispatcher
import java.util.Locale
import javax.inject.Inject

class ConfigurationManager @Inject constructor(
    private val context: Context,
    configurationHandler: ActivityConfigurationHandler) : SubscriptionDispatcher(context, configurationHandler) {

    override fun dispatchRequest(navigationRequest: ISirenUseCasesExecutor.INavigationRequest<*>, entity: SirenEntity?) {
        // The context must be an GalrivexActivity, or this throws ClassCastException.
        val activity = context as GalrivexActivity

        val isForegroundRequest: Boolean = activity.foregroundNavigationTag.equals(navigationRequest.tag)
        if (isForegroundRequest && SirenNavigationUtils.isCloseModal(
                navigationRequest.node,
                entity
            )
        ) {
            activity.sirenFragmentManager.popModalFragment()
        }
        val isStart = SirenNavigationUtils.isStart(navigationRequest.node, entity)
        val reconfigurationTag: String = activity.reconfigurationNavigationRequestTag
        val locale: Locale = Locale.ROOT
        // This tag check ignores case and uses the root locale, so the result does not depend on
        // the device language; the tag check after the base dispatch is case-sensitive.
        if (reconfigurationTag.lowercase(locale) != navigationRequest.tag.lowercase(locale) && isStart) {
            activity.requestsRepository.clear()
        }

        super.dispatchRequest(navigationRequest, entity)
        if (!activity.reconfigurationNavigationRequestTag.equals(navigationRequest.tag)) {
            // Runs only after the base dispatch has returned.
            activity.embeddedSirenInterceptor.handle(entity);
        }

    }
}
