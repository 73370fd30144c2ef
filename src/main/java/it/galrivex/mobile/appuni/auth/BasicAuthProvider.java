package it.galrivex.mobile.appuni.auth;

import androidx.core.util.Pair;

import java.util.Map;

/**
 * The basic-auth credentials to send, by host.
 */
public interface BasicAuthProvider {

    Map<String, Pair<String, String>> getAuthHeaders();
}
