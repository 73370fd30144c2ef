package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import it.galrivex.mobile.databinding.annotation.Navigation

import app.res.ResourceIdsPrimary

@Navigation.Factory("notificationsDetails")
class NotificationsDetailsFragment : BaseFragment() {
    /**
     * No view reference is kept and getScrollableView is not overridden here; the layout is
     * inflated unattached.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(ResourceIdsPrimary.fragment_notifications_details, container, false)
    }
}
