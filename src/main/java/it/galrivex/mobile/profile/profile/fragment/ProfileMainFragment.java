/*
 * Builds the profile screen from a loaded Siren entity: a vertical card list, toolbar title and
 * settings item, and binders for the "this", "logout" and list components. Each load rebuilds the
 * card rows from the "cards" section and installs a new adapter. The "this" views are rebound
 * right after binding in portrait, or one second after a refresh in landscape. The handler holding
 * that delayed rebind is cleared in onPause. onResume and onPause pair the binder registration
 * with its removal and unsubscribe the "root" component. Tapping the logout action clears the
 * tutorial flag, updates the "root" component and tells the marketing service about the logout.
 */
package it.galrivex.mobile.profile.profile.fragment;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.appuni.accessibility.dictionary.AccessibilityDictionary;
import it.galrivex.mobile.appuni.presentation.item.TextItem;
import it.galrivex.mobile.appuni.masterpass.MasterpassServiceManager;
import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.fragment.FragmentNavigator;
import it.galrivex.mobile.commonassets.MarketingCloud;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.ComponentProvider.ServiceLocator;
import it.galrivex.mobile.commonassets.navigation.NavigationException;
import it.galrivex.mobile.commonassets.binding.StyleSheet;
import it.galrivex.mobile.commonassets.siren.binder.AbstractSirenBinder;
import it.galrivex.mobile.commonassets.binding.components.listeners.ActionClickListener2;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkMenuItemClickListener;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.profile.profile.ProfileActivity;
import it.galrivex.mobile.profileui.adapter.CardsAdapter;
import it.galrivex.mobile.profileui.adapter.CardsAdapter.CardItem;
import it.galrivex.mobile.profileui.binder.ThisComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class ProfileMainFragment extends GalrivexDataBindingFragment {

    @Inject
    MasterpassServiceManager galrivexMasterpassServiceManager;

    @Inject
    MarketingCloud marketingCloud;

    @Inject
    StyleSheet styleSheet;

    @Inject
    AccessibilityDictionary accessibility;

    /**
     * Taken from the ServiceLocator in onCreate; the logout listener removes the tutorial flag
     * from it.
     */
    private SharedPreferences preferences;

    private RecyclerView recyclerView;
    /**
     * Bound to the main looper in onCreate, so the delayed landscape rebind runs on the UI thread;
     * onPause drops anything still queued.
     */
    private Handler handler;
    /**
     * Holds one entry per card, selected or not, while cardItems can hold several rows per
     * selected card. The two lists are built side by side but their indexes only match while no
     * selected card has children.
     */
    private ArrayList<ISirenEntity> entities;
    /**
     * Created once in onCreate and reused: onPause unsubscribes it from "root" and the logout
     * click updates "root" with it.
     */
    private FragmentNavigator rootFragment;

    private List<CardItem> cardItems;


    /**
     * In landscape the rebind runs one second (1000 ms) after a refresh instead of from
     * bindEntity. onPause removes any pending run, so it only fires while the fragment is
     * resumed.
     */
    @Override
    public void refreshContent() {
        super.refreshContent();
        // The binding holder's context must be a CommonBaseActivity, or the cast throws
        // ClassCastException.
        CommonBaseActivity fragmentContext = (CommonBaseActivity) getBindingHolder().getContext();

        if (fragmentContext.isLandscape()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rebindData();
                }
            }, TimeUnit.SECONDS.toMillis(1));
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_profile_main, container, false);

        setupRecyclerView(contentView);

        return contentView;
    }

    @Override
    public void onEntityLoaded(INavigableEntity response, ISirenEntity entity) {
        super.onEntityLoaded(response, entity);
        // Runs after the base load so the card list is rebuilt from every new entity, not only the
        // first.
        populateCards(entity);
    }

    /**
     * Portrait rebinds right away. Landscape relies on the delayed rebind posted in
     * refreshContent, so only one of the two paths applies to each orientation.
     */
    @Override
    protected void bindEntity(INavigableEntity navigableEntity, ISirenEntity entity) {
        super.bindEntity(navigableEntity, entity);
        CommonBaseActivity fragmentContext = (CommonBaseActivity) getBindingHolder().getContext();
        if (!fragmentContext.isLandscape()) {
            rebindData();
        }
    }

    private void setupRecyclerView(View contentView) {
        recyclerView = contentView.findViewById(R.id.expandable_card_view);
        // Vertical and not reversed, so cards appear in the order populateCards adds them.
        recyclerView.setLayoutManager(
                new LinearLayoutManager(this.getCommonActivity(), RecyclerView.VERTICAL, false));
    }

    /**
     * Both lists are replaced on each call, so rows from an earlier entity never stay behind. Only
     * embedded sections whose node name is "cards", ignoring case, add rows. Boolean.parseBoolean
     * gives true only for "true" in any case: "TRUE" makes a selected card, while a missing
     * "selected" property or "yes" makes an unselected one.
     */
    private void populateCards(ISirenEntity contentEntity) {
        cardItems = new ArrayList<>();
        entities = new ArrayList<>();
        List<ISirenEntity> cardEntities;
        for (ISirenEntity section : contentEntity.getEmbeddedEntities()) {
            if ("cards".equalsIgnoreCase(section.getNodeName())) {
                cardEntities = section.getEmbeddedEntities();
                for (ISirenEntity cardEntity : cardEntities) {
                    if (Boolean.parseBoolean(SirenModelUtil.getProperty("selected", cardEntity))) {
                        addSelectedCard(cardEntity);
                    } else  {
                        addUnselectedCard(cardEntity);
                    }
                }
            }
        }
        // A new adapter is set on each load rather than the old one being updated, and it receives
        // both lists.
        recyclerView.setAdapter(new CardsAdapter(getBindingHolder(), entities, cardItems));
    }

    /**
     * An unselected card adds a single row, code 0, to cardItems. Its "collapse" children are kept
     * inside that row's subItems list. Example: one subItem plus one subItemTwoLine with a
     * subtitle gives one row in cardItems with three sub-rows.
     */
    private void addUnselectedCard(ISirenEntity cardEntity) {
        String title = SirenModelUtil.getProperty("title", cardEntity);
        String thumbnail = SirenModelUtil.getProperty("thumb", cardEntity);
        CardItem cardItem = new CardItem(0, title, thumbnail);
        entities.add(cardEntity);

        cardItem.subItems = new ArrayList<>();
        List<ISirenEntity> cardEntities;
        for (ISirenEntity section : cardEntity.getEmbeddedEntities()) {
            if ("collapse".equalsIgnoreCase(section.getNodeName())) {
                cardEntities = section.getEmbeddedEntities();
                for (ISirenEntity entity : cardEntities) {
                    String nodeName = entity.getNodeName();
                    String property = SirenModelUtil.getProperty("title", entity);
                    String thumb = SirenModelUtil.getProperty("thumb", entity);
                    String subTitle = SirenModelUtil.getProperty("subTitle", entity);
                    // Node names are compared ignoring case; children of any other kind are
                    // skipped, and subTitle is used only by the two-line kind.
                    if ("subItem".equalsIgnoreCase(nodeName)) {
                        CardItem subItem = new CardItem(1, property,
                                thumb);
                        cardItem.subItems.add(subItem);
                    } else if ("subItemTwoLine".equalsIgnoreCase(nodeName)) {
                        CardItem subItem = new CardItem(1, property,
                                thumb);
                        cardItem.subItems.add(subItem);
                        // A two-line child with a null or empty subTitle adds just its code 1 row
                        // and no code 2 row.
                        if (!StringUtils.isNullOrEmpty(subTitle)) {
                            CardItem subTitleItem = new CardItem(2, "", subTitle, null);
                            cardItem.subItems.add(subTitleItem);
                        }
                    }
                }
            }
        }
        cardItems.add(cardItem);
    }

    /**
     * Reads the same "collapse" children as addUnselectedCard, but appends them straight into
     * cardItems after the header row, which is built with the five-argument constructor and true.
     * Example: a selected card with two subItem children adds three rows to cardItems and one
     * entry to entities.
     */
    private void addSelectedCard(ISirenEntity cardEntity) {
        String title = SirenModelUtil.getProperty("title", cardEntity);
        String thumbnail = SirenModelUtil.getProperty("thumb", cardEntity);
        CardItem cardItem = new CardItem(0, title, "", thumbnail, true);

        // The header is added before the loop so its children follow it directly in the flat list.
        entities.add(cardEntity);
        cardItems.add(cardItem);
        List<ISirenEntity> cardEntities;
        for (ISirenEntity section : cardEntity.getEmbeddedEntities()) {
            if ("collapse".equalsIgnoreCase(section.getNodeName())) {
                cardEntities = section.getEmbeddedEntities();
                for (ISirenEntity entity : cardEntities) {
                    String nodeName = entity.getNodeName();
                    String property = SirenModelUtil.getProperty("title", entity);
                    String thumb = SirenModelUtil.getProperty("thumb", entity);
                    String subTitle = SirenModelUtil.getProperty("subTitle", entity);
                    if("subItem".equalsIgnoreCase(nodeName)) {
                        CardItem subItem = new CardItem(1, property,
                                thumb);
                        cardItems.add(subItem);
                    } else if ("subItemTwoLine".equalsIgnoreCase(nodeName)) {
                        CardItem subItem = new CardItem(1, property,
                                thumb);
                        cardItems.add(subItem);
                        if (!StringUtils.isNullOrEmpty(subTitle)) {
                            CardItem subTitleItem = new CardItem(2, "", subTitle, null);
                            cardItems.add(subTitleItem);
                        }
                    }
                }
            }
        }
    }


    /**
     * Called from each onResume. "profileDetail" goes into the activity-wide registry, and
     * unregisterBindings removes it again on pause. The other keys are registered on this
     * fragment's own binding holder.
     */
    protected void registerBindings() {
        ComponentRegistry registry = getGalrivexActivity().getComponentRegistry();
        registry.register("profileDetail", new ProfileCardsFragment.CardsScreenFactory(registry));

        BindingHolder profileMainScreen = getBindingHolder();

        // "this" is the key rebindData rebinds.
        profileMainScreen.register("this", new ThisComponent());

        // The binder for "logout" swaps the action's click handler for one that also resets the
        // tutorial flag.
        profileMainScreen.register("logout", new ProfileActionBinder());

        ComponentRegistry listRegistry = profileMainScreen.getComponentRegistry();
        listRegistry.register("list", new ListItemFactory());
        listRegistry.register("settingsProfile", new TextItem());
    }

    protected void unregisterBindings() {
        ComponentRegistry registry = getGalrivexActivity().getComponentRegistry();
        registry.unregister("profileDetail");
    }

    @Override
    protected void onToolbarAvailable() {

        // The activity must be a ProfileActivity for this cast. Whether addOfflinePanel returns
        // true decides between showing the back button and calling navigateUp.
        ProfileActivity profileActivity = (ProfileActivity) getGalrivexActivity();
        boolean hasOfflinePanel = profileActivity.addOfflinePanel();

        if (hasOfflinePanel) {
            configureBackButton();
        } else {
            navigateUp();
        }
        Menu menu = getToolbar().getMenu();
        // Clears the fragment toolbar's menu; the settings item below is added through the
        // activity's toolbar menu.
        menu.clear();
        ISirenProperty property = getBindingHolder().find("title", ISirenProperty.class);

        // The title is set only when the entity has a "title" property.
        if (property != null) {
            setTitle(property.getValue());
        }

        ISirenLink settings = getBindingHolder().find("settings", ISirenLink.class);

        // The settings item is created only when the entity carries a "settings" link. Its click
        // is handled by LinkMenuItemClickListener for that link, and it is always shown as an
        // action.
        if (settings != null) {
            MenuItem settingsMenuItem = getGalrivexActivity().getToolbar().getMenu().add(settings.getTitle())
                    .setIcon(R.drawable.settings);
            settingsMenuItem.setTitle(settings.getTitle());
            settingsMenuItem.setTitleCondensed(settings.getTitle());
            settingsMenuItem.setOnMenuItemClickListener(new LinkMenuItemClickListener(getGalrivexActivity(), settings));
            settingsMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // MenuItem.setContentDescription exists only from API 26, so older devices keep the
            // item without the dictionary text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                settingsMenuItem.setContentDescription(accessibility.getDictionary().getText("settingsProfile"));
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = ServiceLocator.from(getActivity()).get(SharedPreferences.class);
        handler = new Handler(Looper.getMainLooper());
        // The "root" key and the masterpass manager are passed in here once; the same instance
        // serves the pause unsubscribe and the logout update.
        rootFragment = new FragmentNavigator("root", null, getGalrivexActivity(), galrivexMasterpassServiceManager);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null token removes every callback and message, which cancels a landscape rebind that
        // has not run yet.
        handler.removeCallbacksAndMessages(null);
        unregisterBindings();
        getGalrivexActivity().unsubscribeComponent("root", null, rootFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again on each resume, matching the removal in onPause.
        registerBindings();
    }

    /**
     * Nothing is rebound until an entity is loaded. Then the "this" views are bound again and the
     * root component refreshed.
     */
    private void rebindData() {
        if (getBindingHolder().getEntity() != null) {
            try {
                getBindingHolder().rebind("this");
                getGalrivexActivity().refreshRootComponent();
            } catch (NavigationException exception) {
                Timber.e(exception, "Fragment data binding went wrong!!");
            }
        }
    }

    /**
     * Links opened from this screen navigate using CONDITIONAL_UPDATE_CACHE and the activity's
     * foreground navigation tag.
     */
    public void openLink(ISirenLink link) {
        CommonBaseActivity activity = getCommonActivity();
        SimpleNavigationRequest request =
                SimpleNavigationRequest.RequestBuilderProvider.builder()
                        .setEntity(link)
                        .setStrategy(INavigableEntity.Strategy.CONDITIONAL_UPDATE_CACHE)
                        .setKind(activity.getForegroundNavigationTag())
                        .build();
        activity.getSirenNavigator().navigate(request);

    }

    /**
     * Bound to the "logout" key. It keeps the base text and action binding and adds an
     * accessibility description and the tutorial-reset click.
     */
    private class ProfileActionBinder extends AbstractSirenBinder {
        @Override
        public void bindView(BindingHolder screen, TextView viewToAugment, View containerView, ISirenObject parentObject, Map spathPredicates) {
            super.bindView(screen, viewToAugment, containerView, parentObject, spathPredicates);
            // The description is the visible text lowercased with the default locale.
            viewToAugment.setContentDescription(viewToAugment.getText().toString().toLowerCase());
        }

        @Override
        protected void bindAction(BindingHolder screen, TextView tw, ISirenAction action) {
            super.bindAction(screen, tw, action);
            CommonBaseActivity context = (CommonBaseActivity) screen.getContext();
            // A View holds one OnClickListener, so this replaces whatever super.bindAction set.
            tw.setOnClickListener(new TutorialResetClickListener(action, context, screen));
        }

        private class TutorialResetClickListener extends ActionClickListener2 {

            private final CommonBaseActivity activity;

            public TutorialResetClickListener(
                    ISirenAction action,
                    CommonBaseActivity activity,
                    BindingHolder screen) {
                super(action, activity, screen);
                this.activity = activity;
            }

            @Override
            public void onClick(View v) {
                // The base action runs first, then the local steps below in order.
                super.onClick(v);
                // apply writes the removal in the background without blocking the click.
                preferences.edit().remove("WAS_TUTORIAL_SHOWN").apply();
                activity.updateComponent("root", null, rootFragment);
                marketingCloud.onLogout();
            }
        }
    }

    public static class ProfileMainFragmentFactory extends FragmentFactory<ProfileMainFragment> {

        /**
         * Each instance uses the UPDATE_CACHE strategy, and createFragment returns a new fragment
         * on every call.
         */
        public ProfileMainFragmentFactory() {
            super(INavigableEntity.Strategy.UPDATE_CACHE, 4);
        }

        @Override
        protected ProfileMainFragment createFragment() {
            return new ProfileMainFragment();
        }
    }
}
