/*
 * Hosts the cart-shopping flow and keeps the screen on while it runs. Each resume registers five
 * fragment factories that map node names to the screens of the flow. navigateTo clears the whole
 * back stack before it goes to the cart or to the shop-end screen, so back from those screens
 * cannot return to earlier steps. onBackPressed saves the toolbar visibility before it delegates,
 * and it refreshes the container visibility only when the toolbar was hidden.
 */
package it.galrivex.mobile.storeservices.prestospesa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.util.GalrivexDialogBuilder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.storeservices.prestospesa.fragment.PrestoSpesaCartProductDetailFragment;
import it.galrivex.mobile.storeservices.prestospesa.fragment.PrestoSpesaPromoFragment;
import it.galrivex.mobile.storeservices.prestospesa.fragment.PrestoSpesaShopEndFragment;
import it.galrivex.mobile.storeservices.prestospesa.fragment.PrestoSpesaShoppingCartFragment;
import it.galrivex.mobile.storeservices.prestospesa.fragment.PrestoSpesaWelcomeFragment;

import java.util.Map;

import javax.inject.Inject;

public class PrestoSpesaActivity extends GalrivexCommonBaseActivity{

    @Inject
    GalrivexDialogBuilder dialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        addOfflinePanel();
    }

    @Override
    public void onBackPressed() {
        // Visibility is read before super.onBackPressed() because popping the back stack can
        // change the toolbar; the value saved beforehand decides whether updateContainerVisibility
        // runs.
        int visibility = getToolbar().getVisibility();
        super.onBackPressed();
        if (visibility == View.GONE)
            updateContainerVisibility();
    }

    private void addOfflinePanel() {
        // This is called from every onResume, so the same five node names are registered again
        // each time the activity resumes, not just once at creation.
        ComponentRegistry reg = getComponentRegistry();
        reg.register("prestoSpesaWelcome", new PrestoSpesaWelcomeFragment.WelcomeFragmentFactory());
        reg.register("shoppingCart", new PrestoSpesaShoppingCartFragment.ShoppingCartFragmentFactory());
        reg.register("prespePromo", new PrestoSpesaPromoFragment.Factory());
        reg.register("itemShoppingCart", new PrestoSpesaCartProductDetailFragment.Factory());
        reg.register("prespeCloseShoppingCart", new PrestoSpesaShopEndFragment.PrestoSpesaShopEndFragmentFactory());
    }

    @Override
    public void navigateTo(INavigableEntity from, Map<String, Object> navigationParams, boolean canBack, ISirenEntity sirenEntity, boolean clearBackstack) {
        String nodeName = sirenEntity.getNodeName();
        // The match ignores case, so a node named ShoppingCart also clears the stack. The clear
        // happens whatever clearBackstack is, and the argument is still passed on to super
        // unchanged.
        if ("prespeCloseShoppingCart".equalsIgnoreCase(nodeName) ||
                "shoppingCart".equalsIgnoreCase(nodeName)){
            clearAllBackstack();
        }
        super.navigateTo(from, navigationParams, canBack, sirenEntity, clearBackstack);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean validateErrorMessages() {
        // Always reports false.
        return false;
    }

    @Override
    protected boolean shouldNavigateToRootOnBack() {
        // False keeps the base activity from jumping to the root screen on back, so the normal
        // back-stack pop applies.
        return false;
    }
}
