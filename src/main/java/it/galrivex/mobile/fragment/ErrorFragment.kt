/*
 * Shows a fixed error screen inside the toolbar base class. Its only behavior is a back button
 * that sends the user back through the host activity's back handling.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(value = ["error"])
class ErrorFragment : ToolbarFragment() {

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing the parent with attach set to false sizes the root by the parent's layout params
        // but leaves adding the view to the base class.
        return inflater.inflate(ResourceIdsPrimary.fragment_error_fragment, parent, false)
    }

    @Override
    override fun onResume() {
        super.onResume()
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fragment = this
        view.findViewById<Button>(ResourceIds.error_back_button).apply {
            setOnClickListener {
                // The activity is read at click time, so a tap after the fragment has detached
                // does nothing.
                fragment.activity?.onBackPressed()
            }
        }
    }
}
