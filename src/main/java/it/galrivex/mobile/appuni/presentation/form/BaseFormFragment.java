package it.galrivex.mobile.appuni.presentation.form;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.siren.binding.DataBindingModule;

/**
 * A Siren form screen: its views bind the entity's action fields by the bindings of its own
 * module (createDataBindingModule), and its menu (configureMenu) is set up whenever the toolbar is
 * there.
 */
public abstract class BaseFormFragment extends GalrivexDataBindingFragment {

    /** Whether the form binds the object itself; the screens say. */
    protected boolean handlesObject(ISirenObject object) {
        return true;
    }

    /** The form's bindings by view type, or null for none. */
    protected DataBindingModule createDataBindingModule() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DataBindingModule module = createDataBindingModule();
        if (module != null) {
            module.installInto(getBindingContext());
        }
    }

    /** The cache strategy that the screen's factory gave (FRAGMENT_STRATEGY). */
    public INavigableEntity.Strategy getStrategy() {
        String strategy = getArguments() == null ? null : getArguments().getString("FRAGMENT_STRATEGY");
        return strategy == null ? INavigableEntity.Strategy.CONDITIONAL_USE_CACHE : INavigableEntity.Strategy.valueOf(strategy);
    }

    @Override
    protected void onToolbarAvailable() {
        configureMenu();
    }

    protected void configureMenu() {
        refreshToolbar();
    }

    /** A dialog-mode screen has its own toolbar; others use the activity's. */
    protected boolean hasOwnToolbar() {
        return isDialogMode();
    }

    protected void refreshToolbar() {
        getGalrivexActivity().invalidateOptionsMenu();
    }

    protected void setToolbarIcon(Drawable drawable) {
        getToolbar().setLogo(drawable);
    }

    public BindingHolder getBindingContext() {
        return getBindingHolder();
    }

    public GalrivexCommonBaseActivity getBaseActivity() {
        return getGalrivexActivity();
    }
}
