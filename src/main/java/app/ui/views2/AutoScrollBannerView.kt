/*
 * Inflates a banner layout that holds an auto-scrolling pager and a circle indicator, wires the
 * indicator into the pager, and exposes the pager to the annotation system. Construction runs
 * inflation, the two lookups, the layout params and then configurePager, in that order, because
 * configuration needs both views found first. getViewElements builds a two-entry annotation list
 * once, caches it, and returns it on later calls.
 */
package app.ui.views2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds
import it.galrivex.mobile.commonassets.widget.AutoScrollViewPagerWithIndicator
import it.galrivex.mobile.commonassets.widget.CircleIndicator

class AutoScrollBannerView : ConstraintLayout, ViewElementsProvider {

    private var viewElements: ViewAnnotationList? = null

    private var pager: AutoScrollViewPagerWithIndicator? = null
    var indicator: CircleIndicator? = null
        private set

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int) : super(context, attrs, defStyle)

    init {
        LayoutInflater.from(context).inflate(LayoutIds.view_auto_scroll_banner, this)
        // rootView is this view while it has no parent, as during construction, so these lookups
        // search the freshly inflated children. Both fields stay nullable, and configurePager does
        // nothing if the pager is missing.
        pager = rootView.findViewById(ResourceIds.banner_pager)
        indicator = rootView.findViewById(ResourceIds.banner_indicator)
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        configurePager()
    }

    private fun configurePager() {
        pager?.apply {
            setIndicator(this@AutoScrollBannerView.indicator)
            setSlideBorderMode(0)
            setCycle(false)
            // Hides the pager and all its descendants from accessibility services.
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            addOnPageChangeListener(BannerPageChangeListener())
        }
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        if (viewElements == null) {
            viewElements = ViewAnnotationList.builder()
                .addAnnotation("this", VISIBLE, this)
                .addAnnotation("this.listImages", GONE, pager)
                .build()
        }
        return viewElements!!
    }

    /**
     * Every callback has an empty body, so the registered listener reacts to no page events.
     */
    class BannerPageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int, positionOffset: Float, positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {}

        override fun onPageScrollStateChanged(state: Int) {}
    }

}
