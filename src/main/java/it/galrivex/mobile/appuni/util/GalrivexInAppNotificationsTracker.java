/*
 * Decides whether an in-app notification link counts as already displayed, and records each
 * display as a per-href count stored as a string preference keyed by the href. recordDisplay
 * increments that count and adds the href to an in-memory session or login set, chosen from the
 * link's numeric type. shouldShow answers from the same count or from those sets. Both sets are
 * built lazily from the stored counts, and preference listeners re-add an href when its count key
 * changes. clearAll deletes the counts of hrefs in the stored session set and drops both sets and
 * listeners, so the next lookup rebuilds them.
 */
package it.galrivex.mobile.appuni.util;

import android.content.SharedPreferences;

import com.securepreferences.SecurePreferences;

import it.galrivex.mobile.commonassets.model.ISirenLink;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * Implementation to track the displayed inAppNotifications
 * <p/>
 * Values for the link type and their behaviour:
 * negative: always displayed
 * 1: displayed once per session
 * 2-999: displayed up to that many times per session
 * 1001: displayed once per login
 * 1002-1999: displayed up to (type - 1000) times per login
 */
public class GalrivexInAppNotificationsTracker implements InAppNotificationsTracker {

    /**
     * Chosen by parseDisplayPolicy from the link type; that method shows which number ranges map
     * to which value.
     */
    private enum DisplayPolicy {
        ONE_TIME_FOR_SESSION,
        N_TIME_FOR_SESSION,
        ONE_TIME_FOR_LOGIN,
        N_TIME_FOR_LOGIN,
        ALWAYS,
    }

    private final SharedPreferences preferences;

    /**
     * Built on first use and reset to null by clearAll, so a later lookup rebuilds it from
     * preferences. Each lookup adds the queried href when a non-zero count is stored for it, and
     * recordDisplay adds hrefs as well.
     */
    private Set<String> loginLinkSet;

    /**
     * Built on first use and seeded only with the href of that first call, when its stored count
     * is non-zero; later calls do not re-check the store, so other hrefs enter only through
     * recordDisplay.
     */
    private Set<String> sessionLinkSet;

    /**
     * Unregistered while recordDisplay writes the count and registered again afterwards; clearAll
     * drops it.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener loginListener;

    private SharedPreferences.OnSharedPreferenceChangeListener sessionListener;

    @Inject
    public GalrivexInAppNotificationsTracker(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * The listener created here watches only the href passed on this first call, and
     * SecurePreferences gets its own registration overload with an extra true argument.
     */
    private Set<String> sessionLinks(String notificationHref) {
        if (sessionLinkSet == null) {
            sessionLinkSet = new HashSet<>();
            restoreLink(preferences, notificationHref, sessionLinkSet);
            sessionListener = new SessionPreferenceListener(sessionLinkSet, notificationHref);

            if (preferences instanceof SecurePreferences) {
                ((SecurePreferences) preferences).registerOnSharedPreferenceChangeListener(sessionListener, true);
            } else {
                preferences.registerOnSharedPreferenceChangeListener(sessionListener);
            }
        }

        return sessionLinkSet;
    }

    /**
     * True when the href is in the login or session set; both calls may also build the sets and
     * register their listeners as a side effect.
     */
    private boolean wasShown(String notificationHref) {
        return loginLinks(notificationHref).contains(notificationHref)
                || sessionLinks(notificationHref).contains(notificationHref);
    }

    /**
     * Throws NumberFormatException if the stored count is not an integer string; for example "2"
     * becomes "3".
     */
    private String incrementCount(String currentCount){
        return String.valueOf(Integer.parseInt(currentCount) + 1);
    }


    @Override
    public void recordDisplay(ISirenLink link) {
        String notificationHref = link.getHref();
        String currentCount = readCount(preferences, notificationHref);

        // A non-empty type must parse as an int, otherwise parseDisplayPolicy throws. Without a
        // type, or for ALWAYS, no case runs here, so only the count below changes.
        if (!StringUtils.isNullOrEmpty(link.getType())) switch (parseDisplayPolicy(link.getType())) {
            case ONE_TIME_FOR_SESSION:
            case N_TIME_FOR_SESSION:
                Set<String> currentLinkSet = sessionLinks(notificationHref);
                currentLinkSet.add(notificationHref);

                // Session types also store the whole session set under SESSION_NOTIFICATION_LINK,
                // which clearAll later reads to find the counts to delete; apply writes it
                // asynchronously.
                SharedPreferences.Editor linkEditor = preferences.edit();
                linkEditor.putStringSet("SESSION_NOTIFICATION_LINK", currentLinkSet);
                linkEditor.apply();
                break;
            case ONE_TIME_FOR_LOGIN:
            case N_TIME_FOR_LOGIN:
                // Login types stay only in memory, so clearAll does not delete their counts and a
                // rebuilt login set picks those hrefs up again.
                currentLinkSet = loginLinks(notificationHref);
                currentLinkSet.add(notificationHref);
                break;
        }

        // With the login listener removed while the new count is committed, this write does not
        // fire it; it is re-registered below the same way loginLinks first registered it.
        if (loginListener != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(loginListener);
        }

        SharedPreferences.Editor editor = preferences.edit();
        // readCount already yields "0" for a missing key, so this guard only changes a stored
        // empty string.
        currentCount = StringUtils.isNullOrEmpty(currentCount) ? "0" : currentCount;
        editor.putString(notificationHref, incrementCount(currentCount));
        // commit blocks until the count is stored, unlike the apply used for the session set.
        editor.commit();

        if (loginListener != null) {
            if (preferences instanceof SecurePreferences) {
                ((SecurePreferences) preferences).registerOnSharedPreferenceChangeListener(loginListener, true);
            } else {
                preferences.registerOnSharedPreferenceChangeListener(loginListener);
            }
        }
    }

    @Override
    public boolean shouldShow(ISirenLink link) {
        String notificationHref = link.getHref();

        // without a type, it only checks if the link has been saved
        if (StringUtils.isNullOrEmpty(link.getType())) {
            return wasShown(notificationHref);
        }

        String currentCount = readCount(preferences, notificationHref);
        switch (parseDisplayPolicy(link.getType())) {
            case ONE_TIME_FOR_SESSION:
                // For once-per-session types only set membership is checked, not the count.
                return sessionLinks(notificationHref).contains(notificationHref);
            case N_TIME_FOR_SESSION:
                int count = StringUtils.isNullOrEmpty(currentCount) ? 0 : Integer.parseInt(currentCount);
                // Returns true once the stored count reaches the type: for type "3", counts 0 to 2
                // give false and 3 or more give true.
                return count < Integer.parseInt(link.getType()) ? false : true;
            case ONE_TIME_FOR_LOGIN:
                return loginLinks(notificationHref).contains(notificationHref);
            case N_TIME_FOR_LOGIN:
                count = StringUtils.isNullOrEmpty(currentCount) ? 0 : Integer.parseInt(currentCount);
                // The limit is the type minus 1000: type "1005" gives false for counts 0 to 4 and
                // true from 5 on.
                return count < Integer.parseInt(link.getType()) - 1000 ? false : true;
            case ALWAYS:
                return false;
            default:
                return wasShown(notificationHref);
        }
    }

    /**
     * Below 0 maps to ALWAYS, 1 and 2 to 999 to the session policies, and 1001 and 1002 to 1999 to
     * the login policies once 1000 is subtracted. Any other value, such as 0, 1000 or 2500 (which
     * leaves 1500), falls through to ONE_TIME_FOR_LOGIN. A non-integer type throws
     * NumberFormatException.
     */
    private DisplayPolicy parseDisplayPolicy(String type) {
        int count = Integer.parseInt(type);
        if (count < 0) {
            return DisplayPolicy.ALWAYS;
        }
        if (count == 1) {
            return DisplayPolicy.ONE_TIME_FOR_SESSION;
        }
        if (count > 1 && count <= 999) {
            return DisplayPolicy.N_TIME_FOR_SESSION;
        }
        count = count - 1000;
        if (count == 1) {
            return DisplayPolicy.ONE_TIME_FOR_LOGIN;
        }
        if (count > 1 && count <= 999) {
            return DisplayPolicy.N_TIME_FOR_LOGIN;
        }
        return DisplayPolicy.ONE_TIME_FOR_LOGIN;
    }


    private Set<String> loginLinks(String notificationHref) {
        if (loginLinkSet == null) {
            loginLinkSet = new HashSet<>();
            restoreLink(preferences, notificationHref, loginLinkSet);
            // As with the session listener, this one watches only the href of the call that built
            // the set.
            loginListener = new LoginPreferenceListener(loginLinkSet, notificationHref);


            if (preferences instanceof SecurePreferences) {
                ((SecurePreferences) preferences).registerOnSharedPreferenceChangeListener(loginListener, true);
            } else {
                preferences.registerOnSharedPreferenceChangeListener(loginListener);
            }
        }
        restoreLink(preferences, notificationHref, loginLinkSet);

        return loginLinkSet;
    }

    /**
     * Keeps the shared session set in step with the store for one href: when a changed key equals
     * that href ignoring case, it re-adds the href if its count is non-zero. It never removes
     * entries.
     */
    private static class SessionPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        private final Set<String> links;
        private final String linkKey;

        public SessionPreferenceListener(Set<String> linkSet, String linkKey) {
            this.links = linkSet;
            this.linkKey = linkKey;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if (linkKey.equalsIgnoreCase(key)) {
                restoreLink(prefs, linkKey, links);
            }
        }
    }

    /**
     * Behaves like SessionPreferenceListener but holds the login set.
     */
    private static class LoginPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        private final Set<String> links;
        private final String linkKey;

        public LoginPreferenceListener(Set<String> linkSet, String linkKey) {
            this.links = linkSet;
            this.linkKey = linkKey;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            if (linkKey.equalsIgnoreCase(key)) {
                restoreLink(prefs, linkKey, links);
            }
        }
    }

    private static String readCount(SharedPreferences preferences, String notificationHref) {
        // A missing key yields "0", which restoreLink treats as not shown.
        return preferences.getString(notificationHref, "0");
    }


    @Override
    public void clearAll() {
        // Only counts of hrefs in the stored session set are removed; login counts and the stored
        // set itself stay, and each removal uses its own editor and apply.
        Set<String> sessionLinks = preferences.getStringSet("SESSION_NOTIFICATION_LINK", null);
        if (sessionLinks != null) {
            for (String ref : sessionLinks) {
                SharedPreferences.Editor sessionEditor = preferences.edit();
                sessionEditor.remove(ref);
                sessionEditor.apply();
            }
        }

        // With the sets nulled, the next lookup rebuilds them from the remaining counts and
        // registers fresh listeners.
        sessionLinkSet = null;
        loginLinkSet = null;
        preferences.unregisterOnSharedPreferenceChangeListener(loginListener);
        preferences.unregisterOnSharedPreferenceChangeListener(sessionListener);
        loginListener = null;
        sessionListener = null;
    }

    // adds the href to the set when a non-zero count is stored for it
    private static void restoreLink(SharedPreferences preferences, String notificationHref, Set<String> linkSet) {
        if (!"0".equalsIgnoreCase(readCount(preferences, notificationHref))) {
            linkSet.add(notificationHref);
        }
    }
}
