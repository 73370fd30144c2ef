/*
 * Shows the contest-won screen, hides its winner button on each bind and renders the reservation
 * link with a delayed fade-in. RevealLinkRenderer binds the link's title and click handler at
 * once, then posts a reveal on the main-looper handler after the entity's timerToAppearLink
 * milliseconds, which default to 500. When the fade ends, linkRevealed is set and the reservation
 * binding is rebound. onCreate creates the handler, onPause removes every pending reveal and
 * onResume registers a new renderer.
 */
package it.galrivex.mobile.profile.contest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.navigation.NavigationException;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.ui.binder.LinkHandler;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ContestWinnerFragment extends GalrivexDataBindingFragment {
    /**
     * MILLISECONDS.toMillis returns its argument unchanged, so this is 500 ms.
     */
    private static final long defaultAppearDelay = TimeUnit.MILLISECONDS.toMillis(500L);
    @Inject
    protected StyleSheet styleSheet;
    private Handler handler;
    private Button winnerButton;
    /**
     * False until the first fade-in ends; the only assignment in this class sets it to true, and
     * once it is true bindLink does nothing.
     */
    private boolean linkRevealed;

    private class RevealLinkRenderer extends LinkHandler {
        @Override
        protected void bindLink(BindingHolder bindingHolder, View layout, ISirenLink rel) {
            // The bound view must be a TextView, or the cast throws ClassCastException.
            final TextView textView = (TextView) layout;
            if (!linkRevealed) {

                ISirenEntity entity = bindingHolder.getEntity();
                // With no entity or no handler the reveal is not scheduled, but the title and
                // click handler are still bound.
                if (entity != null && handler != null) {
                    String delay = SirenModelUtil.getProperty("timerToAppearLink", entity);
                    long l_delay = parseDelay(delay);
                    handler.postDelayed(() -> revealLink(textView), l_delay);
                }
                bindLabel(textView, rel.getTitle());
                // The binding holder's context must be a CommonBaseActivity for this cast to
                // succeed.
                setLinkAction(textView, new LinkClickListener((CommonBaseActivity) bindingHolder.getContext(), rel));
            }
        }

        /**
         * Fades the view from alpha 0 to 1 over 500 ms.
         */
        private void revealLink(final TextView textView) {
            AlphaAnimation animation =
                    new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(500L);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // Do nothing
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Do nothing
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        // Set before the rebind, so if the rebind reaches bindLink again it
                        // returns without scheduling another reveal.
                        linkRevealed = true;
                        getBindingHolder().rebind("reservation");
                        textView.clearAnimation();
                    } catch (NavigationException e) {
                        // A NavigationException from rebind is only logged; linkRevealed stays
                        // true.
                        timber.log.Timber.d(e, "e.printStackTrace() removal");
                    }
                }
            });
            textView.startAnimation(animation);
        }

        /**
         * Parses the property as milliseconds. Examples: "1500" gives 1500, while null or "soon"
         * falls back to defaultAppearDelay, which is 500.
         */
        private long parseDelay(String delay) {
            if (delay != null) {
                try {
                    long d = Long.parseLong(delay);
                    return TimeUnit.MILLISECONDS.toMillis(d);
                } catch (NumberFormatException ignored) {
                    // Do nothing
                }
            }
            return defaultAppearDelay;
        }

        private class LinkClickListener implements View.OnClickListener {

            private final CommonBaseActivity activity;
            private final ISirenLink link;

            public LinkClickListener(
                    CommonBaseActivity activity, ISirenLink rel) {

                this.activity = activity;
                this.link = rel;
            }

            @Override
            public void onClick(View v) {

                // A restoring activity uses CONDITIONAL_UPDATE_CACHE; otherwise USE_CACHE is used.
                INavigableEntity.Strategy strategy = activity.isRestoringEmptyState() ? INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE
                        : INavigableEntity.Strategy.USE_CACHE;

                SimpleNavigationRequest request = SimpleNavigationRequest.RequestBuilderProvider.builder()
                        .setEntity(link)
                        .setStrategy(strategy)
                        .setKind(activity.getForegroundNavigationTag()).build();

                // The dialog entry is popped before the link navigation is requested.
                activity.popDialogEntry();

                activity.getSirenNavigator().navigate(request);
            }


        }
    }

    /**
     * Registered by ContestActivity under contestWinner; it passes UPDATE_CACHE and 1 to
     * FragmentFactory.
     */
    public static class WinnerFactory extends FragmentFactory<ContestWinnerFragment> {
        public WinnerFactory() {
            super(INavigableEntity.Strategy.UPDATE_CACHE, 1

            );
        }

        @Override
        protected ContestWinnerFragment createFragment() {
            return new ContestWinnerFragment();
        }
    }

    protected void registerReservation() {
        // Each call registers a fresh renderer under reservation, the same name that revealLink
        // rebinds.
        getBindingHolder().register("reservation", new RevealLinkRenderer());
    }

    @Override
    protected void bindEntity(INavigableEntity entity, ISirenEntity newientity) {
        super.bindEntity(entity, newientity);
        // winnerButton is set in createContentView, which must have run before any bind.
        winnerButton.setVisibility(View.GONE);
    }

    @Override
    protected void onToolbarAvailable() {
        if (!this.getGalrivexActivity().isToolbarShared()) {
            this.getToolbar().getMenu().clear();
        }
        ISirenProperty property = this.getBindingHolder().find("title", ISirenProperty.class);
        this.setTitle(property != null ? property.getValue() : "");
        this.configureBackButton();
    }

    @Override
    public View createContentView(
            LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        final View fragment = inflater.inflate(
                R.layout.fragment_contest_winner, container, false);

        winnerButton = fragment.findViewById(R.id.contest_winner_button);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A main-looper handler runs each posted reveal on the main thread, where views may be
        // touched.
        handler = new Handler(Looper.getMainLooper());

    }

    @Override
    public void onPause() {
        super.onPause();
        // The null token removes every pending callback, cancelling a scheduled reveal;
        // linkRevealed stays false, so the link can be scheduled again on a later bind.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReservation();
    }
}
