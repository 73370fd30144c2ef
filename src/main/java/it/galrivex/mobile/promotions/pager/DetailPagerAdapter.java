package it.galrivex.mobile.promotions.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;

import java.util.Collections;
import java.util.List;

/**
 * The details' pages: one for each "item" entity, made by the item registered under "item" in the
 * screen's component registry and bound by the binding registered for its view.
 */
public class DetailPagerAdapter extends PagerAdapter {

    private final BindingHolder holder;
    private final List<ISirenEntity> items;

    public DetailPagerAdapter(BindingHolder holder, List<ISirenEntity> items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Object instantiateItem(ViewGroup container, int position) {
        View page = holder.getComponentRegistry().get("item").create(container.getContext(), Collections.emptyMap());
        ((DataBinding) holder.getBinding("item", page)).bind(holder, page, items.get(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        return view == page;
    }
}
