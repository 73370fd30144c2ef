/*
 * Hosts a single RecyclerView screen under the shared toolbar, keeping the list from its inflated
 * layout and returning it as the scrollable view.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import it.galrivex.mobile.databinding.annotation.Navigation
import res.R

@Navigation.Factory("prespeEnablePhone")
class PrespeEnablePhoneFragment : ToolbarFragment() {
    /**
     * Stays null until createContentView runs, so getScrollableView returns null before then.
     */
    var recyclerView: RecyclerView? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_prespe_enable_phone, container, false)
        recyclerView = view.findViewById(R.id.prespe_enable_phone_list)
        return view
    }

    override fun getScrollableView(): View? = recyclerView
}
