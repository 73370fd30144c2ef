/*
 * Declares the contract for a node in a tree of binding hosts, each with a parent and children
 * that can be added, attached under a name or removed. Alongside the tree it exposes lifecycle
 * hooks, listener registration keyed by an action and a mode, factories that turn views and Siren
 * nodes into bindings and binding elements, and accessors for the collaborators a host works with.
 * Bindings arrive in bulk as BindingSet objects through addAll, and values are read through the
 * ValueStore returned by getValues.
 */
package app.databinding;

import listener.EntityUpdateListener;
import app.model.ViewAnnotation;
import app.model.ViewAnnotationProvider;
import app.siren.actions.ExtendedActionFactory;
import app.siren2.BindingElement;
import app.siren2.StyleProvider;
import app.siren2.StyleResolver;
import app.validation.FieldValidator;

import android.view.View;

import imageloader.ImageManager;

import it.galrivex.mobile.commonassets.databinding.binding.BindingAdapter;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;

import java.util.Collection;
import java.util.List;

public interface BindingHost {

    /**
     * DetachedBindingHost returns null here, so a walk up the parent chain ends at such a host.
     */
    BindingHost getParent();

    void removeChild(BindingHost child);

    StyleProvider getBinder();

    String getName();

    String getLabel();

    BindingAdapter getBinding(View view);

    void bindItem(ViewAnnotation annotation, View view, SirenNode node);

    void onResume();

    void onPause();

    /**
     * Listeners are identified by the action and mode pair, so removeListener needs the same pair
     * that was passed when the listener was added.
     */
    void addListener(String action, String mode, EntityUpdateListener listener);

    void removeListener(String action, String mode, EntityUpdateListener listener);

    void swapItems(View first, View second, SirenNode firstNode, SirenNode secondNode);

    void addChild(BindingHost child);

    void attachChild(BindingHost child, String name);

    List getChildren();

    void post(Runnable action);

    StyleResolver getSession();

    BaseSirenActivity getContext();

    void setCallback(ViewAnnotationProvider.ViewAnnotationSet callback);

    ViewAnnotationProvider.ViewAnnotationSet getCallback();

    SirenLinkLike.CachePolicy getFormatter();

    SirenLinkLike.CachePolicy getFieldSpec();

    ImageManager getNavigator();

    void setup(BaseSirenActivity activity, String name);

    void clearState();

    void bindEntity(SirenEntity entity);

    void bindAll(Collection items, View layout, SirenNode dataSource);

    BindingElement createField(View view, SirenNode node);

    BindingElement createWidget(View view, String name);

    ValueStore getValues();

    List getList();

    SirenEntity getEntity();

    ExtendedActionFactory getState();

    BindingAdapter createBinding(View view, SirenNode node);

    /**
     * Each BindingSet carries BindingItems that record whether an adapter targets a view class, a
     * view id or a path.
     */
    void addAll(BindingSet... sets);

    FieldValidator getCache();

    void linkViews(View first, View second);

    String resolveKey(SirenNode node);

    /**
     * EntityKeyResolver implements this, returning an entity's non-blank uniqueID or else the
     * node's hash code.
     */
    interface KeyResolver {

        String resolveKey(SirenNode node);

    }

}
