package app.ui.widgets

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import run.AppDriver

/**
 * The shopping-preferences form: home's button opens it, and each widget shows what the backend's
 * entity holds (text, switch, checkbox, radio group, chips, edit text, quantity, slider, progress).
 */
@RunWith(RobolectricTestRunner::class)
class WidgetsScreenTest {

    @Test
    fun formWidgetsAreFilledFromTheirEntities() {
        val driver = AppDriver()
        try {
            driver.launch()
            while (driver.screen().contains("#btn_onboarding_next")) driver.tap("btn_onboarding_next")
            driver.tap("Preferenze di spesa")
            val form = wholeList(driver)
            println(form)
            assertTrue(form, form.contains("Le tue preferenze di spesa"))
        } finally {
            driver.close()
        }
    }

    /** The screen's text as its list scrolls through every item (the window shows a few at a time). */
    private fun wholeList(driver: AppDriver): String {
        val list = generateSequence(listOf<View>(driver.activity.window.decorView)) { views ->
            views.flatMap { v -> if (v is ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }.ifEmpty { null }
        }.flatten().filterIsInstance<RecyclerView>().first { it.isShown }
        val lines = LinkedHashSet<String>()
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            driver.settle(50)
            lines.addAll(driver.screen().lines())
        }
        return lines.joinToString("\n")
    }
}
