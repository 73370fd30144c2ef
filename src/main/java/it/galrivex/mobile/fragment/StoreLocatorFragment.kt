/*
 * Shows the stores of a loaded Siren entity either on a map or as a list, with search filtering, a
 * toggle between the two views and a card for the selected store. loadEntity keeps the entity,
 * starts on the map, shows the resolved storeList and wires the close and toggle buttons. Search
 * queries build a filtered copy of storeList and rebind the list view and the map. The toolbar's
 * right action centres the map on the user through the inherited location flow. The handlers share
 * showingList, filteredList and the lateinit views.
 */
package it.galrivex.mobile.fragment

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.mapview.MapMeasure
import device.LocationUtils
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.databinding.annotation.Navigation
import it.galrivex.mobile.ui.widget.toolbar.ItemBottomStoreCard
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.binding3.SearchItemBinding.SearchEventListener

@Navigation.Factory("storeLocatorMapHereMaps")
class StoreLocatorFragment : AbstractStoreMapFragment(), SearchEventListener {
    /**
     * Set by loadEntity. filterStores casts it to SirenEntity, so searching must come after
     * loadEntity.
     */
    private var sirenEntity: SirenNode? = null

    lateinit var storeList: RecyclerView

    lateinit var toggleStoreDisplayType: ExtendedFloatingActionButton

    lateinit var bottomStoreCard: ItemBottomStoreCard

    private var bottomCardShown = false
    /**
     * True while storeList is bound to a filtered entity. It lets an empty query restore the full
     * list once instead of on every empty query.
     */
    private var filteredList = false

    private fun filterStores(
        filter: String,
    ) {
        val matchingEntities: MutableList<SirenEntity?> = mutableListOf()
        (sirenEntity as SirenEntity)
            .getChildByName("storeList")
            ?.let { storeListEntity ->
                if (filter.isNotEmpty()) {
                    (storeListEntity as SirenEntity).embeddedEntities!!.forEach { embeddedEntity ->
                        val name = (embeddedEntity.getChildByName("name") as SirenEntity).properties["text"]
                        // Matching is a case-insensitive substring test on the name or address
                        // text. Example: the filter "Roma" against the address "Via Roma 5"
                        // lowercases both, finds "roma" in "via roma 5" and keeps the store. A
                        // missing text counts as no match.
                        val address = (embeddedEntity.getChildByName("address") as SirenEntity).properties["text"]
                        if (
                            (name
                                ?.lowercase()
                                ?.contains(filter.lowercase()) == true) ||
                            (address
                                ?.lowercase()
                                ?.contains(filter.lowercase()) == true)
                        ) {
                            matchingEntities.add(embeddedEntity)
                        }
                    }
                    // Builds a new entity from storeListEntity and sets only the matching stores
                    // as its embedded entities. An empty result gives an empty list.
                    val newEntity =
                        SirenEntity.Builder
                            .create()
                            .from(storeListEntity)
                            .build()
                            .apply {
                                setEmbeddedEntities(matchingEntities)
                            }
                    // Rebinds the list view to the filtered entity.
                    dataBindingContext.swapItems(
                        storeList,
                        storeList.parent as View,
                        newEntity,
                        newEntity.parent,
                    )
                    // fromSearch true reaches showAll as false in its second argument.
                    showStores(newEntity, true)
                    filteredList = true
                } else {
                    // Skips rebinding when the list is already unfiltered, for example on repeated
                    // empty queries.
                    if (filteredList) {
                        dataBindingContext.swapItems(
                            storeList,
                            storeList.parent as View,
                            storeListEntity,
                            storeListEntity.parent,
                        )
                        showStores(storeListEntity as SirenEntity, false)
                        filteredList = false
                    }
                }
            }
    }

    private fun showStores(
        storeListEntities: SirenEntity?,
        fromSearch: Boolean = false,
        latitude: Double? = null,
        longitude: Double? = null,
    ) {
        // Does nothing when the entity or its embedded list is null. Coordinates are passed on
        // only when both are set; otherwise showAll gets no position.
        storeListEntities?.embeddedEntities?.let { list ->
            if (latitude != null && longitude != null) {
                showAll(list, !fromSearch, latitude, longitude, true)
            } else {
                showAll(list, !fromSearch, needPositionPermissions = true)
            }
        }
    }

    private fun bindToggleButton(sirenEntity: SirenEntity) {
        // The click listener is set only when the entity resolves a "fab" child, which is used as
        // the toggle's config entity.
        dataBindingContext.context.spathExecuter.resolve(sirenEntity, "fab")?.let { cfg ->
            toggleStoreDisplayType.setOnClickListener {
                onToggleClicked(cfg as SirenEntity, sirenEntity, it)
            }
        }
    }

    private fun onToggleClicked(
        cfgEntity: SirenEntity,
        sireEntity: SirenEntity,
        view: View?,
    ) {
        // String?.toBoolean is true only for "true" ignoring case. A missing value therefore reads
        // as false and is stored as "true" after the first click.
        cfgEntity.properties["toggled"]
            .toBoolean()
            .also {
                cfgEntity.properties["toggled"] = (!it).toString()
            }

        // Rebinds the button so its binding sees the flipped toggled value.
        dataBindingContext.swapItems(
            toggleStoreDisplayType,
            toggleStoreDisplayType.parent as View,
            sireEntity,
            sireEntity.parent,
        )

        bottomStoreCard.visibility = View.GONE

        // showingList is true while the map is visible. Example: from the initial map state, a
        // click shows the list, hides the map and sets showingList to false.
        if (showingList) {
            storeList.visibility = View.VISIBLE
            mapView?.visibility = View.GONE
            showingList = false
        } else {
            storeList.visibility = View.GONE
            mapView?.visibility = View.VISIBLE
            showingList = true
        }
    }

    /**
     * Starts as true, matching the map-visible state that showMap sets.
     */
    private var showingList = true

    /**
     * A null query is ignored. An empty one restores the unfiltered list.
     */
    override fun onSearchQuery(value: String?) {
        value?.let { query ->
            filterStores(query)
        }
    }

    override fun onRightActionClick() {
        requestUserLocation(
            onLocationGranted = ::onLocationUpdated,
            onLocationNotGranted = ::ignoreLocationDenied,
        )
    }

    private fun onLocationUpdated(location: Location?) {
        // Services are checked again on delivery. When they are off, the camera is not moved and a
        // settings request starts instead.
        if (!LocationUtils.isLocationAvailable(dataBindingContext.context)) {
            ensureLocationEnabled()
        } else {
            location?.let {
                val eventLatitude = location.latitude
                val eventLongitude = location.longitude
                // The camera looks at the user's position from a distance of 2,000 metres.
                val mapMeasureZoom = MapMeasure(MapMeasure.Kind.DISTANCE_IN_METERS, 2_000.0)
                mapView
                    ?.camera
                    ?.lookAt(
                        GeoCoordinates(eventLatitude, eventLongitude),
                        mapMeasureZoom,
                    )
            }
        }
    }

    /**
     * A denial leaves the map as it is.
     */
    private fun ignoreLocationDenied() {
    }

    /**
     * Rebinds the bottom card to the selected store.
     */
    override fun onStoreSelected(storeEntity: SirenEntity) {
        dataBindingContext.swapItems(
            bottomStoreCard,
            bottomStoreCard.parent as View,
            storeEntity,
            storeEntity.parent,
        )
        bottomCardShown = true
    }

    private fun onCloseCard(view: View) {
        bottomStoreCard.visibility = View.GONE
        dataBindingContext.linkViews(
            bottomStoreCard,
            bottomStoreCard.parent as View,
        )
        bottomCardShown = false
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        inflater
            .inflate(ResourceIdsPrimary.fragmentStoreLocator, container, false)
            .apply {
                // The lateinit views are assigned here, so loadEntity and the handlers must run
                // after this; reading them earlier throws.
                storeList = findViewById(ResourceIds.storeList)
                toggleStoreDisplayType = findViewById(ResourceIds.toggleStoreDisplayType)
                bottomStoreCard = findViewById(ResourceIds.bottomStoreCard)
                mapView = findViewById(ResourceIds.mapView)
                // The map view gets the saved state through its own onCreate.
                mapView?.onCreate(savedInstanceState)
            }

    override fun loadEntity(
        sourceLink: SirenLinkLike?,
        targetEntity: SirenEntity,
    ) {
        // The parent loads first; then the entity is kept for later searches.
        super.loadEntity(sourceLink, targetEntity)

        sirenEntity = targetEntity

        // Resets to the map-visible state before the stores are shown.
        showMap()

        // A storeList that does not resolve gives null, and showStores then does nothing.
        dataBindingContext.context.spathExecuter
            .resolve(targetEntity, "storeList")
            .let { listEntity ->
                showStores(listEntity as SirenEntity?)
            }

        bottomStoreCard.closeButton.setOnClickListener {
            onCloseCard(it)
        }

        bindToggleButton(targetEntity)
    }

    /**
     * Reports the list even while the map is the visible view.
     */
    override fun getScrollableView(): View = storeList

    private fun showMap() {
        mapView?.visibility = View.VISIBLE
        storeList.visibility = View.GONE
        showingList = true
    }
}
