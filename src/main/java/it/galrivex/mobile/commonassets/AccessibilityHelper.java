/*
 * Gives views and the app a voice for screen readers: isAccessibilityEnabled decides whether a
 * spoken-feedback service is running, setAccessibilityLabel installs a delegate that fills a
 * view's content description, and sendAnnouncement posts text for that service to speak. Both of
 * those gate on isAccessibilityEnabled, so with no spoken-feedback service nothing is installed or
 * sent. Labels are keys passed through translate to translateLabel, which maps a fixed set of role
 * keys to Italian text; a key outside that set yields null and the description is left as the
 * superclass set it.
 */
package it.galrivex.mobile.commonassets;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import it.galrivex.mobile.commonassets.util.StringUtils;

public class AccessibilityHelper {

    public static String translate(String originLabel) {
        return translateLabel(originLabel);
    }

    public static void setAccessibilityLabel(View view, Context context, String label) {
        // The check happens once, at call time: a view bound while spoken feedback is off gets no
        // delegate even if a service starts later, and a call here replaces any delegate already
        // on the view.
        if (context != null && isAccessibilityEnabled(context)) {
            ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // Blank labels are skipped before translating because switching on a null
                    // String throws NullPointerException.
                    if (!StringUtils.isBlank(label)) {
                        String translatedLabel = translate(label);
                        // Unknown keys come back null, e.g. "slider" gives null and the
                        // description stays as the superclass left it.
                        if (!StringUtils.isBlank(translatedLabel))
                            info.setContentDescription(translatedLabel);
                    }
                }
            });
        }
    }

    public static boolean isAccessibilityEnabled(Context context) {
        if (context == null) {
            return false;
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // All three must hold; a running service that offers only non-spoken feedback, such as
        // haptic, leaves the FEEDBACK_SPOKEN list empty and gives false.
        return accessibilityManager != null && accessibilityManager.isEnabled() && !accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isEmpty();
    }

    /**
     * Matching is exact and case-sensitive: "button" gives "Pulsante" but "Button" gives null.
     */
    public static String translateLabel(String originLabel) {
        String translatedText = null;

        switch (originLabel) {
            case "image":
                translatedText = "Immagine";
                break;
            case "selected":
                translatedText = "Selezionato";
                break;
            case "notEnabled":
                translatedText = "Disabilitato";
                break;
            case "staticText":
                translatedText = "Testo statico";
                break;
            case "header":
                translatedText = "Intestazione";
                break;
            case "button":
                translatedText = "Pulsante";
                break;
            case "checkbox":
                translatedText = "Checkbox";
                break;
            case "searchField":
                translatedText = "Casella di ricerca";
                break;
            case "link":
                translatedText = "Link";
                break;
        }

        return translatedText;
    }

    @SuppressWarnings("deprecation")
    public static void sendAnnouncement(Context context, String message) {
        if (context == null) {
            return;
        }
        if (isAccessibilityEnabled(context)) {
            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            AccessibilityEvent event = AccessibilityEvent.obtain();
            event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            event.getText().add(message);
            if (accessibilityManager != null) {
                accessibilityManager.sendAccessibilityEvent(event);
            }
        }
    }
}
