/*
 * Shows stores as clustered markers on a HERE map and reports a tapped store to subclasses through
 * onStoreSelected. showAll clears earlier markers, builds one cluster from each store's address
 * coordinates, picks the camera framing and, at most once per instance, asks for the user's
 * position; onLocationUpdate and onLocationReceived then center on and mark that position. A tap
 * goes through onMapTouched, pickMapItemsAt, onPickResult and onClusterPicked, and findStoreEntity
 * reads the store back from the marker metadata written in showAll. The map scene is loaded each
 * time loadEntity runs, after the SDK is initialized in onCreate.
 */
package it.galrivex.mobile.fragment

import android.location.Location
import android.os.Bundle
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import com.here.sdk.core.Color
import com.here.sdk.core.CustomMetadataValue
import com.here.sdk.core.GeoBox
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoOrientationUpdate
import com.here.sdk.core.Metadata
import com.here.sdk.core.Point2D
import com.here.sdk.mapview.MapError
import com.here.sdk.mapview.MapImageFactory
import com.here.sdk.mapview.MapMarker
import com.here.sdk.mapview.MapMarkerCluster
import com.here.sdk.mapview.MapMeasure
import com.here.sdk.mapview.MapScheme
import com.here.sdk.mapview.MapView
import com.here.sdk.mapview.PickMapItemsResult
import app.core.HereSdkInitializer
import device.LocationUtils
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import logging.Logger
import app.res.ViewIds
import java.util.UUID
import javax.inject.Inject

abstract class AbstractStoreMapFragment : HiltAbstractStoreMapFragment() {

    /**
     * Nullable, and every use below goes through a safe call, so map work done while it is null
     * does nothing.
     */
    var mapView: MapView? = null
    private var storeCluster: MapMarkerCluster? = null
    /**
     * Markers added to the current cluster, kept so the next showAll call can remove them from the
     * scene.
     */
    private var storeMarkers = arrayListOf<MapMarker>()

    /**
     * Set the first time showAll asks for the location and never cleared in this class, so later
     * calls skip the request but still run the final framing step of showAll.
     */
    private var positionPermissionsRequested: Boolean = false

    companion object {
        /**
         * Logs only when the scene loader reports an error; a null error is ignored.
         */
        private fun onMapLoadFailed(mapError: MapError?) {
            mapError?.let {
                Logger.log("Loading map failed: mapError: " + it.name)
            }
        }

        private fun onLocationUnavailable() {
        }
    }

    @Inject
    lateinit var hereMapsManager: HereSdkInitializer

    private fun findStoreEntity(mapMarker: MapMarker): SirenEntity? {
        val metadata = mapMarker.metadata ?: return null
        // Reads the same key that showAll writes; a marker without metadata or without this value
        // type yields null.
        val storeMetadata = metadata.getCustomValue("storeMetadata") as? StoreMarkerMetadata
        return storeMetadata?.sirenEntity
    }

    private fun onClusterPicked(mapItemsResult: PickMapItemsResult) {
        val clusteredMarker = mapItemsResult.clusteredMarkers
        if (clusteredMarker.isEmpty()) return
        val pickMapItemsResult = clusteredMarker[0]
        val markersCount = pickMapItemsResult.markers.size
        if (markersCount == 0) return
        // Only the first clustered group is looked at, and only a group holding exactly one marker
        // selects a store; a group of 2 or more markers does nothing here.
        if (markersCount == 1) {
            findStoreEntity(pickMapItemsResult.markers[0])?.let { storeEntity ->
                onStoreSelected(storeEntity)
            }
        }
    }

    private fun loadMapScheme() {
        // Failures of the day scheme load are passed to onMapLoadFailed.
        mapView?.mapScene?.loadScene(MapScheme.NORMAL_DAY) { error ->  onMapLoadFailed(error) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The injected initializer starts the map SDK on each fragment creation, before loadEntity
        // loads any scene.
        hereMapsManager.initSdk()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The map view writes its state into the same bundle before the base class saves its own.
        mapView?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        super.loadEntity(sourceLink, targetEntity)

        // The scene is reloaded after every entity load, not just the first.
        loadMapScheme()
    }

    abstract fun onStoreSelected(storeEntity: SirenEntity)

    private fun zoomToBounds(geoBoxCoordinates: List<GeoCoordinates>) {
        // When GeoBox.containing returns null, the camera is left as it is.
        val box = GeoBox.containing(geoBoxCoordinates.toList())
        // Bearing 0 and tilt 45 degrees are applied while fitting the box.
        val update = GeoOrientationUpdate(0.0, 45.0)
        box?.let {
            mapView?.camera?.lookAt(it, update)
        }
    }

    private fun pickMapItemsAt(centroid: Point2D) {
        mapView?.let {
            // Picks map items within a radius of 2 around the tap point and hands the result to
            // onPickResult through the callback.
            it.pickMapItems(centroid, 2F) { mapItemsResult ->
                onPickResult(mapItemsResult)
            }
        }
    }

    private fun onPickResult(mapItemsResult: PickMapItemsResult?) {
        mapItemsResult?.let {
            onClusterPicked(it)
        }
    }

    private fun onMapTouched(point: Point2D) {
        pickMapItemsAt(point)
    }

    private fun onLocationUpdate(location: Location?) {
        val context = dataBindingContext.context
        // When location services are off, the user is asked to enable them and this update is
        // dropped; otherwise a null location is ignored.
        if (!LocationUtils.isLocationAvailable(context)) {
            ensureLocationEnabled()
        } else {
            location?.let {
                val distanceInMeters = MapMeasure.Kind.DISTANCE_IN_METERS

                val lat = location.latitude
                val lng = location.longitude

                // Marks the user position before the camera moves to it.
                onLocationReceived(location)

                // Centers on the user at a distance of 2000 meters.
                val measureZoom = MapMeasure(distanceInMeters, 2000.0)
                mapView?.camera?.lookAt(GeoCoordinates(lat, lng), measureZoom)
            }
        }
    }

    fun showAll(
        stores: List<SirenEntity>,
        includeLocation: Boolean,
        latitude: Double? = null,
        longitude: Double? = null,
        needPositionPermissions: Boolean = false
    ) {
        // Rimuovo marker e cluster dei negozi
        mapView?.mapScene?.removeMapMarkers(storeMarkers)
        // The previous cluster is removed as well, so repeated calls do not stack clusters.
        storeCluster?.let { mapView?.mapScene?.removeMapMarkerCluster(it) }

        val mapMarkerCluster = arrayListOf<MapMarkerCluster>()

        // If the cluster icon drawable cannot be loaded, the block below is skipped entirely: no
        // cluster, no markers, no tap listener, and the bounds list stays empty.
        var storeClusterMarkerIcon = AppCompatResources.getDrawable(dataBindingContext.context, ViewIds.store_cluster_marker)?.toBitmap()
        var geoBoxCoordinates = arrayListOf<GeoCoordinates>()

        storeClusterMarkerIcon?.let { clusterMarkerIcon ->
            val storeClusterImage = MapImageFactory.fromBitmap(clusterMarkerIcon)

            val storeClusterSettings = MapMarkerCluster.CounterStyle()
            storeClusterSettings.textColor = Color(1F, 1F, 1F, 1F)
            storeClusterSettings.fontSize = 50.0
            // Counts above 9 are shown as the text "+9"; for example, a group of 12 markers
            // displays "+9".
            storeClusterSettings.maxCountNumber = 9
            storeClusterSettings.aboveMaxText = "+9"

            val storeMapCluster = MapMarkerCluster(
                MapMarkerCluster.ImageStyle(storeClusterImage),
                storeClusterSettings
            )
            mapView?.mapScene?.addMapMarkerCluster(storeMapCluster)

            mapMarkerCluster.add(storeMapCluster)

            storeCluster = storeMapCluster
            storeMarkers = arrayListOf()

            stores.forEach { storeEntity ->
                val addressEntity = storeEntity.getChildByName("address") as SirenEntity?
                val lat = addressEntity?.properties?.get("lat")?.toDouble()
                val lng = addressEntity?.properties?.get("lng")?.toDouble()

                // A store lacking either coordinate on its "address" child adds nothing, neither a
                // marker nor a bounds point.
                if (lat != null && lng != null) {
                    storeEntity.properties["type"]?.let { namespace ->
                        val storeMetadata = Metadata()
                        storeMetadata.setCustomValue(
                            "storeMetadata",
                            StoreMarkerMetadata(
                                lat,
                                lng,
                                "",
                                "",
                                storeEntity
                            )
                        )
                        // Only "galrivex" and "laesse" stores get a marker. Other or missing
                        // types still count toward the bounds below.
                        when (namespace) {
                            "galrivex",
                            "laesse" -> {
                                // "galrivex" uses store_marker and "laesse" uses store_marker_alt;
                                // if the drawable fails to load, that store gets no marker.
                                AppCompatResources.getDrawable(
                                    dataBindingContext.context,
                                    if (namespace != "laesse"){
                                        ViewIds.store_marker
                                    } else {
                                        ViewIds.store_marker_alt
                                    }
                                )?.toBitmap()?.let {
                                    val storeMarkerImage = MapImageFactory.fromBitmap(it)
                                    val marker = MapMarker(
                                        GeoCoordinates(lat, lng),
                                        storeMarkerImage
                                    )
                                    // The metadata links the marker back to its store entity for
                                    // findStoreEntity.
                                    marker.metadata = storeMetadata
                                    storeMapCluster.addMapMarker(marker)
                                    storeMarkers.add(marker)
                                }
                            }
                        }
                    }
                    geoBoxCoordinates.add(GeoCoordinates(lat, lng))
                }
            }

            // Tap handling is installed only when the cluster was built.
            mapView?.gestures?.setTapListener { point ->
                onMapTouched(point)
            }
        }

        // With needPositionPermissions the stores are framed first, and the location request is
        // made only on the first such call; onLocationUpdate later recenters on the user.
        if (needPositionPermissions) {
            zoomToBounds(geoBoxCoordinates)
            if (!positionPermissionsRequested) {
                positionPermissionsRequested = true
                requestUserLocation(
                    ::onLocationUpdate,
                    ::onLocationUnavailable
                )
            }
        } else {
            // Otherwise an explicit latitude and longitude pair is used ahead of the bounds; if
            // either is null, the stores are framed.
            if (latitude != null && longitude != null) {
                mapView?.camera?.lookAt(GeoCoordinates(latitude, longitude))
            } else {
                zoomToBounds(geoBoxCoordinates)
            }
        }

        // Once a location request has ever been made, this step reframes on the stores and
        // overrides the choice above; for example, a later call with needPositionPermissions false
        // and a given latitude and longitude still ends on the bounds, or on the single store when
        // there is exactly one.
        if (positionPermissionsRequested) {
            if (geoBoxCoordinates.count() == 1) {
                geoBoxCoordinates[0].let {
                    mapView?.camera?.lookAt(geoBoxCoordinates[0])
                }
            } else {
                zoomToBounds(geoBoxCoordinates)
            }
        }
    }

    /**
     * Carries the store entity inside marker metadata; showAll fills title and snippet with empty
     * strings.
     */
    inner class StoreMarkerMetadata(
        lat: Double,
        lng: Double,
        val title: String,
        val snippet: String,
        val sirenEntity: SirenEntity
    ) : CustomMetadataValue {
        override fun getTag(): String {
            // Returns a new random UUID string on each call rather than a fixed tag.
            return UUID.randomUUID().toString()
        }
    }

    override fun onLocationReceived(location: Location) {
        // The base class handles the location first, then the user marker is drawn.
        super.onLocationReceived(location)
        val location2GeoCoordinates =
            GeoCoordinates(location.latitude, location.longitude)

        // Each call adds another user-location marker; if the drawable cannot be loaded, nothing
        // is added.
        AppCompatResources.getDrawable(dataBindingContext.context, ViewIds.user_location_marker)?.toBitmap()?.let { bitmap ->
            MapImageFactory.fromBitmap(bitmap).let { mapImage ->
                MapMarker(location2GeoCoordinates, mapImage).let { marker ->
                    mapView?.mapScene?.addMapMarker(marker)
                }
            }
        }
    }
}
