/*
 * Shows the loser card from the fragment_anniversary_looser layout. onViewCreated looks up the
 * background image view. Each resume then registers, under the key TextInputKeys derives from that
 * view, both a FIT_XY ScaledImageBinder and an ImageComponentFactory, so the background is scaled
 * to fill its bounds in both directions. The toolbar menu is always cleared, and the title is set
 * only when a "title" property exists. AnniversaryCardExtractionFragment registers the factory
 * under "contestLoser".
 */
package it.galrivex.mobile.profile.anniversary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.siren.binder.ScaledImageBinder;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.engine.factory.ImageComponentFactory;
import it.galrivex.mobile.commonassets.util.TextInputKeys;

import javax.inject.Inject;

public class AnniversaryLooserFragment extends GalrivexDataBindingFragment {

    @Inject
    SpathExecutor spathExecuter;
    @Inject
    StyleSheet styleSheet;

    private ImageView backgroundImage;

    /**
     * Depends on backgroundImage having been set in onViewCreated. The binder and the component
     * factory share one key, so both apply to the same view.
     */
    private void applyImageStyle() {
        BindingHolder mainHolder = getBindingHolder();
        ComponentRegistry holderRegistry = mainHolder.getComponentRegistry();

        String imgKey = TextInputKeys.getKey(backgroundImage);
        mainHolder.register(imgKey, new ScaledImageBinder(ImageView.ScaleType.FIT_XY));
        holderRegistry.register(imgKey, new ImageComponentFactory());
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated with no parent, so the layout's root parameters have no container to resolve
        // against.
        return inflater.inflate(R.layout.fragment_anniversary_looser, null);
    }

    @Override
    protected void bindEntity(INavigableEntity i, ISirenEntity sirenEntity) {
        super.bindEntity(i, sirenEntity);
    }

    @Override
    protected void onToolbarAvailable() {
        // Cleared unconditionally, unlike the main and card-extraction screens, which first check
        // isToolbarShared.
        getToolbar().getMenu().clear();

        ISirenProperty title = getBindingHolder().find("title", ISirenProperty.class);
        // When the property is absent, whatever title was already set stays.
        if (title != null) {
            setTitle(title.getValue());
        }
        configureBackButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fragment lifecycle puts onViewCreated before onResume, so backgroundImage is already
        // found here. The registration repeats on every resume.
        applyImageStyle();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backgroundImage = view.findViewById(R.id.background_looser_img);
    }

    /**
     * Registered under "contestLoser" so that navigating to a loser node builds this fragment.
     */
    public static class LooserFragmentFactory extends FragmentFactory<AnniversaryLooserFragment> {
        @Override
        protected AnniversaryLooserFragment createFragment() {
            return new AnniversaryLooserFragment();
        }
    }
}
