/*
 * A constraint layout that hosts a non-cycling tutorial pager with a circle indicator, plus back
 * and next buttons that each move one page. The init block inflates the layout into this view,
 * finds the child views, then configures the pager and both buttons. pageListener hides back on
 * the first page and next on the last one. TutorialBindings attaches a TutorialBinding, built with
 * the given secure preferences, to every TutorialView, and getViewElements exposes this view as
 * this and the pager as this.tutorialList.
 */
package it.galrivex.mobile.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import app.R
import app.res.SecurePreferences
import com.google.android.material.imageview.ShapeableImageView
import app.databinding.BindingSet
import it.galrivex.mobile.commonassets.widget.AutoScrollViewPagerWithIndicator
import it.galrivex.mobile.commonassets.widget.CircleIndicator
import app.binding2.TutorialBinding
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider

class TutorialView : ConstraintLayout, ViewElementsProvider {

    private lateinit var pager: AutoScrollViewPagerWithIndicator
    private lateinit var indicator: CircleIndicator
    private lateinit var buttonNext: ShapeableImageView
    private lateinit var buttonBack: ShapeableImageView
    private var viewElements: ViewAnnotationList? = null
    /**
     * Visibility is recomputed on every scroll callback rather than only on selection.
     */
    private val pageListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            buttonBack.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            // The last index is count minus 1, for example 2 for three pages; with no adapter it
            // counts as 0, so next is hidden on page 0.
            buttonNext.visibility = if (position == (pager.adapter?.count?.minus(1) ?: 0)) View.INVISIBLE else View.VISIBLE
        }

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageSelected(position: Int) {}
    }

    /**
     * JvmOverloads gives Java callers both a (Context) constructor and a (Context, AttributeSet)
     * constructor.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    class TutorialBindings(encryptedSharedPreferencesManager: SecurePreferences) : BindingSet() {
        init {
            createItem(TutorialBinding(encryptedSharedPreferencesManager))
                    .forViewClass(TutorialView::class.java)
        }
    }


    init {
        // Inflating with this view as root attaches the layout, and the returned view is this view
        // itself.
        val layout = LayoutInflater.from(context).inflate(R.layout.view_tutorial, this)
        pager = layout.findViewById(R.id.tutorial_pager)
        indicator = layout.findViewById(R.id.tutorial_indicator)
        buttonNext = layout.findViewById(R.id.button_next)
        buttonBack = layout.findViewById(R.id.button_back)
        setupPager()
        bindBackButton()
        bindNextButton()
    }

    private fun setupPager() {
        pager.setIndicator(indicator)
        pager.setSlideBorderMode(0)
        // With cycling off, the pager stops at the ends instead of wrapping around.
        pager.setCycle(false)
        pager.addOnPageChangeListener(pageListener)
    }

    private fun bindBackButton() {
        buttonBack.setOnClickListener {
            // Back moves only above page 0, so the index never goes below 0.
            if (pager.currentItem > 0) {
                pager.currentItem = pager.currentItem - 1
            }
        }
        // Spoken label for accessibility, fixed in Italian.
        buttonBack.contentDescription = "Precedente"
    }

    private fun bindNextButton() {
        buttonNext.setOnClickListener {
            // Next moves only below count minus 1; with no adapter the bound is 0, so it never
            // moves.
            if (pager.currentItem < (pager.adapter?.count?.minus(1) ?: 0)) {
                pager.currentItem = pager.currentItem + 1
            }
        }
        buttonNext.contentDescription = "Successivo"
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        // Built on the first call and reused after that.
        if (viewElements == null) {
            viewElements = ViewAnnotationList.ViewAnnotationListBuilder.builder()
                    .addAnnotation("this", 8, this)
                    .addAnnotation("this.tutorialList", 8, pager)
                    .build()
        }
        return viewElements as ViewAnnotationList
    }
}
