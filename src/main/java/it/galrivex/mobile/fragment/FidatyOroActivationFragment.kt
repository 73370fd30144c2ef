/*
 * Inflates the "fidatyOroActivation" screen, keeps its list view in list and reports that list as
 * the scrollable view.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import res.R
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(value = ["fidatyOroActivation"])
class FidatyOroActivationFragment : BaseFragment() {

    /**
     * Set only in createContentView, so calling getScrollableView before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var list: RecyclerView
        private set

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_fidaty_oro_activation, container, false)
        list = view.findViewById(R.id.fidaty_oro_activation_list)
        return view
    }

    override fun getScrollableView(): View = list

}
