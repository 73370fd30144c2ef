/*
 * Contract for a navigation handler: callers ask canHandle about an entity, subscribe a context,
 * call execute with the link and use-case response, and later unsubscribe; execute may throw
 * NavigationException.
 */
package app.navigation2;

import app.navigation.NavigationException;

import android.content.Context;

import it.galrivex.mobile.commonassets.model.SirenEntity;
import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;

public interface SirenTransitionHandler {
    boolean canHandle(SirenEntity sirenEntity);

    void subscribe(Context context);

    void unsubscribe(Context context);

    void execute(SirenLink link, ISirenUseCasesExecutor.UseCaseResponse useCaseResponse) throws NavigationException;
}
