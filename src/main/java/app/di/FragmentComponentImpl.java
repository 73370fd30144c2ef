package app.di;

import androidx.fragment.app.Fragment;

import app.databinding.BindingHost;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragmentMembersInjector;
import it.galrivex.mobile.commonassets.ui.fragment.DataBindingFragment;
import it.galrivex.mobile.commonassets.ui.fragment.DataBindingFragmentMembersInjector;
import it.galrivex.mobile.commonassets.ui.fragment.FragmentInjector;

/**
 * The component of one fragment, written by hand as the plain class that the fragments' Hilt bases
 * cast their generated component to: each injector interface sets the fields that the fragment
 * and its bases mark with @Inject, from the activity's component. Every fragment gets its own
 * binding context, which it attaches to the activity's.
 */
public final class FragmentComponentImpl implements FragmentComponent, FragmentInjector {

    public final ActivityComponentImpl activityComponent;
    public final AppComponent app;

    public FragmentComponentImpl(ActivityComponentImpl activityComponent) {
        this.activityComponent = activityComponent;
        this.app = activityComponent.app;
    }

    /** The builder that Hilt's FragmentComponentManager asks the activity's component for. */
    public static final class Builder implements FragmentComponentBuilder {
        private final ActivityComponentImpl activityComponent;

        public Builder(ActivityComponentImpl activityComponent) {
            this.activityComponent = activityComponent;
        }

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
            return this;
        }

        @Override
        public FragmentComponent build() {
            return new FragmentComponentImpl(activityComponent);
        }
    }

    @Override
    public void injectFragment2(DataBindingFragment fragment) {
        CommonBaseFragmentMembersInjector.injectSpathExecuter(fragment, app.spathExecutor.get());
        CommonBaseFragmentMembersInjector.injectSirenFragmentManager(fragment, activityComponent.sirenFragmentManager.get());
        DataBindingFragmentMembersInjector.injectDataBindingContext(fragment, newBindingHost());
    }

    /** The same binding context as the activity's, one for each fragment. */
    private BindingHost newBindingHost() {
        return SirenModule.INSTANCE.provideSirenRenderer(activityComponent.activity, app.spathExecutor.get(),
                app.imageManager.get(), app.styleResolver.get(), app.styleProvider.get(), app.widgets.get(),
                app.actionFactory.get(), app.filters.get(), app.securePreferences.get());
    }
}
