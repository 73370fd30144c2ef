/*
 * Makes a selected or unselected configuration entity clickable so that a click toggles the
 * selection of its parent entity. The listener either stores a list-wide selection key and
 * refreshes the enclosing RecyclerView, or flips the entity's own stored state and asks the host
 * to rebuild the view. It then tells the top fragment, when that fragment is a SelectionWriter.
 */
package app.siren.actions;

import app.databinding.BindingHost;
import logging.Logger2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment2;
import it.galrivex.mobile.commonassets.util.SelectionUtils;

import java.util.Map;

import app.list.swipe.RecyclerViewHelper;

public class SelectionClickFactory implements ActionFactory {

    @Override
    public View.OnClickListener createClickListener(BindingHost bindingHost, View view, SirenNode child, SirenNode parent, Map<String, String> defaultProperties) {
        View.OnClickListener clickListener = null;
        if (child instanceof SirenEntity) {
            String nodeName = ((SirenEntity) child).getNodeName();
            if ("selectedConfiguration".equals(nodeName) || "unselectedConfiguration".equals(nodeName)) {
                SirenNode sirenParent = ((SirenEntity) child).getParent();
                // The listener acts on the configuration's parent, not on the configuration
                // itself, and has no secondary entity.
                clickListener = new SelectionClickListener(bindingHost, sirenParent, null, view);
            }
        }
        return clickListener;
    }

    public static class SelectionClickListener implements View.OnClickListener {

        public final BindingHost host;
        public final SirenNode parentEntity;
        public final SirenNode secondaryEntity;
        public final View view;

        public SelectionClickListener(BindingHost bindingHost, SirenNode parentEntity, SirenNode secondaryEntity, View view) {
            this.host = bindingHost;
            this.parentEntity = parentEntity;
            this.secondaryEntity = secondaryEntity;
            this.view = view;
        }

        /**
         * onClick passes null as newView. A RuntimeException from swapItems is logged and
         * swallowed, so the stored selection stays changed even when the view is not rebuilt.
         */
        public void reconfigure(View newView) {
            try {
                this.host.swapItems(this.view, newView, this.parentEntity, this.secondaryEntity);
            }
            catch (RuntimeException e) {
                Logger2.error(e, "Error while reconfiguring user selection");
            }
        }

        public final void notifySelectionChanged(Boolean wasSelected) {
            CommonBaseFragment2 fragment = this.host.getContext().getTopFragment();
            if (fragment instanceof SelectionUtils.SelectionWriter) {
                String parentKey = this.host.resolveKey(this.parentEntity);
                // The parent's first class is the name written alongside its key, and the written
                // state is the inverse of wasSelected, matching the toggle in onClick.
                String nodeName = ((SirenEntity) this.parentEntity).getClassType().get(0);
                // notify parentEntity's selection
                ((SelectionUtils.SelectionWriter) fragment).write(parentKey, nodeName, !wasSelected);
            }
        }

        @Override
        public void onClick(View clickedOnView) {
            int mode = SelectionUtils.selectionMode(clickedOnView, parentEntity);
            // The previous state is read before anything is stored, and that same value drives
            // both the toggle and notifySelectionChanged.
            boolean wasSelected = SelectionUtils.isSelected(this.host, this.parentEntity, null);
            // Mode 1 stores this entity's key against the enclosing RecyclerView and redraws all
            // its rows; every other mode flips only this entity's state and rebuilds its own view.
            if (mode == 1) {

                RecyclerView parent = RecyclerViewHelper.findParentRecyclerView(clickedOnView);
                SelectionUtils.storeSelectionKey(this.host, parent, this.parentEntity);
                RecyclerView.Adapter<?> adapter = parent.getAdapter();

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            else {
                SelectionUtils.storeSelectedState(this.host, this.parentEntity, !wasSelected);
                this.reconfigure(null);
            }

            this.notifySelectionChanged(wasSelected);
        }
    }
}
