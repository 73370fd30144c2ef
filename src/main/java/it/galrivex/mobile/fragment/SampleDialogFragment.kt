package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import it.galrivex.mobile.commonassets.ui.fragment.DataBindingFragment
import it.galrivex.mobile.databinding.annotation.Navigation
import res.R

@Navigation.Factory(
    value = ["sampleDialog"],
    isDialog = false
)
class SampleDialogFragment  : DataBindingFragment() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With a null root the view is not attached and the layout's root layout params are
        // ignored.
        val containerView: ViewGroup? = null
        return layoutInflater.inflate(R.layout.fragment_sample_dialog, containerView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws NullPointerException if fragment_sample_dialog has no close_button view.
        view.findViewById<Button>(R.id.close_button).setOnClickListener {
            dismiss()
        }
    }

    override fun getBindingSet() = super.getBindingSet()

    override fun getScrollableView(): View? = null
}
