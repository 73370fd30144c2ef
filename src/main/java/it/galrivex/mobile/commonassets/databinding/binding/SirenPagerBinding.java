/*
 * Feeds a ViewPager with one page per embedded entity of a Siren entity. configureModel casts its
 * arguments and hands them to bindPager, which installs an EmbeddedPagerAdapter only when the
 * entity has embedded entities. For each page the adapter asks the BindingHost for a
 * BindingElement, builds or reuses a view from it, and sets its alpha and layout params. It then
 * adds the view to the container and lets the host bind the entity into it together with the
 * parent node. The page view itself serves as the pager's key object, which is why
 * isViewFromObject compares by identity.
 */
package it.galrivex.mobile.commonassets.databinding.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.databinding.BindingHost;
import it.galrivex.mobile.commonassets.ViewIds;
import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenNode;
import logging.Logger2;
import app.siren2.BindingElement;
import app.siren2.BindingException;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SirenPagerBinding extends SimpleBinding {

    public SirenPagerBinding() {
    }

    public static class EmbeddedPagerAdapter extends PagerAdapter {

        public final BindingHost bindingContext;
        public final List embeddedEntities;
        public final View pagerView;
        public final SirenNode parentObject;
        public WeakReference<View> cachedView;
        /**
         * Alpha applied to every page view: 1.0 by default, 0.5 when the adapter is built with
         * dimmedPages set to true.
         */
        public float itemAlpha;

        public EmbeddedPagerAdapter(BindingHost context, View pagerView, SirenNode parent, List<SirenEntity> entities, boolean dimmedPages) {
            this.bindingContext = context;
            this.pagerView = pagerView;
            this.parentObject = parent;
            this.embeddedEntities = entities;
            this.cachedView = null;
            itemAlpha = 1.0F;
            if (dimmedPages) {
                itemAlpha = 0.5F;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object item) {
            // The item is the page view that instantiateItem returned, so it can be removed from
            // the container directly.
            container.removeView((View) item);
        }

        @Override
        public int getCount() {
            return this.embeddedEntities.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SirenEntity entity = this.getEntity(position);
            BindingHost context = bindingContext;
            // createField may yield null; then no view is added and null is returned as the page
            // key.
            BindingElement ve = context.createField(pagerView, entity);
            if (ve != null) {
                View vf = this.createItemView(container, ve);
                vf.setAlpha(itemAlpha);
                // Layout params and the tag are set before addView, so the container receives the
                // view with ViewPager layout params already attached.
                this.configureItemView(vf);
                container.addView(vf);

                try {
                    // Binding happens only after the view is in the container; a RuntimeException
                    // here is just logged, and the partly bound view is still returned as the
                    // page.
                    context.swapItems(vf, container, entity, this.parentObject);
                } catch (RuntimeException ex) {
                    Logger2.error(ex, "Pager Adapter failed to bind item %s", vf);
                }

                return vf;
            } else {
                return null;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public final SirenEntity getEntity(int position) {
            return (SirenEntity) embeddedEntities.get(position);
        }

        public View createItemView(ViewGroup container, BindingElement ve) {
            WeakReference<View> cachedViewRef;
            cachedViewRef = this.cachedView;
            // A view still held by cachedView is reused instead of asking the element to create
            // one; otherwise the element builds a new view with an empty parameter map.
            View vf = cachedViewRef != null ? cachedViewRef.get() : null;
            if (vf == null) {
                vf = (View) ve.create(container.getContext(), Collections.emptyMap());
            }

            return vf;
        }

        public final void configureItemView(View view) {
            view.setLayoutParams(new ViewPager.LayoutParams());
            view.setTag(ViewIds.tagFitImageWidth, "fitImageWidth");
        }
    }

    public void bindPager(BindingHost context, ViewPager viewPager, View viewToBind, SirenEntity model, Map bindData) {
        List<SirenEntity> entities = model.getEmbeddedEntities();
        // With no embedded entities the pager's current adapter is left unchanged; pages created
        // from here are never dimmed.
        if (!entities.isEmpty()) {
            SirenNode parentObject = (SirenNode) bindData.get("parentObject");
            viewPager.setAdapter(new SirenPagerBinding.EmbeddedPagerAdapter(context, viewPager, parentObject, entities, false));
        }
    }

    @Override
    public void configureModel(BindingHost context, Object model, View view, Object root, Map bindData) {
        // The pager arrives as model and the Siren entity as root, while view is passed on as
        // viewToBind.
        this.bindPager(context, (ViewPager) model, view, (SirenEntity) root, bindData);
    }
}
