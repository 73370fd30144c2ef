/*
 * Shows the outcome of a value bin scan. createContentView inflates the layout and underlines the
 * feedback link, then onEntityLoaded styles, shows or hides the result label and the link from the
 * document's properties and wires the link to the document's "feedback" Siren link. While resumed,
 * the fragment is the activity's back-press listener and registers the list item factories and
 * binders it needs. handleBack either clears the back stack to the "valueBinHome" state or does a
 * normal back, depending on a one-shot "clearBackstackToHome" preference that it then removes.
 */
package it.galrivex.mobile.profile.valuebin;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.galrivex.mobile.appuni.ui.fragment.GalrivexDataBindingFragment;
import it.galrivex.mobile.commonassets.binding.core.BindingHolder;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.framework.factory.FragmentFactory;
import it.galrivex.mobile.commonassets.siren.factory.ListItemFactory;
import it.galrivex.mobile.commonassets.framework.action.listener.LinkClickListener;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenProperty;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.util.StringUtils;
import it.galrivex.mobile.appuni.presentation.binder.ContentWidgetBinder;
import it.galrivex.mobile.appuni.presentation.item.TextItem;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity.BackPressListener;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.LayoutIds;
import it.galrivex.mobile.commonassets.ViewIds;
import it.galrivex.mobile.storeservices.payment.binder.ListItemPresenter;

import java.util.Map;

import javax.inject.Inject;

public class ValueBeanDetailFragment extends GalrivexDataBindingFragment implements BackPressListener {

    /**
     * Injected; it must be set before handleBack runs, because both the read and the removal of
     * the flag go through it.
     */
    @Inject
    SharedPreferences sharedPreferences;
    private TextView feedbackResultLabel;
    private TextView feedbackLink;

    private ContentWidgetBinder itemModel;
    /**
     * Set to true by the first handleBack and never reset here, so canHandleBack answers false for
     * the rest of this instance's life.
     */
    private boolean backHandled = false;

    @Override
    public View createContentView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_valuebean_detail, container, false);
        feedbackLink = (TextView) view.findViewById(ViewIds.feedback_link);
        feedbackResultLabel = (TextView) view.findViewById(ViewIds.feedback_result_lbl);
        // OR-ing in the underline flag keeps any paint flags the layout already set.
        feedbackLink.setPaintFlags(feedbackLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        return view;
    }

    @Override
    public void onEntityLoaded(INavigableEntity navigableEntity, ISirenEntity document) {
        super.onEntityLoaded(navigableEntity, document);

        Map<String, String> properties = document.getPropertiesAsMap();
        // Configure the feedback result label's text color
        String hexColor = properties.get("feedbackStatusColor");
        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" (e.g. "#FF0000" is red)
        // and throws IllegalArgumentException on a value it cannot read. The label is hidden when
        // no color is given.
        if (!StringUtils.isEmpty(hexColor)) {
            feedbackResultLabel.setVisibility(View.VISIBLE);
            feedbackResultLabel.setTextColor(Color.parseColor(hexColor));
        }
        else {
            feedbackResultLabel.setVisibility(View.GONE);
        }
        // Configure the feedback link text color
        hexColor = properties.get("feedbackLinkColor");
        // There is no else branch, so without "feedbackLinkColor" the link keeps the color it
        // already had from the layout or an earlier load.
        if (!StringUtils.isEmpty(hexColor)) {
            feedbackLink.setTextColor(Color.parseColor(hexColor));
        }
        // Show the feedback link title if one has been configured
        String linkTitle = properties.get("feedbackLinkTitle");
        // The link is shown only with a non-empty title; otherwise it is GONE even if a "feedback"
        // link exists.
        if (!StringUtils.isEmpty(linkTitle)) {
            feedbackLink.setVisibility(View.VISIBLE);
            feedbackLink.setText(linkTitle);
        }
        else {
            feedbackLink.setVisibility(View.GONE);
        }

        // Following the link uses BYPASS_CACHE, so the feedback target is always fetched fresh.
        ISirenLink feedbackLinkAction = SirenModelUtil.getLinkByName(document, "feedback");
        if (feedbackLinkAction != null) {
        // On link click, navigate to the feedback link
            feedbackLink.setOnClickListener(new LinkClickListener(
                    (CommonBaseActivity) this.getBindingHolder().getContext(),
                    feedbackLinkAction,
                    INavigableEntity.Strategy.BYPASS_CACHE
            ));
        }
        else {
            // Drops any listener from an earlier load, so a document without a "feedback" link
            // leaves nothing clickable.
            feedbackLink.setOnClickListener(null);
        }
    }

    @Override
    protected void onToolbarAvailable() {

        // The existing menu is cleared only in portrait; in landscape it is kept.
        if(!getGalrivexActivity().isLandscape()) {
            // Rimuovo il menu esistente
            getToolbar().getMenu().clear();

        }

        // Set the fragment bar title
        ISirenProperty titleProperty = getBindingHolder().resolve("title", ISirenProperty.class);
        // A missing "title" property gives an empty title rather than null.
        setTitle(titleProperty != null ? titleProperty.getValue() : "");

        configureBackButton();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so the activity forwards back presses to this fragment only while
        // it is resumed.
        getGalrivexActivity().setBackPressListener((BackPressListener) null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Becomes the back listener on every resume, and the item states are registered again each
        // time.
        getGalrivexActivity().setBackPressListener((BackPressListener) this);
        registerItemStates();

    }

    @Override
    public boolean canHandleBack() {
        return !backHandled;
    }

    @Override
    public void handleBack() {
        backHandled = true;
        // The flag defaults to false, which gives a normal back. It is removed after either
        // branch, so it affects a single back press; apply() writes asynchronously.
        if (sharedPreferences.getBoolean("clearBackstackToHome", false)) {
            getGalrivexActivity().clearBackstackTo("valueBinHome", null);
        }
        else {
            getGalrivexActivity().onBackPressed();
        }
        sharedPreferences.edit().remove("clearBackstackToHome").apply();
    }

    /**
     * Maps the "recyclable" and "item" states to their view factories in the component registry
     * and to their binders in the holder. itemModel keeps the most recently created binder.
     */
    private void registerItemStates() {

        BindingHolder holder = getBindingHolder();
        // Register the factories of the list states
        ComponentRegistry registry = holder.getComponentRegistry();


        registry.register("recyclable", new ListItemFactory());
        registry.register("item", new TextItem());

        // Register the policies associated to the list states
        holder.register("item", itemModel = new ContentWidgetBinder());
        holder.register("recyclable", new ListItemPresenter());
    }


    public static class DetailFactory extends FragmentFactory<ValueBeanDetailFragment> {

        public DetailFactory() {
            // Built with the UPDATE_CACHE strategy, like the main screen's factory.
            super(INavigableEntity.Strategy.UPDATE_CACHE, 4);
        }

        @Override
        protected ValueBeanDetailFragment createFragment() {
            // Only create a new no-arg fragment instance.
            return new ValueBeanDetailFragment();
        }
    }
}
