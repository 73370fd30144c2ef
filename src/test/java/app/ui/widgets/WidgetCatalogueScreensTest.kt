/*
 * Walks each widget catalogue page by page through AppDriver. For every catalogue line it checks
 * the views the widget binds against what WidgetCatalogue says the backend sent. Lines are grouped
 * into pages of WidgetCatalogue.PAGE, and on each page the RecyclerView with the most adapter
 * items is taken as the list. Mismatches are collected instead of asserted one by one, so a single
 * run reports every gap, and the driver is closed in finally even when a step throws.
 */
package app.ui.widgets

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.ViewElementsProvider
import backend.WidgetCatalogue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import run.AppDriver

/**
 * The widget catalogues: the form's buttons open their pages, and every widget of a page, picked by its key,
 * shows what the backend sent in the children that it binds: texts, images, checked states, shown views.
 * The screen is tall enough for a whole page to be laid out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h12000dp")
class WidgetCatalogueScreensTest {

    @Test
    fun catalogueIWidgetsShowWhatTheBackendSends() = walk(1)

    @Test
    fun catalogueIIWidgetsShowWhatTheBackendSends() = walk(2)

    /**
     * catalogue 1 or 2 sets both the button label ("I" repeated that many times) and the index
     * CATALOGUES[catalogue - 1].
     */
    private fun walk(catalogue: Int) {
        val driver = AppDriver()
        val gaps = ArrayList<String>()
        try {
            driver.launchToHome()
            driver.tap("Preferenze di spesa")
            driver.tap("Catalogo widget " + "I".repeat(catalogue))
            val lines = WidgetCatalogue.CATALOGUES[catalogue - 1]
            for (page in lines.indices step WidgetCatalogue.PAGE) {
                // Waits for the page counter. With a PAGE of 10, the page starting at line index
                // 20 waits for "pagina 3 di".
                driver.screenWith("pagina " + (page / WidgetCatalogue.PAGE + 1) + " di")
                driver.settle(1000)
                // Taking the list with the most items avoids picking a smaller list nested inside
                // a widget.
                val list = lists(driver.activity.window.decorView).maxByOrNull { it.adapter?.itemCount ?: 0 }!!
                for ((i, line) in lines.drop(page).take(WidgetCatalogue.PAGE).withIndex()) {
                    val key = line.substringBefore(' ')
                    // Line i of the page is expected at adapter position i + 1, past one leading
                    // item at position 0.
                    val item = list.findViewHolderForAdapterPosition(i + 1)?.itemView
                    // A holder is null when the position is not laid out, which the tall screen
                    // qualifier is meant to prevent.
                    if (item == null) {
                        gaps.add("$key: no widget"); continue
                    }
                    val widget = widgetIn(item)
                    for ((path, kind) in WidgetCatalogue.children(line)) {
                        // If the widget has no element for path "this", the item view itself is
                        // checked.
                        val view = widget?.let { find(it, key, path) } ?: item.takeIf { path == "this" }
                        val sent = WidgetCatalogue.text(key, path)
                        // Kind 'p' always passes. The other kinds first need a visible view; then
                        // 't' must match the sent text, 'c' needs a checked button, 'i' needs a
                        // drawable, and any other kind passes.
                        val shows = when {
                            kind == 'p' -> true
                            view == null -> false
                            view.visibility != View.VISIBLE -> false
                            kind == 't' -> (view as? TextView)?.text.toString() == sent
                            kind == 'c' -> (view as? CompoundButton)?.isChecked == true
                            kind == 'i' -> (view as? ImageView)?.drawable != null
                            else -> true
                        }
                        if (!shows) gaps.add("$key $path:$kind " + describe(view))
                    }
                }
                // Avanti is tapped only while lines remain. With 25 lines and a PAGE of 10, it is
                // tapped after the pages starting at 0 and 10 but not after 20.
                if (page + WidgetCatalogue.PAGE < lines.size) driver.tap("Avanti")
            }
        } finally {
            driver.close()
        }
        assertEquals(gaps.joinToString("\n"), 0, gaps.size)
    }

    /** The view that the widget binds to the child: its own, or, for "widget.child", that of a widget it holds. */
    private fun find(widget: ViewElementsProvider, key: String, path: String): View? =
        widget.viewElements.elements.firstOrNull { (if (it.onlineExpression == key) "this" else it.onlineExpression.removePrefix("this.")) == path }?.view
            ?: widgets(widget as View).firstNotNullOfOrNull { inner -> find(inner, "", path.substringAfter('.', "")) }

    /**
     * Collects every ViewElementsProvider below the view, depth first, each before its
     * descendants. The view itself is left out.
     */
    private fun widgets(view: View): List<ViewElementsProvider> =
        if (view is ViewGroup) (0 until view.childCount).map { view.getChildAt(it) }.flatMap { listOfNotNull(it as? ViewElementsProvider) + widgets(it) } else emptyList()

    private fun describe(view: View?): String = when (view) {
        null -> "none"
        is TextView -> "visibility ${view.visibility} '${view.text}'"
        is ImageView -> "visibility ${view.visibility} ${view.drawable}"
        else -> "visibility ${view.visibility} ${view.javaClass.simpleName}"
    }

    /**
     * Returns the view itself if it is a provider, otherwise the first provider found in
     * depth-first child order.
     */
    private fun widgetIn(view: View): ViewElementsProvider? = when {
        view is ViewElementsProvider -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { widgetIn(view.getChildAt(it)) }
        else -> null
    }

    private fun lists(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }
}
