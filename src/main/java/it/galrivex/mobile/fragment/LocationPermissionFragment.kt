/*
 * Obtains a single current location for a caller, asking first for the fine location permission
 * and for location services when needed. requestUserLocation stores the two callbacks and picks a
 * path: a rationale dialog, a permission request, a settings request, or a direct one-shot
 * location request. The permission and settings results come back through the two activity-result
 * launchers and rejoin these paths, which lead on to onLocationGranted with a location or to
 * onLocationNotGranted. locationRequested is the shared state that keeps only one settings request
 * outstanding at a time.
 */
package it.galrivex.mobile.fragment

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Looper
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import device.LocationUtils
import logging.Logger2
import it.galrivex.mobile.commonassets.StyleResources

open class LocationPermissionFragment : ToolbarFragment() {
    private var locationRequested = false

    /**
     * Set by requestUserLocation. Both must be assigned before any permission, dialog or settings
     * result arrives, since reading an unassigned lateinit property throws.
     */
    private lateinit var onLocationGranted: (Location) -> Unit
    private lateinit var onLocationNotGranted: () -> Unit

    private lateinit var enableLocationLauncher: ActivityResultLauncher<IntentSenderRequest>

    private lateinit var fusedLocationServiceClient: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback

    /**
     * Registered as part of construction, so it is ready before any launch call. Its result goes
     * to onPermissionResult.
     */
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
            ::onPermissionResult,
        )

    /**
     * Rejoins requestUserLocation's branches after the system permission dialog. If granted with
     * services off, it asks for services. If granted with services on, it requests one fix. If
     * denied, it reports not granted.
     */
    private fun onPermissionResult(granted: Boolean) {
        if (granted) {
            if (!LocationUtils.isLocationAvailable(dataBindingContext.context)) {
                ensureLocationEnabled()
            } else {
                requestLocationUpdates(::deliverLocation)
            }
        } else {
            onLocationNotGranted()
        }
    }

    private fun deliverLocation(location: Location) {
        onLocationGranted(location)
    }

    private val onLocationEnabled: () -> Unit = {
        onLocationServicesEnabled()
    }

    private val onLocationDisabled: () -> Unit = {
        onLocationServicesDisabled()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate so the launcher exists before the fragment starts.
        // ensureLocationEnabled hands it to requestLocationSettings.
        enableLocationLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartIntentSenderForResult(),
                ::onEnableLocationResult,
            )
    }

    /**
     * The flag is cleared for every result code. A code other than OK or CANCELED clears it
     * without calling either callback.
     */
    private fun onEnableLocationResult(result: ActivityResult) {
        locationRequested = false
        when (result.resultCode) {
            Activity.RESULT_OK -> onLocationEnabled()
            Activity.RESULT_CANCELED -> onLocationDisabled()
        }
    }

    private fun onLocationServicesDisabled() {
        onLocationNotGranted()
        Logger2.forTag("LOCATION").log("Location services disabled")
    }

    /**
     * Clears the flag here as well because this lambda is also passed to requestLocationSettings,
     * so it can run outside onEnableLocationResult.
     */
    private fun onLocationServicesEnabled() {
        locationRequested = false
        requestLocationUpdates(::forwardLocationAfterEnable)
        Logger2.forTag("LOCATION").log("Location services enabled")
    }

    private fun forwardLocationAfterEnable(location: Location) {
        onLocationGranted(location)
    }

    /**
     * requireContext throws if the fragment is not attached.
     */
    fun hasFineLocation(): Boolean =
        ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED

    fun requestFineLocation() {
        permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    fun showPermissionRationale() {
        AlertDialog
            .Builder(requireContext(), StyleResources.AppCompatAlertDialogStyle)
            .setTitle("Perché ci serve la posizione?")
            .setMessage("Per mostrarti i negozi vicino a te abbiamo bisogno di conoscere la tua posizione.")
            .setNegativeButton("Annulla", ::dismissDialog)
            .setPositiveButton("Modifica permessi", ::dismissAndOpenSettings)
            .setIcon(android.R.drawable.ic_dialog_map)
            .show()
    }

    private fun dismissDialog(
        di: DialogInterface,
        i: Int,
    ) {
        di.dismiss()
        onLocationNotGranted()
    }

    /**
     * The positive button asks for the permission again through the launcher rather than opening a
     * settings screen.
     */
    private fun dismissAndOpenSettings(
        di: DialogInterface,
        i: Int,
    ) {
        di.dismiss()
        requestFineLocation()
    }

    fun requestUserLocation(
        onLocationGranted: (Location) -> Unit,
        onLocationNotGranted: () -> Unit,
    ) {
        this.onLocationGranted = onLocationGranted
        this.onLocationNotGranted = onLocationNotGranted
        // Example: if the permission is missing and a rationale is due, the dialog is shown. If
        // the permission is held but services are off, the code goes to ensureLocationEnabled. If
        // the permission is held and services are on, one fix is requested.
        if (!hasFineLocation()) {
            if (shouldShowRationale()) {
                showPermissionRationale()
            } else {
                requestFineLocation()
            }
        } else {
            if (!LocationUtils.isLocationAvailable(dataBindingContext.context)) {
                ensureLocationEnabled()
            } else {
                requestLocationUpdates(::forwardLocation)
            }
        }
    }

    private fun forwardLocation(location: Location) {
        onLocationGranted(location)
    }

    fun requestLocationUpdates(onSuccess: (Location) -> Unit) {
        // Each call replaces both the client and the callback fields.
        fusedLocationServiceClient = LocationServices.getFusedLocationProviderClient(requireContext())

        // Asks for high accuracy with a 1000 ms interval but only one update, waiting for an
        // accurate fix before delivering it.
        @Suppress("DEPRECATION")
        val locationRequest =
            LocationRequest
                .create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(1000)
                .setNumUpdates(1)
                .setWaitForAccurateLocation(true)

        locationCallback =
            object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    super.onLocationResult(locationResult)
                    // A result without a last location skips onSuccess but still unregisters, so
                    // that request delivers nothing.
                    locationResult.lastLocation?.let { location ->
                        onSuccess(location)
                    }
                    // Stop receiving location updates after the first one
                    fusedLocationServiceClient.removeLocationUpdates(this)
                }
            }

        // Callbacks run on the main looper, so onSuccess runs on the UI thread.
        fusedLocationServiceClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper(),
        )
    }

    /**
     * Does nothing by default; subclasses may override it.
     */
    open fun onLocationReceived(location: Location) {
    }

    /**
     * True when the user has denied the permission before without choosing not to be asked again.
     */
    fun shouldShowRationale(): Boolean =
        ActivityCompat.shouldShowRequestPermissionRationale(
            requireActivity(),
            Manifest.permission.ACCESS_FINE_LOCATION,
        )

    fun ensureLocationEnabled() {
        // Calls made while a location settings request is pending do nothing; the flag is
        // cleared when the result arrives.
        if (!locationRequested) {
            locationRequested = true
            // Nothing is requested when the fragment has no activity.
            activity?.let {
                LocationUtils.requestLocationSettings(it, enableLocationLauncher, onLocationEnabled)
            }
        }
    }
}
