/*
 * Resolves navigation from an entity that carries a link with the start rel. canResolve reports
 * whether such a link exists. resolve builds a new navigation request that targets that link and
 * copies its strategy from the request that produced the entity. The constructor only stores the
 * collaborators it is given.
 */
package it.galrivex.mobile.routing;

import android.app.Application;
import android.content.SharedPreferences;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.navigation.Navigator;
import it.galrivex.mobile.commonassets.navigation.TransitionMetadataCalculator;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest;
import it.galrivex.mobile.commonassets.parsing.SirenParser;
import it.galrivex.mobile.commonassets.security.CredentialManager;

/**
 * Moves the navigation on from an entity that no screen shows but that names its start link
 * (rel "start"): the start link is followed with the strategy of the request that brought the
 * entity.
 */
public class NavigationResolverImpl implements Navigator.NavigationResolver {

    private final Application application;
    private final String baseUrl;
    private final SharedPreferences preferences;
    private final TransitionMetadataCalculator transitionMetadataCalculator;
    private final SirenParser sirenParser;
    private final CredentialManager credentialManager;

    public NavigationResolverImpl(Application application, String baseUrl, SharedPreferences preferences,
                                  TransitionMetadataCalculator transitionMetadataCalculator, SirenParser sirenParser,
                                  CredentialManager credentialManager) {
        this.application = application;
        this.baseUrl = baseUrl;
        this.preferences = preferences;
        this.transitionMetadataCalculator = transitionMetadataCalculator;
        this.sirenParser = sirenParser;
        this.credentialManager = credentialManager;
    }

    @Override
    public boolean canResolve(ISirenEntity entity) {
        // Uses the same lookup as resolve, so a true result here means resolve returns a request
        // rather than null for the same entity.
        return SirenModelUtil.getLinkByRel(entity, ISirenObject.SIREN_KEY_START) != null;
    }

    @Override
    public ISirenUseCasesExecutor.INavigationRequest<ISirenLink> resolve(ISirenLink currentLink,
            ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> originNavigation, ISirenEntity entity) {
        ISirenLink start = SirenModelUtil.getLinkByRel(entity, ISirenObject.SIREN_KEY_START);
        // Null comes back when the entity has no start link, which covers callers that did not
        // check canResolve first.
        if (start == null) {
            return null;
        }
        // The start link itself becomes the navigable component, and copying the origin's strategy
        // means the follow-up request is carried out the same way as the request that brought the
        // entity.
        return new SimpleNavigationRequest.RequestBuilderProvider<ISirenLink>()
                .setNavigableComponent(start)
                .setStrategy(originNavigation.getStrategy())
                .build();
    }
}
