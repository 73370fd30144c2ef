/*
 * Binds a node to a ChipGroup by rebuilding its children: after the parent's binding, each
 * embedded entity the host can turn into a field becomes a view that is added to the group and
 * handed to host.swapItems with the group node's parent.
 */
package it.galrivex.mobile.commonassets.databinding.binding;

import android.view.View;

import app.databinding.BindingHost;
import app.siren2.BindingElement;
import app.siren2.BindingException;

import com.google.android.material.chip.ChipGroup;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ChipGroupBinding extends SirenViewBinder {

    @Override
    public void configureModel(BindingHost host, Object target, View view, Object model, Map attributes) throws BindingException {
        bindChipGroupModel(host, (ChipGroup) target, view, (SirenNode) model, attributes);
    }


    @Override
    public void bind(BindingHost host, View target, View view, SirenNode node, Map style) throws BindingException {
        bindChipGroupModel(host, (ChipGroup) target, view, node, style);
    }

    public void bindChipGroupModel(BindingHost host, ChipGroup chipGroup, View view, SirenNode node, Map style) throws BindingException {
        super.bind(host, chipGroup, view, node, style);
        // Cast without a check; a node that is not a SirenEntity throws ClassCastException.
        List<SirenEntity> chipsEmbedded = ((SirenEntity) node).getEmbeddedEntities();
        bindChips(chipGroup, host, chipsEmbedded, node.getParent());
    }

    public final void bindChips(ChipGroup chipGroup, BindingHost host, List<SirenEntity> chipEmbedded, SirenNode node) {
        // Clearing first keeps a rebind from doubling the chips.
        chipGroup.removeAllViews();
        // An empty list leaves the group's visibility as it was; it is not hidden.
        if (!chipEmbedded.isEmpty()) {
            for (SirenEntity embedded : chipEmbedded) {
                BindingElement field = host.createField(null, embedded);
                // createField may return null, and that entity is skipped.
                if (field != null) {
                    View fieldView = (View) field.create(host.getContext(), Collections.<String, String>emptyMap());
                    chipGroup.addView(fieldView);
                    host.swapItems(fieldView, chipGroup, embedded, node);
                    chipGroup.setVisibility(View.VISIBLE);
                }
            }
            // Runs for any non-empty list, so the group is shown even when every field came back
            // null.
            chipGroup.setVisibility(View.VISIBLE);
        }
    }
}
