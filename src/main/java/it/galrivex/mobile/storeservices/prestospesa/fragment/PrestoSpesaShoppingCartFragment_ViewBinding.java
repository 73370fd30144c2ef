/*
 * Connects the cart fragment's view fields to the views of its inflated layout and later releases
 * them. The constructor looks up each id in the source view and assigns the result to the matching
 * field. findRequiredViewAsType fails when a view is missing or has another type, so the layout
 * must contain all eight ids. The fragment creates this binding through ButterKnife.bind in
 * createContentView and calls unbind in onDestroyView.
 */
package it.galrivex.mobile.storeservices.prestospesa.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.galrivex.mobile.storeservices.prestospesa.widget.ItemShoppingCartDeletedObject;
import it.galrivex.mobile.storeservices.prestospesa.widget.ItemShoppingCartNewObject;
import it.galrivex.mobile.prestospesa.R;

public class PrestoSpesaShoppingCartFragment_ViewBinding implements Unbinder {

  private PrestoSpesaShoppingCartFragment target;

  public PrestoSpesaShoppingCartFragment_ViewBinding(PrestoSpesaShoppingCartFragment target,
      View source) {
    this.target = target;

    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.constraintShoppingCart = Utils.findRequiredViewAsType(source, R.id.constraintShoppingCart, "field 'constraintShoppingCart'", ConstraintLayout.class);
    target.itemList = Utils.findRequiredViewAsType(source, R.id.itemList, "field 'itemList'", RecyclerView.class);
    target.itemShoppingCartNew = Utils.findRequiredViewAsType(source, R.id.itemShoppingCartNew, "field 'itemShoppingCartNew'", ItemShoppingCartNewObject.class);
    // The field name differs from the id here: itemShoppingCartDeleted fills
    // itemShoppingCartDelete.
    target.itemShoppingCartDelete = Utils.findRequiredViewAsType(source, R.id.itemShoppingCartDeleted, "field 'itemShoppingCartDelete'", ItemShoppingCartDeletedObject.class);
    target.frameContainer = Utils.findRequiredViewAsType(source, R.id.frameContainer, "field 'frameContainer'", FrameLayout.class);
    target.buttonMinus = Utils.findRequiredViewAsType(source, R.id.buttonMinus, "field 'buttonMinus'", ImageView.class);
    target.buttonPlus = Utils.findRequiredViewAsType(source, R.id.buttonPlus, "field 'buttonPlus'", ImageView.class);
  }

  @Override
  public void unbind() {
    PrestoSpesaShoppingCartFragment target = this.target;
    // Clearing the target first makes a second unbind call fail with IllegalStateException instead
    // of running quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null lets the destroyed view be released while the fragment instance
    // lives on.
    target.swipeContainer = null;
    target.constraintShoppingCart = null;
    target.itemList = null;
    target.itemShoppingCartNew = null;
    target.itemShoppingCartDelete = null;
    target.frameContainer = null;
    target.buttonMinus = null;
    target.buttonPlus = null;
  }
}
