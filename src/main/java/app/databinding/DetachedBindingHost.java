/*
 * A host with no collaborators: it passes null for all seven DataBindingContext constructor
 * arguments and overrides most operations to throw IllegalStateException. Binding creation,
 * registration and lookup by id, class or name, listener changes, posting work, entity binding and
 * every collaborator accessor shown here therefore fail fast instead of returning a usable result.
 * Only three overrides answer quietly: getEntity and getParent return null and setDataSource does
 * nothing. Code that may reach this host should test getParent or getEntity for null rather than
 * call the throwing methods.
 */
package app.databinding;

import listener.EntityUpdateListener;
import app.siren.actions.ExtendedActionFactory;
import app.siren2.BindingElement;
import app.siren2.StyleProvider;
import app.siren2.StyleResolver;

import android.view.View;

import imageloader.ImageManager;

import it.galrivex.mobile.commonassets.databinding.binding.BindingAdapter;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;

import java.util.Collection;
import java.util.List;

public class DetachedBindingHost extends DataBindingContext {

    public DetachedBindingHost() {
        // Every one of the seven constructor arguments is null.
        super(null, null, null, null, null, null, null);
    }

    @Override
    public StyleProvider getBinder() {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    @Override
    public SirenLinkLike.CachePolicy getFormatter() {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    /**
     * Neither adapters nor fields can be created here; createField below throws the same way.
     */
    @Override
    public BindingAdapter createBinding(final View view, final SirenNode entity) {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    /**
     * Bulk registration of BindingSets is refused, like the single put methods below.
     */
    @Override
    public void addAll(final BindingSet... sets) {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    /**
     * Registration by id, class or name all throw, so no binding is ever stored in this host.
     */
    @Override
    public void putBindingForId(final int id, final BindingAdapter binding) {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    @Override
    public void putBindingForClass(final Class type, final BindingAdapter binding) {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    @Override
    public void putBindingForName(final String name, final BindingAdapter binding) {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    /**
     * Lookups by id, class or name all throw too, so resolution cannot succeed at this level.
     */
    @Override
    public BindingAdapter findBindingById(final int id) {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    @Override
    public BindingAdapter findBindingByClass(final Class type) {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    @Override
    public BindingAdapter findBindingByName(final String name) {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    @Override
    public SirenEntity getEntity() {
        return null;
    }

    /**
     * The data source is dropped, not stored, so getState still throws afterwards.
     */
    @Override
    public void setDataSource(final ExtendedActionFactory dataSource) {
    }

    /**
     * Adding and removing listeners both throw, so nothing can subscribe through this host.
     */
    @Override
    public void addListener(final String action, final String mode, final EntityUpdateListener listener) {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    @Override
    public List getList() {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    @Override
    public String getName() {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    @Override
    public ExtendedActionFactory getState() {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    @Override
    public void removeListener(final String action, final String mode, final EntityUpdateListener listener) {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    @Override
    public void bindEntity(final SirenEntity entity) {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    @Override
    public String getLabel() {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    @Override
    public BindingElement createField(final View view, final SirenNode node) {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    @Override
    public void post(final Runnable action) {
        // Even scheduling a Runnable throws; work cannot be posted through this host.
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    @Override
    public SirenLinkLike.CachePolicy getFieldSpec() {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    /**
     * No ValueStore is available, so value lookups must not start here.
     */
    @Override
    public ValueStore getValues() {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    @Override
    public BindingHost getParent() {
        // null marks this host as the top of the parent chain.
        return null;
    }

    @Override
    public BindingAdapter getBinding(final View view) {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    @Override
    public void bindAll(final Collection items, final View layout, final SirenNode dataSource) {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    @Override
    public ImageManager getNavigator() {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

    @Override
    public StyleResolver getSession() {
        throw new IllegalStateException("You cannot call this methods on a parent data biding");
    }

}
