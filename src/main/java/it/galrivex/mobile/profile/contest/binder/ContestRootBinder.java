package it.galrivex.mobile.profile.contest.binder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.galrivex.mobile.appuni.ui.widget.ImageTextWidget;
import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.storeservices.payment.binder.ImageTextItemBinder;
import it.galrivex.mobile.storeservices.payment.binder.ListItemPresenter;

import java.util.Collections;

/**
 * Binds the contest's root entity ("this") into the screen's content: its "list", made by the
 * item registered for "list", with a row for each child that the screen's registry has an item
 * for (an image and text row shows the child's "title").
 */
public class ContestRootBinder implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder holder, View view, ISirenEntity root) {
        ViewGroup content = (ViewGroup) view;
        content.removeAllViews();
        ISirenEntity list = SirenModelUtil.getEmbeddedEntity("list", root);
        UiElement<? extends View> listItem = holder.getComponentRegistry().get("list");
        if (list == null || listItem == null) {
            return;
        }
        View rows = listItem.create(view.getContext(), Collections.emptyMap());
        content.addView(rows);
        holder.register(ImageTextWidget.class, new ImageTextItemBinder(ImageView.ScaleType.FIT_CENTER));
        new ListItemPresenter().bind(holder, rows, list);
    }
}
