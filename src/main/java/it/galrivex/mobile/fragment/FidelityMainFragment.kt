/*
 * Inflates the "fidelityMain" screen and exposes its list, found by id fidelity_main_list, as the
 * scrollable view.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import res.R
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(value = ["fidelityMain"])
class FidelityMainFragment : BaseFragment() {

    /**
     * Null until createContentView runs, so getScrollableView returns null before then.
     */
    var recyclerView: RecyclerView? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        val containerView = inflater.inflate(R.layout.fragment_fidelity_main, container, false)
        recyclerView = containerView.findViewById(R.id.fidelity_main_list)
        return containerView
    }

    override fun getScrollableView(): View? = recyclerView

}
