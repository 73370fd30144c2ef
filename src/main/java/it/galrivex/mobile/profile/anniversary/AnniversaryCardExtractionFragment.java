/*
 * Shows a card-extraction screen driven by a siren entity. After the base binding,
 * bindExtractionState reads the card label and number, a button-visibility flag, placeholder text
 * and an embedded "list" entity, and from them decides which of the card row, extraction list,
 * check button and placeholder label are visible. Pressing the check button evaluates spath
 * expressions against the bound entity and asks the hosting activity to navigate to the winner
 * node if there is one, otherwise to the loser node. On every resume, registerRenderers maps the
 * winner and loser node names to the factories built in onCreate, and registers the list,
 * separator, section and itemDoubleText renderers and binders. bindExtractionState uses view
 * fields that onViewCreated fills in, so binding must happen after that.
 */
package it.galrivex.mobile.profile.anniversary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.galrivex.mobile.R;
import it.galrivex.mobile.appuni.siren.binder.ItemDoubleTextBinder;
import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.appuni.ui.widget.ItemTextLink;
import it.galrivex.mobile.commonassets.databinding.context.spath.SpathExecutor;
import it.galrivex.mobile.commonassets.databinding.context.spath.exception.SpathException;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.binding.UiElement;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.profile.donapp.binding.SectionItemBinder;
import it.galrivex.mobile.profile.donapp.binding.renderers.SectionItemRenderer;
import it.galrivex.mobile.shared.items.component.SeparatorComponent;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class AnniversaryCardExtractionFragment extends GalrivexDataBindingFragment {

    /**
     * Used only by openWinnerOrLoserCard to resolve the winner and loser nodes from the bound
     * entity.
     */
    @Inject
    SpathExecutor spathExecuter;

    private RecyclerView extractionList;
    private TextView placeholderLabel;
    private Button extractionButton;
    private ItemTextLink cardItem;

    /**
     * Built once in onCreate and registered under "contestWinner" and "contestLoser" in the
     * activity registry scoped to this fragment.
     */
    private UiElement<AnniversaryWinnerFragment> winnerFactory;
    private UiElement<AnniversaryLooserFragment> looserFactory;

    /**
     * Does nothing when the binding holder has no entity. Both expressions are evaluated before
     * either result is checked, so a SpathException from either one cancels navigation and is only
     * logged. The winner takes precedence when both resolve.
     */
    private void openWinnerOrLoserCard() {
        try {
            ISirenEntity rootEntity = getBindingHolder().getEntity();
            if (rootEntity != null) {
                // if the winner spath path does not return null
                // then I'm the winner, otherwise the loser path is tried

                ISirenObject winnerNode = spathExecuter.evaluate(rootEntity, "this.contestWinner");
                ISirenObject looserNode = spathExecuter.evaluate(rootEntity, "this.contestLoser");

                if (winnerNode != null) {
                    // The spath result is cast to ISirenEntity and passed with no navigable entity
                    // and empty extras. When the host is AnniversaryContestActivity, its
                    // navigateTo reads this entity's node name, and the name contestWinner or
                    // contestLoser switches off its handling of navigation results.
                    getGalrivexActivity().navigateTo(null, Collections.<String, Object>emptyMap(), false,(ISirenEntity) winnerNode,false);
                } else if (looserNode != null) {
                    getGalrivexActivity().navigateTo(null, Collections.<String, Object>emptyMap(), false,(ISirenEntity) looserNode,false);
                } else {
                    Timber.w("Cannot open FidatyCardFragment. No siren configuration available neather with %s nor %s", "this.contestWinner", "this.contestLoser");
                }
            }
        } catch (SpathException e) {
            Timber.e(e, "Cannot open FidatyCardFragment. Malformed spath expressions for %s or %s", "this.contestWinner", "this.contestLoser");
        }
    }

    /**
     * The card row is shown only when both labelCard and numberCard are non-empty. Otherwise it is
     * set to GONE.
     */
    private void bindExtractionState(ISirenEntity blockEntity) {
        String buttonVisibility = SirenModelUtil.getProperty("buttonVisibility", blockEntity);
        String placeHolderText = SirenModelUtil.getProperty("placeHolderNoExtractions", blockEntity);
        String cardExtractionExpiration = SirenModelUtil.getProperty("labelCard", blockEntity);
        String cardExtractionCode = SirenModelUtil.getProperty("numberCard", blockEntity);
        ISirenEntity cardExtractionList = SirenModelUtil.getEmbeddedEntity("list", blockEntity);
        // Stays null when no "list" entity is embedded. A null list takes the visible-list branch
        // below, not the placeholder branch.
        List<ISirenEntity> extractionEntities = null;
        if (cardExtractionList != null) {
            extractionEntities = cardExtractionList.getEmbeddedEntities();
        }

        if (!StringUtils.isNullOrEmpty(cardExtractionExpiration) && !StringUtils.isNullOrEmpty(cardExtractionCode)) {
            cardItem.setVisibility(View.VISIBLE);
            cardItem.setDescriptionLeftText(cardExtractionExpiration);
            cardItem.setDescriptionRightText(cardExtractionCode);
        } else {
            cardItem.setVisibility(View.GONE);
        }

        // The match ignores case, so "TRUE" counts. Any other value, including null, hides only
        // the button and leaves the list and placeholder visibility as they were.
        if (!StringUtils.isNullOrEmpty(buttonVisibility) && buttonVisibility.equalsIgnoreCase("true")) {

            // The placeholder replaces the list and button only when three things hold: the
            // placeholder text is non-empty, a list is embedded, and that list has zero children.
            // A missing list or empty placeholder text shows the list and button instead.
            if (!StringUtils.isNullOrEmpty(placeHolderText) && extractionEntities != null && extractionEntities.isEmpty()) {
                extractionList.setVisibility(View.GONE);
                extractionButton.setVisibility(View.GONE);

                placeholderLabel.setText(placeHolderText);
                placeholderLabel.setVisibility(View.VISIBLE);

            } else {
                extractionList.setVisibility(View.VISIBLE);
                extractionButton.setVisibility(View.VISIBLE);
                placeholderLabel.setVisibility(View.GONE);
            }
        } else {
            extractionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every resume, so the same keys are registered again each time. There are three
     * targets: the activity registry scoped to this fragment gets the winner and loser factories,
     * the holder's registry gets the layout renderers, and the holder itself gets the binders.
     */
    protected void registerRenderers() {
        ComponentRegistry contestRegistry = getGalrivexActivity().getComponentRegistry().forFragment(this);
        contestRegistry.register("contestWinner", winnerFactory);
        contestRegistry.register("contestLoser", looserFactory);

        BindingHolder mainHolder = getBindingHolder();
        ComponentRegistry holderRegistry = mainHolder.getComponentRegistry();

        //registra i layout nel registry del fragment
        holderRegistry.register("list", new ListItemFactory());
        holderRegistry.register("separator", new SeparatorComponent());
        holderRegistry.register("section", new SectionItemRenderer());
        holderRegistry.register("itemDoubleText", new ItemDoubleTextBinder());

        //registra i binder degli stessi layout nel binding holder del fragment
        mainHolder.register("itemDoubleText", new ItemDoubleTextBinder());
        mainHolder.register("section", new SectionItemBinder());
    }

    @Override
    protected void bindEntity(INavigableEntity i, ISirenEntity sirenEntity) {
        super.bindEntity(i, sirenEntity);
        // Runs after the base binding, on the same entity, so the visibility of the card row,
        // list, button and placeholder follows that entity.
        bindExtractionState(sirenEntity);
    }

    @Override
    protected void onToolbarAvailable() {
        // The menu is cleared only when the toolbar is not shared. A missing "title" property
        // gives an empty title.
        if (!getGalrivexActivity().isToolbarShared()) {
            getToolbar().getMenu().clear();
        }
        ISirenProperty title = getBindingHolder().find("title", ISirenProperty.class);
        setTitle((title != null) ? title.getValue() : "");
        configureBackButton();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here and not in registerRenderers, so each resume registers the same factory
        // instances again.
        winnerFactory = new AnniversaryWinnerFragment.WinnerFragmentFactory();
        looserFactory = new AnniversaryLooserFragment.LooserFragmentFactory();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerRenderers();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        extractionList = view.findViewById(R.id.card_extraction_list);
        // A vertical list that is not reversed.
        extractionList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        cardItem = view.findViewById(R.id.card_extraction_card);
        placeholderLabel = view.findViewById(R.id.extraction_placeholder_label);
        extractionButton = view.findViewById(R.id.button_check);
        // This button is the only trigger for the winner or loser navigation.
        extractionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWinnerOrLoserCard();
            }
        });
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout parameters.
        return inflater.inflate(R.layout.fragment_anniversary_card_extractions, container, false);
    }

    /**
     * Registered by AnniversaryContestActivity under "anniversaryContestCardExtraction".
     */
    public static class CardExtractionFactory extends FragmentFactory<AnniversaryCardExtractionFragment> {

        public CardExtractionFactory() {
            // Passes the cache-update strategy and 1 to FragmentFactory. The other factories in
            // this package use the no-argument constructor.
            super(INavigableEntity.Strategy.UPDATE_CACHE, 1);
        }

        @Override
        protected AnniversaryCardExtractionFragment createFragment() {
            return new AnniversaryCardExtractionFragment();
        }
    }
}
