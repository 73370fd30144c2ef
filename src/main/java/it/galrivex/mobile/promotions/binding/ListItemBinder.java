package it.galrivex.mobile.promotions.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

/**
 * Binds a row of a promotions' list (a category, a product): each text view of the row tagged with
 * a property's name shows that property of the row's entity, and a tap on the row follows its
 * link, within the screen (its Siren class and rel) that lists it.
 */
public class ListItemBinder implements DataBinding<ISirenEntity> {

    public ListItemBinder(String sirenClass, String listPath, String sirenRel, boolean sestinaStatus) {
    }

    @Override
    public void bind(BindingHolder context, View row, ISirenEntity item) {
        bindTexts(row, item);
        row.setOnClickListener(null);
        for (ISirenLink link : item.getExternalLinks()) {
            row.setOnClickListener(new LinkClickListener((CommonBaseActivity) context.getContext(), link));
        }
    }

    private static void bindTexts(View view, ISirenEntity item) {
        if (view instanceof TextView && view.getTag() instanceof String) {
            String value = SirenModelUtil.getProperty((String) view.getTag(), item);
            ((TextView) view).setText(value);
            view.setVisibility(value == null ? View.GONE : View.VISIBLE);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bindTexts(((ViewGroup) view).getChildAt(i), item);
            }
        }
    }
}
