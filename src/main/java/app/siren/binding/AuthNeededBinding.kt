package app.siren.binding

import android.os.Handler
import android.os.Looper
import android.view.View
import app.core2.DialogHost
import app.core2.NavigationHelper
import app.databinding.BindingHost
import logging.Logger2
import app.siren2.BindingException
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.model.SirenLinkLike.CachePolicy
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity
import it.galrivex.mobile.fragment.ToolbarFragment

class AuthNeededBinding : SirenViewBinder<View, SirenNode>() {
    /**
     * The node must be null or a SirenEntity, since the cast throws for any other type. A null
     * node, or a missing or non-entity "authNeeded" child, gives null.
     */
    fun getAuthNeededEntity(sirenObject: SirenNode?): SirenEntity? =
        (sirenObject as SirenEntity?)?.getChildByName("authNeeded") as? SirenEntity

    fun findNoSecureFakeNavigation(sirenObject: SirenNode?): SirenEntity? =
        ((sirenObject as SirenEntity?)?.getChildByName("noSecureMethod") as? SirenEntity)?.getChildByName("fakeNavigation") as? SirenEntity

    @Throws(BindingException::class)
    override fun bind(
        dataBindingContext: BindingHost,
        component: View,
        view: View?,
        sirenObject: SirenNode,
        map: Map<*, *>?
    ) {
        super.bind(dataBindingContext, component, view, sirenObject, map)
        val authNeededEntity = getAuthNeededEntity(sirenObject)
        // With no authNeeded child no click listener is set, so whatever listener the component
        // already has stays in place.
        authNeededEntity?.let { entity ->
            component.setOnClickListener { handleAuthNeededClick(dataBindingContext, entity, this) }
        }
    }

    private fun handleAuthNeededClick(
        dataBindingContext: BindingHost,
        authNeededEntity: SirenEntity,
        binding: AuthNeededBinding
    ) {
        // The cast throws ClassCastException if the top fragment is not a ToolbarFragment, so this
        // binding needs one on top when clicked.
        val dataBindingFragment = dataBindingContext.context.topFragment as ToolbarFragment
        dataBindingFragment.let {
            if (it.isAuthenticated()) {
                it.showConfirmDialog(authNeededEntity, object : DialogHost.DialogListener {
                    override fun onConfirm() {
                        Logger2.log("onAuthenticationSucceeded")
                        val context = dataBindingContext.context
                        val relatedSirenLinks = authNeededEntity.links
                        // The links and the cache choice are read when the user confirms, not when
                        // the click happens. Online, the cache is bypassed (as the splash does).
                        val bypassCache = context.isConnected()


                        // Post the navigation to the main thread
                        val handler = Handler(Looper.getMainLooper())
                        // A zero delay still defers the navigation to a later main-looper pass,
                        // after this dialog callback has returned.
                        handler.postDelayed({
                            navigateAfterAuth(relatedSirenLinks, bypassCache, context)
                        }, 0)

                    }

                    // Only the first link is followed, and first() throws NoSuchElementException
                    // on an empty list. Being connected gives BYPASS_CACHE; being offline gives
                    // USE_CACHE.
                    private fun navigateAfterAuth(
                        relatedSirenLinks: List<SirenLinkLike>,
                        bypassCache: Boolean,
                        context: BaseSirenActivity
                    ) {
                        Logger2.log("ThreadCheck - onAuthenticationSucceeded - on main: " + (Looper.myLooper() == Looper.getMainLooper()))

                        // Handle navigation here
                        context.sirenNavigator.navigate(
                            SimpleNavigationRequest.Builder.create()
                                .setNode(relatedSirenLinks.first())
                                .setCacheStrategy(if (bypassCache) CachePolicy.BYPASS_CACHE else CachePolicy.USE_CACHE)
                                .setTag(context.foregroundNavigationTag)
                                .build()
                        )

                    }

                    // Errors and cancels only log; no navigation happens and the dialog listener
                    // does nothing more.
                    override fun onError(errorCode: Int, errString: String) {
                        Logger2.log("onAuthenticationError: $errorCode, $errString")
                    }

                    override fun onCancel() {
                        Logger2.log("onAuthenticationFailed")
                    }
                })
            } else {
                // The lookup starts at the authNeeded entity, not at the bound node. With no
                // fakeNavigation entity nothing happens, and an empty embedded list makes first()
                // throw.
                binding.findNoSecureFakeNavigation(authNeededEntity)?.let { noSecureFakeNavigation ->
                    NavigationHelper.navigateToEntity(
                        dataBindingContext.context,
                        authNeededEntity,
                        noSecureFakeNavigation.embeddedEntities.first()
                    )
                }
            }
        }

    }

    companion object {
    }
}
