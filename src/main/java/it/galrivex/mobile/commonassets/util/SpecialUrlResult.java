package it.galrivex.mobile.commonassets.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

import it.galrivex.mobile.commonassets.model.SirenLink;
import it.galrivex.mobile.commonassets.model.SirenLinkLike;

/**
 * What a web view does with a URL that SpecialUrlResolver has read: hand it to another app (an
 * activity intent), go back to the app's welcome, or load it as usual.
 */
public final class SpecialUrlResult {

    private final String url;
    private final boolean activityIntent;
    private final boolean welcomeRequired;

    SpecialUrlResult(String url, boolean activityIntent, boolean welcomeRequired) {
        this.url = url;
        this.activityIntent = activityIntent;
        this.welcomeRequired = welcomeRequired;
    }

    public boolean isActivityIntent() {
        return activityIntent;
    }

    public boolean isWelcomeRequired() {
        return welcomeRequired;
    }

    /** The intent that opens the URL in another app ("intent:" URLs as they describe it); null if it can't be read. */
    public Intent createIntent(Context context) {
        try {
            Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setComponent(null);
            intent.setSelector(null);
            return intent.addCategory(Intent.CATEGORY_BROWSABLE);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    public SirenLinkLike toLink(String href) {
        return SirenLink.Builder.newBuilder().href(href).build();
    }
}
