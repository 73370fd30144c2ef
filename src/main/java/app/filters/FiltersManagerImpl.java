package app.filters;

import app.session.SessionStore;

import java.util.HashMap;
import java.util.Map;

/** The filters' state that the filter widgets share: the values set, and whether filtering is on. */
public class FiltersManagerImpl implements SessionStore {

    private final Map<String, String> values = new HashMap<>();
    private boolean enabled;
    private boolean loggedIn;

    @Override
    public void init() {
        values.clear();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void clear() {
        values.clear();
        enabled = false;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setFlag(boolean isLoggedIn) {
        loggedIn = isLoggedIn;
    }

    @Override
    public void setCredentials(boolean loggedIn, String username, String password) {
        this.loggedIn = loggedIn;
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    @Override
    public String getValue(String key) {
        return values.get(key);
    }

    @Override
    public void reset() {
        values.clear();
    }

    @Override
    public boolean matches(String key, String value) {
        return value != null && value.equals(values.get(key));
    }
}
