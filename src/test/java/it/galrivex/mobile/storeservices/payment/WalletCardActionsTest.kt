package it.galrivex.mobile.storeservices.payment

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import it.galrivex.mobile.fragment.journey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.dravitro.wallet.gui.adapters.VerticalCompactCreditCardsAdapter
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import run.AppDriver

/**
 * The card actions of the wallet's card list (the plug-in's `SlWalletFragment`), which the app shows once a card added from
 * the wallet's activation goes to its verification: verify (the issuer's 3-D Secure page), make default, edit and delete.
 */
@RunWith(RobolectricTestRunner::class)
class WalletCardActionsTest {

    /** Verify: the card added at the activation's end goes to its issuer's 3-D Secure page, which verifies it; the list then shows it. */
    @Test
    fun aCardVerifiedOnItsIssuersPageShowsInTheList() = journey { driver ->
        toTheCardList(driver, "Spesa")
        val wallet = driver.backend.wallet
        assertTrue(synchronized(wallet) { wallet.users.values.single().cards.single().verified })
        val list = driver.screenWith("#favorite_check")
        assertTrue(list, list.contains("Spesa") && list.contains("**** 1111"))
    }

    /** Edit, then delete: the new alias is saved with the PIN and listed; the deleted card leaves the server and the list. */
    @Test
    fun aCardIsRenamedThenDeletedWithThePin() = journey { driver ->
        toTheCardList(driver, "Spesa")
        driver.tap("edit_button")
        driver.type("et_alias", "Viaggi")
        menu(driver, com.dravitro.slplugin.R.id.edit_card)
        walletPin(driver)
        val renamed = driver.screenWith("Viaggi")
        assertTrue(renamed, renamed.contains("#favorite_check") && !renamed.contains("Spesa"))
        driver.tap("delete_button")
        walletPin(driver)
        val empty = driver.screenWith("#b_add_card")
        assertTrue(empty, !empty.contains("Viaggi"))
        val wallet = driver.backend.wallet
        assertTrue(synchronized(wallet) { wallet.users.values.single().cards.isEmpty() })
    }

    /** Make default: a second card, added from the list's menu, takes the default mark when its own is tapped. */
    @Test
    fun theTappedCardBecomesTheDefault() = journey { driver ->
        toTheCardList(driver, "Spesa")
        menu(driver, com.dravitro.slplugin.R.id.add_card)
        addCard(driver, "5500000000000004", "Viaggi")
        // The list's row of the new card: its alias shows in the add-card form before.
        driver.screenWith("**** 0004")
        row(driver, "Viaggi").findViewById<View>(com.dravitro.wallet.gui.R.id.favorite_check).performClick()
        driver.settle()
        val wallet = driver.backend.wallet
        assertEquals(listOf("Viaggi"), synchronized(wallet) { wallet.users.values.single().cards.filter { it.isDefault }.map { it.alias } })
        assertTrue(row(driver, "Viaggi").findViewById<android.widget.CheckBox>(com.dravitro.wallet.gui.R.id.favorite_check).isChecked)
        assertTrue(!row(driver, "Spesa").findViewById<android.widget.CheckBox>(com.dravitro.wallet.gui.R.id.favorite_check).isChecked)
    }

    /** Activates the wallet from the payment home, adds a card from the activation's end and verifies it: the card list then shows it. */
    private fun toTheCardList(driver: AppDriver, alias: String) {
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java) // a device starts the manifest's providers
        activateTheWallet(driver)
        driver.screenWith("#b_add_card")
        driver.tap("b_add_card")
        addCard(driver, "4111111111111111", alias)
    }

    /** Fills the plug-in's add-card form, saves it with the wallet PIN and verifies the card on its issuer's page. */
    private fun addCard(driver: AppDriver, number: String, alias: String) {
        val form = driver.screenWith("#et_card_number")
        // An untouched form shows no error.
        assertTrue(form, !form.contains(" error"))
        driver.activity.findViewById<View>(com.dravitro.wallet.gui.R.id.et_card_number)
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        driver.waitFor(1000)
        for (digit in number) driver.tap("button_$digit")
        driver.type("et_card_holder", "Mario Rossi")
        driver.tap("tv_card_expire_date_field")
        first(ShadowDialog.getLatestDialog().window!!.decorView, DatePicker::class.java)!!.updateDate(2031, 5, 1)
        driver.tap("Conferma")
        driver.type("et_cvv", "123")
        driver.type("et_alias", alias)
        menu(driver, com.dravitro.slplugin.R.id.save_card)
        walletPin(driver)
        driver.popupWith("#b_ok")
        driver.tap("b_ok")
        // The issuer's page: the host's web view loads none, so it is read as it would be, and its redirect is the next page it starts.
        val web = first(driver.activity.window.decorView, android.webkit.WebView::class.java)!!
        driver.settle()
        val page = java.net.URL(shadowOf(web).lastLoadedUrl).readText()
        shadowOf(web).webViewClient.onPageStarted(web, Regex("location.href='([^']*)'").find(page)!!.groupValues[1], null)
        driver.settle()
    }

    /** The card list's row that shows the alias. */
    private fun row(driver: AppDriver, alias: String): View {
        val list = driver.activity.findViewById<androidx.recyclerview.widget.RecyclerView>(com.dravitro.slplugin.R.id.rv_card_list)
        val position = (list.adapter as VerticalCompactCreditCardsAdapter).creditCards.indexOfFirst { it.alias == alias }
        list.scrollToPosition(position)
        driver.settle(50)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Chooses the item of the toolbar's menu (shown under its overflow button). */
    private fun menu(driver: AppDriver, id: Int) {
        fun toolbars(view: View): List<androidx.appcompat.widget.Toolbar> = (view as? androidx.appcompat.widget.Toolbar)?.let { listOf(it) }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { toolbars(group.getChildAt(it)) } } ?: emptyList()
        val bars = toolbars(driver.activity.window.decorView)
        assertTrue(bars.any { it.isShown && it.menu.performIdentifierAction(id, 0) })
        driver.settle()
    }

    /** The first view of the type in the view's tree. */
    private fun <T : View> first(view: View, type: Class<T>): T? = type.takeIf { it.isInstance(view) }?.cast(view)
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { first(group.getChildAt(it), type) } }
}
