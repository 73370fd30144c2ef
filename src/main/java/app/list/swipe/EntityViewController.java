/*
 * Contract for an object that shows one SirenEntity, attaches to and detaches from a BindingHost,
 * and reports whether it matches an id, position and slot.
 */
package app.list.swipe;

import app.databinding.BindingHost;

import it.galrivex.mobile.commonassets.model.SirenEntity;

public interface EntityViewController {
    void setEntity(SirenEntity entity);

    void clear();

    boolean canAttach(BindingHost host);

    void detach();

    boolean attach(BindingHost host);

    boolean isEmpty();

    void refresh();

    void setListener(SirenEntityAdapter listener);

    void invalidate();

    boolean hasPendingUpdate();

    boolean matches(String id, int position, int slot);
}
