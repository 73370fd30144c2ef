/*
 * Privacy screen that inflates its layout and exposes the layout's RecyclerView as the scrollable
 * view.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.galrivex.mobile.databinding.annotation.Navigation
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

@Navigation.Factory("profilePrivacy")
class ProfilePrivacyFragment : BaseFragment() {
    var recyclerView: RecyclerView? = null

    /**
     * The list is cached at inflation so getScrollableView can return it. It stays null until this
     * method has run.
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(ResourceIdsPrimary.fragment_profile_privacy, container, false)
        recyclerView = view.findViewById(ResourceIds.profile_privacy_list)
        return view
    }

    override fun getScrollableView(): View? = recyclerView
}
