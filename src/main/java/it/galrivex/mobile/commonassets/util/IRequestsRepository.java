package it.galrivex.mobile.commonassets.util;

import android.os.Bundle;

import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor.INavigationRequest;

import java.util.List;
import java.util.Map;

/**
 * The requests whose entities an activity has shown, by Siren class, kept across re-creation so
 * that subscribers can be served again.
 */
public interface IRequestsRepository {

    boolean isEmpty();

    void put(INavigationRequest request, String sirenClass);

    Map<String, List<INavigationRequest>> getRequests();

    void saveState(Bundle outState);
}
