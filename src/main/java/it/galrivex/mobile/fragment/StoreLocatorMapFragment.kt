/*
 * Shows stores from a Siren entity as clustered markers on a Google map, with a button that
 * switches to a list, a keyword search and a bottom card for a tapped store. onCreateView inflates
 * the views and asks for the map asynchronously. loadEntity then keeps the entity, takes its
 * "storeList" child and hands it to populateMap, which clears the map and rebuilds markers and
 * camera in addStoreMarkers. Search and location updates re-run populateMap with other inputs.
 * Because map is lateinit and set only in onMapReady, any path into populateMap before the map is
 * ready throws.
 */
package it.galrivex.mobile.fragment

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.databinding.annotation.Navigation
import it.galrivex.mobile.ui.widget.toolbar.ItemBottomStoreCard
import app.res.ViewIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.binding3.SearchItemBinding
import java.util.Locale

@Navigation.Factory("storeLocatorMap")
class StoreLocatorMapFragment : LocationFragment(), OnMapReadyCallback, GoogleMap.OnMapLoadedCallback,
    GoogleMap.OnMapClickListener, SearchItemBinding.SearchEventListener {

    /**
     * Assigned only in onMapReady, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var map: GoogleMap
    private lateinit var mapView: MapView
    private lateinit var storeList: RecyclerView
    private lateinit var toggleStoreDisplayType: ExtendedFloatingActionButton
    private lateinit var bottomStoreCard: ItemBottomStoreCard

    /**
     * Read by onToggleDisplayClick: true means the next toggle shows the list and hides the map,
     * false means the reverse.
     */
    private var showingStoreList = true
    /**
     * Set when a marker tap fills the bottom card and cleared when the card is closed, so a map
     * tap only hides a card that is actually shown.
     */
    private var bottomStoreCardShown = false
    /**
     * Set by loadEntity; filterStores casts it to non-null, so a search before any entity is
     * loaded throws.
     */
    private var currentEntity: SirenNode? = null
    /**
     * True while a non-empty keyword filter is applied, so clearing the keyword restores the full
     * list and map once rather than on every empty query.
     */
    private var searchActive = false

    // Helper: Convert vector to BitmapDescriptor
    private fun vectorToBitmapDescriptor(context: Context, vectorResId: Int): BitmapDescriptor? {
        // A null drawable (unknown resource) makes the whole helper return null.
        val vectorDrawable = ContextCompat.getDrawable(context, vectorResId)
        return vectorDrawable?.let {
            // Without bounds the drawable would draw into an empty rectangle and leave the bitmap
            // blank.
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            // ARGB_8888 keeps the transparent pixels around the icon shape.
            val bitmap = Bitmap.createBitmap(it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.ARGB_8888)
            it.draw(Canvas(bitmap))
            BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(ResourceIdsPrimary.storeLocatorMapLayout, container, false).apply {
            storeList = findViewById(ResourceIds.storeList)
            toggleStoreDisplayType = findViewById(ResourceIds.toggleStoreDisplayType)
            bottomStoreCard = findViewById(ResourceIds.bottomStoreCard)
            mapView = findViewById(ResourceIds.mapView)

            // The MapView lifecycle is forwarded by hand; a null bundle means no saved camera
            // state is restored.
            mapView.onCreate(null)
            mapView.onResume()
            // onMapReady runs later, so map is not yet usable when this method returns.
            mapView.getMapAsync(this@StoreLocatorMapFragment)
            loadStoreListDefaults()
        }
    }

    override fun onResume() {
        super.onResume()
        // The guard avoids touching mapView if the view was never created.
        if (::mapView.isInitialized) mapView.onResume()
    }

    override fun onPause() {
        // The map is paused before the fragment, mirroring the resume order.
        if (::mapView.isInitialized) mapView.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        if (::mapView.isInitialized) mapView.onDestroy()
        super.onDestroyView()
    }

    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        super.loadEntity(sourceLink, targetEntity)

        currentEntity = targetEntity

        // The map is made visible before filling it, so a reload always returns to map mode.
        showMapView()
        // A null result makes populateMap only clear the map.
        val entity = dataBindingContext.getContext().spathExecuter.evaluate(targetEntity, "storeList") as SirenEntity?
        populateMap(entity)

        // The listener is re-registered on every load.
        bottomStoreCard.closeButton.setOnClickListener { onBottomCardCloseClick(this, it) }
        bindToggleButton(targetEntity)
    }

    override fun onMapReady(p0: GoogleMap) {
        map = p0
        // Hides the map toolbar that appears over a tapped marker.
        map.uiSettings.isMapToolbarEnabled = false
        map.setOnMapLoadedCallback(this)
        map.setOnMapClickListener(this)
    }

    private fun showMapView() {
        mapView.visibility = View.VISIBLE
        storeList.visibility = View.GONE
    }

    private fun populateMap(
        storeListEntities: SirenEntity?,
        fromSearch: Boolean = false,
        latitude: Double? = null,
        longitude: Double? = null
    ) {
        // Clearing removes old markers; addStoreMarkers then builds a fresh ClusterManager, which
        // replaces the old one as camera and marker listener.
        map.clear()
        storeListEntities?.embeddedEntities?.let { stores ->
            if (latitude != null && longitude != null) {
                // Search results pass includeLocation false, so they never zoom to the user, only
                // to their own bounds.
                addStoreMarkers(stores, !fromSearch, LatLng(latitude, longitude))
            } else {
                addStoreMarkers(stores, !fromSearch, null)
            }
        }
    }

    private fun bindToggleButton(sirenEntity: SirenEntity) {
        val context = dataBindingContext.getContext()
        (context.spathExecuter.evaluate(sirenEntity, "fab") as SirenEntity?)?.let { fab ->
            toggleStoreDisplayType.setOnClickListener { view -> onToggleDisplayClick(fab, this, sirenEntity, view) }
        }
    }

    private fun addStoreMarkers(
        stores: List<SirenEntity>,
        includeLocation: Boolean,
        userLocation: LatLng? = null
    ) {
        // A new manager on every call means no stale cluster items carry over between searches.
        val clusterManager = ClusterManager<StoreMarkerItem>(context, map)
        clusterManager.setRenderer(StoreClusterRenderer(context, map, clusterManager))
        clusterManager.setOnClusterItemClickListener(ClusterClickListener())
        // The manager listens for camera idle to recluster on zoom, and handles marker taps so
        // ClusterClickListener receives them.
        map.setOnCameraIdleListener(clusterManager)
        map.setOnMarkerClickListener(clusterManager)

        val bounds = LatLngBounds.Builder()
        // LatLngBounds.Builder.build throws when nothing was included; this flag, set only by a
        // store with both coordinates, guards it.
        var included = false

        if (includeLocation && userLocation != null) {
            bounds.include(userLocation)
        }

        stores.forEach { store ->
            (store.getChildByName("address") as SirenEntity?)?.run {
                // A store missing either coordinate is skipped and adds no marker.
                val lat = properties["lat"]?.toDouble()
                val lng = properties["lng"]?.toDouble()

                lat?.let { nonNullLat ->
                    lng?.let { nonNullLng ->
                        included = true
                        bounds.include(LatLng(nonNullLat, nonNullLng))
                        // Title and snippet are empty, so markers carry no info-window text.
                        clusterManager.addItem(
                            StoreMarkerItem(
                                nonNullLat,
                                nonNullLng,
                                "",
                                "",
                                store
                            )
                        )
                    }
                }
            }
        }

        if (included) {
            val locationBounds = bounds.build()
            // Example: the first load has includeLocation true but no location, so the camera
            // stays; a location update zooms to the user at level 12; a search fits all matches
            // with 300 px padding.
            if (includeLocation) {
                userLocation?.let {
                    map.animateCamera(
                        CameraUpdateFactory.newLatLngZoom(it, 12f)
                    )
                }
            } else {
                map.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(locationBounds, 300)
                )
            }
        }

        // Enabling the my-location layer without fine location permission throws a
        // SecurityException, hence the check.
        if (ContextCompat.checkSelfPermission(
                dataBindingContext.getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            //noinspection MissingPermission
            map.isMyLocationEnabled = true
        }
    }

    override fun onSearchQuery(text: String?) {
        // A null query is ignored.
        text?.let { filterStores(it) }
    }

    override fun onRightActionClick() {
        // Resets the list to its defaults when the search's right action is tapped.
        loadStoreListDefaults()
    }

    /**
     * Matching is a case-insensitive substring test on the "text" property of the store's name or
     * address child; Locale.ROOT keeps lowercasing independent of the device language. Example:
     * "roma" matches an address "Via Roma 1".
     */
    fun filterStores(keyword: String) {
        val filteredStores = mutableListOf<SirenEntity>()
        val storesList =
            (currentEntity as SirenEntity).getChildByName("storeList")

        storesList?.let { entity ->
            if (keyword.isNotEmpty()) {
                // The !! requires the list to have embedded entities; a list without them throws.
                val allStores = (entity as SirenEntity).embeddedEntities!!
                val searchKeyword = keyword.lowercase(Locale.ROOT)

                allStores.forEach { store ->
                    val name = ((store.getChildByName("name") as SirenEntity?)?.properties?.get("text"))
                    val address = ((store.getChildByName("address") as SirenEntity?)?.properties?.get("text"))
                    val matches =
                        (name?.lowercase(Locale.ROOT)?.contains(searchKeyword) ?: false) ||
                                (address?.lowercase(Locale.ROOT)?.contains(searchKeyword) ?: false)
                    if (matches) filteredStores.add(store)
                }

                // The filtered entity is built from the list entity but carries only the matching
                // stores.
                SirenEntity.Builder.create().from(entity).build().apply {
                    embeddedEntities = filteredStores
                }.also { filteredEntity ->
                    dataBindingContext.swapItems(
                        storeList,
                        storeList.parent as View,
                        filteredEntity,
                        filteredEntity.parent
                    )
                    // fromSearch true makes the camera fit the matches rather than zoom to the
                    // user.
                    populateMap(filteredEntity, true)
                }
                searchActive = true
            } else if (searchActive) {
                dataBindingContext.swapItems(
                    storeList,
                    storeList.parent as View,
                    entity,
                    entity.parent
                )
                populateMap(entity as SirenEntity, false)
                searchActive = false
            }
        }
    }

    private inner class StoreClusterRenderer(
        context: Context?,
        map: GoogleMap?,
        clusterManager: ClusterManager<StoreMarkerItem>?
    ) : DefaultClusterRenderer<StoreMarkerItem>(context, map, clusterManager) {

        override fun onBeforeClusterItemRendered(
            item: StoreMarkerItem,
            markerOptions: MarkerOptions
        ) {
            super.onBeforeClusterItemRendered(item, markerOptions)
            // The icon is chosen by the store's "type" property; any other type passes null as the
            // icon.
            markerOptions.icon(
                when (item.sirenEntity.properties["type"]) {
                    "galrivex" -> vectorToBitmapDescriptor(
                        dataBindingContext.getContext(), ViewIds.store_marker)
                    "laesse" -> vectorToBitmapDescriptor(
                        dataBindingContext.getContext(), ViewIds.store_marker_alt)
                    else -> null
                }
            )
        }
    }

    private inner class ClusterClickListener : ClusterManager.OnClusterItemClickListener<StoreMarkerItem> {
        override fun onClusterItemClick(item: StoreMarkerItem?): Boolean {
            // The card is rebound to the tapped store's entity; a null item only consumes the
            // click.
            item?.sirenEntity?.let { entity ->
                dataBindingContext.swapItems(
                    bottomStoreCard,
                    bottomStoreCard.parent as View,
                    entity,
                    entity.parent
                )
                bottomStoreCardShown = true
            }

            // Returning true consumes the click, so the map's own marker behaviour does not run.
            return true
        }
    }

    private inner class StoreMarkerItem(
        lat: Double,
        lng: Double,
        private val title: String,
        private val snippet: String,
        val sirenEntity: SirenEntity
    ) : ClusterItem {

        /**
         * Built once, so getPosition returns the same instance each time.
         */
        private val position = LatLng(lat, lng)

        override fun getPosition(): LatLng = position
        override fun getTitle(): String = title
        override fun getSnippet(): String = snippet
        /**
         * Every store marker shares z-index 0.
         */
        override fun getZIndex(): Float = 0f
    }

    companion object {
        internal fun onToggleDisplayClick(
            fab: SirenEntity,
            fragment: StoreLocatorMapFragment,
            targetEntity: SirenEntity, view: View
        ) {
            // The flag is stored as a string; a missing value reads as false, so the first tap
            // writes "true".
            val toggled = fab.properties["toggled"].toBoolean()
            fab.properties["toggled"] = (!toggled).toString()

            // The button is rebound after the flag flips, so its binding sees the new toggled
            // value.
            fragment.dataBindingContext.swapItems(
                fragment.toggleStoreDisplayType,
                fragment.toggleStoreDisplayType.parent as View,
                targetEntity,
                targetEntity.parent
            )

            // Any open store card is hidden on either switch.
            fragment.bottomStoreCard.visibility = View.GONE

            // Example: with the flag true the list becomes visible, the map hides and the flag
            // turns false; the next tap reverses all three.
            if (fragment.showingStoreList) {
                fragment.storeList.visibility = View.VISIBLE
                fragment.mapView.visibility = View.GONE
                fragment.showingStoreList = false
            } else {
                fragment.storeList.visibility = View.GONE
                fragment.mapView.visibility = View.VISIBLE
                fragment.showingStoreList = true
            }
        }

        internal fun onBottomCardCloseClick(fragment: StoreLocatorMapFragment, view: View) {
            // After hiding, the card's views are relinked to their parent.
            fragment.bottomStoreCard.visibility = View.GONE
            fragment.dataBindingContext.linkViews(
                fragment.bottomStoreCard,
                fragment.bottomStoreCard.parent as View
            )
            fragment.bottomStoreCardShown = false
        }
    }

    override fun onLocationAvailable(lastLocation: Location?) {
        // Before loadEntity nothing happens; a null location reaches populateMap with no
        // coordinates, so the camera does not move.
        currentEntity?.let {
            populateMap(
                dataBindingContext.getContext().spathExecuter.evaluate(it, "storeList") as SirenEntity?,
                latitude = lastLocation?.latitude,
                longitude = lastLocation?.longitude
            )
        }
    }

    override fun onLocationPermissionMissing(missingPermission: LocationFragment.MissingPermission?) {
    }

    override fun onMapLoaded() {
    }

    override fun onMapClick(p0: LatLng) {
        // A tap on empty map closes the card only when one is shown.
        if (bottomStoreCardShown) {
            bottomStoreCard.visibility = View.GONE
            dataBindingContext.linkViews(bottomStoreCard, bottomStoreCard.parent as View)
            bottomStoreCardShown = false
        }
    }

    override fun getListView(): View? {
        // Exposes the store list view through getListView.
        return storeList
    }
}
