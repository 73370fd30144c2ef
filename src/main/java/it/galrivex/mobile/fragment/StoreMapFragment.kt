/*
 * Shows stores on a Google map with marker clustering and fills a bottom store card from the store
 * entities. createContentView inflates the layout, starts the MapView and requests the map
 * asynchronously. onMapReady then keeps the GoogleMap, and loadEntity relies on that having
 * happened. loadEntity evaluates "storeList" on the target entity. showStores clears the map and
 * passes the embedded stores to plotStores, which clusters each store that has coordinates, swaps
 * it into the card and moves the camera. The resume, pause and destroy callbacks are forwarded to
 * the MapView.
 */
package it.galrivex.mobile.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.databinding.annotation.Navigation
import it.galrivex.mobile.ui.widget.toolbar.ItemBottomStoreCard
import res.R

/**
 * Registered under the navigation key "showStoreMap". The overrides onMapReady, onMapClick and
 * onMapLoaded below belong to the implemented map interfaces.
 */
@Navigation.Factory( value = ["showStoreMap"] )
class StoreMapFragment : LocationFragment(), OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMapLoadedCallback {

    /**
     * Reading this before the map callback throws UninitializedPropertyAccessException.
     */
    lateinit var map: GoogleMap
    lateinit var mapView: MapView
    lateinit var bottomStoreCard: ItemBottomStoreCard
    /**
     * Holds the most recent entity passed to loadEntity.
     */
    var selectedEntity: SirenNode? = null

    /**
     * Rasterises the drawable at its intrinsic size into an ARGB_8888 bitmap and wraps it as a
     * marker icon. For example, a 48x48 drawable gives a 48x48 bitmap. Returns null when the
     * resource cannot be loaded.
     */
    private fun buildMarkerIcon(context: Context, vectorResId: Int): BitmapDescriptor? {
        val vectorDrawable =
            ContextCompat.getDrawable(context, vectorResId)
        return if (vectorDrawable != null) {
            // The bounds must be set before draw, because a drawable's default bounds are empty
            // and it would draw nothing.
            vectorDrawable.setBounds(
                0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
            val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth, vectorDrawable!!.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            vectorDrawable.draw(canvas)
            BitmapDescriptorFactory.fromBitmap(bitmap)
        } else null
    }

    /**
     * latitude and longitude are forwarded to plotStores only when both are non-null. fromSearch
     * is inverted to become includeLocation.
     */
    private fun showStores(
        storeListEntities: SirenEntity?, fromSearch:Boolean = true,
        latitude: Double? = null, longitude: Double? = null
        ) {

        // pulizia pre-esistente
        map.clear()

        // A null storeListEntities or null embeddedEntities leaves the map cleared with no
        // markers. An empty list still reaches plotStores, which then adds no items.
        storeListEntities?.embeddedEntities?.let { storesList ->

            if(latitude != null && longitude != null){
                plotStores(
                    storesList,
                    !fromSearch,
                    LatLng(latitude, longitude)
                )
            }
            else {
                plotStores(
                    storesList,
                    !fromSearch
                )
            }
        }

    }

    /**
     * Each call builds a new cluster manager with its own renderer, and the map receives it
     * as its camera-idle and marker-click listener.
     */
    private fun plotStores(
        stores: List<SirenEntity>,
        includeLocation: Boolean,
        userLocation: LatLng? = null
    ) {
        //google cluster
        val clusterManager = ClusterManager<StoreClusterItem>(context, map)
        clusterManager.renderer = StoreClusterRenderer(context, map, clusterManager)
        map.setOnCameraIdleListener(clusterManager)
        map.setOnMarkerClickListener(clusterManager)

        val boundsBuilder = LatLngBounds.Builder()
        // This flag tracks whether any store had coordinates, because LatLngBounds.Builder.build
        // throws IllegalStateException when nothing was included. The user location alone does not
        // set it.
        var hasPoints = false
        // When includeLocation is set, the camera later centres on the user instead of fitting
        // these bounds.
        if (includeLocation && userLocation != null) {
            boundsBuilder.include(userLocation)
        }

        stores.forEach { store ->
            val addressEntity = store.getChildByName("address") as SirenEntity?
            addressEntity?.let { address ->
                val lat = address.properties["lat"]?.toDouble()
                val lng = address.properties["lng"]?.toDouble()

                if (lat != null && lng != null) {
                    // per zoommare sull'area di interesse, consideriamo tutti i punti
                    val location = LatLng(lat, lng)
                    boundsBuilder.include(location) // estende l’ambito della telecamera della mappa
                    hasPoints = true
                    // Title and snippet are empty, so the markers carry no info-window text.
                    val clusterItem = StoreClusterItem(lat, lng,"","",store)
                    clusterManager.addItem(clusterItem)

                    val refreshEntity = clusterItem.sirenEntity
                    // Every plotted store is swapped into the bottom card in turn. With stores A,
                    // B and C all located, the card ends up showing C, the last one with
                    // coordinates.
                    dataBindingContext.swapItems(bottomStoreCard, bottomStoreCard.parent as View, refreshEntity, refreshEntity.parent)
                }
            }
        }

        // definisce tutto l'insieme dei punti vendita più eventuale utente + zoom
        val bounds = if (hasPoints) boundsBuilder.build() else null
        // With includeLocation set but a null userLocation, the camera stays where it was.
        // Otherwise the camera fits all store points with 300 px padding, and with no points it
        // also stays put.
        if (includeLocation) {
            // caso utente + tutti i pdv
            // centraggio sull'utente
            userLocation?.let {
                // Zoom 12 centres on the user wherever the stores lie.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 12f))
            }

        } else {
            // caso pdv via ricerca
            // parametro di padding in pixel
            bounds?.let { map.moveCamera(CameraUpdateFactory.newLatLngBounds(it, 300)) }
        }
    }

    /**
     * This is the only place `map` is set. showStores calls map.clear() first, so it must not run
     * before this callback.
     */
    override fun onMapReady(mapController: GoogleMap) {
        this.map = mapController
        // Hides the toolbar that Google Maps otherwise shows when a marker is tapped.
        map.uiSettings.isMapToolbarEnabled = false

        // The click and loaded handlers registered here have empty bodies in this class.
        mapController.setOnMapClickListener(this)
        mapController.setOnMapLoadedCallback(this)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_store_map, container, false)
        bottomStoreCard = view.findViewById(R.id.bottomStoreCard)

        mapView = view.findViewById(R.id.map)
        // A null bundle means no saved MapView state is restored.
        mapView.onCreate(null)
        // The MapView is resumed here and again in the fragment's onResume.
        mapView.onResume()
        // This fragment is the map-ready callback, so onMapReady receives the map.
        mapView.getMapAsync(this)


        return view
    }

    /**
     * Location updates are ignored, and plotting never reads the device location.
     */
    override fun onLocationAvailable(lastLocation: Location?) {
    }

    override fun onMapClick(latLng: LatLng) {}

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        mapView.onPause()
        super.onPause()
    }

    /**
     * The MapView is destroyed while the view still exists, before the base class tears the view
     * down.
     */
    override fun onDestroyView() {
        mapView.onDestroy()
        super.onDestroyView()
    }


    /**
     * The "storeList" child is cast as nullable, so a null result reaches the null handling in
     * showStores.
     */
    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        super.loadEntity(sourceLink, targetEntity)
        this.selectedEntity = targetEntity
        // Called with the defaults, so fromSearch is true and there are no coordinates. plotStores
        // therefore fits the camera to the stores rather than to a user position.
        showStores(
            dataBindingContext.context.spathExecuter
                .evaluate(targetEntity, "storeList") as SirenEntity?)
    }

    override fun onMapLoaded() {}

    override fun onLocationPermissionMissing(missingPermission: LocationFragment.MissingPermission?) {}


    /**
     * Marker data for the cluster manager. It has a fixed position, a z-index of 0, and the store
     * entity that the renderer reads "type" from.
     */
    inner class StoreClusterItem(
        lat: Double,
        lng: Double,
        private val title: String,
        private val snippet: String,
        val sirenEntity: SirenEntity
    ) : ClusterItem {
        /**
         * Built once from lat and lng, so getPosition returns the same object on every call.
         */
        private val position: LatLng = LatLng(lat, lng)
        override fun getPosition(): LatLng = position
        override fun getTitle(): String = title
        override fun getSnippet(): String = snippet
        override fun getZIndex(): Float = 0f
    }

    /**
     * Declared as an inner class so it can call buildMarkerIcon and reach the fragment's
     * dataBindingContext.
     */
    inner class StoreClusterRenderer(context: Context?, map: GoogleMap?, clusterManager: ClusterManager<StoreClusterItem>?)
        : DefaultClusterRenderer<StoreClusterItem>(context, map, clusterManager) {
        /**
         * The icon is chosen from the store's "type" property. An unknown type, or an icon that
         * cannot be built, passes null to icon.
         */
        override fun onBeforeClusterItemRendered(item: StoreClusterItem, markerOptions: MarkerOptions) {
            super.onBeforeClusterItemRendered(item, markerOptions)

            // For example, type "laesse" gives ic_marker_laesse, "galrivex" uses
            // ic_user_location_default, and a missing type gives null.
            val iconResId = when(item.sirenEntity.properties["type"]) {
                "galrivex" -> R.drawable.ic_user_location_default
                "laesse" -> R.drawable.ic_marker_laesse
                else -> null
            }

            var icon: BitmapDescriptor? = null
            if(iconResId != null)
                icon = buildMarkerIcon(dataBindingContext.context, iconResId)
            // Passing a null icon makes Google Maps draw its default marker.
            markerOptions.icon(icon)

        }
    }

    companion object
}
