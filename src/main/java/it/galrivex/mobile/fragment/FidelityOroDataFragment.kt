/*
 * Bottom-sheet dialog that inflates fragment_fidelity_oro_data and keeps its recycler view. Its
 * factory entry marks it as a dialog with parent data binding enabled.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(value = ["fidelityOroData"], isDialog = true, parentDatabindingEnabled = true)
class FidelityOroDataFragment : BaseBottomSheetFragment() {

    lateinit var recyclerView: RecyclerView

    /**
     * Uses the variant bottom-sheet style instead of the base theme.
     */
    override fun getTheme(): Int {
        return R.style.Theme_Galrivex_BottomSheet_Variant
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_fidelity_oro_data, container, false).apply {
            // Set only here, so the property is unset until the content view is created.
            recyclerView = findViewById(R.id.recycler_view_m0)
        }
}
