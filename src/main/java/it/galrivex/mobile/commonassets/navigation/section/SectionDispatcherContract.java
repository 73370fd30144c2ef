/*
 * Contract for dispatching navigation results to sections: a context is attached and detached
 * around its use, canHandle tests an entity, dispatch takes a result together with its sibling
 * link, and section listeners can be added and removed.
 */
package it.galrivex.mobile.commonassets.navigation.section;

import android.content.Context;

import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;

/**
 * Opens the section of an entity through the context attached.
 */
public interface SectionDispatcherContract {

    void attach(Context context);

    void detach(Context context);

    boolean canHandle(ISirenEntity maySection);

    void dispatch(ISirenLink siblingLink, ISirenUseCasesExecutor.SirenResult<ISirenEntity> result);

    void addListener(SectionDispatcher.SectionListener listener);

    void removeListener(SectionDispatcher.SectionListener listener);
}
