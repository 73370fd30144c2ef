/*
 * Serves as the root activity of the home flow. On each resume it registers the "home" and
 * "placeholder" fragment factories. It filters navigation so that a "notifyConfigPayment" node is
 * dropped once the reminder has been seen. onCreate stores the SharedPreferences that navigateTo
 * reads, so onCreate must run before any navigation reaches this class.
 */
package it.galrivex.mobile.home;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;

import it.galrivex.mobile.appuni.ui.activity.GalrivexCommonBaseActivity;
import it.galrivex.mobile.appuni.ui.fragment.PlaceholderFragment;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.MarketingCloud;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.binding.core.ComponentRegistry;
import it.galrivex.mobile.commonassets.security.CredentialManager;

import java.util.Map;

public class HomeActivity extends GalrivexCommonBaseActivity {

    /**
     * Set in onCreate from the service locator and read on every navigateTo call.
     */
    private SharedPreferences preferences;

    @Override
    protected boolean isRootActivity() {
        return true;
    }

    /**
     * With false, pressing back here does not jump to the root screen.
     */
    @Override
    protected boolean shouldNavigateToRootOnBack() {
        return false;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ComponentProvider serviceProvider = ComponentProvider.ServiceLocator.from(this);
        preferences = serviceProvider.get(SharedPreferences.class);

        final CredentialManager securityConfig = serviceProvider.get(CredentialManager.class);
        final MarketingCloud marketingCloud = serviceProvider.get(MarketingCloud.class);
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            final @NonNull String[] permissions,
            final @NonNull int[] grantResults) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so both factories are registered again each time the activity
        // returns to the foreground.
        addOfflinePanel();
    }

    private void addOfflinePanel() {
        final ComponentRegistry componentRegistry = getFragmentsFactories();
        componentRegistry.register("home", new HomeMainFragment.HomeMainFragmentFactory());
        componentRegistry.register("placeholder", new PlaceholderFragment.Factory());
    }

    @Override
    public void navigateTo(
            final INavigableEntity omitAttachedNextAction,
            final Map<String, Object> omitRenderParams,
            final boolean omitIsLoadedFromCache,
            final ISirenEntity entity,
            final boolean omitIsBackNavigation) {
        final String nodeName = entity.getNodeName();
        // The default is false, so while the preference is unset the reminder is not skipped.
        final boolean reminderWatched = preferences.getBoolean("pushNotificationReminderWatched", false);
        // The payment notification reminder is skipped once it has been seen
        if (("notifyConfigPayment".equalsIgnoreCase(nodeName) && reminderWatched)) {
            // The call is dropped with no other navigation in its place; equalsIgnoreCase also
            // matches names such as "NotifyConfigPayment".
            return;
        }

        // Every other node, and the reminder before it is seen, passes through unchanged.
        super.navigateTo(omitAttachedNextAction, omitRenderParams, omitIsLoadedFromCache, entity, omitIsBackNavigation);
    }
}
