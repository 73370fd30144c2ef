package it.galrivex.mobile.storeassets.view.adapter.item;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import it.galrivex.mobile.appuni.binding.binders.ItemTextBinder;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;

/** Binds a title row ("itemTitle") as a text item; reset clears the titles bound for the entity shown before. */
public class TitleAdapter extends ItemTextBinder {

    private final List<TextView> titles = new ArrayList<>();

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity item) {
        super.bind(context, view, item);
        titles.add((TextView) view);
    }

    public void reset() {
        for (TextView title : titles) {
            title.setText(null);
        }
        titles.clear();
    }
}
