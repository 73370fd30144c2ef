package app.navigation2;

import app.navigation.NavigationResolver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts activityClass with navigation extras taken from the resolved target.
 */
public class ActivitySectionTransition implements SectionTransition {
    public Class activityClass = null;
    public final String transitionName;

    /**
     * Defines a transition to a section handled by an Activity.
     * The transition will use the default "this" name.
     * @param activityClass Activity class to be used in the transition.
     */
    public ActivitySectionTransition(Class activityClass){
        // The default name "this" is what putNavigationExtras receives as the transition name.
        this(activityClass, "this");
    }

    /**
     * Defines a transition to a section handled by an Activity.
     * @param activityClass Activity class to be used in the transition.
     * @param transitionName Transition name of the transition.
     */
    public ActivitySectionTransition(Class<Activity> activityClass, String transitionName){
        super();
        this.activityClass = activityClass;
        this.transitionName = transitionName;
    }

    /**
     * {@inheritDoc}
     * @param context the context.
     * @param entity entity to be used in the transition.
     * @param target target to navigate to.
     * @param linkLike link like to be used in the transition.
     * @param arguments arguments useful to perform the transition.
     */
    @Override
    public void perform(Context context,
                        NavigationResolver.NavigationTarget target,
                        SirenEntity entity,
                        SirenLinkLike linkLike,
                        Map arguments) {
        Bundle bundle = new Bundle();
        putTransitionArgs(bundle, target, entity, arguments);
        Intent intent = new Intent(context, this.activityClass);
        addIntentFlags(context, intent, target);
        intent.putExtras(bundle);
        logging.Logger2.tag("send-now").info("SPLASH_TEST - ActivitySectionTransition startActivity()");

        context.startActivity(intent);
    }

    public SirenLink buildLink(NavigationResolver.NavigationTarget target) {
        List<String> rels = new ArrayList<>();
        // Type name comes first: type show with rels [start] gives ["show", "start"].
        rels.add(target.getType().name());
        rels.addAll(target.getRels());
        return SirenLink.Builder.newBuilder()
                .href(target.getHref())
                .setRels(rels)
                .build();
    }

    public void putTransitionArgs(Bundle bundle, NavigationResolver.NavigationTarget target, SirenEntity entity, Map arguments) {
        SirenLink link = this.buildLink(target);
        Object otherLinksParameter = arguments.get("LINKS_TO_NAVIGATE_SEQUENTIALLY");
        final ArrayList<SirenLink> otherLinks;
        // Only an ArrayList is used; a missing key or another type yields an empty list, so extras
        // never get null. Elements are not checked to be SirenLink.
        if (otherLinksParameter instanceof ArrayList) {
            otherLinks = (ArrayList<SirenLink>) otherLinksParameter;
        } else {
            otherLinks = new ArrayList<>(0);
        }
        BaseSirenActivity.putNavigationArguments(bundle, this.transitionName, entity.getNodeName(), link, target.getType(), otherLinks);
    }

    public void addIntentFlags(Context context, Intent intent, NavigationResolver.NavigationTarget target) {
        // Matching is exact: "start" and "backTo" must appear as whole rel strings.
        boolean clearTop = target.getRels().contains("start") || target.getRels().contains("backTo");
        boolean clearRecent = target.getType() == SirenNode.NavigationType.show;
        // If the activity is already in the task, everything above it is closed and that instance
        // gets the intent; otherwise no flags are added.
        if(clearTop || clearRecent){
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
    }
}
