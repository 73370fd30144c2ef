package app.core2

import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.net.business.NavigationResponse
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity

object NavigationHelper {

    /**
     * Shows fakeNavigationEntity as if it were the loaded response for the root entity's self
     * link, without a network request.
     */
    fun navigateToEntity(context: BaseSirenActivity, rootEntity: SirenNode, fakeNavigationEntity: SirenEntity) {
        // Get the root of a navigation graph from the current entity.
        val navigationRootEntity = SirenNavigationUtils.getRoot(rootEntity)
        // Try to get the self link from the navigation graph root
        val selfLink = when (navigationRootEntity) {
            is SirenEntity -> SirenNavigationUtils.findSelfLink(navigationRootEntity)
            else -> null
        }
        //Create a fake navigation request with "foregroundTag"
        val fakeRequest = SimpleNavigationRequest.Builder.create()
            .setTag(context.foregroundNavigationTag)
            .setNode(selfLink)
            .setSkipCache(false)
            .setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE)
            .build()
        // Wrap the fake entity in a successful navigation response.
        val fakeSuccessResponse = NavigationResponse(fakeRequest, fakeNavigationEntity)

        // Notify the activity that a new navigation operation has started.
        context.onNavigationStart(fakeRequest)
        // Tell the activity to display the fake successful response as if loading were complete.
        context.showResult(fakeSuccessResponse)
    }

}
