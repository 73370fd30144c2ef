/*
 * Inflates an image and a left and a right Material button into this ConstraintLayout, and
 * describes them as annotated view elements. The init block must inflate before the three lookups,
 * because they search the children that the inflation attaches. getViewElements then reads those
 * fields to build the list once and cache it in viewElements. Every child entry uses
 * View.INVISIBLE.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary

class ImageButtonsLayout : ConstraintLayout, ViewElementsProvider {

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)

    private val image: AppCompatImageView
    private val leftButton: MaterialButton
    private val rightButton: MaterialButton

    init {
        // No params or padding are set here, so sizing comes entirely from the inflated layout and
        // the parent.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.imageButtonsLayout, this)
        image = findViewById(ResourceIds.imageButtonsImage)
        leftButton = findViewById(ResourceIds.imageButtonsLeftButton)
        rightButton = findViewById(ResourceIds.imageButtonsRightButton)
    }

    private var viewElements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", View.VISIBLE, this)
                .addAnnotation("this.leftButton", View.INVISIBLE, leftButton)
                .addAnnotation("this.rightButton", View.INVISIBLE, rightButton)
                .addAnnotation("this.img", View.INVISIBLE, image)
                .build()
        }
        // Non-null at this point because the branch above assigns the list whenever it was null.
        return viewElements!!
    }
}
