/*
 * Supplies a toolbar fragment whose content is an inflated generic form layout; createContentView
 * inflates it without attaching it to the container and keeps its list, which getScrollableView
 * then reports.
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

@Navigation.Factory("genericForm", parentDatabindingEnabled = true, catchAllConfigurations = true)
class GenericFormFragment : ToolbarFragment() {
    var contentList: RecyclerView? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view =
            inflater
                .inflate(ResourceIdsPrimary.fragmentGenericForm, container, false)
        contentList = view.findViewById(ResourceIds.contentList)
        return view
    }

    /**
     * Returns null until createContentView has run, since contentList starts as null.
     */
    override fun getScrollableView(): View? = contentList
}
