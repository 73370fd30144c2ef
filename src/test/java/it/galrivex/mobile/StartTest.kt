package it.galrivex.mobile

import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/**
 * The start: the launcher asks the stand-in backend for its root entity, shows it as the splash and
 * follows its startup link to the home screen; on an installation's first start the onboarding
 * comes on top of home.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherGoesFromSplashToHomeAndOnboarding() {
        val driver = AppDriver()
        try {
            driver.launch()
            driver.waitFor(3000)
            val screen = driver.screen()
            assertTrue(screen, screen.contains("#btn_onboarding_next"))
            // The onboarding was opened from home: home's tag names the back stack entry under it.
            val screens = (driver.activity as FragmentActivity).supportFragmentManager
            val under = (0 until screens.backStackEntryCount).map { screens.getBackStackEntryAt(it).name.orEmpty() }
            assertTrue(under.toString(), under.any { it.startsWith("home@") })
        } finally {
            driver.close()
        }
    }
}
