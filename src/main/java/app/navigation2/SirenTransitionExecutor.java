/*
 * Runs a navigation for a Siren use-case response. The entity's node name picks a
 * SectionTransition from the registry, the resolver turns the link into a target, and the
 * transition performs it. When the held context is an Activity, the navigator then applies the
 * target's navigation type to it. A context must be subscribed before execute is called, and only
 * one is held at a time. canHandle only reports whether the registry has a transition for the
 * entity's node name.
 */
package app.navigation2;

import app.navigation.ActivityTransition;
import app.navigation.NavigationException;
import app.navigation.NavigationResolver;

import android.app.Activity;
import android.content.Context;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;
import it.galrivex.mobile.commonassets.model.SirenNode;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;

import javax.inject.Inject;

public class SirenTransitionExecutor implements SirenTransitionHandler {

    public final TransitionRegistry registry;
    public final NavigationResolver linkFactory;
    public final ActivityTransition navigator;
    /**
     * Held between subscribe and the matching unsubscribe; while it is null, execute refuses to
     * run.
     */
    public Context context;

    @Inject
    public SirenTransitionExecutor(
            TransitionRegistry registry, NavigationResolver linkFactory, ActivityTransition navigator) {
        super();
        this.registry = registry;
        this.linkFactory = linkFactory;
        this.navigator = navigator;
    }

    @Override
    public boolean canHandle(SirenEntity sirenEntity) {
        return this.registry.getTransition(sirenEntity.getNodeName()) != null;
    }

    @Override
    public void subscribe(Context context) {
        // The first subscriber wins: a second context is ignored until the first one unsubscribes.
        if (this.context == null) {
            this.context = context;
        }
    }

    @Override
    public void unsubscribe(Context context) {
        // Compared by identity, so an unsubscribe from a context that was never held leaves the
        // current one in place.
        if (this.context == context) {
            this.context = null;
        }
    }

    @Override
    public void execute(
            SirenLink link, ISirenUseCasesExecutor.UseCaseResponse useCaseResponse)
            throws NavigationException {
        // Checked before performTransition, which passes this field to the transition and to
        // navigateActivity.
        if (this.context == null) {
            String message = "No context subscribed. Cannot execute transition without a context.";
            logging.Logger2.warn(message);
            throw new NavigationException(message);
        }
        this.performTransition(link, useCaseResponse);
    }

    public final void navigateActivity(Context context, NavigationResolver.NavigationTarget target) {
        // A context that is not an Activity, such as the application context, skips the navigator
        // step; the section transition has already run by then.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            SirenNode.NavigationType navType = target.getType();
            navigator.applyTransition(activity, navType);
        }
    }

    public final void performTransition(
            SirenLink link, ISirenUseCasesExecutor.UseCaseResponse useCaseResponse)
            throws NavigationException {
        // The body is cast to SirenEntity, and its node name becomes the registry key used below.
        SirenEntity entity = (SirenEntity) useCaseResponse.getBody();
        SirenLinkLike linkLike = useCaseResponse.getRequest().getNode();
        String siren = entity.getNodeName();
        SectionTransition transition = registry.getTransition(siren);
        if (transition == null) {
            String message = "SPLASH_TEST - Cannot find a dispatcher for siren class " + siren;
            logging.Logger2.tag("send-now").info("SPLASH_TEST - Cannot find a transition for siren class %s", siren);
            throw new NavigationException(message);
        }
        logging.Logger2.tag("send-now").info("SPLASH_TEST - Starting transition to section %s by means of context %s...", siren,
                context);

        // The target is resolved from the link, the request node and the entity; the request
        // options become the transition's argument map.
        NavigationResolver.NavigationTarget target = this.linkFactory.resolve(link, linkLike, entity);
        transition.perform(context, target, entity, linkLike, useCaseResponse.getRequest().getOptions());
        // This runs only after perform returns, so an exception thrown by the transition skips it.
        navigateActivity(context, target);
    }
}
