/*
 * Shows a reward's detail list and lets the user share a link taken from the loaded entity.
 * loadEntity reads the urlToShare property of the toolbar share-button child into shareUrl.
 * onShareRequested, reached through ShareActionListener, then sends that text through a system
 * chooser.
 */
package it.galrivex.mobile.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.siren.binding.ShareButtonBinding.ShareActionListener
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.databinding.annotation.Navigation
import res.R

@Navigation.Factory("catalogRewardDetails")
class CatalogRewardDetailsFragment : BaseFragment(), ShareActionListener {

    /**
     * Written only by loadEntity; while it is null, onShareRequested does nothing.
     */
    var shareUrl: String? = null

    override fun onShareRequested() {
        shareUrl?.let {
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, it)
            }

            // Wraps the plain-text ACTION_SEND intent in a chooser titled with
            // share_chooser_title, and starts it from the data binding context.
            val shareIntent = Intent.createChooser(sendIntent, dataBindingContext.context.getString(R.string.share_chooser_title))
            ContextCompat.startActivity(dataBindingContext.context, shareIntent, null)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val pv = inflater.inflate(R.layout.f_catalog_reward_details, container, false)
        recyclerView = pv.findViewById(R.id.reward_list)
        return pv
    }

    /**
     * Runs the base loading first, then evaluates the share-button path. If that path yields no
     * entity, or the entity has no properties, shareUrl keeps its earlier value. A properties map
     * without urlToShare sets it to null.
     */
    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        super.loadEntity(sourceLink, targetEntity)
        (dataBindingContext.context.spathExecuter.evaluate(targetEntity,
            "this.toolbarV2.topContainer.itemToolbarNavigationShareButton") as SirenEntity?)?.properties?.let { props ->
            shareUrl = props["urlToShare"]
        }
    }

    var recyclerView: RecyclerView? = null
    companion object {
    }

    /**
     * Returns the reward_list view, or null before createContentView has run.
     */
    override fun getScrollableView(): View? {
        return recyclerView
    }
}
