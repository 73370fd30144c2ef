package it.galrivex.mobile.appuni.ui.activity

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/** The host opens the close command: it ends itself as soon as it shows. */
@RunWith(RobolectricTestRunner::class)
class CloseApplicationActivityTest {

    @Test
    fun closesAsItResumes() {
        val driver = AppDriver()
        try {
            driver.intent(CloseApplicationActivity::class.java.name, emptyList())
            assertTrue(driver.activity.isFinishing)
        } finally {
            driver.close()
        }
    }
}
