/*
 * Notification settings screen that keeps the on-screen switch and the system notification state
 * in line. When an entity loads and notifications are allowed, the custom notification item's
 * switch is marked checked. Users are sent to the system notification settings through a launcher
 * registered in onCreate. On return, notifications are checked again, and a popup explains the
 * next step when they are still off or must be turned off in system settings. Each popup is a
 * Bundle of texts plus a serializable confirm action, passed to dialogHelper.
 */
package it.galrivex.mobile.fragment

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.PermissionChecker
import androidx.recyclerview.widget.RecyclerView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as StartForResultContract
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenEntityVisitor
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.databinding.annotation.Navigation
import androidx.activity.result.ActivityResultLauncher as ResultLauncher
import logging.Logger2
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.list.swipe.SirenEntityAdapter

@Navigation.Factory(value = ["profileNotificationsSettings"], catchAllConfigurations = true)
class ProfileNotificationsSettingsFragment : HiltBaseFragmentFive() {
    var recyclerView: RecyclerView? = null
    /**
     * The intent is filled once by buildSettingsIntent in onCreate, and every launch reuses it.
     */
    val settingsIntent = Intent()
    /**
     * Assigned in onCreate. Calling launchSettings before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var settingsNotificationLauncher: ResultLauncher<Intent>

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(ResourceIdsPrimary.fragment_profile_notifications_settings, container, false)
        recyclerView = view.findViewById(ResourceIds.profile_notifications_settings_list)
        return view
    }

    override fun getScrollableView(): View? = recyclerView

    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        super.loadEntity(sourceLink, targetEntity)
        // Only the allowed case touches the list. When notifications are off, the switch keeps
        // whatever state the entity gave it.
        context?.let { context ->
            if (areChannelsEnabled(context)) {
                // Returns early when there is no SirenEntityAdapter or no displayed item whose
                // classType contains itemProfileNotificationCustom.
                val entity = (recyclerView?.adapter as? SirenEntityAdapter)?.getDisplayedList()
                    ?.firstOrNull { "itemProfileNotificationCustom" in it.classType } ?: return
                val child = entity.getChildByName("switch") as SirenEntity
                // The property is changed in place on the displayed item, so notifyDataSetChanged
                // is what makes the list show it.
                child.properties["checked"] = "true"
                (recyclerView?.adapter as? SirenEntityAdapter)?.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The intent is built before the launcher is registered. This runs in onCreate, where
        // requireContext already has a context.
        buildSettingsIntent()
        // Activity-result launchers have to be registered while the fragment is being created. The
        // callback ignores the result code and checks notification state again.
        settingsNotificationLauncher = registerForActivityResult(StartForResultContract()) { _: ActivityResult ->
            val requireContext = requireContext()
            val isNotificationAllowed = areChannelsEnabled(requireContext)
            Logger2.tag("NOTIFICATIONS").debug("Notifications enabled after request : $isNotificationAllowed")
            if (isNotificationAllowed) {
                // With true, applyNotificationsState opens no popup. Only the denied case shows
                // one.
                applyNotificationsState(true)
            } else {
                showEnableDeniedPopup()
            }
        }
    }

    fun buildSettingsIntent() {
        // From API 26, the app's own notification settings page opens, with the package passed as
        // an extra. Earlier versions open the app details page through a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settingsIntent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            settingsIntent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
        } else {
            settingsIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            settingsIntent.data = Uri.parse("package:${requireContext().packageName}")
        }
    }

    fun launchSettings() {
        settingsNotificationLauncher.launch(settingsIntent)
    }

    fun ensureNotificationsEnabled(isEnabled: Boolean) {
        // The runtime permission is checked only when enabling on API 33 or newer. Disabling, or
        // any older API, counts as allowed.
        val canPostNotifications = if (isEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionChecker.checkSelfPermission(
                requireContext(),
                Manifest.permission.POST_NOTIFICATIONS
            ) == PermissionChecker.PERMISSION_GRANTED
        } else {
            true
        }

        // Example: enabling on API 33 without the permission shows the rationale popup. Disabling
        // always reaches applyNotificationsState(false) and its popup.
        if (canPostNotifications) {
            applyNotificationsState(isEnabled)
        } else {
            showEnableRationalePopup()
        }
    }

    fun applyNotificationsState(isEnabled: Boolean) {
        // Turning notifications off needs the system settings, so only the false case shows a
        // popup.
        if (!isEnabled) {
            showDisableNotificationsPopup()
        }
    }

    fun showEnableRationalePopup() {
        val arguments = Bundle().apply {
            putString("title", "Attenzione")
            putString("description", "Verrai reindirizzato alla pagina di Impostazioni di Notifiche")
            putString("cancelButton", "Rimani in App")
            putString("confirmButton", "Vai alle Impostazioni")
            // The confirm action is stored as a serializable SirenEntityVisitor whose body opens
            // the settings through the registered launcher.
            putSerializable(
                "confirmButtonPerformAction",
                SirenEntityVisitor { launchSettings() }
            )
            putString("modifier", "popupAuto")
        }
        // Each popup is passed to trackAction with the dialog type dialog-type-simple-choice and
        // its argument Bundle.
        dialogHelper.trackAction("dialog-type-simple-choice", arguments)
    }

    fun showDisableNotificationsPopup() {
        Bundle().apply {
            putString("title", "Attenzione")
            putString("description", "Per disabilitare le notifiche in app devi rimuovere i permessi nella sezione Notifiche delle Impostazioni del telefono.")
            putString("cancelButton", "Rimani in App")
            putString("confirmButton", "Vai alle Impostazioni")
            putSerializable(
                "confirmButtonPerformAction",
                SirenEntityVisitor { launchSettings() }
            )
            putString("modifier", "popupAuto")
        }.also { arguments ->
            dialogHelper.trackAction("dialog-type-simple-choice", arguments)
        }
    }

    /**
     * Shown after returning from settings with notifications still off. It has only a confirm
     * button, and its action calls trackScreen with an empty Bundle instead of opening settings.
     */
    fun showEnableDeniedPopup() {
        Bundle().apply {
            putString("title", "Attenzione")
            putString("description", "Per abilitare le notifiche in app devi garantire i permessi nella sezione Notifiche delle Impostazioni del telefono.")
            putString("confirmButton", "Chiudi")
            putSerializable(
                "confirmButtonPerformAction",
                SirenEntityVisitor { dialogHelper.trackScreen("dialog-type-simple-choice", Bundle()) }
            )
            putString("modifier", "popupAuto")
        }.also { arguments ->
            dialogHelper.trackAction("dialog-type-simple-choice", arguments)
        }
    }

    /**
     * Check if the notification channels are enabled or not
     * @param context The context.
     * @param channelIDs list of notification channel ids to check on
     * @return true if notifications are enabled
     */
    fun areChannelsEnabled(
        context: Context,
        channelIDs: List<String> = emptyList()
    ): Boolean {
        // An empty channel list, the default, or a version before API 26 falls back to the
        // app-wide check.
        if (channelIDs.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled()
        } else {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannels = channelIDs.map { channelId ->
                notificationManager.getNotificationChannel(channelId)
            }
            // Example: for two channels where one has IMPORTANCE_NONE, the result is false. It is
            // true only when no listed channel is off.
            return notificationChannels.none { it.importance == NotificationManager.IMPORTANCE_NONE }
        }
    }
}
