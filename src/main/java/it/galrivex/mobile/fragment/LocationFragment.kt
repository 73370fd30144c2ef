package it.galrivex.mobile.fragment

import android.Manifest
import android.location.Location
import android.view.View

/**
 * Base of the store screens that load their list around the user's position: it asks for one
 * location fix (permission and location services through LocationPermissionFragment) and hands it
 * to onLocationAvailable, or reports the missing permission. Its components are subscribed while
 * a load is shown.
 */
abstract class LocationFragment : LocationPermissionFragment() {

    class MissingPermission(val permission: String)

    abstract fun onLocationAvailable(lastLocation: Location?)

    open fun onLocationPermissionMissing(missingPermission: MissingPermission?) {}

    open fun getListView(): View? = null

    open fun subscribeComponents() {}

    open fun unsubscribeComponents() {}

    fun loadStoreListDefaults() {
        requestUserLocation(::onLocationAvailable) {
            onLocationPermissionMissing(MissingPermission(Manifest.permission.ACCESS_FINE_LOCATION))
        }
    }

    override fun showLoading() {
        super.showLoading()
        subscribeComponents()
    }

    override fun hideLoading() {
        super.hideLoading()
        unsubscribeComponents()
    }
}
