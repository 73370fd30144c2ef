package it.galrivex.mobile.di

import android.content.ComponentCallbacks2
import android.content.SharedPreferences
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import it.galrivex.mobile.MyApplication
import it.galrivex.mobile.commonassets.ComponentProvider
import it.galrivex.mobile.commonassets.navigation.Navigator
import it.galrivex.mobile.commonassets.navigation.SirenNavigator
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import run.AppDriver

@RunWith(RobolectricTestRunner::class)
class AppInjectorTest {

    /**
     * The running application serves generation A's injector ("INJECTOR_SERVICE"): a navigator, one
     * use-case executor, and the preferences whose entry endpoint is the backend's root.
     */
    @Test
    fun runningApplicationServesGenerationAInjector() {
        val driver = AppDriver()
        try {
            val injector = ComponentProvider.ServiceLocator.from(RuntimeEnvironment.getApplication())
            assertTrue(injector.get(Navigator::class.java) is SirenNavigator)
            assertSame(injector.get(ISirenUseCasesExecutor::class.java), injector.get(ISirenUseCasesExecutor::class.java))
            val preferences = injector.get(SharedPreferences::class.java)
            assertEquals(driver.backend.baseUrl() + "root", preferences.getString("GALRIVEX_ENTRY_ENDPOINT", null))
        } finally {
            driver.close()
        }
    }

    /**
     * A generation A activity that the host opens gets its dependencies from the running application:
     * the QR code scanner announces the spoken text of the injector's dictionary.
     */
    @Test
    fun hostOpenedActivityAnnouncesTheInjectorsText() {
        val accessibility = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AccessibilityManager::class.java))
        accessibility.setEnabled(true)
        val driver = AppDriver()
        try {
            driver.intent("it.galrivex.mobile.appuni.scanner.QRCodeScannerActivity", emptyList())
            assertTrue(driver.screen(), driver.screen().contains("== QRCodeScannerActivity"))
            val announced = accessibility.sentAccessibilityEvents.filter { it.eventType == AccessibilityEvent.TYPE_ANNOUNCEMENT }
            assertEquals(listOf("Inquadra il codice QR"), announced.map { it.text.single().toString() })
        } finally {
            driver.close()
        }
    }

    /**
     * As the app goes to the background, the system asks it to trim its memory: the memory callbacks take the
     * application's preferences and clear the notification reminder's flag.
     */
    @Test
    fun trimMemoryClearsTheReminderFlag() {
        val driver = AppDriver()
        try {
            val application = RuntimeEnvironment.getApplication() as MyApplication
            val preferences = application.encryptedSharedPreferencesManager
            preferences.putBoolean("pushNotificationReminderWatched", true)
            application.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
            assertFalse(preferences.getBoolean("pushNotificationReminderWatched", false))
        } finally {
            driver.close()
        }
    }
}
