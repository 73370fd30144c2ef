/*
 * Inflates the OTP layout and exposes its list through getScrollableView.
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

@Navigation.Factory("prespeEnableOTP")
class PrespeEnableOtpFragment : BaseFragment() {
    /**
     * Nullable, so getScrollableView returns null before inflation instead of throwing, and can
     * also return null if the id is absent from the layout.
     */
    private var recyclerView: RecyclerView? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(ResourceIdsPrimary.fragmentPrespeEnableOtp, container, false)
        recyclerView = view.findViewById(ResourceIds.prespeEnableOtpList)
        return view
    }

    override fun getScrollableView(): View? {
        return recyclerView
    }
}
