package app.list.swipe

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import it.galrivex.mobile.fragment.journey
import it.galrivex.mobile.fragment.tapSoon
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import run.AppDriver

/** The products list of the widgets group: eight rows a page, each row swiping left to remove its product. */
@RunWith(RobolectricTestRunner::class)
class PagedListTest {

    private fun AppDriver.openProducts() {
        tapSoon("Preferenze di spesa")
        tapSoon("I miei prodotti")
    }

    /** Scrolling down the list loads the pages after the first, each appended below the last. */
    @Test
    fun scrollingLoadsTheNextPages() = journey { driver ->
        driver.openProducts()
        driver.tapSoon("Prodotto 12")
        driver.tapSoon("Prodotto 20")
    }

    /** A row swiped left sends its swipe action, and the list comes back without that product. */
    @Test
    fun aRowSwipedLeftIsRemoved() = journey { driver ->
        driver.openProducts()
        driver.tapSoon("Prodotto 1")
        val list = driver.activity.findViewById<RecyclerView>(app.res.ResourceIds.contentList)
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().first()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // What the touch helper does for a swipe: it asks the row's directions, then reports the swipe.
        val row = list.findViewHolderForAdapterPosition(0)!!
        callback.getMovementFlags(list, row)
        callback.onSwiped(row, ItemTouchHelper.LEFT)
        driver.waitFor(1000)
        driver.tapSoon("Prodotto 2")
        assertFalse(driver.screen(), driver.screen().lines().any { it.startsWith("Prodotto 1 ") })
    }

    /** Each swipe image name that a row may give by androidImageName is drawn from the app's own images. */
    @Test
    fun swipeImageNamesResolveToTheirIcons() {
        val context = RuntimeEnvironment.getApplication()
        for (name in listOf("delete_shopping_list_product", "mark_shopping_list_product_not_completed",
                "mark_shopping_list_product_completed", "mark_notification_as_read", "mark_notification_as_unread")) {
            assertNotNull(name, SwipeActionHelper().resolveBitmap(context, name))
        }
    }
}
