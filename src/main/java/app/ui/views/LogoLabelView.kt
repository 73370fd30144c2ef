/*
 * Inflates a logo and label layout over a shared field background and reports three entries
 * through getViewElements: the root, the label and the logo. The logo entry is built with its own
 * annotation builder so that, besides the view, it can carry a data map, an online expression and
 * an online visibility. Children are looked up at the first getViewElements call, after init has
 * inflated them, and the result is cached.
 */
package app.ui.views

import androidx.core.content.ContextCompat
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.model.DefaultViewAnnotation.ViewAnnotationBuilder
import app.model.DefaultViewAnnotation
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.commonassets.ViewIds
import java.util.Collections

class LogoLabelView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    init {
        initView(context, attrs)
    }

    fun initView(context: Context, attrs: AttributeSet?) {

        LayoutInflater.from(context).inflate(ResourceIdsPrimary.logoLabelLayout, this)
        // This is set after inflation, so it replaces any background given in XML.
        setBackground(ContextCompat.getDrawable(context, ViewIds.fieldBackground))
    }

    override fun getViewElements(): ViewAnnotationSet {
        if(viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", 0, this)
                    .addAnnotation("label2", 0, findViewById<View>(ResourceIds.logoLabelLabel))
                    .add(ViewAnnotationBuilder.builder().setData(
                            Collections.singletonMap("fitImageHeight", ""))
                            .setOnlineExpression("logo2")
                            .setOnlineVisibility(4)
                            .setView(findViewById<View>(ResourceIds.logoLabelLogo))
                            .build()
                    )
                    .build()
        }
        return viewElements!!
    }



}
