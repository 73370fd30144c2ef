package it.galrivex.mobile.notification

import android.content.Context
import android.content.Intent
import it.galrivex.mobile.activity.GalrivexActivity
import it.galrivex.mobile.commonassets.util.EventBus

/**
 * Class with helper methods to create an intent and unserialize it.
 *
 */
class MapIntentHelper {
    companion object {
        private const val MAP = "map"

        /**
         * Create an [Intent] with the given parameters
         *
         * @param context The context of the app
         * @param map The map of the notification message
         * @return The intent
         */
        fun createIntent(context: Context, map: HashMap<*, *>?) = Intent(context.applicationContext, GalrivexActivity::class.java).apply {
            this.putExtra(MAP, map)
        }

        /**
         * Retrieve the map of the notification from the intent and send it on the [EventBus]
         *
         * @param intent The intent to retrieve the message from
         * @param eventBus The [EventBus] to call
         */
        fun postMapFromIntent(intent: Intent?, eventBus: EventBus) {
            if (intent != null) {
                if (intent.extras != null) {
                    if (intent.extras!!.containsKey(MAP)) {
                        // The extra is read back as the HashMap stored by createIntent.
                        val pushNotification = PushNotification.fromPushData(intent.getSerializableExtra(MAP) as HashMap<*, *>)
                        if (pushNotification != null) {
                            eventBus.post(pushNotification)
                            // Removed only after a notification was posted, so handling the same
                            // intent again posts nothing.
                            intent.removeExtra(MAP)
                        }
                    }
                }
            }
        }
    }
}
