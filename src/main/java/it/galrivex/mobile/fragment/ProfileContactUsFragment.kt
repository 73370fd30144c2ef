/*
 * Shows the contact-us screen as a list layout and hands that list to the base class as the
 * scrollable view. It clears its data binding state when its view is destroyed and rebinds the
 * current entity after each link opens.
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

@Navigation.Factory(value = ["profileContactUs"], parentDatabindingEnabled = true, catchAllConfigurations = true)
class ProfileContactUsFragment : BaseFragment() {

    private var recyclerView: RecyclerView? = null

    override fun onDestroyView() {
        // The safe call skips clearing when there is no binding context; state is cleared before
        // super tears down the view.
        dataBindingContext?.clearState()
        super.onDestroyView()
    }

    override fun openLink(event: String?) {
        super.openLink(event)
        // After the base class handles the link, the current entity is bound again so the screen
        // shows its data afresh.
        bindEntity(entity)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(ResourceIdsPrimary.profileContactUsLayout, container, false)
        recyclerView = view.findViewById(ResourceIds.contactUsRecyclerView)
        return view
    }

    override fun getScrollableView(): View? = recyclerView
}
