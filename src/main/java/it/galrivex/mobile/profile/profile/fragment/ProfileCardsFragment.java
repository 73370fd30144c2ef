/*
 * Shows the profile's cards as a vertical list and keeps one of them highlighted as selected. On
 * resume the fragment registers the card view factories and subscribes a listener under the
 * "profile" tag. On pause it unsubscribes that listener. When the listener is updated, it resolves
 * "this.cards" in the new entity, finds the card flagged as selected and hands its number back
 * through onCardSelected. highlightSelectedCard then matches that number against each card's
 * "selectedCard" action and selects or deselects the matching child views. The highlight runs
 * again when the entity loads, so a number stored before the views were bound is still applied.
 */
package it.galrivex.mobile.profile.profile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenActionField;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.components.updatable.ActionCallback;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.ui.fragment.CommonBaseFragment;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.cards.factory.CardItemFactories;
import it.galrivex.mobile.cards.factory.CardItemViewFactory;
import it.galrivex.mobile.storeservices.payment.binder.ListItemPresenter;
import app.ui.views2.CardItemView;
import it.galrivex.mobile.commonassets.LayoutIds;
import app.res.ResourceIds;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class ProfileCardsFragment extends GalrivexDataBindingFragment implements CardSelectionHost {
    @Inject
    protected SpathExecutor spathExecuter;

    private ScrollView cardsScrollView;
    private LinearLayout cardsContainer;
    private CardSelectionListener cardSelectionListener;
    /**
     * Set to "" in onCreate; a blank value makes highlightSelectedCard do nothing.
     */
    private String selectedCardNumber;

    private void registerCardHandlers() {
        final BindingHolder bindingHolder = getBindingHolder();
        // Card views get a view factory built with the argument 3; the "card" component name gets
        // its own factory in the component registry.
        bindingHolder.register(CardItemView.class, new CardItemViewFactory(3));
        bindingHolder.register("this", new ListItemPresenter());
        bindingHolder.getComponentRegistry().register("card", new CardItemFactories.CardItemFactory());
    }

    /**
     * Takes the i-th child of cardsContainer as the view for the i-th embedded entity and casts it
     * to CardItemView. The child order must therefore match the entity order. Cards without a
     * "selectedCard" action are skipped and keep their current state. The others are selected when
     * their "card" field equals the number, compared case-insensitively, and deselected otherwise.
     * For example, with the number "1234", a card whose field is "1234" is selected and scrolled
     * to, and one with "5678" is deselected.
     */
    private void highlightSelectedCard(final String selectedCardNumber) {
        if (StringUtils.isBlank(selectedCardNumber)) {
            return;
        }

        final ISirenEntity cardsEntity = getBindingHolder().getEntity();
        if (cardsEntity == null) {
            return;
        }

        final List<ISirenEntity> cards = cardsEntity.getEmbeddedEntities();
        for (int i = 0; i < cards.size(); i++) {
            final ISirenAction action = SirenModelUtil.getActionByName(cards.get(i), "selectedCard");
            if (action != null) {
                // Fetched only for cards that have the action. A card without the action needs no
                // view here.
                final CardItemView cardItemView = (CardItemView) cardsContainer.getChildAt(i);

                final ISirenActionField actionField = SirenModelUtil.getActionField(action, "card");
                if (actionField != null && selectedCardNumber.equalsIgnoreCase(actionField.getValue())) {
                    cardItemView.select();
                    // Scroll the selected card into view once it has been laid out
                    cardItemView.post(new Runnable() {
                        @Override
                        public void run() {
                            cardsScrollView.requestChildFocus(cardItemView, cardItemView);
                        }
                    });
                } else {
                    cardItemView.deselect();
                }
            }
        }
    }

    public String getSelectedCardNumber() {
        return selectedCardNumber;
    }

    @Override
    public void onCardSelected(final String selectedCardNumber) {
        this.selectedCardNumber = selectedCardNumber;
        highlightSelectedCard(getSelectedCardNumber());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.selectedCardNumber = "";
        // Built once per fragment instance, so the pause and resume calls add and remove the same
        // listener object.
        this.cardSelectionListener = new CardSelectionListener(getGalrivexActivity(), spathExecuter, this, CardSelectionListener.TAG, CardSelectionListener.SUBTAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same tag, subtag and instance as the subscription in onResume.
        getGalrivexActivity().unsubscribeComponent(CardSelectionListener.TAG, CardSelectionListener.SUBTAG, cardSelectionListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        registerCardHandlers();

        // Subscribes after the handlers are registered, so that an update arriving now finds the
        // card factories in place.
        getGalrivexActivity().updateComponent(CardSelectionListener.TAG, CardSelectionListener.SUBTAG, cardSelectionListener);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is the ScrollView itself, which is kept so that the highlight can
        // scroll a card into view.
        final ScrollView cardsFragView = (ScrollView) inflater.inflate(LayoutIds.fragment_profile_cards, container, false);
        cardsScrollView = cardsFragView;
        cardsContainer = (LinearLayout) cardsFragView.findViewById(ResourceIds.fragment_profile_cards_container);
        return cardsFragView;
    }

    @Override
    public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity entity) {
        super.onEntityLoaded(navigableEntity, entity);
        // Applies any number the listener stored before the entity was bound.
        highlightSelectedCard(getSelectedCardNumber());
    }

    public static class CardsScreenFactory extends FragmentFactory<ProfileCardsFragment> {

        private final ComponentRegistry<UiElement<? extends CommonBaseFragment>> routeRegistry;

        public CardsScreenFactory(ComponentRegistry<UiElement<? extends CommonBaseFragment>> routeRegistry) {
            this.routeRegistry = routeRegistry;
        }

        @Override
        protected ProfileCardsFragment createFragment() {
            return new ProfileCardsFragment();
        }

        @Override
        public ProfileCardsFragment create(Context context, Map<String, Object> args) {
            this.routeRegistry.get("profileDetail");
            return super.create(context, args);
        }
    }

    /**
     * Receives entity updates for the "profile" tag and reports the selected card number to the
     * host. Errors raised while resolving the path are logged and not passed on.
     */
    private static class CardSelectionListener extends ActionCallback {
        public static String TAG = "profile";
        public static String SUBTAG;
        public static String cardsSpathQuery = "this.cards";

        private final CommonBaseActivity activity;
        private final SpathExecutor spathExecutor;
        private final CardSelectionHost cardsFragment;

        public CardSelectionListener(CommonBaseActivity activity, final SpathExecutor spathExecutor, final CardSelectionHost cardsFragment, String tag, String subTag) {
            super(false);
            this.activity = activity;
            this.spathExecutor = spathExecutor;
            this.cardsFragment = cardsFragment;
        }

        /**
         * Walks the entities embedded under "this.cards". It takes the first card whose "selected"
         * property parses as true, case-insensitively, and that has a non-blank "cardNumber" field
         * on its "selectCardPrefered" action. A selected card without such a number is skipped and
         * the search continues. If the path does not resolve to an entity, or no card qualifies,
         * the method returns "".
         */
        private String findSelectedCardNumber(final ISirenEntity navigableEntity) throws SpathException {
            final ISirenObject sirenObject = spathExecutor.resolve(navigableEntity, cardsSpathQuery);
            if (sirenObject instanceof ISirenEntity) {
                final ISirenEntity cardList = (ISirenEntity) sirenObject;
                for (final ISirenEntity sirenEntity : cardList.getEmbeddedEntities()) {
                    final String cardSelected = SirenModelUtil.getProperty("selected", sirenEntity);
                    if (Boolean.parseBoolean(cardSelected)) {
                        final ISirenAction action = SirenModelUtil.getActionByName(sirenEntity, "selectCardPrefered");
                        if (action != null) {
                            ISirenActionField actionField = SirenModelUtil.getActionField(action, "cardNumber");
                            if (actionField != null) {
                                final String cardNumber = actionField.getValue();
                                if (!StringUtils.isBlank(cardNumber)) {
                                    return cardNumber;
                                }
                            }
                        }
                    }
                }
            }

            return "";
        }

        @Override
        public void update(final INavigableEntity entity, final ISirenEntity sirenEntity) {
            try {
                final String selectedCard = findSelectedCardNumber(sirenEntity);
                // An empty result is still passed on; the host stores it, and its blank check then
                // skips the highlight.
                this.cardsFragment.onCardSelected(selectedCard);
            } catch (final SpathException e) {
                // On a path error onCardSelected is not called, so the stored number stays as it
                // was.
                Timber.e(e, "Cannot fetch card selection.");
            }
        }
    }
}
