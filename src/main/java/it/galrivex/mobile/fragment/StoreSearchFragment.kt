/*
 * Shows a store search list and can fetch the device position on demand. requestLocation stores
 * two callbacks and then takes one of three paths: show a rationale dialog, launch the permission
 * request, or ask directly for a single high-accuracy fix. The permission result and the rationale
 * buttons route back to those stored callbacks. Separately, showLocationPopup opens a dialog whose
 * confirm action asks to turn on location services. Between showLoading and hideLoading, a list
 * component is subscribed on the host activity, and it swaps the list items when an entity
 * arrives.
 */
package it.galrivex.mobile.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.commonassets.StyleResources
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import it.galrivex.mobile.commonassets.databinding.binding.StubSirenCallback
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenEntityVisitor
import it.galrivex.mobile.commonassets.model.SirenLink
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.databinding.annotation.Navigation
import logging.Logger2
import device.LocationUtils

@Navigation.Factory(
    value = ["storeSearch"],
    catchAllConfigurations = true,
    parentDatabindingEnabled = true,
)
class StoreSearchFragment : BaseFragment() {

    /**
     * Both location fields are assigned only in requestLocationUpdates, the client first. So
     * whenever the callback is initialized, the client is as well.
     */
    private lateinit var fusedLocationServiceClient: FusedLocationProviderClient
    private lateinit var locationCallback: LocationCallback

    private var recyclerView: RecyclerView? = null

    /**
     * Created in onCreate. It is subscribed under genericList only while loading is shown.
     */
    private var listComponent: StubSirenCallback? = null

    /**
     * Registered during property initialization, because activity result launchers must be
     * registered before the fragment is created.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { isGranted: Boolean ->
            if (isGranted) {
                // The two callbacks are set only by requestLocation. If a result reaches an
                // instance that never called it, reading them would throw an
                // UninitializedPropertyAccessException, so both branches check first.
                if (::onLocationGranted.isInitialized) requestLocationUpdates { onLocationGranted(it) }
                Toast.makeText(
                    requireContext(),
                    "Permessi posizione accettati",
                    Toast.LENGTH_SHORT,
                ).show()
            } else {
                if (::onLocationNotGranted.isInitialized) onLocationNotGranted()
                Toast.makeText(
                    requireContext(),
                    "Permessi posizione non accettati",
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }

    private lateinit var onLocationGranted: (Location) -> Unit
    private lateinit var onLocationNotGranted: () -> Unit
    private lateinit var enableLocationLauncher: ActivityResultLauncher<IntentSenderRequest>

    /**
     * Neither callback changes any state; each only writes to the LOCATION log.
     */
    private val onLocationServicesEnabled: () -> Unit = {
        Logger2.tag("LOCATION").log("Location services enabled")
    }
    private val onLocationServicesDisabled: () -> Unit = {
        Logger2.tag("LOCATION").log("Location services disabled")
    }

    private fun hasLocationPermission() =
        ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED

    private fun requestLocationPermission() {
        requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Passes the dialog's texts, a modifier and the confirm action to dialogHelper as a Bundle of
     * string keys. The confirm action is wrapped in a SirenEntityVisitor stored with
     * putSerializable. When run, it starts the location settings request.
     */
    fun showLocationPopup() {
        val config =
            Bundle().apply {
                putString("title", "Attenzione")
                putString(
                    "description",
                    "Per poter utilizzare questa funzione devi abilitare la localizzazione",
                )
                putString("cancelButton", "Annulla")
                putString("confirmButton", "Abilita la geolocalizzazione")
                putSerializable(
                    "confirmButtonPerformAction",
                    SirenEntityVisitor {
                        requestEnableLocation()
                    },
                )
                putString("modifier", "popupAuto")
            }
        dialogHelper.trackAction("dialog-type-simple-choice", config)
    }

    /**
     * Stores both callbacks before branching, so that the permission launcher and the rationale
     * dialog can call them later. If permission is already granted, it goes straight to a location
     * fix.
     */
    fun requestLocation(
        onLocationGranted: (android.location.Location) -> Unit,
        onLocationNotGranted: () -> Unit,
    ) {
        this.onLocationGranted = onLocationGranted
        this.onLocationNotGranted = onLocationNotGranted

        if (!hasLocationPermission()) {
            // Android returns true here after an earlier denial. In that case an explanation is
            // shown before asking again.
            if (shouldShowPermissionRationale()) {
                showPermissionRationaleDialog()
            } else {
                requestLocationPermission()
            }
        } else {
            requestLocationUpdates { this.onLocationGranted(it) }
        }
    }

    private fun showPermissionRationaleDialog() {
        AlertDialog
            .Builder(requireContext(), StyleResources.AppCompatAlertDialogStyle)
            .setTitle("Perché ci serve la posizione?")
            .setMessage(
                "Per mostrarti i negozi vicino a te abbiamo bisogno di sapere dove ti trovi. " +
                    "Accettando i permessi per la localizzazione potremo fornirti informazioni " +
                    "precise riguardo gli store attorno a te.",
            ).setNegativeButton("Annulla") { dialog, _ ->
                dialog.dismiss()
                // This is always set by then, because the dialog is only reached through
                // requestLocation.
                onLocationNotGranted()
            }
            .setPositiveButton("Modifica permessi") { dialog, _ ->
                dialog.dismiss()
                requestLocationPermission()
            }.setIcon(android.R.drawable.ic_dialog_map)
            .show()
    }

    /**
     * Callers reach this only after the permission has been checked or just granted.
     * setNumUpdates(1) limits the request to one fix, waitForAccurateLocation lets it hold out for
     * a precise one, and results arrive on the main thread.
     */
    private fun requestLocationUpdates(callback: (Location) -> Unit) {
        // Each call replaces both the client and the callback. As a result, onDestroy removes only
        // the latest registration.
        fusedLocationServiceClient = LocationServices.getFusedLocationProviderClient(requireContext())
        val locationRequest =
            LocationRequest
                .create().setPriority(
                    LocationRequest.PRIORITY_HIGH_ACCURACY,
                ).setInterval(1000L).setNumUpdates(1)
                .setWaitForAccurateLocation(true)
        locationCallback =
            object : LocationCallback() {
                override fun onLocationResult(p0: LocationResult) {
                    super.onLocationResult(p0)
                    // A null lastLocation skips the caller's callback. Updates are still removed
                    // below.
                    p0.lastLocation?.let {
                        callback(it)
                    }
                    // One-shot request: stop listening after the first result
                    fusedLocationServiceClient.removeLocationUpdates(this)
                }
            }
        fusedLocationServiceClient.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper(),
        )
    }

    private fun shouldShowPermissionRationale() =
        ActivityCompat.shouldShowRequestPermissionRationale(
            requireActivity(),
            Manifest.permission.ACCESS_FINE_LOCATION,
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listComponent =
            object : StubSirenCallback(true) {
                override fun loadEntity(
                    navigableEntity: SirenLinkLike?,
                    targetEntity: SirenEntity,
                ) {
                    Logger2.debug("ZZ- Component.onConfiguration: %s", targetEntity.classType[0])
                    // Each entity delivered to the list component replaces the list content
                    // through bindLink.
                    bindLink(navigableEntity, targetEntity)
                }
            }
        // Registered in onCreate, which is still before the fragment reaches the created state.
        // RESULT_OK and RESULT_CANCELED map to the two logging callbacks, and any other code is
        // ignored.
        enableLocationLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartIntentSenderForResult(),
            ) { result ->
                when (result.resultCode) {
                    Activity.RESULT_OK -> {
                        onLocationServicesEnabled()
                    }

                    Activity.RESULT_CANCELED -> {
                        onLocationServicesDisabled()
                    }
                }
            }
    }

    private fun bindLink(
        sourceLink: SirenLinkLike?,
        targetEntity: SirenEntity,
    ) {
        // The rel value is logged only for a SirenLink that has at least one rel, so an empty list
        // is never indexed.
        if (sourceLink is SirenLink && sourceLink.rel.size > 0) {
            Logger2.debug("ZZ- link rel: %s", sourceLink.rel[0])
        }
        // Hands the scrollable list, its parent view, the new entity and that entity's parent to
        // the data binding context to swap in the new items.
        dataBindingContext.swapItems(getScrollableView(), getScrollableView()?.parent as View, targetEntity, targetEntity.parent)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(ResourceIdsPrimary.navigation_store_search, container, false).apply {
            recyclerView = findViewById(ResourceIds.recycler_store_search)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroy() {
        // Without this check, reading the lateinit callback would throw if no location was ever
        // requested. The client is known to be set whenever the callback is.
        if (::locationCallback.isInitialized) {
            fusedLocationServiceClient.removeLocationUpdates(locationCallback)
        }
        super.onDestroy()
    }

    private fun requestEnableLocation() {
        // When the fragment is not attached, activity is null and nothing is requested.
        this.activity?.also {
            // Passes the launcher registered in onCreate, so the settings result comes back to its
            // RESULT_OK and RESULT_CANCELED handling.
            LocationUtils.requestLocationSettings(
                it,
                enableLocationLauncher,
                onLocationServicesEnabled,
            )
        }
    }

    override fun getScrollableView(): View? = recyclerView

    override fun showLoading() {
        super.showLoading()

        // Adds the subscription when loading starts. hideLoading removes it under the same
        // genericList key, so the two calls must stay paired.
        if (hostActivity != null && listComponent != null) {
            hostActivity?.addSubscription("genericList", null, listComponent!!)
        }
    }

    override fun hideLoading() {
        super.hideLoading()

        if (hostActivity != null && listComponent != null) {
            hostActivity?.removeSubscription("genericList", null, listComponent!!)
        }
    }

    companion object
}
