/*
 * Supplies no Basic-auth headers: getAuthHeaders returns an empty map from Collections.emptyMap,
 * and the injectable constructor keeps no state.
 */
package it.galrivex.mobile;

import androidx.core.util.Pair;

import it.galrivex.mobile.appuni.auth.BasicAuthProvider;

import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;

public class AppuniBasicAuthCredentials implements BasicAuthProvider {
    @Inject
    public AppuniBasicAuthCredentials() {
    }

    @Override
    public Map<String, Pair<String, String>> getAuthHeaders() {
        return Collections.emptyMap();
    }
}
