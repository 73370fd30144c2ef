/*
 * Waits for the end of the cart's fade animation, then hides the overlay. It hides the new-item
 * view if a scanned entity was given and the deleted-item view if a removed one was. Finally it
 * hides the frame container that showed them. The three values are fixed when the listener is
 * built.
 */
package it.galrivex.mobile.storeservices.prestospesa.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import it.galrivex.mobile.commonassets.model.ISirenEntity;

/** Ends the cart's fade: the product just added (or removed) is hidden with the frame that showed it. */
class CartAnimationListener extends AnimatorListenerAdapter {

    private final PrestoSpesaShoppingCartFragment fragment;
    private final ISirenEntity scanned;
    private final ISirenEntity removed;

    CartAnimationListener(PrestoSpesaShoppingCartFragment fragment, ISirenEntity scanned, ISirenEntity removed) {
        this.fragment = fragment;
        this.scanned = scanned;
        this.removed = removed;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // With no frame container nothing is hidden, not even the item views.
        if (fragment.frameContainer == null) {
            return;
        }
        if (scanned != null) {
            fragment.itemShoppingCartNew.setVisibility(View.GONE);
        }
        if (removed != null) {
            fragment.itemShoppingCartDelete.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the frame's space in the layout.
        fragment.frameContainer.setVisibility(View.INVISIBLE);
    }
}
