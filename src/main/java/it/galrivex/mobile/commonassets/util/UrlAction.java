package it.galrivex.mobile.commonassets.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

import it.galrivex.mobile.commonassets.model.INavigableEntity;

/**
 * What a web view does instead of loading a URL that UrlActionResolver has read: hand it to
 * another app (an intent), or open the Siren link that it names in the app (a navigation).
 */
public final class UrlAction {

    private final String url;
    private final INavigableEntity navigableEntity;

    UrlAction(String url, INavigableEntity navigableEntity) {
        this.url = url;
        this.navigableEntity = navigableEntity;
    }

    public boolean isIntent() {
        return navigableEntity == null;
    }

    public boolean isNavigation() {
        return navigableEntity != null;
    }

    public INavigableEntity getNavigableEntity() {
        return navigableEntity;
    }

    /** The intent that opens the URL in another app ("intent:" URLs as they describe it); null if it can't be read. */
    public Intent createIntent(Context context) {
        try {
            Intent intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setComponent(null);
            intent.setSelector(null);
            return intent;
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
