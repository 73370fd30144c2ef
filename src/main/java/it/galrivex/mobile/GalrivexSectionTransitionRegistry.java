/*
 * Builds a fixed map from Siren node name to a transition that starts one activity class, and
 * answers both lookups from it, so a node name counts as an origin section exactly when it has a
 * transition. Running a transition rebuilds a link from the entity's self href, or from the
 * metadata's href when there is none, and starts the activity with that link, the node name and
 * the transition type in its extras.
 */
package it.galrivex.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import it.galrivex.mobile.appuni.ui.activity.GalrivexWebViewActivity;
import it.galrivex.mobile.appuni.ui.activity.PlaceholderSectionActivity;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.navigation.TransitionMetadataCalculator.TransitionMetadata;
import it.galrivex.mobile.commonassets.navigation.section.NavigationSections;
import it.galrivex.mobile.commonassets.navigation.section.Transition;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.fidatyworld.FidatyWorldActivity;
import it.galrivex.mobile.forche.ForcheActivity;
import it.galrivex.mobile.home.HomeActivity;
import it.galrivex.mobile.login.activity.LoginActivity;
import it.galrivex.mobile.login.activity.RegistrationActivity;
import it.galrivex.mobile.profile.activity.ContactUsActivity;
import it.galrivex.mobile.profile.anniversary.AnniversaryContestActivity;
import it.galrivex.mobile.profile.chronometer.ChronometerActivity;
import it.galrivex.mobile.profile.contest.ContestActivity;
import it.galrivex.mobile.profile.donapp.activity.DonappActivity;
import it.galrivex.mobile.profile.profile.ProfileActivity;
import it.galrivex.mobile.profile.starwars.StarWarsActivity;
import it.galrivex.mobile.profile.storelocator.StoreLocatorActivity;
import it.galrivex.mobile.profile.valuebin.ValueBeanActivity;
import it.galrivex.mobile.promotions.PromotionsActivity;
import it.galrivex.mobile.shoppinglist.ShoppingListActivity;
import it.galrivex.mobile.storeservices.activity.StoreServicesActivity;
import it.galrivex.mobile.storeservices.payment.PaymentActivity;
import it.galrivex.mobile.storeservices.prestospesa.activity.PrestoSpesaActivity;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * The app's sections by Siren node name, with the transition that opens each: the activity that
 * shows the node as its root. Each is an origin section, whose answers are not cached under their
 * hrefs, so a section opened again asks the backend again.
 */
public class GalrivexSectionTransitionRegistry implements NavigationSections {

    /**
     * Written only by the constructor; every later call only reads it.
     */
    private final Map<String, Transition> transitions = new HashMap<>();

    /**
     * All sections are registered here, when the instance is built; adding a section means adding
     * a register call below.
     */
    @Inject
    public GalrivexSectionTransitionRegistry() {
        // Keys are matched exactly and case-sensitively, so each string here must equal the node
        // name findTransition is later given, e.g. "home" but not "Home".
        register("home", HomeActivity.class);
        register("login", LoginActivity.class);
        register("registrationFullDomicile", RegistrationActivity.class);
        register("profile", ProfileActivity.class);
        register("fidatyWorld", FidatyWorldActivity.class);
        register("promotions", PromotionsActivity.class);
        register("storeServices", StoreServicesActivity.class);
        register("paymentHome", PaymentActivity.class);
        register("prestoSpesaWelcome", PrestoSpesaActivity.class);
        register("shoppinglist", ShoppingListActivity.class);
        register("storeLocator", StoreLocatorActivity.class);
        register("contactUs", ContactUsActivity.class);
        // webviewForche and webview are separate keys with separate activities; a node named
        // webviewForche never falls back to the generic web view.
        register("webviewForche", ForcheActivity.class);
        register("webview", GalrivexWebViewActivity.class);
        register("placeholder", PlaceholderSectionActivity.class);
        register("chronometer", ChronometerActivity.class);
        register("contest", ContestActivity.class);
        register("anniversaryContest", AnniversaryContestActivity.class);
        register("swRollinzContest", StarWarsActivity.class);
        register("donappInfo", DonappActivity.class);
        register("valueBinHome", ValueBeanActivity.class);
    }

    private void register(String nodeName, Class<? extends Activity> activityClass) {
        // put replaces any earlier entry, so registering one name twice keeps only the last
        // activity.
        transitions.put(nodeName, new ActivityTransition(activityClass));
    }

    @Override
    public Transition findTransition(String nodeName) {
        // Null for any name that was never registered.
        return transitions.get(nodeName);
    }

    @Override
    public boolean isOriginSection(String nodeName) {
        return transitions.containsKey(nodeName);
    }

    /**
     * Opens the activity at the entity's self link, as its start link (SIREN_LINK_KEY); an entity
     * without one is opened at the href that the transition resolved.
     */
    private static class ActivityTransition implements Transition {
        /**
         * The activity is fixed per node name; the entity only supplies the link and the node name
         * sent along.
         */
        private final Class<? extends Activity> activityClass;

        ActivityTransition(Class<? extends Activity> activityClass) {
            this.activityClass = activityClass;
        }

        @Override
        public void execute(Context context, TransitionMetadata metadata, ISirenEntity entity, INavigableEntity navigableComponent) {
            // E.g. an entity whose self href is "/home" opens at "/home" even if the metadata
            // resolved another href; only without a self link is the metadata's href used.
            ISirenLink self = SirenModelUtil.getSelf(entity);
            // The new link carries only the href; any other field of the self link is dropped.
            ISirenLink link = ISirenLink.Builder.builder()
                    .href(self != null ? self.getHref() : metadata.getHref())
                    .build();
            Bundle extras = new Bundle();
            // The node name comes from the entity, not from the key this transition was registered
            // under; the two null arguments are passed as given.
            CommonBaseActivity.putNavigationExtras(extras, null, entity.getNodeName(), null, link, metadata.getTransitionType());
            context.startActivity(new Intent(context, activityClass).putExtras(extras));
        }
    }
}
