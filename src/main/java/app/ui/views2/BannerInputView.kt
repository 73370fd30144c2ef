/*
 * Inflates a banner layout holding an image, a label, a line view and a text input into this
 * LinearLayout. It also exposes the container and those four children under fixed names through
 * getViewElements. The init block fills the four view fields from the inflated layout. The
 * annotation list is built from those fields on the first request and then reused.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.ui.AppUniTextInputLayout

class BannerInputView : LinearLayout, ViewElementsProvider{
    var bannerImage: ImageView
    var label: TextView
    var line: View
    var textField: AppUniTextInputLayout

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.bannerInputView, this)

        bannerImage = findViewById(ResourceIds.bannerInputImage)
        label = findViewById(ResourceIds.bannerInputLabel)
        line = findViewById(ResourceIds.bannerInputLine)
        textField = findViewById(ResourceIds.bannerInputTextField)
    }

    /**
     * Stays null until the first getViewElements call. Its null initializer runs after the init
     * block, so calling getViewElements from init would have its cached list dropped and rebuilt
     * later.
     */
    private var cachedElements: ViewAnnotationList? = null

    override fun getViewElements(): ViewAnnotationSet =
        cachedElements ?: ViewAnnotationListBuilder.newBuilder()
            .add("this", 0, this)
            .add("this.img", 8, bannerImage)
            .add("this.label", 8, label)
            .add("this.textField", 8, textField)
            .add("this.line", 8, line)
            .build().also { cachedElements = it }

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
