/*
 * Checks that entities parsed from a siren page get their widget classes through the data-binding
 * host, and that binding an entity shows only the views whose properties it sends. The store
 * context gets a view binding handler, and the host is built on it together with an spath executor
 * and cache policies. A bare RecyclerView serves as the parent for each created widget.
 */
package it.galrivex.mobile.ui.widget.toolbar

import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import app.databinding.DataBindingContext
import app.databinding.ScopedDataBindingContext
import app.ui.binding2.ViewBindingHandler
import it.galrivex.mobile.R
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import parsing.DefaultSirenParser
import spath.DefaultSpathExecutor

@RunWith(RobolectricTestRunner::class)
class ToolbarWidgetsTest {

    /**
     * A screen's "this.itemX" child picks its widget by class through the registry; the widget's
     * views show for the parts the entity sends and keep their hidden state for the parts it lacks.
     */
    @Test
    fun storeCardAndOpenedTimeAreFilledFromTheirEntities() {
        // The widgets are inflated against this Material-themed wrapper rather than the bare
        // application context.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light_NoActionBar)
        val store = ScopedDataBindingContext()
        store.apply(ViewBindingHandler())
        val host = DataBindingContext(null, null, null, DefaultSpathExecutor(), store,
            SirenLinkLike.CachePolicy.UPDATE_CACHE, SirenLinkLike.CachePolicy.UPDATE_CACHE)
        val page = DefaultSirenParser().parse("""{"class":["page"],"entities":[
            {"class":["itemBottomStoreCard"],"rel":["item"],"properties":{"name":"Galrivex Centro","address":"Via Roma 1"}},
            {"class":["itemOpenedTime"],"rel":["item"],"properties":{"openedLabel":"Aperto fino alle 21"}}]}""")
        val list = RecyclerView(context)
        // The page's two embedded entities, in the order the JSON lists them.
        val (cardEntity, openedEntity) = page.embeddedEntities

        // `createField` chooses the factory from the entity's class; the cast fails the test if
        // another widget type comes back.
        val card = host.createField(list, cardEntity).create(context, emptyMap<String, Any>()) as ItemBottomStoreCard
        host.swapItems(card, list, cardEntity, page)
        assertEquals(View.VISIBLE, card.name.visibility)
        assertEquals(View.VISIBLE, card.address.visibility)
        // The card entity sends a name and an address but nothing for the logo or the store
        // selection, so those views stay GONE.
        assertEquals(View.GONE, card.logo.visibility)
        assertEquals(View.GONE, card.selectStore.visibility)

        val opened = host.createField(list, openedEntity).create(context, emptyMap<String, Any>()) as ItemOpenedTime
        host.swapItems(opened, list, openedEntity, page)
        assertEquals(View.VISIBLE, opened.findViewById<View>(R.id.opened_label).visibility)
        // Only `openedLabel` is sent, so the icon keeps its initial INVISIBLE state.
        assertEquals(View.INVISIBLE, opened.findViewById<View>(R.id.opened_icon).visibility)
    }
}
