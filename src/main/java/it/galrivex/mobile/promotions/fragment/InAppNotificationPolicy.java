package it.galrivex.mobile.promotions.fragment;

import it.galrivex.mobile.appuni.presentation.factory.ProductItemFactory;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.promotions.PromotionsActivity;
import it.galrivex.mobile.promotions.binding.CategoryPromotionsBinder;
import it.galrivex.mobile.promotions.binding.ListItemBinder;

/**
 * The base of a promotions' tab whose entity holds a list ("this.list") of linked rows: each row
 * is made and bound as a promotions' list item, and a tap on it follows its link into the screens
 * that the tab routes (registerRoutes, on every resume).
 */
public abstract class InAppNotificationPolicy extends GalrivexDataBindingFragment {

    /** The promotions' activity that shows the tab. */
    protected PromotionsActivity getBaseActivity() {
        return (PromotionsActivity) getGalrivexActivity();
    }

    protected void registerRoutes() {
        BindingHolder holder = getBindingHolder();
        holder.getComponentRegistry().register("this.list.item", new ProductItemFactory());
        holder.register("this.list.item", new ListItemBinder(getSirenClass(), "this.list", getSirenRel(), false));
        holder.register("this.list", new CategoryPromotionsBinder());
    }
}
