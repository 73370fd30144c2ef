/*
 * Runs an onboarding pager that steps forward one page per tap of the next button. On the last
 * page the tap instead follows the first link of the entity's "buttonNext" child, bypassing the
 * cache. Building the view wires the pager listener and a back handler that steps back one page,
 * and destroying the view removes both. Each page change shows or hides the toolbar's left button
 * and announces a pager child for accessibility. The next button listener is set only after an
 * entity load, and opening the view stores false under "prefs-onboarding-visible".
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import device.AccessibilityFocus
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity
import it.galrivex.mobile.commonassets.widget.AutoScrollViewPagerWithIndicator
import it.galrivex.mobile.commonassets.widget.CircleIndicator
import it.galrivex.mobile.databinding.annotation.Navigation
import logging.Logger
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.res.SecurePreferences
import javax.inject.Inject

@Navigation.Factory(value = ["onboarding"])
class OnboardingFragment : HiltBaseFragmentFour() {

    @Inject
    lateinit var encryptedSharedPreferencesManager: SecurePreferences

    private var pager: AutoScrollViewPagerWithIndicator? = null
    private var circleIndicator: CircleIndicator? = null
    private var nextButton: Button? = null

    override fun createContentView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val contentView: View = inflater.inflate(ResourceIdsPrimary.onboarding_fragment, parent, false)

        pager = contentView.findViewById(ResourceIds.pager)
        circleIndicator = contentView.findViewById(ResourceIds.indicator_circle)
        nextButton = contentView.findViewById(ResourceIds.btn_onboarding_next)

        // Runs after the views are looked up, because setupPager reads the pager and the indicator
        // fields.
        setupPager()

        setupBackNavigation()

        return contentView
    }


    private fun setNextButtonListener() {
        nextButton?.setOnClickListener {
            // Advances one page, or follows the "next" link on the last page
            pager?.run {
                // Example: with 4 pages, tapping on page 3 navigates (3 >= 3), while tapping on
                // page 1 moves to page 2. With no adapter the count is taken as 0, so every tap
                // navigates.
                if (this.currentItem >= (this.adapter?.count ?: 0) - 1) {
                    navigateNext()
                } else {
                    this.currentItem = this.currentItem + 1
                }
            }
        }
    }

    private fun setupPager() {
        pager?.let {
            it.setIndicator(circleIndicator)
            it.setSlideBorderMode(0)
            it.setCycle(false)
            it.addOnPageChangeListener(pageChangeListener)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes what createContentView installed, so the pager and host activity stop calling
        // into a fragment whose view is gone.
        pager?.run { removeOnPageChangeListener(pageChangeListener) }
        hostActivity?.setBackPressListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        encryptedSharedPreferencesManager.putBoolean(
            "prefs-onboarding-visible",
            false
        )
    }

    private fun setupBackNavigation() {
        hostActivity?.setBackPressListener(object : BaseSirenActivity.BackPressListener {
            override fun canHandleBack(): Boolean {
                // Claims every back press while it is set, so back steps through the pages instead
                // of taking the default path.
                return true
            }

            override fun handleBack() {
                pager?.apply {
                    this.currentItem = this.currentItem - 1
                }
            }
        })
    }

    /**
     * Resolves the toolbar's left button in the current entity by path. It sets the button's
     * "visibility" property to "invisible" on page 0 and "visible" on later pages, then rebinds.
     * Nothing happens when there is no entity or the path resolves to null.
     */
    fun updateToolbarVisibility(position: Int) {
        entity?.apply {
            val currentEntity = this
            val leftButton =
                (dataBindingContext.context.spathExecuter.resolve(
                    this,
                    "this.toolbarV2.topContainer.itemToolbarNavigationPlain.leftButton"
                ) as SirenEntity?)?.apply {
                    if (position > 0) {
                        properties.put("visibility", "visible")
                    } else {
                        properties.put("visibility", "invisible")
                    }

                    // Rebinds the whole current entity on the toolbar's view so the changed
                    // property is rendered.
                    dataBindingContext.swapItems(
                        getToolbar(),
                        getToolbar()?.parent as View,
                        currentEntity,
                        currentEntity.parent
                    )
                }
        }
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

        }

        override fun onPageSelected(position: Int) {
            updateToolbarVisibility(position)
            this@OnboardingFragment.pager?.run {
                Logger.tag("PAGER").debug("position = $position")
                Logger.tag("PAGER").debug("pager.childCount= ${this@run.childCount}")

                // Picks a pager child from the page number and the child count. Pages 0 and 1 use
                // the same index. Page 2 uses child 1 when there are three children and child 0
                // when there are two. Page 3 uses the last child, and any other case yields no
                // child.
                val child: View? = when (position) {
                    0 -> this@run.getChildAt(0)
                    1 -> this@run.getChildAt(1)
                    2 -> {
                        when (this@run.childCount) {
                            2 -> this@run.getChildAt(0)
                            3 -> this@run.getChildAt(1)
                            else -> {
                                null
                            }
                        }
                    }
                    3 -> {
                        this@run.getChildAt(this@run.childCount - 1)
                    }
                    else -> {
                        null
                    }
                }

                child?.apply {
                    // Only a found child is announced; otherwise just the miss is logged.
                    AccessibilityFocus.announceChildFocus(this)
                    Logger.tag("FOCUSABLE").debug("POSITION : child OK")
                } ?: Logger.tag("FOCUSABLE").debug("POSITION child is null")
            }
        }

        override fun onPageScrollStateChanged(p0: Int) {

        }
    }

    private fun navigateNext() {
        // Does nothing when no entity is loaded or the "buttonNext" path resolves to null.
        entity?.let { currentEntity ->
            (dataBindingContext.context.spathExecuter.resolve(
                currentEntity,
                "this.buttonNext"
            ) as SirenEntity?)?.apply {
                val links = this.links
                // Only the first link is followed; an empty list or a null first link means no
                // navigation.
                if (links.isNotEmpty()) {
                    val link = links[0]
                    if (link != null) {
                        // The request is tagged with the context's foreground navigation tag and
                        // skips the cache, so the next screen is fetched fresh.
                        val request = SimpleNavigationRequest.Builder.create()
                            .setNode(link)
                            .setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE)
                            .setTag(dataBindingContext.context.foregroundNavigationTag)
                            .build()

                        dataBindingContext.context.sirenNavigator.navigate(request)
                    }
                }
            }
        }
    }

    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        super.loadEntity(sourceLink, targetEntity)

        // Runs after the base has kept the entity, since navigateNext reads it.
        setNextButtonListener()
    }
}
