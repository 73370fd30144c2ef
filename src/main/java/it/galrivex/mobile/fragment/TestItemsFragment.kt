/*
 * Inflates f_test_items under the "testItems" name, unattached to the container, and keeps no view
 * references or other state.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.galrivex.mobile.databinding.annotation.Navigation
import res.R

@Navigation.Factory("testItems")
class TestItemsFragment : BaseFragment() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.f_test_items, container, false);
    }
}
