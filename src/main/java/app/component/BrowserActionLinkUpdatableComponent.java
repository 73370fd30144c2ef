package app.component;

import android.content.Context;

import app.session.EventTracker;

/** The activity's component for browser action links: the context it opens them from and its dialog helper. */
public class BrowserActionLinkUpdatableComponent {

    public final Context context;
    public final EventTracker dialogHelper;

    public BrowserActionLinkUpdatableComponent(Context context, EventTracker dialogHelper) {
        this.context = context;
        this.dialogHelper = dialogHelper;
    }
}
