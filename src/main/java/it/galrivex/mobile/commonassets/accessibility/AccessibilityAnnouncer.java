/*
 * Builds an accessibility announcement event and hands it to the system accessibility manager,
 * which passes it to any enabled service to speak.
 */
package it.galrivex.mobile.commonassets.accessibility;

import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

/**
 * Speaks a text through the running accessibility service; does nothing when none runs.
 */
public final class AccessibilityAnnouncer {

    private AccessibilityAnnouncer() {
    }

    public static void announce(Context context, String text) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Returns early when there is no manager, accessibility is off, or the text is null, so
        // the event is never built for nothing.
        if (manager == null || !manager.isEnabled() || text == null) {
            return;
        }
        // An announcement event needs no focused view, and the package name tells services which
        // app sent it.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.setPackageName(context.getPackageName());
        event.getText().add(text);
        manager.sendAccessibilityEvent(event);
    }
}
