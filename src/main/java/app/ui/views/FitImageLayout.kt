/*
 * Inflates fit_image_layout and sizes its image to the screen width less a margin, leaving the
 * height to wrap the content. init inflates first, then looks up the image and replaces its layout
 * params with the ones from getCustomLayoutParams, which reads the display metrics through
 * getScreenSize. getViewElements lists the layout and the image, resolving the image again by id,
 * and caches the list after the first call.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.DefaultViewAnnotation.ViewAnnotationBuilder
import app.model.DefaultViewAnnotation
import app.model.ViewAnnotationProvider
import app.model.ViewAnnotationList
import app.model.ViewAnnotationList.ViewAnnotationListBuilder
import app.model.ViewAnnotationProvider.ViewAnnotationSet
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.DimenIds
import app.res.R
import app.res.ResourceIds
import java.util.Collections

class FitImageLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    lateinit var image: ImageView

    init {
        init(context, attrs)
    }

    /**
     * Builds FrameLayout params that carry the computed pixel width and replace the width and
     * height the image had from the XML.
     */
    private fun getCustomLayoutParams(): ViewGroup.LayoutParams {
        return FrameLayout.LayoutParams(
            getScreenSize(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    // Screen width minus the configured margin
    private fun getScreenSize(): Int {
        val displayMetrics = DisplayMetrics()
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val margin = context.getResources().getDimension(DimenIds.fitImageMargin)
        // For a display 1080 px wide and a margin of 32.5 px, toInt truncates the margin to 32, so
        // the width becomes 1048 px.
        return displayMetrics.widthPixels - margin.toInt()
    }

    override fun getViewElements(): ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationListBuilder.builder()
                .addAnnotation("this", 0, this)
                .add(
                    ViewAnnotationBuilder.builder()
                        .setData(Collections.singletonMap<String, String>("fitImageWidth", ""))
                        .setOnlineExpression("img")
                        .setOnlineVisibility(View.INVISIBLE)
                        .setView(findViewById<View>(ResourceIds.fitImage))
                        .build()
                ).build()
        }
        return viewElements!!
    }

    /**
     * The inflate must come before the lookup, and the lookup before the layoutParams assignment,
     * or image would still be uninitialized.
     */
    fun init(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.fit_image_layout, this)
        image = findViewById(ResourceIds.fitImage)
        image.layoutParams = getCustomLayoutParams()
    }
}
