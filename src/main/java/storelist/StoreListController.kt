package storelist

import app.databinding.BindingHost
import app.session.SessionStore
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest
import spath.SpathExecutor

/**
 * Keeps a store (or product) list screen in step with the filters its filter screen keeps in the
 * session store: it holds the last list entity the screen received, reloads it from its self link
 * while the filters are in use, and cancels that reload when the screen opens another link.
 */
class StoreListController(
    private val dataBindingContext: BindingHost,
    private val spathExecutor: SpathExecutor,
    private val filtersManager: SessionStore,
) {
    private var listEntity: SirenEntity? = null

    fun update(sirenObject: SirenNode) {
        (sirenObject as? SirenEntity)?.let { listEntity = it }
    }

    fun refresh() {
        if (!filtersManager.isEnabled) return
        val self = listEntity?.selfLink ?: return
        val request = SimpleNavigationRequest.Builder.create().setNode(self)
            .setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE).setTag(TAG).build()
        dataBindingContext.context.sirenNavigator.navigate(request)
    }

    fun cancelRequests() {
        dataBindingContext.context.sirenNavigator.cancelTag(TAG)
    }

    private companion object {
        const val TAG = "storeListRefresh"
    }
}
