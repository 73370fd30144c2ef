package it.galrivex.mobile.commonassets.binding.components;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import it.galrivex.mobile.commonassets.binding.DataBinding;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;

/**
 * Binds a tab bar entity into its tab layout: one tab for each child entity, titled by its
 * "title", in their order (the screen's pager has one page for each).
 */
public class RewardsTabContent implements DataBinding<ISirenEntity> {

    @Override
    public void bind(BindingHolder context, View view, ISirenEntity tabBar) {
        TabLayout tabLayout = (TabLayout) view;
        tabLayout.removeAllTabs();
        for (ISirenEntity tab : tabBar.getEmbeddedEntities()) {
            tabLayout.addTab(tabLayout.newTab().setText(SirenModelUtil.getProperty("title", tab)));
        }
    }
}
