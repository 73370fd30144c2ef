package it.galrivex.mobile.promotions

import android.app.Activity
import it.galrivex.mobile.R
import it.galrivex.mobile.appuni.ui.widget.SearchEditText
import it.galrivex.mobile.appuni.ui.widget.SestinaItem
import it.galrivex.mobile.fragment.journey
import it.galrivex.mobile.promotions.fragment.SearchFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import run.AppDriver

/** Generation A's promotions, opened by the host at the stand-in backend's. */
@RunWith(RobolectricTestRunner::class)
class PromotionsActivityTest {

    /** Opens the promotions, which show their selected tab, the flyers; the screen once it shows the text. */
    private fun AppDriver.promotions(text: String): String {
        intent(PromotionsActivity::class.java.name, listOf("SIREN_LINK_KEY=genA/promotions"))
        return screenWith(text)
    }

    /** Opens the categories' tab, the breakfast category and its coffee's details; the screen once they show. */
    private fun AppDriver.coffeesDetails(): String {
        promotions("Speciale colazione dal 14 al 31 dicembre")
        tap("Categorie")
        screenWith("Frutta e verdura")
        tap("Colazione")
        screenWith("Caffè macinato 250 g")
        tap("Caffè macinato 250 g")
        return screenWith("Miscela arabica per moka, tostatura media")
    }

    /** The flyers' tab lists the flyers; a flyer opens its reader, which fetches its PDF (Robolectric opens none, so it tells the flyer's own message). */
    @Test
    fun aFlyerOfTheFlyersTabOpensItsReader() = journey { driver ->
        val flyers = driver.promotions("Speciale colazione dal 14 al 31 dicembre")
        assertTrue(flyers, flyers.contains("Offerte della settimana dal 14 al 20 dicembre"))
        driver.tap("Offerte della settimana dal 14 al 20 dicembre")
        val reader = driver.screenWith("non si può mostrare qui")
        assertTrue(reader, reader.contains("Il volantino Offerte della settimana dal 14 al 20 dicembre non si può mostrare qui"))
    }

    /** The categories' tab lists the categories; a category lists its products on offer, with their prices. */
    @Test
    fun aCategoryOfTheCategoriesTabListsItsProducts() = journey { driver ->
        driver.promotions("Speciale colazione dal 14 al 31 dicembre")
        driver.tap("Categorie")
        val categories = driver.screenWith("Frutta e verdura")
        assertTrue(categories, categories.contains("Bevande"))
        driver.tap("Colazione")
        val products = driver.screenWith("Biscotti frollini 700 g")
        assertTrue(products, products.contains("Caffè macinato 250 g") && products.contains("2,79 €"))
    }

    /** A category's product opens its details (the carousel of its items): its description and its price, with its discount. */
    @Test
    fun aProductOfACategoryOpensItsDetails() = journey { driver ->
        val details = driver.coffeesDetails()
        assertTrue(details, details.contains("2,79 € (-30%)"))
    }

    /** The latest toast once it tells the text (or after ten seconds), else the latest: the app hears the backend on other threads. */
    private fun AppDriver.toastWith(text: String): String? {
        repeat(40) { if (ShadowToast.getTextOfLatestToast() == text) return text else waitFor(250) }
        return ShadowToast.getTextOfLatestToast()
    }

    /** A product's details add it to a shopping list: a tap lists the user's lists, a list takes its quantity, and the list holds it. */
    @Test
    fun aProductsDetailsAddItToAShoppingList() = journey { driver ->
        driver.coffeesDetails()
        driver.tap("Miscela arabica per moka, tostatura media")
        val lists = driver.screenWith("Spesa del sabato")
        assertTrue(lists, lists.contains("Scegli la lista"))
        driver.tap("Spesa del sabato")
        driver.type("edit_product_edittext", "3")
        driver.tap("btnparammodify")
        // The add's own sign, its toast (the details' text shows under the quantity dialog all along).
        assertEquals("Prodotto aggiunto alla lista", driver.toastWith("Prodotto aggiunto alla lista"))
        driver.intent("it.galrivex.mobile.shoppinglist.ShoppingListActivity", listOf("SIREN_LINK_KEY=shoppinglist/screen"))
        driver.screenWith("Spesa del sabato")
        driver.tap("Spesa del sabato")
        val list = driver.screenWith("Caffè macinato 250 g")
        assertTrue(list, list.contains("Caffè macinato 250 g - 3"))
    }

    /** The categories' tab's search action (its icon in the toolbar) opens the search: the text typed in its field lists the products that it names, of every category, or tells that none is. */
    @Test
    fun theCategoriesTabSearchFindsTheProductsThatTheTextNames() = journey { driver ->
        driver.promotions("Speciale colazione dal 14 al 31 dicembre")
        driver.tap("Categorie")
        driver.screenWith("Frutta e verdura")
        val toolbar = (driver.activity as PromotionsActivity).toolbar
        toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0)
        driver.settle()
        val field = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<SearchEditText>().single()
        field.setText("caffè")
        val results = driver.screenWith("Caffè macinato 250 g")
        assertTrue(results, results.contains("Trovato 1 prodotto") && results.contains("2,79 €") && !results.contains("Mele Golden 1 kg"))
        field.setText("pesce")
        val none = driver.screenWith("Nessun prodotto trovato")
        assertTrue(none, none.contains("Nessun prodotto trovato per \"pesce\"") && !none.contains("Trovato 1 prodotto"))
    }

    /** A barcode scan left from the search without a code (its result carries no data) leaves the search, whose text still lists what it names. */
    @Test
    fun aScanLeftWithoutACodeLeavesTheSearch() = journey { driver ->
        driver.promotions("Speciale colazione dal 14 al 31 dicembre")
        driver.tap("Categorie")
        driver.screenWith("Frutta e verdura")
        val activity = driver.activity as PromotionsActivity
        activity.toolbar.menu.performIdentifierAction(activity.toolbar.menu.getItem(0).itemId, 0)
        driver.settle()
        activity.supportFragmentManager.fragments.filterIsInstance<SearchFragment>().single()
            .onActivityResult(42, Activity.RESULT_CANCELED, null)
        val field = (0 until activity.toolbar.childCount).map { activity.toolbar.getChildAt(it) }.filterIsInstance<SearchEditText>().single()
        field.setText("caffè")
        val results = driver.screenWith("Caffè macinato 250 g")
        assertTrue(results, results.contains("Trovato 1 prodotto"))
    }

    /** The deals' tab shows its sestina (the discounted products) and its categories; a discount opens its category's deals, whose rows show its products. */
    @Test
    fun theDealsTabListsTheDealsAndADealOpensItsCategory() = journey { driver ->
        driver.promotions("Speciale colazione dal 14 al 31 dicembre")
        driver.tap("Scegli il tuo sconto")
        val deals = driver.screenWith("Caffè macinato 250 g")
        assertTrue(deals, deals.contains("-30%") && deals.contains("Sconti validi dal 14 al 31 dicembre") && deals.contains("Frutta e verdura"))
        driver.tap("Caffè macinato 250 g")
        // Its rows, not its title: "Colazione" shows among the deals' categories before the tap.
        val category = driver.screenWith("Biscotti frollini 700 g")
        assertTrue(category, category.contains("Colazione  #promotions_navigation_category_sestina_title") && category.contains("1,99 €")
            && category.contains("Sconti validi dal 14 al 31 dicembre") && !category.contains("Frutta e verdura"))
    }

    /** A sestina item laid out with a title and a subtitle shows each in its own label. */
    @Test
    fun aSestinaItemShowsItsLaidOutTitleAndSubtitle() {
        val attributes = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.stsItemDescriptionText, "Caffè macinato 250 g")
            .addAttribute(R.attr.stsItemSubDescriptionText, "-30%").build()
        val item = SestinaItem(RuntimeEnvironment.getApplication(), attributes)
        assertEquals("Caffè macinato 250 g", item.descriptionText.toString())
        assertEquals("-30%", item.subDescriptionText.toString())
    }
}
