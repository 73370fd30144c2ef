/*
 * Home screen built on data binding that wires a list and a swipe-to-refresh container to binding
 * items and routes back presses to an exit dialog found inside the shown entity.
 * onEntityConfigured stores the entity and installs the back-press listener, openLink and onResume
 * reinstall it, and onPause and onDestroy clear the host's listener. Pulling to refresh requests
 * the entity's self link again through the activity's navigator.
 */
package app.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.BindingHost
import app.databinding.BindingSet
import app.lanmevo.AnimatedItemBinding
import app.lanmevo.LanmeVoBinding
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.model.SirenNavigationUtils
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity
import it.galrivex.mobile.databinding.annotation.Navigation
import javax.inject.Inject
import app.core2.NavigationHelper
import res.R
import app.res.SecurePreferences

/**
 * Home.
 *
 */
@Navigation.Factory(value = ["prespeHome"], parentDatabindingEnabled = true, catchAllConfigurations = true, strategy = "BYPASS_CACHE")
class PrespeHomeFragment : DataBindingFragment() {

    lateinit var list: RecyclerView

    lateinit var swipeContainer: SwipeRefreshLayout

    /**
     * Holds the last entity from onEntityConfigured; it is null until then, and while it is null
     * openLink and onResume install no listener.
     */
    var shownEntity: SirenEntity? = null

    @Inject
    lateinit var encryptedSharedPreferencesManager: SecurePreferences

    override fun openLink(event: String?) {
        super.openLink(event)
        val host = shownEntity
        if (host != null) {
            bindExitDialog(host)
        }
    }

    override fun onEntityConfigured(navigableEntity: SirenLinkLike?, targetEntity: SirenEntity?) {
        super.onEntityConfigured(navigableEntity, targetEntity)
        shownEntity = targetEntity
        targetEntity?.let {
            bindExitDialog(it)
        }
        // Requires createContentView to have set swipeContainer first, since the lateinit field
        // throws otherwise.
        swipeContainer.setOnRefreshListener(HomeRefreshListener(dataBindingContext))
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = inflater.inflate(R.layout.fragment_home, container, false)
        list = contentView.findViewById(R.id.list)
        swipeContainer = contentView.findViewById(R.id.swipeContainer)
        return contentView
    }

    /**
     * Each call builds a fresh listener over e and replaces whatever listener the host had; a null
     * e or a missing host leaves the host unchanged.
     */
    fun bindExitDialog(e: SirenNode?) {
        if (e != null) {
            val host = getHostActivity()
            if (host != null) {
                host.backPressListener = object : BaseSirenActivity.BackPressListener {
                    override fun canHandleBack(): Boolean {
                        return true
                    }

                    override fun handleBack() {
                        // The path is evaluated when back is pressed, not when the listener is
                        // bound, so it reflects e's current contents; if it resolves to nothing,
                        // the back press is consumed with no navigation.
                        val item = dataBindingContext.context.spathExecuter.evaluate(
                            e, "toolbarV2.topContainer.itemToolbarNavigationPrestospesa.leftButton.fakeNavigation.prestospesaExitDialog"
                        ) as SirenEntity?
                        if (item != null) {
                            NavigationHelper.navigateToEntity(dataBindingContext.context, e, item)
                        }
                    }
                }
            }
        }
    }

    /**
     * The list and swipe container passed here must already have been inflated by
     * createContentView.
     */
    override fun getDefaultActionHandler(): BindingSet {
        return HomeBindings(list, swipeContainer)
    }

    override fun onDestroy() {
        super.onDestroy()
        hostActivity?.let {
            it.backPressListener = null
        }
    }

    override fun onPause() {
        super.onPause()
        hostActivity?.let {
            it.backPressListener = null
        }
    }

    override fun onResume() {
        super.onResume()
        val host = shownEntity
        if (host != null) {
            bindExitDialog(host)
        }
    }

    /**
     * Binds LanmeVoBinding to the view with id list, and binds AnimatedItemBinding, built from the
     * list and the swipe container, to animated_item.
     */
    class HomeBindings(list: RecyclerView, root: View) : BindingSet() {
        init {
            createItem(LanmeVoBinding()).withId(R.id.list)
            createItem(AnimatedItemBinding(list, root)).withId(R.id.animated_item)
        }
    }

    /**
     * Declared inner so sendRefreshRequest can reach the fragment's own dataBindingContext for the
     * tag and onRefresh can reach swipeContainer.
     */
    inner class HomeRefreshListener(private val dataBindingContext: BindingHost) : SwipeRefreshLayout.OnRefreshListener {

        override fun onRefresh() {
            val activity = dataBindingContext.context
            val entity = dataBindingContext.entity
            if (entity != null) {
                sendRefreshRequest(activity, entity)
            }
            // The spinner is stopped here only when a navigation is already pending; otherwise it
            // keeps spinning after the request is sent.
            if (activity.nav_i_navigationPending) {
                swipeContainer.setRefreshing(false)
            }
        }

        fun sendRefreshRequest(sa: BaseSirenActivity, entity: SirenEntity) {
            val navigableSelfLink = SirenNavigationUtils.findSelfLink(entity)
            val isPending = sa.nav_i_navigationPending
            val request = SimpleNavigationRequest.Builder.create()
                    .setNode(navigableSelfLink)
                    .setCacheStrategy(
                            if (isPending) SirenLinkLike.CachePolicy.BYPASS_CACHE else SirenLinkLike.CachePolicy.USE_CACHE
                    )
                    .setTag(this@PrespeHomeFragment.dataBindingContext.context.foregroundNavigationTag)
                    .build()
            sa.sirenNavigator.navigate(request)
        }
    }
}
