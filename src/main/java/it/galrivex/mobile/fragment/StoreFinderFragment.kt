package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import app.databinding.BindingSet
import app.session.SessionStore
import it.galrivex.mobile.commonassets.databinding.binding.StubSirenCallback
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLink
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.model.SirenObjectWithProperties
import it.galrivex.mobile.databinding.annotation.Navigation
import it.galrivex.mobile.ui.widget.toolbar.ItemBottomStoreCard
import javax.inject.Inject
import logging.Logger2
import storefinder.StoreListController
import app.ui.binding2.ToolbarActionBinding

/**
 * Opened for the "findStoreHereMaps" navigation, bypassing the cache and sharing the parent's data
 * binding.
 */
@Navigation.Factory(value = ["findStoreHereMaps"], strategy = "BYPASS_CACHE", parentDatabindingEnabled = true, catchAllConfigurations = false)
class StoreFinderFragment : HiltStoreFinderFragment() {


    companion object {
        private const val CONTAINER = "genericList"
    }

    private var storeController: StoreListController? = null
    private var currentObject: SirenObjectWithProperties? = null
    private var relevantLink: SirenLink? = null
    private lateinit var storeList: RecyclerView
    private lateinit var toggleStoreDisplayType: ExtendedFloatingActionButton

    @Inject
    lateinit var filtersManager: SessionStore


    private lateinit var bottomStoreCard: ItemBottomStoreCard

    private var storeCardOpen: Boolean = false
    private var listener: StubSirenCallback? = null
    private var listVisible: Boolean = true


    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.fragment_store_finder, container, false)

        storeList = layout.findViewById(R.id.store_list)

        toggleStoreDisplayType = layout.findViewById(R.id.toggle_store_display_type)

        bottomStoreCard = layout.findViewById(R.id.bottom_card)

        mapView = layout.findViewById(R.id.map_view)
        // The map view gets the saved state while the content view is built, before any entity is
        // bound to it.
        mapView?.onCreate(savedInstanceState)

        // The controller exists only after the content view is created, and handleSirenObject
        // depends on it.
        storeController = StoreListController(dataBindingContext, spathExecutor, filtersManager)

        return layout
    }

    override fun onStoreSelected(storeEntity: SirenEntity) {
        // Binds the selected store to the bottom card, which stays open until its close button is
        // pressed.
        dataBindingContext.swapItems(bottomStoreCard, bottomStoreCard.parent as View, storeEntity, storeEntity.parent)
        storeCardOpen = true
    }

    // Without a controller the object is not handled
    override fun handleSirenObject(sirenObject: SirenObjectWithProperties): Boolean {
        // Without a controller the object is not handled and false is returned; otherwise the
        // controller sees it before super.
        storeController?.let {
            it.onObjectLoaded(sirenObject)
            return super.handleSirenObject(sirenObject)
        }
        return false
    }


    override fun openLink(event: String?) {
        // Pending controller requests are cancelled after super has opened the link.
        super.openLink(event)
        storeController?.let {
            it.cancelRequests()
        }
    }

    private fun showMapView() {
        mapView?.visibility = View.VISIBLE
        storeList.visibility = View.GONE
    }

    private fun bindEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        if (sourceLink is SirenLink) {
            if (sourceLink.rel.isNotEmpty()) {
                Logger2.log("ZZ- link rel: %s", sourceLink.rel[0])
            }
        }
        dataBindingContext.swapItems(storeList, storeList.parent as View, targetEntity, targetEntity.parent)

    }

    private fun bindFabToggle(targetEntity: SirenEntity) {
        // With no "fab" child the method returns early, and the toggle keeps whatever click
        // listener it already had.
        val fabEntity: SirenEntity = dataBindingContext.context.spathExecuter.execute(targetEntity, "fab") as SirenEntity? ?: return

        toggleStoreDisplayType.setOnClickListener {
            // A missing or non-"true" value parses as false, so the first click stores "true".
            val toggled = java.lang.Boolean.parseBoolean(fabEntity.properties["toggled"])
            fabEntity.properties.put("toggled", (!toggled).toString())
            dataBindingContext.swapItems(toggleStoreDisplayType, toggleStoreDisplayType.parent as View, targetEntity, targetEntity.parent)
            bottomStoreCard.visibility = View.GONE

            // listVisible is true while the map is showing, so this branch switches to the list
            // and clears it.
            if (listVisible) {
                storeList.visibility = View.VISIBLE
                mapView?.visibility = View.GONE
                listVisible = false
            } else {
                storeList.visibility = View.GONE
                mapView?.visibility = View.VISIBLE
                listVisible = true
            }
        }
    }

    override fun getScrollableView(): View? {
        return storeList
    }

    private fun loadStores(storeListEntities: SirenEntity?, fromSearch: Boolean = true, lat: Double? = null, lng: Double? = null) {
        storeListEntities?.embeddedEntities?.let {
            // Coordinates are passed only when both are present; otherwise only the camera move is
            // requested.
            if (lat != null && lng != null) {
                showStores(it, !fromSearch, lat, lng, true)
            } else {
                showStores(it, !fromSearch, moveCamera = true)
            }
        }
    }

    override fun showLoading() {
        super.showLoading()
        // The subscription to "genericList" lasts while loading is shown; before onCreate sets the
        // listener nothing is subscribed.
        if (hostActivity != null && listener != null) {
            hostActivity?.addSubscription(CONTAINER, null, listener)
        }
    }

    override fun hideLoading() {
        super.hideLoading()
        if (hostActivity != null && listener != null) {
            hostActivity?.removeSubscription(CONTAINER, null, listener)
        }
    }

    private var firstResume = true

    override fun onResume() {
        super.onResume()
        firstResume = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Filters are cleared each time the fragment is created, so none carry over from a
        // previous search.
        filtersManager.clear()
        listener = object : StubSirenCallback(true) {
            override fun onConfiguration(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
                Logger2.log("ZZ- Component.onConfiguration: %s", targetEntity.classType[0])
                bindEntity(sourceLink, targetEntity)
                loadStores(targetEntity)
            }
        }
    }

    private var initialLoad: Boolean = true

    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        super.loadEntity(sourceLink, targetEntity)
        currentObject = targetEntity
        if (targetEntity is SirenEntity) {
            val links: Collection<SirenLink> = targetEntity.getLinks()
            for (link in links) {
                // The first link classed "relevant" wins; if none matches, the earlier value
                // stays.
                if (link.classType.contains("relevant")) {
                    relevantLink = link
                    break
                }
            }
        }
        if (initialLoad) {
            // Only the first load forces the map; the showListAtTop check below then sets the
            // final visibility.
            showMapView()
        }
        val storeListEntity: SirenEntity? = dataBindingContext.context.spathExecuter.execute(targetEntity, "storeList") as SirenEntity?
        loadStores(storeListEntity)

        bottomStoreCard.closeButton.setOnClickListener {
            bottomStoreCard.visibility = View.GONE
            dataBindingContext.linkViews(bottomStoreCard, bottomStoreCard.parent as View)
            storeCardOpen = false
        }

        // "showListAtTop" (case-insensitive "true") starts on the list and marks the fab toggled
        // so its look matches.
        if (java.lang.Boolean.parseBoolean(targetEntity.properties["showListAtTop"])) {
            mapView?.visibility = View.GONE
            storeList.visibility = View.VISIBLE
            listVisible = false
            val fab = dataBindingContext.context.spathExecuter.execute(targetEntity, "fab") as SirenEntity?
            fab?.let {
                it.properties.put("toggled", "true")
                dataBindingContext.swapItems(toggleStoreDisplayType, toggleStoreDisplayType.parent as View, targetEntity, targetEntity.parent)
            }
        } else {
            mapView?.visibility = View.VISIBLE
            storeList.visibility = View.GONE
            listVisible = true
        }

        bindFabToggle(targetEntity)
        // Cleared after the first full load so later loads skip the initial map switch.
        initialLoad = false
    }

    class StoreFinderBindings : BindingSet() {

        init {
            // Binds the search item's right action button in the toolbar.
            createItem(ToolbarActionBinding()).forPath("this.toolbarV2.bottomContainer.itemSearch.rightActionButton")
        }
    }
}
