/*
 * ConstraintLayout card with a VideoView, a badge, a title and a description bound from its
 * inflated layout, without padding or layout params of its own. It implements
 * ViewAnnotationProvider itself rather than ViewElementsProvider, yet builds its entry list the
 * same lazy way as the other cards, with the root listed View.VISIBLE and the four children
 * View.GONE.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider

class VideoCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewAnnotationProvider {

    val video: VideoView
    val badge: TextView
    val title: TextView
    val description: TextView

    init {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.videoCard, this)
        video = findViewById(ResourceIds.videoCardVideo)
        badge = findViewById(ResourceIds.videoCardBadge)
        title = findViewById(ResourceIds.videoCardTitle)
        description = findViewById(ResourceIds.videoCardDescription)
    }

    private var viewElementsCache: ViewAnnotationList? = null

    /**
     * The cache is filled on the first call and the same list is returned afterward; the !! cannot
     * fail because the branch above assigns it.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
            if (viewElementsCache == null) {
                viewElementsCache = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", View.VISIBLE, this)
                    .addAnnotation("this.video", View.GONE, video)
                    .addAnnotation("this.badge", View.GONE, badge)
                    .addAnnotation("this.title", View.GONE, title)
                    .addAnnotation("this.description", View.GONE, description)
                    .build()
            }

            return viewElementsCache!!
        }
}
