/*
 * Binds a context toolbar to the siren node's "contextToolbar" entity, or detaches the toolbar
 * from its root view. When the entity exists, the toolbar is shown and gets a status bar colour, a
 * trolley view rebuilt in its right container, a logo from the "contextLogo" child and a bottom
 * line coloured from the "lineView" child. Without the entity the toolbar is set gone. Both
 * configure and configureView take the other path and remove the toolbar from rootView.
 */
package app.binding3;

import app.databinding.BindingHost;
import app.siren2.BindingElement;
import app.siren2.BindingException;

import android.view.View;
import android.view.ViewGroup;

import it.galrivex.mobile.commonassets.databinding.binding.BaseSirenBinding;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.ui.toolbar.ContextToolbar;
import logging.Logger2;

import java.util.Collections;
import java.util.Map;

public class ContextToolbarBinder extends BaseSirenBinding {

    public ContextToolbarBinder() {
    }

    @Override
    public Boolean supportsBinding() {
        // Reports FALSE, whereas BottomBarBinder and MaterialToolbarBinder return null here.
        return Boolean.FALSE;
    }

    @Override
    public void configureModel(BindingHost host, Object view, View rootView, Object model, Map state) throws BindingException {
        this.bindContextToolbar(host, (ContextToolbar)view, rootView, (SirenNode)model, state);
    }

    @Override
    public void configure(BindingHost host, Object view, View rootView) {
        this.removeContextToolbar(host, (ContextToolbar)view, rootView);
    }

    /**
     * Steps run in order: base binding, visibility, status colour, trolley, logo, then bottom
     * line. From the lineView step on, entity holds the lineView entity, not the toolbar entity.
     */
    public void bindContextToolbar(BindingHost host, ContextToolbar toolbar, View rootView, SirenNode siren, Map state) throws BindingException {
        SirenEntity entity = siren.getChildrenByName("contextToolbar", SirenEntity.class);
        if (entity != null) {
            super.bindModel(host, toolbar, rootView, entity, state);
            toolbar.setVisibility(View.VISIBLE);
            this.applyStatusColor(host, entity, toolbar);
            // Trolley and logo failures are printed inside their helpers, so the bottom line step
            // still runs after them.
            this.renderTrolley(host, toolbar, rootView, entity);
            this.renderChild(host, toolbar.getLogoImg(), toolbar, entity, "contextLogo");
            entity = (SirenEntity)entity.getChildByName("lineView");
            if (entity != null) {
                String bgColor = entity.getProperties().get("bgColor");
                // A blank line colour only logs; the bottom line keeps its earlier visibility and
                // colour, unlike a missing lineView, which hides it.
                if (!StringUtils.isBlank(bgColor)) {
                    Integer lineColor = host.getSession().resolveColor(bgColor);
                    toolbar.setBottomLineVisibility(View.VISIBLE);
                    toolbar.setBottomLineColor(lineColor);
                } else {
                    Logger2.log("Missing siren entity for siren %s", siren.getNodeName());
                }
            } else {
                // INVISIBLE keeps the line's space in the layout, where GONE would collapse it.
                toolbar.setBottomLineVisibility(View.INVISIBLE);
                Logger2.log("Missing siren entity for siren %s", siren.getNodeName());
            }
        } else {
            toolbar.setVisibility(View.GONE);
        }

    }

    /**
     * rootView must be a ViewGroup, or the cast throws ClassCastException.
     */
    public void removeContextToolbar(BindingHost host, ContextToolbar toolbar, View rootView) {
        ((ViewGroup)rootView).removeView(toolbar);
    }

    public final void renderChild(BindingHost host, View target, ContextToolbar toolbar, SirenEntity entity, String childName) {
        // childName selects the child that binds target; bindContextToolbar passes "contextLogo"
        // with the logo image.
        SirenEntity child = (SirenEntity)entity.getChildByName(childName);
        if (child != null) {
            try {
                host.swapItems(target, toolbar, child, entity);
            } catch (RuntimeException e) {
                // A failure is printed and not rethrown, so later binding steps still run.
                e.printStackTrace();
            }
        } else {
            // INVISIBLE rather than GONE, so the target keeps its space when the child is missing.
            target.setVisibility(View.INVISIBLE);
        }

    }

    public final void applyStatusColor(BindingHost host, SirenEntity entity, ContextToolbar toolbar) {
        // Only null skips the call; a blank value is still passed to resolveColor.
        if (entity.getProperties().get("bgColor") != null) {
            toolbar.setSystemStatusColor(host.getSession().resolveColor(entity.getProperties().get("bgColor")));
        }

    }

    public final void renderTrolley(BindingHost host, ContextToolbar toolbar, View rootView, SirenNode node) {
        // node is the toolbar entity; a null node leaves the right container untouched.
        if (node != null) {
            try {
                // The container is cleared before "trolley" is looked up, so a missing trolley
                // leaves it empty.
                toolbar.getRightContainer().removeAllViews();
                SirenEntity trolley = (SirenEntity)node.getChildByName("trolley");
                if (trolley != null) {
                    BindingElement element = host.createField(null, trolley);
                    if (element != null) {
                        View trolleyView = (View)element.create(host.getContext(), Collections.emptyMap());
                        toolbar.getRightContainer().addView(trolleyView);
                        host.swapItems(trolleyView, toolbar, trolley, node);
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void bindModel(BindingHost host, View view, View rootView, SirenNode siren, Map state) throws BindingException {
        this.bindContextToolbar(host, (ContextToolbar)view, rootView, siren, state);
    }

    @Override
    public void configureView(BindingHost host, View view, View rootView) {
        this.removeContextToolbar(host, (ContextToolbar)view, rootView);
    }
}
