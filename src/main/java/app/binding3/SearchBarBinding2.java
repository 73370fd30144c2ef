/*
 * Binds a SearchBarView to the "searchbarConfig" child of a Siren node. When that child is
 * present, the bar is bound through the base binder and shown, its search item and link button are
 * bound to named children, and the link button gets a click listener. When it is absent, the bar
 * is hidden. Unbinding runs the base unbind and detaches the bar from its source. bind and
 * configureModel both route to bindSearchBar, and unbind and configure both route to
 * unbindSearchBar.
 */
package app.binding3;

import app.databinding.BindingHost;

import app.siren.actions.LinkClickFactory;

import android.view.View;
import android.view.ViewGroup;

import app.siren2.BindingException;

import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;

import app.searchbar.SearchBarView;

import java.util.Collections;
import java.util.Map;

public class SearchBarBinding2 extends SirenViewBinder {


    public SearchBarBinding2() {
    }

    @Override
    public Boolean supportsBinding() {
        return Boolean.FALSE;
    }

    /**
     * The factory is built with one immutable attribute, FOCUS_ON_SEARCHBAR mapped to "true".
     */
    public final LinkClickFactory actionHelper = new LinkClickFactory(
            Collections.singletonMap("FOCUS_ON_SEARCHBAR", "true"));

    public void bindSearchBar(BindingHost queryHost, SearchBarView view, View source, SirenNode owner,
                       Map arguments) throws BindingException {

        SirenEntity entity = owner.getChildrenByName("searchbarConfig", SirenEntity.class);

        if (entity != null) {
            // super.bind is called, not bind, because the bind override below routes back into
            // this method and would recurse.
            super.bind(queryHost, view, source, entity, arguments);
            view.setVisibility(View.VISIBLE);
            View revealView = view.getSearchItem();

            // The search item is bound to the config's "itemSearch" child, while the link button
            // below uses the owner's own "categoriesButton" child.
            bindChildView(queryHost, revealView, view, entity, "itemSearch");

            View linkButton = view.getLinkButton();

            // owner must be a SirenEntity for this cast. If it has no "categoriesButton" child the
            // button is hidden, and the click listener below is set either way.
            bindChildView(queryHost, linkButton, view, (SirenEntity) owner, "categoriesButton");
            View.OnClickListener onClickListener = actionHelper.createClickListener( queryHost,
                                                                   linkButton,
                                                                   owner.getChildByName("categoriesButton"),
                                                                   owner, Collections.emptyMap());
            linkButton.setOnClickListener(onClickListener);

        } else {
            view.setVisibility(View.GONE);
        }

    }

    public void unbindSearchBar(BindingHost queryHost, SearchBarView viewParent, View source) {
        super.unbind(queryHost, viewParent, source);
        ((ViewGroup) source).removeView(viewParent);
    }

    /**
     * A missing child is hidden. A binding failure is printed and not rethrown.
     */
    public final void bindChildView(BindingHost host, View childView, SearchBarView parent,
                               SirenEntity entity, String linkName) {
        // Only RuntimeException is caught, so a failing itemSearch binding still lets the link
        // button be bound afterwards.
        SirenEntity childByName = (SirenEntity) entity.getChildByName(linkName);

        if (childByName != null) {
            try {
                host.swapItems(childView, parent, childByName, entity);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        } else {
            childView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bind(BindingHost host, View viewParent, View view, SirenNode node,
                         Map parameters) throws BindingException {
        bindSearchBar(host, (SearchBarView) viewParent, view, node, parameters);
    }

    @Override
    public void unbind(BindingHost host, View viewParent, View view) {
        unbindSearchBar(host, (SearchBarView) viewParent, view);
    }

    @Override
    public void configureModel(BindingHost host, Object viewParent, View view, Object node,
                               Map map) throws BindingException {
        bindSearchBar(host, (SearchBarView) viewParent, view, (SirenNode) node, map);
    }

    @Override
    public void configure(BindingHost host, Object viewModel,View view) {
        unbindSearchBar(host, (SearchBarView) viewModel, view);
    }
}
