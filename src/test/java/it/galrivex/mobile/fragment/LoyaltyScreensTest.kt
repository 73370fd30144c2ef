/*
 * Drives the loyalty card, points donation, premium card, rewards, vouchers and receipt screens
 * through journey, which starts a fresh AppDriver at home, runs the test's steps and closes the
 * driver even when an assertion fails. Each test signs in from the section it needs and then taps
 * that section again. Each assertion passes the screen text it checked as its message, so a
 * failure prints what was shown. The receipt test also reaches into the fragment tree and
 * Robolectric's download manager shadow to check what the screen cannot show.
 */
package it.galrivex.mobile.fragment

import android.app.DownloadManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The loyalty card with its barcode and points, and the points donation, through the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyScreensTest {

    @Test
    fun loyaltyCardShowsItsNumberAndPoints() = journey { driver ->
        driver.signIn("Carta fedeltà")
        // signIn opens this section and logs in there; this second tap opens the card screen
        // itself with the user signed in.
        driver.tap("Carta fedeltà")
        val card = driver.screen()
        // The number must be 13 digits starting with 04, followed in the screen text by two spaces
        // and the barcodeTitle id, so a number shown in another view would not match.
        assertTrue(card, card.contains("Carta di Mario Rossi") && Regex("04\\d{11}  #barcodeTitle").containsMatchIn(card) && card.contains("1250 punti"))
    }

    @Test
    fun donationRefusesTooFewPointsThenSpendsThem() = journey { driver ->
        driver.signIn("Carta fedeltà")
        driver.tap("Carta fedeltà")
        driver.tap("Dona i tuoi punti")
        driver.type("field_points", "50")
        driver.tap("Dona a Banco alimentare")
        // 50 is below the 100-point minimum, so the donation is refused and the same field can
        // take a new amount.
        assertTrue(driver.screen(), driver.screen().contains("Dona almeno 100 punti."))
        driver.type("field_points", "200")
        driver.tap("Dona a Banco alimentare")
        assertTrue(driver.screen(), driver.screen().contains("Hai donato 200 punti a Banco alimentare"))
    }

    @Test
    fun premiumCardActivatesWithTheOtpAndAPin() = journey { driver ->
        driver.signIn("Carta fedeltà")
        driver.tap("Carta fedeltà")
        driver.tap("Carta Oro")
        driver.type("field_phone", "+39 333 1234567")
        driver.tap("Attiva")
        // The 6 digits captured from the message on screen are the OTP; !! fails the test if no
        // such message is shown.
        val otp = Regex("il tuo codice è (\\d{6})").find(driver.screen())!!.groupValues[1]
        driver.type("field_otp", otp)
        driver.type("field_pin", "54321")
        driver.tap("Conferma")
        assertTrue(driver.screen(), driver.screen().contains("Carta Oro attiva"))
    }

    @Test
    fun premiumCardPlafondIsRaisedAndTheCardLocked() = journey { driver ->
        driver.signIn("Carta fedeltà")
        driver.tap("Carta fedeltà")
        driver.tap("Carta Oro")
        driver.type("field_phone", "+39 333 1234567")
        driver.tap("Attiva")
        driver.type("field_otp", Regex("il tuo codice è (\\d{6})").find(driver.screen())!!.groupValues[1])
        driver.type("field_pin", "54321")
        driver.tap("Conferma")
        driver.tap("Vai alla carta Oro")
        driver.tap("Impostazioni")
        driver.tap("Plafond")
        // The 1000 euro limit chosen here is what the locked card's status and the movements page
        // report later.
        driver.tap("1000 euro")
        driver.tap("Vai alla carta Oro")
        driver.tap("Impostazioni")
        driver.tap("Blocca la carta")
        driver.tap("Conferma")
        assertTrue(driver.screen(), driver.screen().contains("La carta è bloccata."))
        driver.tap("Vai alla carta Oro")
        assertTrue(driver.screen(), driver.screen().contains("Bloccata - disponibili 1000 euro"))
        driver.tap("Movimenti")
        assertTrue(driver.screen(), driver.screen().contains("Speso 0 di 1000 euro") && driver.screen().contains("Nessuna transazione"))
    }

    @Test
    fun rewardsFilteredByCategory() = journey { driver ->
        driver.signIn("Carta fedeltà")
        driver.tap("Carta fedeltà")
        driver.tap("Catalogo premi")
        driver.tap("Premi")
        driver.tap("Filtra per categoria")
        driver.tap("tempo libero")
        val rewards = driver.screen()
        assertTrue(rewards, rewards.contains("Zaino da trekking") && !rewards.contains("Set di bicchieri") && !rewards.contains("Padella antiaderente"))
    }

    @Test
    fun rewardReservationSpendsThePoints() = journey { driver ->
        driver.signIn("Carta fedeltà")
        driver.tap("Carta fedeltà")
        driver.tap("Catalogo premi")
        driver.tap("Premi")
        driver.tap("Set di bicchieri")
        driver.tap("Prenota")
        driver.tap("Conferma")
        val done = driver.screen()
        // If the account starts with the 1250 points the card test shows, the set of glasses costs
        // 800 points: 1250 - 800 = 450.
        assertTrue(done, done.contains("Premio prenotato") && done.contains("Ti restano 450 punti."))
    }

    @Test
    fun customizedVoucherIsActivated() = journey { driver ->
        driver.signIn("Carta fedeltà")
        driver.tap("Carta fedeltà")
        driver.tap("Buoni sconto")
        driver.tap("Buoni personalizzati")
        driver.tap("Sconto 5 euro")
        assertTrue(driver.screen(), driver.screen().contains("Sconto 5 euro (on)"))
    }

    /** The receipt's lines on the screen; its PDF, written by the backend from those lines, handed to the PDF view (which Robolectric cannot render: the view says so). */
    @Test
    fun receiptDetailsShowTheLinesAndGetThePdf() = journey { driver ->
        driver.signIn("La mia spesa")
        driver.tap("La mia spesa")
        driver.tap("Scontrini digitali")
        driver.tap("Scontrino n. 1 - Galrivex Centro")
        val details = driver.screenWith("Impossibile aprire il PDF")
        assertTrue(details, details.contains("2 x Latte intero") && details.contains("1 x Latte scremato") && details.contains("Impossibile aprire il PDF"))
        val fragments = (driver.activity as FragmentActivity).supportFragmentManager.fragments
        // Walks the fragment tree level by level: each step replaces a level with all its
        // fragments' children, takeIf ends the sequence at the first empty level, and flatten with
        // first() finds the receipt screen at any depth, failing if there is none.
        val receipt = generateSequence(fragments) { list -> list.flatMap { it.childFragmentManager.fragments }.takeIf { it.isNotEmpty() } }
            .flatten().filterIsInstance<VirtualReceiptDetailsFragment>().first()
        // The file's text must begin with the PDF 1.4 header and carry a receipt line, and the
        // share intent must attach a stream.
        val pdf = receipt.pdfFile!!.readText()
        assertTrue(pdf, pdf.startsWith("%PDF-1.4") && pdf.contains("2 x Latte intero") && receipt.shareIntent!!.hasExtra(android.content.Intent.EXTRA_STREAM))
        // Its "Scarica il PDF" has the download manager fetch the file, with no screen loaded from it.
        driver.tap("Scarica il PDF")
        // Robolectric's shadow of the download manager records each enqueued request, so the count
        // and the URI can be read back.
        val downloads = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java))
        // Exactly one download must be queued; the popups' text is printed if not.
        assertEquals(driver.popups(), 1, downloads.requestCount)
        // Looks up index 0 and falls back to index 1 when the shadow holds nothing at 0.
        val request = downloads.getRequest(0) ?: downloads.getRequest(1)
        // The request must point at receipt 1's PDF path.
        assertTrue(shadowOf(request).uri.toString().endsWith("/shopping/receipts/1/pdf"))
    }
}
