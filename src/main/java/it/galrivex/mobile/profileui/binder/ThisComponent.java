package it.galrivex.mobile.profileui.binder;

import android.view.View;
import android.widget.ImageView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.profile.contest.binder.ContestRootBinder;
import it.galrivex.mobile.storeservices.payment.binder.ImageTextItemBinder;

/**
 * Binds the profile's root entity ("this") as the contest's root: its "list" of rows; a profile
 * section's row ("settingsProfile") shows its "title", and a tap follows its link.
 */
public class ThisComponent extends ContestRootBinder {

    @Override
    public void bind(BindingHolder holder, View view, ISirenEntity root) {
        holder.register("settingsProfile", new DataBinding<ISirenEntity>() {
            @Override
            public void bind(BindingHolder context, View row, ISirenEntity section) {
                new ImageTextItemBinder(ImageView.ScaleType.FIT_CENTER).bind(context, row, section);
                for (ISirenLink link : section.getExternalLinks()) {
                    row.setOnClickListener(new LinkClickListener((CommonBaseActivity) row.getContext(), link));
                }
            }
        });
        super.bind(holder, view, root);
    }
}
