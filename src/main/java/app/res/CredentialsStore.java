package app.res;

import androidx.core.util.Pair;

import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;

/**
 * The HTTP basic-auth credentials of the hosts that ask for them, by host: (user, password). The
 * OkHttp client answers their challenges and the web views their auth requests. This build's
 * backend asks for none.
 */
public class CredentialsStore {

    @Inject
    public CredentialsStore() {
    }

    public Map<String, Pair<String, String>> getCredentials() {
        return Collections.emptyMap();
    }
}
