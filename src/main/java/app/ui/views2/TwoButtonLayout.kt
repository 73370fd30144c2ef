/*
 * Inflates a layout holding a left and a right button, typed here as TextView, and exposes the
 * root and both buttons through a cached annotation list keyed this, this.leftButton and
 * this.rightButton.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider

class TwoButtonLayout : ConstraintLayout, ViewElementsProvider {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    @JvmField
    var viewElements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (viewElements == null) {
            // Both buttons are registered with View.INVISIBLE; the list is built on the first call
            // after construction and reused until viewElements is reset to null.
            viewElements = ViewAnnotationList.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation(
                    "this.leftButton",
                    View.INVISIBLE,
                    leftButton
                )
                .addAnnotation(
                    "this.rightButton",
                    View.INVISIBLE,
                    rightButton
                )
                .build()
        }
        return viewElements!!
    }

    val leftButton: TextView
    val rightButton: TextView

    init {
       // Inflation must come before the two lookups, because they search the children this call
       // attaches.
       LayoutInflater.from(context).inflate(it.galrivex.mobile.commonassets.LayoutIds.twoButtons, this)
        leftButton = findViewById<TextView>(app.res.ResourceIds.leftButton)
        rightButton = findViewById<TextView>(app.res.ResourceIds.rightButton)
    }
}
