/*
 * Turns MaterialButton into a fixed 36dp round icon button that reports itself as a single root
 * annotation entry. All sizing and shape setup runs once in the init block, after whichever
 * constructor ran, so it replaces the matching values set by XML attributes or a style.
 * getViewElements builds its one-entry list on the first call and returns that same list
 * afterward.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import com.google.android.material.button.MaterialButton
import com.google.android.material.shape.CornerFamily
import it.galrivex.mobile.commonassets.util.DimensionUtils

class CircleIconButton : MaterialButton, ViewAnnotationProvider {

    @JvmOverloads
    constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
    ) : super(context, attributeSet)

    constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defaultStyleAttr: Int,
    ) : super(context, attributeSet, defaultStyleAttr)

    private var viewElementsCache: ViewAnnotationList? = null

    init {
        layoutParams = LinearLayout.LayoutParams(
            DimensionUtils.dpToPx(36f, context),
            DimensionUtils.dpToPx(36f, context),
        )
        // Every corner gets a rounded size of 200px, which is far more than half the side: 36dp at
        // 3x density is 108px, and half of that is 54px.
        shapeAppearanceModel = shapeAppearanceModel.toBuilder().setAllCorners(CornerFamily.ROUNDED, 200f).build()
        gravity = Gravity.CENTER
        iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
        iconPadding = 0
        // MaterialButton's default vertical insets are cleared here, along with the padding below,
        // so nothing shrinks the 36dp area around the icon.
        insetTop = 0
        insetBottom = 0
        setPadding(0, 0, 0, 0)
        minHeight = DimensionUtils.dpToPx(36f, context)
        minWidth = DimensionUtils.dpToPx(36f, context)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (viewElementsCache == null) {
            viewElementsCache = ViewAnnotationList.ViewAnnotationListBuilder.create()
                .addAnnotation("this", 0, this)
                .build()
        }
        return viewElementsCache!!
    }
}
