package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import app.model.ViewElementsProvider
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WidgetCatalogueTest {

    /**
     * Every widget of the catalogue in the build inflates its layout and lists a view for each
     * annotated sub-view, so a binding finds the view its expression names.
     */
    @Test
    fun everyWidgetInflatesItsLayoutAndListsItsSubViews() {
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light
        )
        val folder = File(TitleView::class.java.getResource("TitleView.class")!!.toURI()).parentFile
        val widgets = folder.list()!!.filter { !it.contains('$') }
            .map { Class.forName("app.ui.views2." + it.removeSuffix(".class")) }
            .filter { ViewElementsProvider::class.java.isAssignableFrom(it) }
        assertTrue(widgets.size > 50)
        for (widget in widgets) {
            val view = widget.getConstructor(Context::class.java, AttributeSet::class.java)
                .newInstance(context, null) as ViewElementsProvider
            for (annotation in view.viewElements.elements) {
                assertNotNull(widget.simpleName + " " + annotation.onlineExpression, annotation.view)
            }
        }
    }
}
