/*
 * Shows a three-page swipeable tutorial, optionally inside a fullscreen dialog with a translucent
 * backdrop, whose images, titles and descriptions come from child entities of a configured entity.
 * createContentView inflates the layout and binds the views, and onEntityConfigured then fills
 * pages and shows page one, so the views must be bound before the entity arrives. A touch listener
 * on an overlay view turns horizontal flings into showNextPage or showPreviousPage, which keep
 * currentPage within 0 to 2, swap the dot images and chain fades of the plus, minus and end
 * controls, filling in the new page as the second fade starts. When the end label has a link, the
 * close button follows it, and so does the end label once the last page is shown.
 */
package app.screens

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.transition.TransitionManager
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.google.android.material.textview.MaterialTextView

import imageloader.ViewTarget

import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLink
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.net.business.SimpleNavigationRequest
import it.galrivex.mobile.commonassets.ui.activity.BaseSirenActivity as CommonBaseActivity
import it.galrivex.mobile.commonassets.util.StringUtils
import it.galrivex.mobile.databinding.annotation.Navigation

import app.network.state.ConnectivityMonitor
import it.galrivex.mobile.commonassets.DrawableIds
import it.galrivex.mobile.commonassets.LayoutIds
import app.res.ResourceIds
import app.res.SecurePreferences

import logging.Logger2


import javax.inject.Inject
import kotlin.math.abs

/**
 * Holds the tutorial state: currentPage is the shown page index, and pages, endText and
 * endClickListener are filled by bindTutorial from the configured entity and read by the page
 * methods.
 */
@Navigation.Factory("prestoSpesaTutorial")
class OnboardingFragment : ContentFragment() {

    /**
     * Index of the shown page, kept within 0 to 2 because the page methods only change it from 0,
     * 1 or 2 toward the other end. It changes as soon as a page change starts, before the new
     * content appears, and the image callbacks compare against it to drop bitmaps that arrive
     * after a later swipe.
     */
    private var currentPage = 0
    /**
     * Text for the end label from the endLabel child, or empty when it is missing, in which case
     * the last page shows "FINE".
     */
    private var endText = ""

    /**
     * Used only to write the visibility flag in onCreateView; as a lateinit field it must be
     * injected before that call, or the access throws.
     */
    @Inject
    lateinit var encryptedSharedPreferencesManager: SecurePreferences

    /**
     * Follows the end label's first link. It stays null when the endLabel child has no usable
     * link, and then the close button never gets it and the end label gets a null handler.
     */
    private var endClickListener: View.OnClickListener? = null

    /**
     * Page data read by index 0 to 2. bindTutorial only appends, so a second call would add three
     * more entries while indexes 0 to 2 keep the pages of the first entity.
     */
    @JvmField
    val pages: MutableList<TutorialPage> = arrayListOf()

    /**
     * Inflates and binds the tutorial layout and returns it. When a dialog exists, its window is
     * set to no title and fullscreen, given the same layout resource and a translucent background,
     * and shown; requestFeature has to come before setContentView because a window feature can
     * only be requested before content is added.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(LayoutIds.fragment_onboarding, container, false)
        // Binding has to happen here because bindTutorial reads the lateinit view fields and would
        // throw if onEntityConfigured arrived before them.
        bindViews(view)
        dialog?.window?.let { window ->
            window.requestFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            dialog?.setContentView(LayoutIds.fragment_onboarding)
            // parseColor reads this string as #AARRGGBB, so the leading pair is the alpha that
            // lets the screen behind the dialog show through.
            val backgroundColor = Color.parseColor("#801A415B")
            val drawable = ColorDrawable()
            drawable.setColor(backgroundColor)
            window.setBackgroundDrawable(drawable)
            dialog?.show()
        }

        return view
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Writes false under this key each time the view is created, before the base class builds
        // the view.
        encryptedSharedPreferencesManager.putBoolean("{prestoSpesaTutorialVisible}", false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Connectivity changes leave the tutorial as it is.
     */
    override fun onConnectionStateChanged(state: ConnectivityMonitor.ConnectionState) {
    }

    /**
     * A null entity leaves the screen unbound: no pages, no swipe listener and no page-one
     * content.
     */
    override fun onEntityConfigured(link: SirenLinkLike?, entity: SirenEntity?) {
        if (entity != null) {
            bindTutorial(entity)
        }
    }

    /**
     * Copies page and end-label data into the fields, gives the close button the end-link handler,
     * resets the controls to their page-one state (plus shown, minus and end label fully
     * transparent) and fills page one. Each page field falls back to an empty string when its
     * child, the SirenEntity cast or the property is missing; for example a page1 with only a
     * title child yields TutorialPage("", title, "").
     */
    private fun bindTutorial(entity: SirenEntity) {
        Log.d("ONBOARDING_DUMP", "tutorialProperty : ")

        // Only children named page1 to page3 are read. A missing one becomes a blank page, so
        // the later steps' indexes 0 to 2 always hold page1 to page3.
        for (i in 1..3) {
            val page =
                entity.getChildByName("page$i")

            if (page != null) {
                val imageChild =
                    page.getChildByName("image") as? SirenEntity
                val titleChild =
                    page.getChildByName("title") as? SirenEntity
                val descriptionChild = page.getChildByName("description") as? SirenEntity

                val imageText = imageChild?.getProperties()?.get("url") ?: ""
                val titleText = titleChild?.getProperties()?.get("text") ?: ""
                val descriptionText = descriptionChild?.getProperties()?.get("text") ?: ""

                pages.add(TutorialPage(imageText, titleText, descriptionText))
            } else {
                pages.add(TutorialPage("", "", ""))
            }
        }

        // Only the first link is used, and only when it is non-null; one listener is built and
        // shared by the close button here and by the end label on the last page.
        val endLabelChild = entity.getChildByName("endLabel") as? SirenEntity
        endText = endLabelChild?.getProperties()?.get("text") ?: ""
        endLabelChild?.getLinks()?.let { linkList ->
            if (linkList.isNotEmpty()) {
                val linkToFollow = linkList[0]
                if (linkToFollow != null) {
                    endClickListener = View.OnClickListener {
                        navigateToEndLink(linkToFollow, it)
                    }
                    closeButton.setOnClickListener(endClickListener)
                }
            }
        }
        // The end label is hidden through alpha, not visibility, so it keeps its place in the
        // layout and fades in later without a layout change.
        endLabel.alpha = 0f

        // Swipes are read on the overlay view; each page change later replaces this listener with
        // a new instance.
        val tutorialTouchListener = TutorialTouchListener(context)
        onboardingOpaqueView.setOnTouchListener(tutorialTouchListener)
        // Both icons are decoded from resources into bitmaps here, once per bind.
        buttonPlus.setImageBitmap(BitmapFactory.decodeResource(resources, DrawableIds.button_plus_icon))
        buttonMinus.setImageBitmap(BitmapFactory.decodeResource(resources, DrawableIds.button_minus_icon))

        with(buttonPlus) {
            isVisible = true
        }


        with(transparentBgButtonPlus) {
            isVisible = true
        }
        // Page one has no previous page, so the minus control and its background start fully
        // transparent; showNextPage fades them in when moving to the second page.
        buttonMinus.alpha = 0f
        transparentBgButtonMinus.alpha = 0f
        // A blank image URL hides the image with INVISIBLE, which keeps its layout space, instead
        // of starting a load.
        if (!StringUtils.isBlank(pages[0].image)) {
            tutorialImage.isVisible = true

            // The hard cast throws ClassCastException when the host activity is not the base
            // activity type, unlike the safe casts in navigateToEndLink.
            val imageUrl = pages[0].image
            (activity as CommonBaseActivity).imageLoader.load(
                imageUrl,
                (activity as CommonBaseActivity).imageTaskKey
            )
                .into(object : ViewTarget() {
                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
                    // The bitmap is set when the load completes, but only while the first page is
                    // still the one shown.
                    override fun onBitmapLoaded(bitmap: Bitmap) {
                        if (currentPage == 0) tutorialImage.setImageBitmap(bitmap)
                    }

                    // Placeholder and failure callbacks do nothing, so a failed load leaves
                    // whatever bitmap the image view already held.
                    override fun onBitmapFailed(errorDrawable: Drawable) {}
                    fun getId(): Int {
                        return ResourceIds.tutorial_image_target
                    }

                    override fun getView(): View? {
                        return null
                    }
                })
        } else {
            tutorialImage.visibility = View.INVISIBLE
        }

        // The title is shown as is even when blank, whereas returning to page one through
        // showPreviousPage substitutes "TITOLO ADD".
        tutorialTitle.text = pages[0].title
        // A blank description shows a fixed placeholder; otherwise it is parsed as HTML in compact
        // mode, which separates block elements with single line breaks.
        tutorialDescription.text =
            if (StringUtils.isBlank(pages[0].description)) {
                "DESCRIZIONE ADD"
            } else {
                Html.fromHtml(
                    pages[0].description,
                    Html.FROM_HTML_MODE_COMPACT
                )
            }
    }

    /**
     * Content of one tutorial page: an image URL, a title and an HTML description, each empty when
     * the entity lacks it.
     */
    class TutorialPage(val image: String, val title: String, val description: String)

    /**
     * Inner so it can reach the fragment's views, pages and currentPage. It owns the gesture
     * detector that turns touches on the overlay into page changes, and each page change installs
     * a fresh instance rather than reusing the current one.
     */
    internal inner class TutorialTouchListener(context: Context?) : View.OnTouchListener {
        var gestureDetector: GestureDetector? = GestureDetector(context, SwipeGestureListener())

        /**
         * Accepts only horizontal flings that are long and fast enough; every other gesture falls
         * through unhandled.
         */
        internal inner class SwipeGestureListener : GestureDetector.SimpleOnGestureListener() {
            // Both limits are compared with raw MotionEvent values, pixels for distance and pixels
            // per second for velocity, so their physical size changes with screen density.
            private val minDistance = 100
            private val minVelocity = 100

            // Returning true claims the gesture at touch-down; without it onTouch would return
            // false and the overlay would not receive the later events a fling is detected from.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            // Example: a drag from x=400 to x=250 while y moves 40, with velocityX of -800, gives
            // diffX=-150, which beats |diffY|=40 and passes both limits of 100, so showNextPage
            // runs. A 90-pixel drag fails the distance check and returns false.
            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                try {
                    // Without the down event there is no start point to measure the drag from, so
                    // the fling is reported unhandled.
                    if (e1 == null) {
                        return false
                    }

                    val diffY = e2.y - e1.y
                    val diffX = e2.x - e1.x

                    // Horizontal movement must exceed vertical movement, so diagonal or mostly
                    // vertical flings are ignored.
                    if (abs(diffX.toDouble()) > abs(diffY.toDouble())) {
                        if (abs(diffX.toDouble()) > minDistance && abs(velocityX.toDouble()) > minVelocity) {
                            // swiping right goes back, swiping left goes forward
                            if (diffX > 0) {
                                showPreviousPage()
                            } else {
                                showNextPage()
                            }
                            // A qualifying fling returns true even when the page method does
                            // nothing, such as a right swipe on page one.
                            return true
                        }
                    }
                } catch (e: Exception) {
                    // An exception thrown while measuring or changing pages is logged and the
                    // fling is reported unhandled.
                    Logger2.e(e, "e.printStackTrace() removal")
                }

                return false
            }
        }

        /**
         * A null event is reported unhandled; otherwise the detector's result is returned, which
         * for a down event is the value from onDown.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return if (event != null) {
                gestureDetector?.onTouchEvent(event) ?: false
            } else {
                false
            }
        }

        /**
         * Moves back one page from index 1 or 2 and does nothing on index 0. The dots switch at
         * once and currentPage drops right after the first fade is scheduled, while the earlier
         * page's content appears only when the second fade starts, roughly 500 ms later.
         */
        fun showPreviousPage() {
            when (currentPage) {
                1 -> {
                    dottedButton1.setImageResource(DrawableIds.dot_selected)
                    dottedButton2.setImageResource(DrawableIds.dot_unselected)
                    dottedButton3.setImageResource(DrawableIds.dot_unselected)
                    // Both fades run together, but only the buttonMinus animation carries the
                    // listener, so its start and end drive the rest of the sequence.
                    transparentBgButtonMinus.animate().alpha(0f).duration = 500
                    buttonMinus.animate().alpha(0f).setDuration(500)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                super.onAnimationStart(animation)
                                // Detaching the listener blocks swipes while the control fades
                                // out, so another swipe cannot start a second sequence on top of
                                // this one.
                                onboardingOpaqueView.setOnTouchListener(null)


                            }

                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                // A new listener is attached once the fade ends, so swipes work
                                // again while the next control fades in.
                                val tutorialTouchListener =
                                    TutorialTouchListener(context)
                                onboardingOpaqueView.setOnTouchListener(
                                    tutorialTouchListener
                                )
                                transparentBgButtonPlus.animate().alpha(1f).duration = 500
                                buttonPlus.animate().alpha(1f).setDuration(500)
                                    .setListener(object : AnimatorListenerAdapter() {
                                        override fun onAnimationStart(animation: Animator) {
                                            super.onAnimationStart(animation)
                                            // Page one's content is filled as the plus control
                                            // begins fading in; the image callback checks for
                                            // index 0 because a later swipe may have moved on
                                            // before the bitmap arrives.
                                            if (!StringUtils.isBlank(pages[0].image)) {
                                                tutorialImage.isVisible = true
                                                val imageUrl = pages[0].image
                                                (activity as CommonBaseActivity).imageLoader.load(
                                                    imageUrl,
                                                    (activity as CommonBaseActivity).imageTaskKey
                                                )
                                                    .into(object : ViewTarget() {
                                                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
                                                        override fun onBitmapLoaded(bitmap: Bitmap) {
                                                            if (currentPage == 0) tutorialImage.setImageBitmap(bitmap)
                                                        }

                                                        override fun onBitmapFailed(errorDrawable: Drawable) {}
                                                        fun getId(): Int {
                                                            return ResourceIds.tutorial_image_target
                                                        }

                                                        override fun getView(): View? {
                                                            return null
                                                        }
                                                    })
                                            } else {
                                                tutorialImage.visibility = View.INVISIBLE

                                            }
                                            // A blank title or description is replaced by a fixed
                                            // placeholder text.
                                            if (!StringUtils.isBlank(pages[0].title)) {
                                                tutorialTitle.text = pages[0].title
                                            } else
                                                tutorialTitle.text = "TITOLO ADD"

                                            if (!StringUtils.isBlank(pages[0].description)) {
                                                tutorialDescription.text =
                                                    Html.fromHtml(
                                                        pages[0].description,
                                                        Html.FROM_HTML_MODE_COMPACT
                                                    )
                                            } else tutorialDescription.text = "DESCRIZIONE ADD"

                                        }
                                    })

                            }
                        })
                    // The decrement runs straight after the animation is scheduled, before its
                    // callbacks, so those callbacks already see the new index.
                    currentPage--
                }

                2 -> {
                    dottedButton1.setImageResource(DrawableIds.dot_unselected)
                    dottedButton2.setImageResource(DrawableIds.dot_selected)
                    dottedButton3.setImageResource(DrawableIds.dot_unselected)
                    // The end label loses its click handler before it fades, so it cannot be
                    // tapped while the last page is being left.
                    endLabel.setOnClickListener(null)
                    endLabel.animate().alpha(0f).setDuration(500)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                super.onAnimationStart(animation)
                                onboardingOpaqueView.setOnTouchListener(null)
                            }

                            // Once the end label has faded out, swipes are re-enabled and the
                            // minus control fades back in, carrying page two's content.
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                val tutorialTouchListener = TutorialTouchListener(context)
                                onboardingOpaqueView.setOnTouchListener(
                                    tutorialTouchListener
                                )
                                transparentBgButtonMinus.animate().alpha(1f).duration = 500
                                buttonMinus.animate().alpha(1f).setDuration(500)
                                    .setListener(object : AnimatorListenerAdapter() {
                                        override fun onAnimationStart(animation: Animator) {
                                            super.onAnimationStart(animation)
                                            // Page two's content is filled as minus starts fading
                                            // in, and the bitmap is applied only if index 1 is
                                            // still current when it arrives.
                                            if (!StringUtils.isBlank(pages[1].image)) {
                                                tutorialImage.isVisible = true

                                                val imageUrl = pages[1].image
                                                (activity as CommonBaseActivity).imageLoader.load(
                                                    imageUrl,
                                                    (activity as CommonBaseActivity).imageTaskKey
                                                )
                                                    .into(object : ViewTarget() {
                                                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
                                                        override fun onBitmapLoaded(bitmap: Bitmap) {
                                                            if (currentPage == 1) tutorialImage.setImageBitmap(bitmap)
                                                        }

                                                        override fun onBitmapFailed(errorDrawable: Drawable) {}
                                                        fun getId(): Int {
                                                            return ResourceIds.tutorial_image_target
                                                        }

                                                        override fun getView(): View? {
                                                            return null
                                                        }
                                                    })

                                            } else {
                                                tutorialImage.visibility = View.INVISIBLE
                                            }

                                            // A blank title or description is replaced by fixed
                                            // placeholder text for this page.
                                            if (!StringUtils.isBlank(pages[1].title)) {
                                                tutorialTitle.text = pages[1].title
                                            } else
                                                tutorialTitle.text = "TITOLO REMOVE"

                                            if (!StringUtils.isBlank(pages[1].description)) {
                                                tutorialDescription.text =
                                                    Html.fromHtml(
                                                        pages[1].description,
                                                        Html.FROM_HTML_MODE_COMPACT
                                                    )
                                            } else tutorialDescription.text = "DESCRIZIONE REMOVE"
                                        }

                                    })
                            }

                        })
                    // As in the first case, the index drops before any callback runs.
                    currentPage--
                }
            }
        }

        /**
         * Moves forward one page from index 0 or 1 and does nothing on index 2. It runs the same
         * two-step fade as showPreviousPage in reverse: leaving page one, plus fades out and minus
         * fades in; leaving page two, minus fades out and the end label fades in.
         */
        fun showNextPage() {
            // Records the constraint layout's current state so that changes to its children before
            // the next frame are animated; showPreviousPage makes no such call.
            TransitionManager.beginDelayedTransition(onboardingConstraint)

            when (currentPage) {
                0 -> {
                    dottedButton1.setImageResource(DrawableIds.dot_unselected)
                    dottedButton2.setImageResource(DrawableIds.dot_selected)
                    dottedButton3.setImageResource(DrawableIds.dot_unselected)
                    // Both fades run together, and the listener on buttonPlus's animation drives
                    // the sequence.
                    transparentBgButtonPlus.animate().alpha(0f).duration = 500
                    buttonPlus.animate().alpha(0f).setDuration(500)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                super.onAnimationStart(animation)
                                // Swipes are blocked while the plus control fades out.
                                onboardingOpaqueView.setOnTouchListener(null)

                            }

                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                // A fresh listener re-enables swipes once the fade ends.
                                onboardingOpaqueView.setOnTouchListener(
                                    TutorialTouchListener(
                                        context
                                    )
                                )
                                transparentBgButtonMinus.animate().alpha(1f).duration = 500
                                buttonMinus.animate().alpha(1f).setDuration(500)
                                    .setListener(object : AnimatorListenerAdapter() {
                                        override fun onAnimationStart(animation: Animator) {
                                            super.onAnimationStart(animation)
                                            // Page two's content is filled as minus starts fading
                                            // in; the bitmap is applied only if index 1 is still
                                            // current.
                                            if (!StringUtils.isBlank(pages[1].image)) {
                                                tutorialImage.isVisible = true

                                                val imageUrl = pages[1].image
                                                (activity as CommonBaseActivity).imageLoader.load(
                                                    imageUrl,
                                                    (activity as CommonBaseActivity).imageTaskKey
                                                )
                                                    .into(object : ViewTarget() {
                                                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
                                                        override fun onBitmapLoaded(bitmap: Bitmap) {
                                                            if (currentPage == 1) tutorialImage.setImageBitmap(bitmap)
                                                        }

                                                        override fun onBitmapFailed(errorDrawable: Drawable) {}
                                                        fun getId(): Int {
                                                            return ResourceIds.tutorial_image_target
                                                        }

                                                        override fun getView(): View? {
                                                            return null
                                                        }
                                                    })

                                            } else {
                                                tutorialImage.visibility = View.INVISIBLE
                                            }

                                            if (!StringUtils.isBlank(pages[1].title)) {
                                                tutorialTitle.text = pages[1].title
                                            } else
                                                tutorialTitle.text = "TITOLO REMOVE"

                                            if (!StringUtils.isBlank(pages[1].description)) {
                                                tutorialDescription.text =
                                                    Html.fromHtml(
                                                        pages[1].description,
                                                        Html.FROM_HTML_MODE_COMPACT
                                                    )
                                            } else tutorialDescription.text = "DESCRIZIONE REMOVE"
                                        }
                                    })
                            }
                        })
                    // The increment runs right after scheduling, before the callbacks, so they see
                    // index 1.
                    currentPage++
                }

                1 -> {
                    dottedButton1.setImageResource(DrawableIds.dot_unselected)
                    dottedButton2.setImageResource(DrawableIds.dot_unselected)
                    dottedButton3.setImageResource(DrawableIds.dot_selected)
                    // Plus is already transparent from the previous step, so fading minus leaves
                    // only the end label to show.
                    transparentBgButtonMinus.animate().alpha(0f).duration = 500
                    buttonMinus.animate().alpha(0f).setDuration(500)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationStart(animation: Animator) {
                                super.onAnimationStart(animation)
                                // Swipes are blocked while the minus control fades out.
                                onboardingOpaqueView.setOnTouchListener(null)


                            }

                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                onboardingOpaqueView.setOnTouchListener(
                                    TutorialTouchListener(
                                        context
                                    )
                                )
                                // On the last page the end label fades in instead of a plus or
                                // minus control.
                                endLabel.animate().alpha(1f).setDuration(500)
                                    .setListener(object : AnimatorListenerAdapter() {
                                        override fun onAnimationStart(animation: Animator) {
                                            super.onAnimationStart(animation)
                                            // Page three's content is filled as the end label
                                            // starts fading in, and the bitmap is applied only if
                                            // index 2 is still current.
                                            if (!StringUtils.isBlank(pages[2].image)) {
                                                tutorialImage.isVisible = true
                                                val imageUrl = pages[2].image
                                                (activity as CommonBaseActivity).imageLoader.load(
                                                    imageUrl,
                                                    (activity as CommonBaseActivity).imageTaskKey
                                                )
                                                    .into(object : ViewTarget() {
                                                        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
                                                        override fun onBitmapLoaded(bitmap: Bitmap) {
                                                            if (currentPage == 2) tutorialImage.setImageBitmap(bitmap)
                                                        }

                                                        override fun onBitmapFailed(errorDrawable: Drawable) {}
                                                        fun getId(): Int {
                                                            return ResourceIds.tutorial_image_target
                                                        }

                                                        override fun getView(): View? {
                                                            return null
                                                        }
                                                    })
                                            } else {
                                                tutorialImage.visibility = View.INVISIBLE

                                            }
                                            if (!StringUtils.isBlank(pages[2].title)) {
                                                tutorialTitle.text = pages[2].title
                                            } else
                                                tutorialTitle.text = "TITOLO CONCLUDI SPESA"

                                            if (!StringUtils.isBlank(pages[2].description)) {
                                                tutorialDescription.text =
                                                    Html.fromHtml(
                                                        pages[2].description,
                                                        Html.FROM_HTML_MODE_COMPACT
                                                    )
                                            } else tutorialDescription.text =
                                                "DESCRIZIONE CONCLUDI SPESA"
                                            // The end text falls back to "FINE", and the shared
                                            // end-link listener is attached only now, so the end
                                            // label can be tapped only on the last page; when no
                                            // link was found the listener is null and the label
                                            // does nothing.
                                            if (!StringUtils.isBlank(endText)) {
                                                endLabel.text = endText
                                            } else endLabel.text = "FINE"
                                            endLabel.setOnClickListener(endClickListener)
                                        }

                                    })
                            }
                        })
                    // The increment runs before the callbacks, so they see index 2.
                    currentPage++
                }
            }
        }
    }

    /**
     * Looks up each view by id in the inflated layout and stores it in the lateinit fields that
     * the page methods use.
     */
    private fun bindViews(view: View) {
        onboardingConstraint = view.findViewById(ResourceIds.onboarding_constraint)
        closeButton = view.findViewById(ResourceIds.close_button_onboarding)
        onboardingOpaqueView = view.findViewById(ResourceIds.onboarding_opaque_view)
        tutorialImage = view.findViewById(ResourceIds.tutorial_image)
        tutorialTitle = view.findViewById(ResourceIds.tutorial_title)
        tutorialDescription = view.findViewById(ResourceIds.tutorial_description)
        dottedButton1 = view.findViewById(ResourceIds.dotted_button_1)
        dottedButton2 = view.findViewById(ResourceIds.dotted_button_2)
        dottedButton3 = view.findViewById(ResourceIds.dotted_button_3)
        endLabel = view.findViewById(ResourceIds.end_label)
        buttonPlus = view.findViewById(ResourceIds.button_plus)
        buttonMinus = view.findViewById(ResourceIds.button_minus)
        transparentBgButtonPlus = view.findViewById(ResourceIds.transparent_bg_button_plus)
        transparentBgButtonMinus = view.findViewById(ResourceIds.transparent_bg_button_minus)

        // The content description is set only while the fragment has a context.
        if (context != null) {
            closeButton.contentDescription = "backButton"
        }

    }

    /**
     * These fields are set only in bindViews; reading one before createContentView has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var closeButton: ImageView
    lateinit var buttonPlus: ImageView
    lateinit var buttonMinus: ImageView
    lateinit var transparentBgButtonPlus: ImageView
    lateinit var transparentBgButtonMinus: ImageView
    /**
     * Root layout whose child changes showNextPage animates through a delayed transition.
     */
    lateinit var onboardingConstraint: ConstraintLayout
    /**
     * Overlay that receives the swipe listener; the page methods detach it while a control fades
     * out and attach a new one afterwards.
     */
    lateinit var onboardingOpaqueView: View
    lateinit var tutorialImage: ImageView
    lateinit var tutorialTitle: MaterialTextView
    lateinit var tutorialDescription: MaterialTextView
    /**
     * Page indicator dots; each page change gives exactly one of them the selected image, the one
     * for the page being moved to.
     */
    lateinit var dottedButton1: ImageView
    lateinit var dottedButton2: ImageView
    lateinit var dottedButton3: ImageView
    /**
     * Label shown only on the last page, faded through alpha and clickable only there.
     */
    lateinit var endLabel: MaterialTextView

    /**
     * Requests navigation to the link with the cache bypassed and tagged with the activity's
     * foreground navigation tag. When the host activity is not the base activity type, the safe
     * casts give null and nothing is navigated.
     */
    private fun navigateToEndLink(link: SirenLink, v: View) {
        val requestBuilder = SimpleNavigationRequest.Builder.create()
            .setNode(link)
            .setCacheStrategy(SirenLinkLike.CachePolicy.BYPASS_CACHE)
            .setTag((activity as? CommonBaseActivity)?.foregroundNavigationTag)

        (activity as? CommonBaseActivity)?.sirenNavigator?.navigate(requestBuilder.build())
    }
}
