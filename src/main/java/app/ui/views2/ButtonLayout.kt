/*
 * Wraps a single MaterialButton in a ConstraintLayout that gets its children from an inflated
 * layout resource, and exposes the root and the button through a lazily built annotation list
 * keyed "this" and "this.button".
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider

class ButtonLayout : ConstraintLayout, ViewElementsProvider {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @JvmField
    var viewElements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        // The list is built once and cached in the public field, and setting that field to null
        // makes the next call rebuild it.
        if (viewElements == null) {
            viewElements = ViewAnnotationList.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation(
                    "this.button",
                    View.VISIBLE,
                    button
                )
                .build()
        }
        return viewElements!!
    }

    val button: MaterialButton

    init {
       // Inflating with this as root attaches the layout's children here, so the lookup below can
       // find the button.
       LayoutInflater.from(context).inflate(it.galrivex.mobile.commonassets.LayoutIds.buttonLayout, this)
        button = findViewById<MaterialButton>(app.res.ResourceIds.button)
    }
}
