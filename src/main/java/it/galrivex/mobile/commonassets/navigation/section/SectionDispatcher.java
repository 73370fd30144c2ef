/*
 * Routes the result of a Siren request to the section registered for the result entity's node
 * name. The node name selects a Transition from the registry. The metadata calculator derives
 * transition metadata from the incoming link and the outgoing component. The transition then runs
 * against the attached context, an animation is applied when that context is an Activity, and
 * listeners receive the node name. A context must be attached before dispatch, and failures leave
 * dispatch unchecked.
 */
package it.galrivex.mobile.commonassets.navigation.section;

import android.app.Activity;
import android.content.Context;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.navigation.NavigationException;
import it.galrivex.mobile.commonassets.navigation.SectionNavigator;
import it.galrivex.mobile.commonassets.navigation.TransitionMetadataCalculator;
import it.galrivex.mobile.commonassets.navigation.TransitionMetadataCalculator.TransitionMetadata;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;

import timber.log.Timber;

public class SectionDispatcher implements SectionDispatcherContract {

    /**
     * Both canHandle and dispatchTransition look sections up here by node name, so canHandle
     * returning true means dispatchTransition finds a transition for the same entity.
     */
    private final NavigationSections transitionRegistry;
    private final TransitionMetadataCalculator transitionFactory;
    private final SectionNavigator sectionNavigator;

    /**
     * Set by attach and cleared only by detach with the same instance; while it is null, dispatch
     * throws instead of running a transition.
     */
    private Context context;
    /**
     * Iteration walks a snapshot, so a listener may add or remove listeners while being notified
     * without a ConcurrentModificationException.
     */
    private final List<SectionListener> listeners = new CopyOnWriteArrayList<>();

    /** Told the node name of each section that a transition opens. */
    public interface SectionListener {
        void onMessageReceived(String sectionName);
    }

    @Inject
    public SectionDispatcher(
            NavigationSections navigationSections,
            TransitionMetadataCalculator transitionMetadataCalculator,
            SectionNavigator sectionNavigator) {
        this.transitionRegistry = navigationSections;
        this.transitionFactory = transitionMetadataCalculator;
        this.sectionNavigator = sectionNavigator;
    }

    @Override
    public void attach(Context context) {
        // The first context wins: attach(A) then attach(B) keeps A until A is detached.
        if(this.context == null) {
            this.context = context;
        }
    }

    @Override
    public void detach(Context context) {
        // Compared by identity, so detach(B) while A is held leaves A attached.
        if(this.context == context) {
            this.context = null;
        }
    }

    private void dispatchTransition(ISirenLink incomingLink, ISirenUseCasesExecutor.SirenResult<ISirenEntity> result) throws NavigationException {

        ISirenEntity outgoingEntity = result.getEntity();
        INavigableEntity outgoingNavigableComponent = result.getRequest().getNavigableComponent();

        String sectionMnemonic = outgoingEntity.getNodeName();
        Transition transitionToSection = transitionRegistry.findTransition(sectionMnemonic);
        // An unregistered node name aborts before any metadata is calculated, any transition runs
        // or any listener is notified.
        if (transitionToSection == null) {
            Timber.w("Cannot find a transition for siren class %s", sectionMnemonic);
            throw new NavigationException(
                    "Cannot find a dispatcher for siren class " + sectionMnemonic);
        }

        Timber.d("Starting transition to section %s by means of context %s...", sectionMnemonic, context);
        TransitionMetadata metadata = transitionFactory.calculate(incomingLink, outgoingNavigableComponent, outgoingEntity);
        // If execute throws, the animation and the listener calls below are skipped, because they
        // follow it.
        transitionToSection.execute(context, metadata, outgoingEntity, outgoingNavigableComponent);

        applyTransitionType(context, metadata);
        // Listeners hear about a section only after its transition has executed and its animation
        // has been requested.
        for (SectionListener listener : listeners) {
            listener.onMessageReceived(sectionMnemonic);
        }
    }

    @Override
    public void addListener(SectionListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(SectionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean canHandle(ISirenEntity maySection) {
        // Same lookup as dispatchTransition but with no side effects, so callers can test an
        // entity before dispatching it.
        String maySectionMnemonic = maySection.getNodeName();
        Transition transitionToSection = transitionRegistry.findTransition(maySectionMnemonic);
        return transitionToSection != null;
    }

    @Override
    public void dispatch(ISirenLink siblingLink, ISirenUseCasesExecutor.SirenResult<ISirenEntity> result) {
        try {
            // Checked here so a missing context is reported as a NavigationException rather than
            // being handed to the transition.
            if (context == null) {
                Timber.w("No context subscribed. Cannot execute transition without a context.");
                throw new NavigationException(
                        "No context subscribed. Cannot execute transition without a context.");
            }

            dispatchTransition(siblingLink, result);
        } catch (Throwable throwable) {
            // The caught throwable is rethrown as the same object, so callers still receive the
            // NavigationException even though dispatch declares none.
            throw sneakyThrow(throwable);
        }
    }

    private void applyTransitionType(final Context context, final TransitionMetadata metadata) {
        // A non-Activity context, such as an application context, gets the transition but no
        // animation.
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            final ISirenObject.DefaultTransitionType type = metadata.getTransitionType();
            this.sectionNavigator.animate(activity, type);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
