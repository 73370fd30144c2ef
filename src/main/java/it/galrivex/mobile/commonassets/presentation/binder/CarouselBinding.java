package it.galrivex.mobile.commonassets.presentation.binder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.TextInputKeys;

import java.util.Collections;
import java.util.List;

/**
 * Binds a carousel's entity into its pager: one page for each child entity, made by the component
 * registered under the carousel's path + ".item" and bound by the binding registered there.
 */
public class CarouselBinding implements DataBinding<ISirenEntity> {

    @Override
    public void bind(final BindingHolder context, View view, ISirenEntity carousel) {
        final String itemPath = TextInputKeys.getKey(view) + ".item";
        final List<ISirenEntity> pages = carousel.getEmbeddedEntities();
        ((ViewPager) view).setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View page, @NonNull Object object) {
                return page == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = createItem(context, itemPath, pages.get(position), container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * The view of a list's child: made by the component registered under the item path, bound by
     * the binding registered there, described by the child's title, and following the child's
     * link when tapped.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static View createItem(BindingHolder context, String itemPath, ISirenEntity child, ViewGroup parent) {
        UiElement<? extends View> component = context.getComponentRegistry().get(itemPath);
        View item = component.create(parent.getContext(), Collections.<String, Object>emptyMap());
        item.setContentDescription(SirenModelUtil.getProperty("title", child));
        DataBinding binding = context.getBinding(itemPath, item);
        if (binding != null) {
            binding.bind(context, item, child);
        }
        List<ISirenLink> links = SirenModelUtil.getExternalLinks(child);
        if (!links.isEmpty()) {
            item.setOnClickListener(new LinkClickListener((CommonBaseActivity) context.getContext(), links.get(0)));
        }
        return item;
    }
}
