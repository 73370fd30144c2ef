/*
 * Shows the contest main screen from the fragment_contest_main layout. On every resume,
 * registerRenderers registers TextItem and ListItemFactory for their layout names in the binding
 * holder's registry. It also registers two binders with the holder: a ContestRootBinder under
 * "this", and a FIT_CENTER ScaleImageBinder keyed by the ScaleImageWidget class. The toolbar menu
 * is cleared only when the toolbar is not shared, and the title comes from the "title" property or
 * is empty. AnniversaryContestActivity registers ContestMainFactory under "anniversaryContest".
 */
package it.galrivex.mobile.profile.anniversary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.presentation.item.TextItem;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.widget.ScaleImageWidget;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.profile.contest.binder.ContestRootBinder;
import it.galrivex.mobile.widgets.binder.ScaleImageBinder;

import javax.inject.Inject;

public class AnniversaryContestMainFragment extends GalrivexDataBindingFragment {

    @Inject
    StyleSheet styleSheet;

    protected void registerRenderers() {
        ComponentRegistry mbRegistry = getBindingHolder().getComponentRegistry();
        mbRegistry.register("itemImageTextHorizontal", new TextItem());
        mbRegistry.register("list", new ListItemFactory());

        BindingHolder mainHolder = getBindingHolder();
        // Binders are keyed both by name, as here, and by widget class, as on the next line.
        mainHolder.register("this", new ContestRootBinder());
        // The image binder receives this fragment as well as the scale type.
        mainHolder.register(ScaleImageWidget.class, new ScaleImageBinder(this, ImageView.ScaleType.FIT_CENTER));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_contest_main, container, false);
    }

    @Override
    protected void bindEntity(INavigableEntity i, ISirenEntity sirenEntity) {
        super.bindEntity(i, sirenEntity);
    }

    @Override
    protected void onToolbarAvailable() {
        if (!getGalrivexActivity().isToolbarShared()) {
            getToolbar().getMenu().clear();
        }
        ISirenProperty title = getBindingHolder().find("title", ISirenProperty.class);
        setTitle((title != null) ? title.getValue() : "");
        configureBackButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerRenderers();
    }

    /**
     * Uses FragmentFactory's no-argument constructor, unlike CardExtractionFactory, which passes a
     * strategy and a count.
     */
    public static class ContestMainFactory extends FragmentFactory<AnniversaryContestMainFragment> {
        @Override
        protected AnniversaryContestMainFragment createFragment() {
            return new AnniversaryContestMainFragment();
        }
    }
}
