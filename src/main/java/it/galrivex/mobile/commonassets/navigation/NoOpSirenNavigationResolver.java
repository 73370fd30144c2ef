/*
 * A NavigationResolver that declines every entity: canResolve is always false and resolve returns
 * null, so SirenNavigator falls through to its section dispatcher whenever the view cannot handle
 * a result.
 */
package it.galrivex.mobile.commonassets.navigation;

import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;

import javax.inject.Inject;

public class NoOpSirenNavigationResolver implements Navigator.NavigationResolver {
    @Inject
    public NoOpSirenNavigationResolver() {}

    @Override
    public ISirenUseCasesExecutor.INavigationRequest<ISirenLink> resolve(ISirenLink currentLink, ISirenUseCasesExecutor.INavigationRequest<INavigableEntity> originNavigation, ISirenEntity entity) {
        return null;
    }

    @Override
    public boolean canResolve(ISirenEntity entity) {
        return false;
    }
}
