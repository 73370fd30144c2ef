package it.galrivex.mobile.commonassets.util;

import android.os.Bundle;

import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor.INavigationRequest;

import java.util.List;
import java.util.Map;

/**
 * The navigation requests that built the screen, grouped by id, kept across a saved instance state.
 */
public interface NavigationRequestRepository {

    void add(INavigationRequest request, String id);

    void restore(Bundle bundle);

    void save(Bundle bundle);

    void clear();

    Map<String, List<INavigationRequest>> getRequestsByKey();
}
