/*
 * Registers the "profileSupportMain" screen. createContentView inflates the layout and stores its
 * recycler list, which getScrollableView returns to the base fragment.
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

@Navigation.Factory("profileSupportMain")
class ProfileSupportFragment : BaseFragment() {
    var list: RecyclerView? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(ResourceIdsPrimary.fragment_profile_support, container, false)
        list = rootView.findViewById(ResourceIds.profile_support_list)
        return rootView
    }

    /**
     * Until createContentView has assigned list, this returns null.
     */
    override fun getScrollableView(): View? = list
}
