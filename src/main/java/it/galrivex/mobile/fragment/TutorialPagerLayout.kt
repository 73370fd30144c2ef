package it.galrivex.mobile.fragment

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import binding.PreferencesItem
import com.google.android.material.button.MaterialButton
import app.databinding.BindingSet
import app.handlers.SirenCustomHandler
import it.galrivex.mobile.commonassets.widget.AutoScrollViewPagerWithIndicator
import it.galrivex.mobile.commonassets.widget.CircleIndicator
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.res.SecurePreferences

/**
 * Tutorial view made of a pager with an indicator and back/next buttons. It exposes itself and the
 * pager to binding as "this" and "this.tutorialList".
 */
class TutorialPagerLayout : ConstraintLayout, ViewElementsProvider {
    /**
     * Attaches a PreferencesItem, built from the given SecurePreferences, to every
     * TutorialPagerLayout.
     */
    class TutorialBinder(encryptedSharedPreferencesManager: SecurePreferences) : BindingSet() {
        init {
            createItem(PreferencesItem(encryptedSharedPreferencesManager)).setViewClass(TutorialPagerLayout::class.java)
        }
    }

    var pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        // Runs on every scroll frame. Back is INVISIBLE on the first page, so it keeps its space.
        // The next label is refreshed here because at construction the pager may have no adapter
        // yet.
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            buttonBack.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            updateNextButton()
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    companion object {
        private fun onBackClicked(tutorialPagerLayout: TutorialPagerLayout, view: View) {
            // On the first page, back does nothing.
            if (tutorialPagerLayout.pager.currentItem > 0) {
                tutorialPagerLayout.pager.setCurrentItem(tutorialPagerLayout.pager.currentItem - 1)
            }
        }

        private fun onNextClicked(tutorialPagerLayout: TutorialPagerLayout, view: View) {
            val currentItem: Int = tutorialPagerLayout.pager.currentItem
            val adapter: PagerAdapter? = tutorialPagerLayout.pager.adapter
            // With no adapter the bound is 0, so next never advances. On the last page (count 3,
            // item 2) next dismisses the enclosing dialog instead.
            if (currentItem < if (adapter != null) adapter.count - 1 else 0) {
                tutorialPagerLayout.pager.setCurrentItem(tutorialPagerLayout.pager.currentItem + 1)
                return
            }
            // If no enclosing dialog is found, a last-page tap has no effect.
            val findDialog: Dialog? = SirenCustomHandler.findDialog(tutorialPagerLayout.buttonNext)
            if (findDialog != null) {
                findDialog.dismiss()
            }
        }
    }

    private var tutorialElements: ViewAnnotationList? = null
    private lateinit var buttonNext: MaterialButton
    private lateinit var buttonBack: MaterialButton
    private var indicator: CircleIndicator? = null
    private lateinit var pager: AutoScrollViewPagerWithIndicator

    /**
     * All three constructors repeat the same steps. The views must be found before setupPager,
     * setupBackButton and updateNextButton touch the lateinit fields.
     */
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        val inflate: View = LayoutInflater.from(context).inflate(ResourceIdsPrimary.view_tutorial_pager, this)
        pager = inflate.findViewById(ResourceIds.tutorial_pager)
        indicator = inflate.findViewById(ResourceIds.tutorial_indicator)
        buttonNext = inflate.findViewById(ResourceIds.tutorial_button_next)
        buttonBack = inflate.findViewById(ResourceIds.tutorial_button_back)
        setupPager()
        setupBackButton()
        updateNextButton()
    }

    constructor(context: Context) : super(context, null) {
        val inflate: View = LayoutInflater.from(context).inflate(ResourceIdsPrimary.view_tutorial_pager, this)
        pager = inflate.findViewById(ResourceIds.tutorial_pager)
        indicator = inflate.findViewById(ResourceIds.tutorial_indicator)
        buttonNext = inflate.findViewById(ResourceIds.tutorial_button_next)
        buttonBack = inflate.findViewById(ResourceIds.tutorial_button_back)
        setupPager()
        setupBackButton()
        updateNextButton()
    }

    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        val inflate: View = LayoutInflater.from(context).inflate(ResourceIdsPrimary.view_tutorial_pager, this)
        pager = inflate.findViewById(ResourceIds.tutorial_pager)
        indicator = inflate.findViewById(ResourceIds.tutorial_indicator)
        buttonNext = inflate.findViewById(ResourceIds.tutorial_button_next)
        buttonBack = inflate.findViewById(ResourceIds.tutorial_button_back)
        setupPager()
        setupBackButton()
        updateNextButton()
    }

    private fun setupPager() {
        pager.setIndicator(indicator)
        pager.setSlideBorderMode(0)
        // Cycling is off. The next button's last-page check assumes paging ends at count - 1.
        pager.isCycle = false
        pager.addOnPageChangeListener(pageChangeListener)
    }

    fun setupBackButton() {
        buttonBack.setOnClickListener { view -> onBackClicked(this@TutorialPagerLayout, view) }
        buttonBack.text = "Indietro"
        buttonBack.contentDescription = "Indietro"
    }

    private fun updateNextButton() {
        // The listener is replaced on each call. The handler holds no state, so reassigning it is
        // harmless.
        buttonNext.setOnClickListener { view -> onNextClicked(this@TutorialPagerLayout, view) }
        val adapter: PagerAdapter? = pager.adapter
        // The last page shows "Vai alla lista" and every other page shows "Avanti", including when
        // there is no adapter. The content description always mirrors the text.
        if (adapter != null && pager.currentItem == adapter.count - 1) {
            buttonNext.text = "Vai alla lista"
            buttonNext.contentDescription = "Vai alla lista"
            return
        }
        buttonNext.text = "Avanti"
        buttonNext.contentDescription = "Avanti"
    }

    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet? {
        // Built on first request and then reused.
        if (tutorialElements == null) {
            tutorialElements = ViewAnnotationList.ViewAnnotationListBuilder.builder().addAnnotation("this", 8, this).addAnnotation("this.tutorialList", 8, pager).build()
        }
        return tutorialElements
    }
}
