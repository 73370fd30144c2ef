/*
 * Fills a PromoSection row with a promotion's title, which follows the promotion's link when
 * tapped, and one button per Siren action. Each button sends its action through the activity's
 * Siren navigator.
 */
package it.galrivex.mobile.profileui.binder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.form.ActionFormFactory;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.profileui.model.PromoSection;

/**
 * A personal promotion's row (PromoSection): its "title", whose tap follows its link (its detail),
 * and a button for each of its actions (e.g. activating it) that sends the action.
 */
public class PromoSectionBinder implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity promotion) {
        // The view must be a PromoSection, or the cast throws.
        PromoSection row = (PromoSection) view;
        // The row's context must be a CommonBaseActivity. It is used both to create the child
        // views and to navigate.
        final CommonBaseActivity activity = (CommonBaseActivity) row.getContext();
        // Removing the old children first keeps a rebind from stacking a second title and set of
        // buttons under the first.
        row.removeAllViews();
        TextView title = new TextView(activity);
        title.setText(SirenModelUtil.getProperty("title", promotion));
        // Padding values are raw pixels, not dp.
        title.setPadding(16, 8, 16, 8);
        row.addView(title);
        for (ISirenLink link : promotion.getExternalLinks()) {
            // The listener goes on the whole row, not only the title. With several links, each one
            // replaces the last, so the final link wins.
            row.setOnClickListener(new LinkClickListener(activity, link));
        }
        // Buttons are added in the order of the actions, below the title, because PromoSection
        // lays out its children vertically.
        for (final ISirenAction action : promotion.getActions()) {
            Button button = new Button(activity);
            button.setText(action.getTitle());
            // The request is built when the button is tapped, so the form values come from
            // ActionFormFactory at tap time. The action is the target entity, the cache is
            // bypassed, and the kind is the activity's foreground navigation tag.
            button.setOnClickListener(v -> activity.getSirenNavigator().navigate(SimpleNavigationRequest.RequestBuilderProvider.builder()
                    .setEntity(action).setStrategy(INavigableEntity.Strategy.BYPASS_CACHE)
                    .setKind(activity.getForegroundNavigationTag()).setParameters(ActionFormFactory.create(action).getValues()).build()));
            row.addView(button);
        }
    }
}
