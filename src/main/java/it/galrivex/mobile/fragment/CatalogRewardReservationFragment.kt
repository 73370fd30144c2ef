/*
 * Inflates the reward reservation layout and reports its reservation_list RecyclerView as the
 * scrollable view. The "catalogRewardReservation" factory enables catchAllConfigurations and
 * parentDatabindingEnabled.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.galrivex.mobile.databinding.annotation.Navigation
import res.R

@Navigation.Factory(value = ["catalogRewardReservation"], catchAllConfigurations = true, parentDatabindingEnabled = true)
class CatalogRewardReservationFragment : BaseFragment() {

    var recyclerView: RecyclerView? = null
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val pv = inflater.inflate(R.layout.f_reward_reservation, container, false)
        recyclerView = pv.findViewById(R.id.reservation_list)
        return pv
    }

    /**
     * Returns null until createContentView has stored the list.
     */
    override fun getScrollableView(): View? {
        return recyclerView
    }
}
