/*
 * Shows stores from a hypermedia page entity two ways, as clustered markers on a map and as a
 * list, with a floating button that switches between them. createContentView finds the views,
 * starts the MapView and asks for the map without waiting. Store entities that arrive before
 * onMapReady are kept in pendingStores and drawn once the map is ready. loadEntity picks the
 * "relevant" link, draws the markers and chooses list or map from the page's "showListAtTop" flag.
 * Tapping a marker fills the bottom card and tapping the map hides it. After each resume, the
 * first location update sends the user's coordinates through the relevant link.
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
import app.databinding.BindingSet
import app.ui.binding2.ToolbarActionBinding
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import app.session.SessionStore
import it.galrivex.mobile.commonassets.databinding.binding.StubSirenCallback
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLink
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest
import it.galrivex.mobile.databinding.annotation.Navigation
import it.galrivex.mobile.ui.widget.toolbar.ItemBottomStoreCard
import javax.inject.Inject
import logging.Logger2
import com.google.android.gms.maps.CameraUpdateFactory as CameraUpdates
import com.google.android.gms.maps.GoogleMap as MapController
import com.google.android.gms.maps.GoogleMap.OnMapClickListener as MapClickListener
import com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback as MapEventListener
import com.google.android.gms.maps.OnMapReadyCallback as MapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory as BitmapDescriptors
import com.google.android.gms.maps.model.BitmapDescriptor as MarkerIcon
import res.R
import storelist.StoreListController
import it.galrivex.mobile.fragment.LocationFragment.MissingPermission

@Navigation.Factory(value = ["findStore"], strategy = "BYPASS_CACHE", parentDatabindingEnabled = true, catchAllConfigurations = false)
class StoreFinderFragment2 : HiltStoreFinderFragment2(), MapReadyCallback, MapClickListener, MapEventListener {

    lateinit var storeList: RecyclerView
    lateinit var toggleStoreDisplayType: ExtendedFloatingActionButton
    lateinit var bottomStoreCard: ItemBottomStoreCard
    /**
     * Assigned only in onMapReady; loadStores checks isInitialized so it never touches the map
     * before then.
     */
    lateinit var map: MapController
    lateinit var mapView: MapView
    /**
     * True while the map is visible and the list hidden; onToggleClick reads it to choose which
     * view to show next.
     */
    private var showingList = true
    /**
     * Starts true so nothing is sent before the first resume; onResume clears it, and
     * onLocationAvailable sets it again on its first call.
     */
    private var locationHandled = true
    /**
     * Lets loadEntity call showMap only on the first entity; later loads keep whatever visibility
     * loadEntity sets.
     */
    private var firstLoad = true

    /**
     * Built in onCreate, then added and removed under "genericList" by subscribeComponents and
     * unsubscribeComponents.
     */
    private var storeListComponent: StubSirenCallback? = null

    private var currentEntity: SirenNode? = null

    private var relevantLink: SirenLink? = null

    /**
     * The href the relevant link had when it was first seen. It is replaced only when a different
     * link object turns up, so the coordinates onLocationAvailable writes into relevantLink.href
     * are never added on top of each other.
     */
    private var relevantBaseHref: String? = null

    /**
     * Holds the store entity that loadStores got before the map existed; onMapReady loads it and
     * then clears it.
     */
    private var pendingStores: SirenEntity? = null


    /**
     * Created in createContentView, so it stays null until then; openLink and isSameEntity skip or
     * return false while it is null.
     */
    private var storeController: StoreListController? = null

    /**
     * Cleared in onCreate and handed to the store list controller in createContentView.
     */
    @Inject
    lateinit var filtersManager: SessionStore

    private var bottomCardShown = false

    companion object

    /**
     * Flips the fab entity's "toggled" property, which is a string. A missing or non-"true" value
     * reads as false, so the first tap stores "true". It then hides the bottom card and swaps the
     * list and map.
     */
    private fun onToggleClick(entity: SirenEntity, sirenEntity: SirenEntity, view: View) {
        val isToggled = entity.properties["toggled"].toBoolean()
        val props = entity.properties
        props["toggled"] = (!isToggled).toString()
        // The fab entity was edited in place, so binding the button again from the page entity
        // shows the new value.
        dataBindingContext.swapItems(toggleStoreDisplayType, toggleStoreDisplayType.parent as View, sirenEntity, sirenEntity.parent)
        bottomStoreCard.visibility = View.GONE
        if (showingList) {
            //now show list
            storeList.visibility = View.VISIBLE
            mapView.visibility = View.GONE
            showingList = false
        } else {
            //now show map
            storeList.visibility = View.GONE
            mapView.visibility = View.VISIBLE
            showingList = true
        }
    }

    /**
     * Hides the bottom card and clears its flag, the same steps onMapClick takes.
     */
    private fun onCloseCardClick(view: View) {
        bottomStoreCard.visibility = View.GONE
        dataBindingContext.linkViews(bottomStoreCard, bottomStoreCard.parent as View)
        bottomCardShown = false
    }

    /**
     * Puts a clustered marker on the map for every store with coordinates and moves the camera
     * either to the user location or to the bounds of all stores.
     */
    private fun addStoreMarkers(stores: List<SirenEntity>, includeLocation: Boolean, userLocation: LatLng? = null) {

        // Each call makes a new ClusterManager and sets it as the map's camera-idle and
        // marker-click listener, replacing the previous one; loadStores has already cleared the
        // old markers.
        val clusterManager = ClusterManager<StoreClusterItem>(context, map)
        val clusterRenderer = StoreClusterRenderer(context, map, clusterManager)
        clusterManager.renderer = clusterRenderer
        clusterManager.setOnClusterItemClickListener(StoreClusterClickListener())
        map.setOnCameraIdleListener(clusterManager)
        map.setOnMarkerClickListener(clusterManager)

        // Turns true only when at least one store has both coordinates; otherwise the camera is
        // left where it was.
        var checked = false
        val bds = LatLngBounds.Builder()
        if (includeLocation) {
            userLocation?.let {
                bds.include(it)
            }
        }

        for (e in stores) {
            (e.getChildByName("address") as SirenEntity?)?.let { address ->
                val lato = address.properties["lat"]?.toDouble()
                val longo = address.properties["lng"]?.toDouble()
                if (lato != null && longo != null) {
                    checked = true
                    bds.include(LatLng(lato, longo))
                    clusterManager.addItem(StoreClusterItem(lato, longo, "", "", e))
                }
            }

        }
        if (checked) {
            val mapBounds = bds.build()
            // With a user location the camera zooms to it at level 12, so the bounds go unused.
            // With includeLocation but no location, the camera does not move.
            if (includeLocation) {
                userLocation?.let { location ->
                    map.moveCamera(CameraUpdates.newLatLngZoom(location, 12.0f))
                }
            } else {
                // Fits every store marker in view, with 300 pixels of padding around them.
                map.moveCamera(CameraUpdates.newLatLngBounds(mapBounds, 300))
            }
        }

        //set location control only if we have permissions
        val granted = ContextCompat.checkSelfPermission(dataBindingContext.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        // Shows the map's own my-location layer only when fine location permission is granted;
        // otherwise nothing changes.
        if (granted) {
            map.setMyLocationEnabled(true)
        }
    }

    /**
     * Generates a marker icon from the given vector asset resource.
     *
     * @param vectorResId is the vector asset's resource id
     * @return marker icon for use in a map marker
     */
    private fun createMarkerIcon(context: Context, vectorResId: Int): MarkerIcon? {
        // Returns null when the drawable cannot be found. Otherwise it draws the drawable at its
        // own size into an ARGB_8888 bitmap and wraps that bitmap as a marker icon.
        var bitmapDescriptor: MarkerIcon? = null
        ContextCompat.getDrawable(context, vectorResId)?.let { vectorDrawable ->
            vectorDrawable.setBounds(
                0,
                0,
                vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight
            )
            val bitmap = Bitmap.createBitmap(
                vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            vectorDrawable.draw(Canvas(bitmap))
            bitmapDescriptor = BitmapDescriptors.fromBitmap(bitmap)
        }
        return bitmapDescriptor
    }

    private fun showMap() {
        mapView.visibility = View.VISIBLE
        storeList.visibility = View.GONE
    }

    /**
     * Logs the first rel of the source link when it is a SirenLink with at least one rel, then
     * binds the list view to the target entity.
     */
    private fun bindStoreList(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        if (sourceLink is SirenLink) {
            if (sourceLink.rel.isNotEmpty()) {
                Logger2.log("ZZ- link rel: %s", sourceLink.rel[0])
            }
        }
        dataBindingContext.swapItems(
            storeList,
            storeList.parent as View,
            targetEntity,
            targetEntity.parent
        )
    }

    /**
     * fromSearch decides between fitting the bounds and zooming to the user. The calls in this
     * class pass only the entity, so they always take the fit-bounds path.
     */
    private fun loadStores(storeListEntities: SirenEntity?, fromSearch: Boolean = true, latitude: Double? = null, longitude: Double? = null) {
        val embEntities = storeListEntities?.embeddedEntities
        // map is lateinit and assigned in onMapReady; until then the entity is kept and loaded
        // from there. Old markers are cleared even when there are no embedded entities.
        if (!::map.isInitialized) {
            pendingStores = storeListEntities
            return
        }
        // Clears the map before the empty-entity check, so an entity with no embedded stores still
        // removes the old markers.
        map.clear()
        if (embEntities != null) {
            if (latitude != null && longitude != null) {
                addStoreMarkers(embEntities, !fromSearch, LatLng(latitude, longitude))
            } else {
                addStoreMarkers(embEntities, !fromSearch)
            }
        }
    }

    /**
     * Looks up the "fab" child through the path evaluator. It sets a click listener only when the
     * child exists, and that listener keeps both that child and the page entity.
     */
    private fun bindToggleButton(sirenEntity: SirenEntity) {
        val swapSirenFab = dataBindingContext.context.spathExecuter.evaluate(sirenEntity, "fab") as SirenEntity?
        if (swapSirenFab != null) {
            toggleStoreDisplayType.setOnClickListener { view -> onToggleClick(swapSirenFab, sirenEntity, view) }
        }
    }

    /**
     * Refreshes the store list controller after the base class handles the link, and does nothing
     * extra before createContentView.
     */
    override fun openLink(event: String?) {
        super.openLink(event)
        storeController?.refresh()
    }

    override fun subscribeComponents() {
        super.subscribeComponents()
        if (hostActivity != null) {
            storeListComponent?.let { hostActivity?.addSubscription("genericList", null, it) }
        }
    }

    override fun unsubscribeComponents() {
        super.unsubscribeComponents()
        if (hostActivity != null) {
            storeListComponent?.let { hostActivity?.removeSubscription("genericList", null, it) }
        }
    }

    /**
     * Turns off the compass, sets this fragment as the click and load listener, and loads any
     * stores that arrived early. pendingStores is cleared before loading so the same entity cannot
     * be loaded twice.
     */
    override fun onMapReady(controller: MapController) {
        map = controller
        val s = map.uiSettings
        s.isCompassEnabled = false
        map.setOnMapClickListener(this)
        map.setOnMapLoadedCallback(this)
        val pending = pendingStores
        pendingStores = null
        pending?.let { loadStores(it) }
    }

    /**
     * The MapView is created with no saved state and resumed here directly; later onResume,
     * onPause and onDestroyView pass the lifecycle on to it.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.frag_map, container, false)
        storeList = rootView.findViewById(R.id.store_list)
        toggleStoreDisplayType = rootView.findViewById(R.id.map_list_fab)
        bottomStoreCard = rootView.findViewById(R.id.item_bottom_store_card)
        mapView = rootView.findViewById(R.id.store_list_map)
        mapView.onCreate(null)
        mapView.onResume()
        mapView.getMapAsync(this)
        storeController = StoreListController(dataBindingContext, spathExecuter, filtersManager)
        loadStoreListDefaults()
        return rootView

    }

    override fun onMapLoaded() {}

    /**
     * Gives the new node to the controller before the base comparison. It returns false when the
     * controller does not exist yet.
     */
    override fun isSameEntity(sirenObject: SirenNode): Boolean {
        if (storeController != null) {
            storeController!!.update(sirenObject)
            return super.isSameEntity(sirenObject)
        }
        return false
    }

    /**
     * Clears the stored filters each time the fragment is created. The list callback it builds
     * both binds the list and places the markers for the same entity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        filtersManager.clear()
        storeListComponent = object : StubSirenCallback(true) {
            override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
                Logger2.log("ZZ- Component.onConfiguration: %s", targetEntity.classType[0])
                bindStoreList(sourceLink, targetEntity)
                loadStores(targetEntity)
            }
        }
    }

    /**
     * Lets the next location update start one navigation for this resume.
     */
    override fun onResume() {
        super.onResume()
        locationHandled = false
        if (::mapView.isInitialized) mapView.onResume()
    }

    override fun onPause() {
        if (::mapView.isInitialized) mapView.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        if (::mapView.isInitialized) mapView.onDestroy()
        super.onDestroyView()
    }

    /**
     * Remembers the entity, finds its relevant link, draws the markers, then sets the list or map
     * view and the toggle button from the entity's properties.
     */
    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        super.loadEntity(sourceLink, targetEntity)
        currentEntity = targetEntity
        (currentEntity as? SirenEntity)?.also {
            val links = it.links
            for (l in links) {
                // Only the first link whose classes include "relevant" is used.
                if (l.classType.contains("relevant")) {
                    // Compares by identity, so a new entity's link object resets the base href
                    // even when its href is the same.
                    if (l !== relevantLink) relevantBaseHref = l.href
                    relevantLink = l
                    break
                }
            }
        }

        if (firstLoad) {
            showMap()
        }

        //now use spath to get the storeList entity
        loadStores(dataBindingContext.context.spathExecuter.evaluate(targetEntity, "storeList") as SirenEntity?)
        bottomStoreCard.closeButton.setOnClickListener { view -> onCloseCardClick(view) }
        // The property is a string, and only "true", in any case, shows the list first; a missing
        // value leaves the map showing.
        if (targetEntity.properties["showListAtTop"].toBoolean()) {
            mapView.visibility = View.GONE
            storeList.visibility = View.VISIBLE
            showingList = false
            val swapSirenFab = dataBindingContext.context.spathExecuter.evaluate(targetEntity, "fab") as SirenEntity?
            swapSirenFab?.let {
                val fabProps = it.properties
                // Marks the button as toggled so it matches the list being shown; onToggleClick
                // later flips this same property.
                fabProps["toggled"] = "true"
                dataBindingContext.swapItems(toggleStoreDisplayType, toggleStoreDisplayType.parent as View, targetEntity, targetEntity.parent)
            }
        } else {
            mapView.visibility = View.VISIBLE
            storeList.visibility = View.GONE
            showingList = true
        }
        // Runs after the toggled property is set, so the listener works on the entity that was
        // just changed.
        bindToggleButton(targetEntity)
        firstLoad = false

    }

    /**
     * Once per resume, appends the user position to the relevant link and navigates to it.
     */
    override fun onLocationAvailable(lastLocation: Location?) {
        if (!locationHandled) {
            locationHandled = true
            // Without a location or a link nothing is sent, but locationHandled stays true, so no
            // retry happens until the next resume.
            if (lastLocation != null && relevantLink != null) {
                val userLat = lastLocation.latitude
                val userLng = lastLocation.longitude
                var href = relevantBaseHref
                // Uses "&" when the href already has a query string and "?" otherwise, e.g.
                // "/stores?q=1" becomes "/stores?q=1&latitude=45.4&longitude=9.2". The position is
                // appended to the href the link was loaded with, so resumes do not pile it up.
                if (relevantLink != null && href != null && href.contains("?")) {
                    href = relevantBaseHref
                    relevantLink?.href = "$href&latitude=$userLat&longitude=$userLng"
                } else {
                    href = relevantBaseHref
                    relevantLink?.href = "$href?latitude=$userLat&longitude=$userLng"
                }


                // The request skips the cache and carries the foreground navigation tag, so the
                // page loaded for the new coordinates is fetched fresh.
                val request = SimpleNavigationRequest.Builder.create().setNode(relevantLink)
                    .setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE).setTag(dataBindingContext.context.foregroundNavigationTag).build()
                dataBindingContext.context.sirenNavigator.navigate(request)
            }
        }
    }

    override fun onLocationPermissionMissing(missingPermission: MissingPermission?) {
    }


    /**
     * A tap on the map closes the bottom card only while it is showing.
     */
    override fun onMapClick(latLng: LatLng) {
        if (bottomCardShown) {
            bottomStoreCard.visibility = View.GONE
            dataBindingContext.linkViews(bottomStoreCard, bottomStoreCard.parent as View)
            bottomCardShown = false
        }
    }

    override fun getListView(): View {
        return storeList
    }

    private inner class StoreClusterClickListener : ClusterManager.OnClusterItemClickListener<StoreClusterItem> {


        /**
         * Always returns true, which tells the cluster manager the click is handled, so the map
         * does not run its own default marker-click behaviour.
         */
        override fun onClusterItemClick(item: StoreClusterItem): Boolean {
            return showStoreCard(item)
        }

        /**
         * Binds the bottom card to the store's entity and marks it shown; a null item or entity
         * leaves the card unchanged.
         */
        fun showStoreCard(item: StoreClusterItem?): Boolean {
            val entity = item?.sirenEntity
            if (entity != null) {
                val bsc = bottomStoreCard
                dataBindingContext.swapItems(bsc, bsc.parent as View, entity, entity.parent)
                bottomCardShown = true
            }
            return true
        }
    }

    /**
     * The position is fixed when the item is made, and every item uses z-index 0; this class
     * always passes empty title and snippet strings.
     */
    inner class StoreClusterItem(lat: Double, lng: Double, private val title: String, private val snippet: String, val sirenEntity: SirenEntity) :
        ClusterItem {

        private val position: LatLng = LatLng(lat, lng)

        override fun getPosition(): LatLng = position

        override fun getTitle(): String? = title

        override fun getSnippet(): String? = snippet


        override fun getZIndex(): Float = 0f
    }

    inner class StoreClusterRenderer(context: Context?, map: MapController?, clusterManager: ClusterManager<StoreClusterItem>?) :
        DefaultClusterRenderer<StoreClusterItem>(context, map, clusterManager) {

        override fun onBeforeClusterItemRendered(item: StoreClusterItem, markerOptions: MarkerOptions) {
            setClusterIcon(item, markerOptions)
        }

        /**
         * Calls the default setup first, then sets the icon from the store's "type": "galrivex"
         * and "laesse" get their own drawable, and any other type, or no type, passes a null icon.
         */
        fun setClusterIcon(item: StoreClusterItem, markerOptions: MarkerOptions) {
            super.onBeforeClusterItemRendered(item, markerOptions)

            var from: MarkerIcon? = null
            val type = item.sirenEntity.properties["type"]
            if (type != null) {
                if (type.equals("galrivex")) {

                    from = createMarkerIcon(dataBindingContext.context, R.drawable.ezicon)
                } else if (type.equals("laesse")) {
                    from = createMarkerIcon(dataBindingContext.context, R.drawable.lalogo)
                }
            }
            markerOptions.icon(from)

        }

    }

    /**
     * Adds a toolbar action binding at the search item's right action button path.
     */
    class SearchToolbarConfiguration : BindingSet() {
        init {
            createItem(ToolbarActionBinding()).forPath("this.toolbarV2.bottomContainer.itemSearch.rightActionButton")
        }
    }
}
