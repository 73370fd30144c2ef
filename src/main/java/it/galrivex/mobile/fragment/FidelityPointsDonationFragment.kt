/*
 * Shows the fidelity points donation screen as a list, and carries a scanned value from the
 * injected DataStore into the data binding cache before each entity load. The store holds, under
 * "scanned_key_rel", the key of the value to carry over. Both entries are removed as they are
 * read, so a scanned value is used for one load only. Opening a link lets the base act first and
 * then rebinds the entity it holds.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.DataStore
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.databinding.annotation.Navigation
import it.galrivex.mobile.commonassets.util.StringUtils
import javax.inject.Inject

@Navigation.Factory(value = ["fidelityPointsDonation"], catchAllConfigurations = true, parentDatabindingEnabled = true)
class FidelityPointsDonationFragment : HiltFidelityPointsDonationFragment() {
    private var recyclerView: RecyclerView? = null

    @Inject
    lateinit var clipboard: DataStore

    override fun openLink(event: String?) {
        super.openLink(event)

        // Rebinds the entity held by the base, after the base has handled the link.
        bindEntity(entity)
    }

    override fun createContentView(inflater: LayoutInflater,
                                   parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView: View = inflater.inflate(ResourceIdsPrimary.fidelity_points_donation_fragment, parent, false)

        // Kept so that getScrollableView can hand the list to the base.
        recyclerView = contentView.findViewById(ResourceIds.list)

        return contentView
    }

    override fun getScrollableView(): View? = recyclerView

    @Override override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        // A previously scanned value is copied into the binding cache under its key and derived keys
        if (clipboard.contains("scanned_key_rel")) {
            val rel = clipboard.remove("scanned_key_rel")
            // A null or blank key copies nothing, but its entry has still been removed. Example:
            // if the store maps "scanned_key_rel" to "code" and "code" to "42", the cache gets
            // "code", "code_title" and "code_text", each set to "42".
            if (rel != null && !StringUtils.isBlank(rel)) {
                val value = clipboard.remove(rel)
                val cache = dataBindingContext.cache

                with(cache) {
                    putString(rel, value)
                    putString(rel + "_title", value)
                    putString(rel + "_text", value)
                }
            }
        }
        // Called last, so the base loads the entity with the cached values already in place.
        super.loadEntity(sourceLink, targetEntity)
    }
}
