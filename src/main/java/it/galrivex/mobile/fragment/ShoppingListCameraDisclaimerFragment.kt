/*
 * Inflates the static fragment_shopping_list_camera_disclaimer layout for the
 * "shoppingListCameraDisclaimer" key. The annotation receives the key as its only value and leaves
 * its other options at their defaults.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import res.R
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory("shoppingListCameraDisclaimer")
class ShoppingListCameraDisclaimerFragment : BaseFragment() {

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View =
        inflater.inflate(R.layout.fragment_shopping_list_camera_disclaimer, container, false)

}
