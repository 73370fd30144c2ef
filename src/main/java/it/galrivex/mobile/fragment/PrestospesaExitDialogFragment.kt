/*
 * Builds the "prestospesaExitDialog" screen and turns its checkbox into a string flag in the
 * shared data binding cache. createContentView inflates the layout. onViewCreated then looks up
 * the views, seeds the "deleteShoppingCart" key and keeps that key in step with the checkbox.
 * Whatever reads the cache later therefore sees the text "true" or "false" rather than a view
 * state.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import it.galrivex.mobile.databinding.annotation.Navigation
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

@Navigation.Factory("prestospesaExitDialog")
class PrestospesaExitDialogFragment : BaseFragment() {
    private lateinit var titleText: MaterialTextView
    private lateinit var clearCartCheck: CheckBox
    private lateinit var subtitleText: MaterialTextView
    private lateinit var confirmButton: MaterialButton
    private lateinit var cancelButton: MaterialButton

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(ResourceIdsPrimary.fragment_prestospesa_exit_dialog, container, false)
    }

    /**
     * This must run after createContentView, because it looks views up in the inflated layout.
     * Seeding the key before attaching the listener means the cache holds "false" even if the user
     * never touches the checkbox. Each newly created view starts from "false" again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize views
        titleText = view.findViewById(ResourceIds.exit_dialog_title)
        clearCartCheck = view.findViewById(ResourceIds.exit_dialog_clear_cart_check)
        subtitleText = view.findViewById(ResourceIds.exit_dialog_subtitle)
        confirmButton = view.findViewById(ResourceIds.exit_dialog_confirm_button)
        cancelButton = view.findViewById(ResourceIds.exit_dialog_cancel_button)

        // 1. Init Cache
        dataBindingContext.cache.put("deleteShoppingCart", "false")

        // 2. Mirror the checkbox state into the cache
        clearCartCheck.setOnCheckedChangeListener { _, isChecked ->
            dataBindingContext.cache.put("deleteShoppingCart", isChecked.toString())
        }
    }

    companion object
}
