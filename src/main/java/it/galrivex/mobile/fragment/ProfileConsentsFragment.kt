/*
 * Registers a toolbar screen under the key profileAccountConsents that inflates the consents
 * layout and reports its list as the scrollable view.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(value = ["profileAccountConsents"], catchAllConfigurations = true)
class ProfileConsentsFragment : ToolbarFragment() {

    /**
     * Stays null until createContentView has run, so getScrollableView returns null before the
     * view exists.
     */
    private var consentsList: RecyclerView? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.fragment_consents, container, false)
        consentsList = layout.findViewById(R.id.consent_list)
        return layout
    }

    override fun getScrollableView(): View? {
        return consentsList
    }

}
