/*
 * Inflates the same f_reward_reservation layout and reservation_list id as
 * CatalogRewardReservationFragment, under the "catalogRewardReservationSuccess" name. It reports
 * that list as the scrollable view.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.galrivex.mobile.databinding.annotation.Navigation
import res.R

@Navigation.Factory("catalogRewardReservationSuccess")
class CatalogRewardReservationSuccessFragment: BaseFragment() {

    var recyclerView: RecyclerView? = null
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val pv = inflater.inflate(R.layout.f_reward_reservation, container, false)
        recyclerView = pv.findViewById(R.id.reservation_list)
        return pv
    }

    /**
     * Null before createContentView assigns the list.
     */
    override fun getScrollableView(): View? {
        return recyclerView
    }

}
