/*
 * Builds the screen registered for navigation as "profileAccountSecurity" by inflating its layout
 * and keeping the RecyclerView found in it as the scrollable view.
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

@Navigation.Factory("profileAccountSecurity")
class ProfileAccountSecurityFragment : BaseFragment() {

    private var recyclerView: RecyclerView? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(ResourceIdsPrimary.fragment_profile_account_security, container, false)

        recyclerView = rootView.findViewById(ResourceIds.recycler_view)

        return rootView
    }

    /**
     * Returns null before createContentView has run or if the layout has no view with that id.
     */
    override fun getScrollableView(): View? {
        return recyclerView
    }
}
