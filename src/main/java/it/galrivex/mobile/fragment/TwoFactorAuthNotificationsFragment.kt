/*
 * Registers the twoFactorAuthNotifications screen. It inflates its layout and keeps its
 * RecyclerView, which it returns as the scrollable view.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.Navigation

/**
 * Like the fidelityBalance, paymentsPrepaidCards and storeSearch registrations, this one also sets
 * catchAllConfigurations.
 */
@Navigation.Factory(
    value = ["twoFactorAuthNotifications"],
    catchAllConfigurations = true,
)
class TwoFactorAuthNotificationsFragment : BaseFragment() {

    private var recyclerView: RecyclerView? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? = inflater
        .inflate(
            ResourceIdsPrimary.navigation_two_factor_auth_notifications,
            container,
            false,
        ).apply {
            // The field remains null when the layout lacks this id. getScrollableView then returns
            // null.
            recyclerView = findViewById(ResourceIds.recycler_two_factor_auth_notifications)
        }

    override fun getScrollableView(): View? = recyclerView
}
