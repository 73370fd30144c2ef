/*
 * Inflates the settings layout and hands its list to the base fragment as the scrollable view.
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

@Navigation.Factory("fidatyOroSettings")
class FidatySettingsFragment : BaseFragment() {

    /**
     * Assigned in createContentView. getScrollableView throws UninitializedPropertyAccessException
     * if it is called before inflation.
     */
    private lateinit var list: RecyclerView

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?,
                                   savedInstanceState: Bundle?): View {

        val v = inflater.inflate(ResourceIdsPrimary.fragmentFidatyOroSettings, container, false)
        list = v.findViewById(ResourceIds.fidatyOroSettingsList)

        return v
    }

    override fun getScrollableView() = list

}
