package it.galrivex.mobile.profile.contest

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/** The contest, opened by the host at the stand-in backend's: its title and its rows; a scanned receipt is played. The anniversary contest's extractions. */
@RunWith(RobolectricTestRunner::class)
class ContestActivityTest {

    @Test
    fun showsTheContestsRows() {
        val driver = AppDriver()
        try {
            driver.intent(ContestActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/contest"))
            val screen = driver.screenWith("Gioca il tuo scontrino")
            assertTrue(screen, screen.contains("Concorso") && screen.contains("Scontrini giocati: 0"))
        } finally {
            driver.close()
        }
    }

    /** A receipt's code handed back by the scanner is sent by the contest's checkRewardContest action: the first code loses. */
    @Test
    fun aScannedReceiptIsPlayedAndLoses() {
        val driver = AppDriver()
        try {
            driver.intent(ContestActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/contest"))
            driver.screenWith("Gioca il tuo scontrino")
            val main = (driver.activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
                .first { it is ContestMainFragment }
            driver.pauseAndResume { main.onActivityResult(42, android.app.Activity.RESULT_OK, android.content.Intent().putExtra("SCAN_RESULT", "8001")) }
            val screen = driver.screenWith("Torna al concorso")
            assertTrue(screen, screen.contains("Non hai vinto"))
        } finally {
            driver.close()
        }
    }

    /** The anniversary contest's extractions: the first day's draw, made before any card was given, has no winner, so the check opens the loser's card. */
    @Test
    fun theAnniversaryExtractionsListTheDrawsAndTheCheckOpensTheResult() {
        val driver = AppDriver()
        try {
            driver.intent(it.galrivex.mobile.profile.anniversary.AnniversaryContestActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/anniversary/extractions"))
            val screen = driver.screenWith("Estrazione 1")
            assertTrue(screen, screen.contains("Nessun vincitore") && !screen.contains("La tua carta"))
            driver.tap("Verifica")
            assertTrue(driver.screen(), driver.screenWith("Non hai vinto").contains("Non hai vinto"))
        } finally {
            driver.close()
        }
    }
}
