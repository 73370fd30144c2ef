/*
 * Drives navigation for one subscribed view. A request whose target is a link goes to the
 * executor's resolveLink; any other target runs as an action through performAction, and each call
 * gets a fresh NavigationCallback. Results come back through that callback into
 * handleEntityResult, which hands them to the view, the NavigationResolver or the section
 * dispatcher, while failures go to handleNavigationError. The view reference is the only mutable
 * state: subscribe must run before navigate, since without a view requests are only logged and
 * results are dropped.
 */
package it.galrivex.mobile.commonassets.navigation;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenAction;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.navigation.section.SectionDispatcherContract;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.NavigationNotAllowedException;
import it.galrivex.mobile.commonassets.net.business.NavigationSuccess;
import it.galrivex.mobile.commonassets.util.ActionUtil;

import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class SirenNavigator implements Navigator {
	private final Navigator.NavigationResolver navigationResolver;
	private final SectionDispatcherContract sectionResolver;
	private final ISirenUseCasesExecutor useCasesExecutor;
	/**
	 * Set by subscribe and cleared by unsubscribe; every start, result and error path checks it
	 * for null before use.
	 */
	private Navigator.NavigableView navigableView;

	@Inject
	public SirenNavigator(ISirenUseCasesExecutor useCasesExecutors, Navigator.NavigationResolver navigationResolver, SectionDispatcherContract sectionResolver) {
		this.useCasesExecutor = useCasesExecutors;
		this.navigationResolver = navigationResolver;
		this.sectionResolver = sectionResolver;
	}

	private void navigateViaStateChange(ISirenUseCasesExecutor.INavigationRequest<ISirenLink> request) {
		// simulate navigation
		final ISirenLink link = request.getTarget();
		final String nextStateClass = link.getNextStateClass();
		// The first rel becomes the transition, or "next" when the link has none. It is paired
		// with nextStateClass in a transient entity built locally, without the executor.
		String relation = ActionUtil.firstOrNull(link.getRel());
		if (relation == null) {
			relation = ISirenObject.DefaultTransitionType.next.name();
		}
		final ISirenEntity transientRootTo = ISirenEntity.Builder.builder().addClassType(nextStateClass).addRel(relation).build();
		// emulate success
		final String viewName = request.getViewName();
		final NavigationCallback callback = new NavigationCallback(this, viewName);
		// The real request still goes out first, and the transient entity is then reported at once
		// through the same callback. When resolveLink answers after this method returns, the
		// transient result is the first success (multipleSuccess false) and the fetched entity
		// arrives as a later one.
		useCasesExecutor.resolveLink(request, callback);
		callback.onSuccess(new NavigationSuccess(request, transientRootTo));
	}

	private void navigateDirect(ISirenUseCasesExecutor.INavigationRequest<ISirenLink> request) {
		final String viewName = request.getViewName();
		final NavigationCallback callback = new NavigationCallback(this, viewName);
		useCasesExecutor.resolveLink(request, callback);
	}

	@Override
	public void unsubscribe() {
		this.navigableView = null;
	}

	@Override
	public void subscribe(NavigableView navigableView) {
		// Only the first view is kept; a second subscribe without unsubscribe logs a warning and
		// leaves the earlier view in place.
		if (this.navigableView == null) {
			this.navigableView = navigableView;
		} else {
			Timber.w("You should call unsubscribe on view: %s",  navigableView);
		}
	}

	public void navigateLink(ISirenUseCasesExecutor.INavigationRequest<ISirenLink> request) {
		if (navigableView != null) {
			navigableView.onNavigationStarted(request);
			final String nextStateClass = request.getTarget().getNextStateClass();
			// Hinted navigation needs both the request flag and a nextStateClass on the link;
			// otherwise the link is resolved normally.
			if (request.isHintedNavigationEnabled() && nextStateClass != null) {
				navigateViaStateChange(request);
			} else {
				navigateDirect(request);
            }
		} else {
			Timber.w("No Navigable view subscribed. Cannot navigate siren link.");
		}
	}

	@Override
	public void navigate(ISirenUseCasesExecutor.INavigationRequest<? extends INavigableEntity> request) {
		// navigate
		if (request.getTarget() instanceof ISirenLink) {
			final ISirenUseCasesExecutor.INavigationRequest<ISirenLink> link = (ISirenUseCasesExecutor.INavigationRequest<ISirenLink>) request;
			this.navigateLink(link);
		} else {
			navigateAction((ISirenUseCasesExecutor.INavigationRequest<ISirenAction>) request, request.getParameters());
		}
		// Runs after dispatch even when no view is subscribed, so invalidated links are cleared
		// whenever the request asks for a reset.
		if (request.shouldReset()) {
			useCasesExecutor.clearInvalidatedLinks();
		}
	}

	public void navigateAction(ISirenUseCasesExecutor.INavigationRequest<ISirenAction> request, Map<String, Object> overrideParams) {
		if (navigableView != null) {
			navigableView.onNavigationStarted(request);
			final String viewName = request.getViewName();
			NavigationCallback callback = new NavigationCallback(this, viewName);
			useCasesExecutor.performAction(request, overrideParams, callback);
		} else {
			Timber.w("No Navigable view subscribed. Cannot navigate siren action.");
		}
	}

	/**
	 * multipleSuccess is false for the first success a callback handles and true for any later
	 * one.
	 */
	private void handleEntityResult(ISirenUseCasesExecutor.SirenResult<ISirenEntity> result, boolean multipleSuccess) throws NavigationException {
		// Without a view the result is dropped, and only a log line naming the self link is
		// written.
		if (navigableView == null) {
			final ISirenEntity entity = result.getEntity();
			if (entity != null) {
				Timber.w("No view attached. Skipping configuration %s", SirenModelUtil.getSelf(entity));
			}
			return;
		}
		final ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> request = result.getRequest();
		final ISirenEntity entity = result.getEntity();
		if (entity.isOfflineEnabled()) {
			if (navigableView.canHandle(entity, request.getTarget())) {
				// The first success goes to onBackgroundNavigationResult and any later one to
				// onNavigationResult.
				if (!multipleSuccess) {
					navigableView.onBackgroundNavigationResult(result);
				} else {
					navigableView.onNavigationResult(result);
                }
			} else if(navigationResolver.canResolve(entity)) {
				// The resolver maps the view's current link and the entity to a new link request,
				// which goes back through navigate; a null answer is reported as a
				// NavigationException.
				final ISirenUseCasesExecutor.INavigationRequest<ISirenLink> nextState = navigationResolver.resolve(navigableView.getCurrentLink(), request, entity);
				if (nextState != null) {
					navigate(nextState);
				} else {
					NavigationException navigationException = new NavigationException("Fatal Error: cannot navigate to a new state.");
					handleNavigationError(navigationException, request, multipleSuccess);
				}
			} else if (sectionResolver.canHandle(entity)) {
                cancelUseCases(); // cancel current running use cases, before switching to new section
				sectionResolver.dispatch(navigableView.getCurrentLink(), result);
			}
		} else {
			// An entity that is not offline-enabled is never shown; instead the view is told the
			// navigation went offline.
			navigableView.onNavigationOffline(request);
		}
	}

	public void cancelUseCases() {
		useCasesExecutor.cancelAll();
	}

	@Override
	public void cancel(String tag) {
        // Executor work for the tag is cancelled first, then the view, if any, is told which tag
        // was cancelled.
        useCasesExecutor.cancelByTag(tag);
		if (navigableView != null) {
			navigableView.onCancelled(tag);
		}
    }

	protected void handleNavigationError(Exception e, ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> request, boolean multipleSuccess) {
		if (navigableView != null) {
			// Errors after a success on the same callback count as background errors. A first
			// error on a view without its own error handling also signals offline when it is a
			// NavigationNotAllowedException, and onNavigationError follows in every first-error
			// case.
			if (multipleSuccess) {
				navigableView.onBackgroundNavigationError(e, request);
			} else {
				if (!navigableView.hasOwnErrorHandling() && e instanceof NavigationNotAllowedException) {
					navigableView.onNavigationOffline(request);
				}
				navigableView.onNavigationError(e, request);
			}
		}
	}

	/**
	 * One instance serves one request and remembers whether a success has already been handled, so
	 * repeated onSuccess calls from the executor can be told apart.
	 */
	private class NavigationCallback implements ISirenUseCasesExecutor.ResultCallback<ISirenUseCasesExecutor.SirenResult<ISirenEntity>> {
		private final SirenNavigator navigator;
        private boolean successReceived;

		public NavigationCallback(SirenNavigator siren, String origin) {
			this.navigator = siren;
            this.successReceived = false;
		}

		@Override
		public final void onSuccess(ISirenUseCasesExecutor.SirenResult<ISirenEntity> result) {
			try {
				navigator.handleEntityResult(result, successReceived);
                // Set only after handling returns normally, so if a success fails with
                // NavigationException, the next one is still counted as first.
                successReceived = true;
			} catch (NavigationException e) {
				navigator.handleNavigationError(e, result.getRequest(), successReceived);
			}
		}

		@Override
        public final void onError(ISirenUseCasesExecutor.INavigationRequest request, Exception e) {
			// An error after a handled success is routed as a background error.
			this.navigator.handleNavigationError(e, request, successReceived);
		}

		@Override
        public void onProgress(long current, long total) {
		}
	}
}
