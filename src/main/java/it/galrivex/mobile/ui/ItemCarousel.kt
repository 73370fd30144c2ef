/*
 * Carousel view that inflates its layout and holds a list, previous and next buttons, and a row of
 * indicator children. It also remembers which list item is snapped. Each scroll change of the list
 * asks the snap helper kept in the list's tag for the snapped position. When that position differs
 * from the stored index, it records the position and selects the matching indicator dot. The
 * previous and next methods step from the stored index. The view elements list exposes the title,
 * the buttons and the list under fixed keys; it is built once and then cached.
 */
package it.galrivex.mobile.ui

import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.databinding.BindingSet
import app.ui.views.IndicatorDot
import androidx.core.view.children
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import it.galrivex.mobile.commonassets.ViewIds
import it.galrivex.mobile.databinding.annotation.UI
import app.binding2.CarouselSirenBinding
import navigation.tabbar.ViewElementsOptions
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import logging.Logger2

@UI.Factory("itemCarouselDetail")
@UI.DatabindWith(CarouselSirenBinding::class)
class ItemCarousel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    private lateinit var recyclerView: RecyclerView
    lateinit var bottomIndicator: ViewGroup
        private set
    lateinit var nextButton: ImageButton
    lateinit var prevButton: ImageButton

    /**
     * Starts at 0 and changes only in updateSnapPosition, so the scroll methods step from the last
     * snapped item rather than from a requested one.
     */
    private var selectedIndex: Int = 0

    private var cachedViewElements: ViewAnnotationList? = null

    init {
        init(context, attrs)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.itemCarousel, this)
        bottomIndicator = findViewById(ResourceIds.carouselBottomIndicator)
        recyclerView = findViewById(ResourceIds.carouselList)
        // Fires on every scroll offset change, so the snap lookup runs many times per fling; the
        // index check below keeps logging and indicator updates to actual changes.
        recyclerView.setOnScrollChangeListener { _, _, _, _, _ -> updateSnapPosition(recyclerView) }
        nextButton = findViewById(ResourceIds.carouselNextButton)
        prevButton = findViewById(ResourceIds.carouselPrevButton)
    }

    private fun updateSnapPosition(recyclerView: RecyclerView) {
        // The snap helper attached to the list is kept in its tag
        val snapHelper = recyclerView.getTag(ViewIds.viewImage) as? SnapHelper
        // This is null when the tag holds no SnapHelper. It is -1 when there is no layout manager
        // or no snap view; -1 is then stored and clears every dot.
        val position = snapHelper?.findSnappedPosition(recyclerView)
        if (position != null && selectedIndex != position) {
            Logger2.log("SNAP POSITION: %s", position)
            selectedIndex = position
            updateIndicator(selectedIndex)
        }
    }

    /**
     * Declared as a member extension, so it can be called only with a carousel in scope; -1 means
     * no snapped position.
     */
    fun SnapHelper.findSnappedPosition(recyclerView: RecyclerView): Int {
        return recyclerView.layoutManager?.let { lm ->
            this.findSnapView(lm)?.let {
                lm.getPosition(it)
            }
        } ?: -1
    }

    /**
     * The index counts every child, not only dots; a child is selected only if it is an
     * IndicatorDot at that index, so position 2 selects the third child and deselects the rest.
     */
    fun updateIndicator(position: Int) {
        bottomIndicator.children.forEachIndexed { idx, it ->
            it.isSelected = (it is IndicatorDot) && (position == idx)
        }
    }

    /**
     * Clamps at the start without wrapping: index 0 or -1 scrolls to 0, and index 3 scrolls to 2.
     */
    fun scrollToPrevious() {
        var prev = selectedIndex
        prev = if (prev - 1 >= 0) prev - 1 else 0
        recyclerView.smoothScrollToPosition(prev)
    }

    /**
     * Wraps to the start: with 3 items, index 2 scrolls to 0. With itemsSize 0 or less it always
     * scrolls to 0.
     */
    fun scrollToNext(itemsSize: Int) {
        var next = selectedIndex
        next = if (next + 1 < itemsSize) next + 1 else 0
        recyclerView.smoothScrollToPosition(next)
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        // The first call looks up the views and stores the list; later calls return the stored
        // list unchanged.
        val components = cachedViewElements ?: ViewAnnotationList.ViewAnnotationListBuilder.builder()
            .addAnnotation("this", 0, this)
            .addAnnotation("itemCarouselDetailTitle", 0, findViewById<View>(ResourceIds.carouselTitleContainer))
            .addAnnotation("itemCarouselDetailTitle.title", 0, findViewById<View>(ResourceIds.carouselTitle))
            .addAnnotation("itemCarouselDetailTitle.buttonLeft", 0, findViewById<View>(ResourceIds.carouselPrevButton))
            .addAnnotation("itemCarouselDetailTitle.buttonRight", 0, findViewById<View>(ResourceIds.carouselNextButton))
            .addAnnotation("listImages", 0, recyclerView)
            .build()
        cachedViewElements = components
        return components
    }

    /**
     * Binding set with one item, created with ViewElementsOptions(true, false) and targeted at the
     * carousel list.
     */
    class SnapConfig : BindingSet() {

        init {
            createItem(ViewElementsOptions(true, false)).setTargetId(ResourceIds.carouselList)
        }

    }
}
