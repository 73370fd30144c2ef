/*
 * Inflates a layout with one button and, after each entity load, wires that button to navigate to
 * a fixed Siren template. The request bypasses the cache and carries the context's foreground
 * navigation tag.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLink
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest
import it.galrivex.mobile.databinding.annotation.Navigation
import res.R

@Navigation.Factory("toolbarLoginTest")
class ToolbarLoginTestFragment : BaseFragment() {

    /**
     * Declared lateinit, so loadEntity must not run before createContentView assigns it, or
     * reading it throws.
     */
    lateinit var button5: Button

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val pv = inflater.inflate(R.layout.f_login_toolbar_test, container, false)
        button5 = pv.findViewById(R.id.button)
        return pv
    }

    /**
     * Each load replaces the earlier click listener, so a click starts one navigation however many
     * entities have loaded.
     */
    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        super.loadEntity(sourceLink, targetEntity)
        // Navigates to a fixed test template, bypassing the cache
        button5.setOnClickListener {
            val nodeMethodExpect = SirenLink.Builder.newBuilder()
                .href("http://203.0.113.10:7001/siren-console/resources/admin/template/7807666")
                .build()

            // Builds the request from a link that holds only an href, and sends it through the
            // context's sirenNavigator.
            val req = SimpleNavigationRequest.Builder.create()
                .setNode(nodeMethodExpect)
                .setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE)
                .setTag(dataBindingContext.context.foregroundNavigationTag)
                .build()

            dataBindingContext.context.sirenNavigator.navigate(req)
        }
    }
}
