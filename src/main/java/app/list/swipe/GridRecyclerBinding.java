/*
 * Configures a RecyclerBinder for grid lists: it supplies a spaced item decoration and a vertical
 * grid layout manager that share the same spanCount, and leaves the binding itself to the base
 * class.
 */
package app.list.swipe;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.BindingHost;
import app.siren2.BindingException;

import it.galrivex.mobile.commonassets.DimenIds;
import it.galrivex.mobile.commonassets.databinding.binding.recyclerview.SirenGridLayoutManager;
import it.galrivex.mobile.commonassets.model.SirenNode;

import java.util.Map;

public class GridRecyclerBinding extends RecyclerBinder {

    public int spanCount;
    public boolean reverseOrder;
    /**
     * Null means the default dimension chosen in createItemDecoration is used.
     */
    public Integer horizontalSpacing;
    public Integer verticalSpacing;

    public GridRecyclerBinding(boolean hasTransitions, int spanCount, boolean reverseOrder, Integer horizontalSpacing, Integer verticalSpacing) {
        super(hasTransitions);
        this.spanCount = spanCount;
        this.reverseOrder = reverseOrder;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration(BindingHost host, RecyclerView recyclerView, SirenNode item) {
        // Falls back to DimenIds.marginSmall for the horizontal gap and DimenIds.marginLarge for
        // the vertical gap when no spacing was given.
        return new GridSpacingDecoration(host.getContext(), spanCount,
            horizontalSpacing != null ? horizontalSpacing : DimenIds.marginSmall,
            verticalSpacing != null ? verticalSpacing : DimenIds.marginLarge);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(BindingHost host, RecyclerView recyclerView, SirenNode item) {
        // Always vertical, with the same spanCount that the decoration receives.
        return new SirenGridLayoutManager(host.getContext(), spanCount, RecyclerView.VERTICAL, false, true);
    }

    @Override
    public void bindRecycler(BindingHost host, RecyclerView recycler, View parent, SirenNode item, Map configuration) throws BindingException {
        // Adds nothing to the base binding.
        super.bindRecycler(host, recycler, parent, item, configuration);
    }
}
