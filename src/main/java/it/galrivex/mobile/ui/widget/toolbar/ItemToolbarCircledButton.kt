/*
 * Inflates a circled toolbar button with a badge into a ConstraintLayout, registered through
 * @UI.Factories under the single name itemToolbarCircledButton. button and badge are public and
 * found once after inflation. getViewElements lists the container as VISIBLE and both children as
 * GONE, building that list on the first call and reusing it.
 */
package it.galrivex.mobile.ui.widget.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.R
import com.google.android.material.button.MaterialButton
import it.galrivex.mobile.databinding.annotation.UI

@UI.Factories("itemToolbarCircledButton")
class ItemToolbarCircledButton : ConstraintLayout, ViewElementsProvider {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LayoutInflater.from(context).inflate(R.layout.item_toolbar_circled_button, this)
    }

    val button: MaterialButton = findViewById<MaterialButton>(R.id.button)
    /**
     * The badge is held as a plain View, so only View members are reachable without a cast.
     */
    val badge: View =
        findViewById<View>(R.id.badge)
    
    private var cachedElements: ViewAnnotationList? = null
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (cachedElements == null) {
            cachedElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", VISIBLE, this)
                .addAnnotation("this.button", GONE, button)
                .addAnnotation("this.badge", GONE, badge)
                .build()
        }
        return cachedElements!!
    }
}
