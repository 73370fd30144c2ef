/*
 * Checks whether location can be used and asks Google Play services to bring the device's location
 * settings up to what the app needs. isLocationAvailable requires both the fine-location
 * permission and an enabled location setting, while canRequestLocation looks only at the setting.
 * requestLocationSettings checks the settings asynchronously. On success it runs the callback; on
 * a resolvable failure it launches the system resolution dialog through the given launcher, whose
 * owner must handle the result. In every other failure case the callback is not run.
 */
package device

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

object LocationUtils {

    fun isLocationAvailable(context: Context): Boolean {
        val permissionGranted =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val locationEnabled = isLocationEnabled(context)
        return permissionGranted && locationEnabled
    }

    /**
     * Location can be asked for (permission prompt, then a fix) once location is switched on;
     * otherwise the caller first offers to switch it on.
     */
    fun canRequestLocation(context: Context): Boolean = isLocationEnabled(context)

    fun isLocationEnabled(context: Context): Boolean {
        val locationEnabled: Boolean
        // On Q and later the secure LOCATION_MODE setting is read, defaulting to OFF. Earlier
        // versions count location as enabled if either the GPS or the network provider is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val locationMode = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF)
            locationEnabled = locationMode != Settings.Secure.LOCATION_MODE_OFF
        } else {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            locationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        }
        return locationEnabled
    }

    fun requestLocationSettings(activity: Activity, enableLocationLauncher: ActivityResultLauncher<IntentSenderRequest>, onLocationServicesEnabled: () -> Unit) {
        // The settings check asks whether high-accuracy updates every 10000 ms, that is every 10
        // seconds, can be delivered.
        val locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY).setInterval(10000L)
        val locationSettingsRequestBuilder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        val client = LocationServices.getSettingsClient(activity)
        val task = client.checkLocationSettings(locationSettingsRequestBuilder.build())
        task.addOnSuccessListener {
            onLocationServicesEnabled()
        }
        // Failures that are not resolvable, and a SendIntentException thrown on launch, end
        // silently without calling onLocationServicesEnabled.
        task.addOnFailureListener { e ->
            if (e is ResolvableApiException) {
                try {
                    val intentSenderRequest = IntentSenderRequest.Builder(e.resolution).build()
                    enableLocationLauncher.launch(intentSenderRequest)
                } catch (sendEx: IntentSender.SendIntentException) {
                }
            }
        }
    }
}
