/*
 * Draws the expanded scan trigger button as a rounded background layout that holds an elevation
 * layer, with a centered icon and a progress animation. setViewState is where colors, the
 * background and the icon tint are applied and where the animation is started or stopped. Each
 * color setter stores its value and reruns setViewState with the last state. Touch handling goes
 * to the supplied listener, which is bound to this view during construction. Elevation and
 * highlighting act on the inner elevation layer rather than on this FrameLayout.
 */
package com.belritra.datacapture.barcode

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.belritra.datacapture.barcode.internal.module.spark.ui.button.SparkScanViewScanButtonTouchListener
import com.belritra.datacapture.barcode.spark.internal.module.capture.NativeSparkScanViewDefaults
import com.belritra.datacapture.barcode.spark.internal.module.capture.NativeSparkScanViewStateHelper
import com.belritra.datacapture.barcode.spark.ui.SparkScanViewState
import com.belritra.datacapture.core.internal.sdk.extensions.toInt

internal class SparkScanViewExpandedButton(
    context: Context,
    icon: Bitmap?,
    expandedColor: Int?,
    iconTint: Int?,
    animationColor: Int?,
    private val touchListener: SparkScanViewScanButtonTouchListener,
    latestViewState: SparkScanViewState,
    private val dataModel: BarcodeMarker?,
    progressAnimation: ScanButtonAnimator?,
) : FrameLayout(context) {
    private var icon = icon
    private var expandedColor = expandedColor
    private var iconTint = iconTint
    private var animationColor = animationColor
    /**
     * When no animator is passed in, one is built to the animation width and button height, using
     * animationColor or the native default color.
     */
    private var progressAnimation = progressAnimation
        ?: AnimationFactory.createAnimator(
            this,
            LayoutSizes.animationWidth(),
            LayoutSizes.buttonHeight(),
            animationColor ?: NativeSparkScanViewDefaults.defaultTriggerButtonAnimationColor().toInt()
        )

    /**
     * Assigned first in init because createButtonLayout inserts it at index 0 of the button
     * layout; reading it before that throws.
     */
    private lateinit var elevationLayer: RoundedClipViewGroup
    /**
     * Set by setHighlighted and read by setViewState to raise the background opacity.
     */
    private var highlighted: Boolean = false
    private var buttonLayout: RelativeLayout? = null
    private var iconView: ImageView? = null
    /**
     * The last state passed to setViewState, which the color setters apply again.
     */
    private var viewState: SparkScanViewState = latestViewState

    init {
        elevationLayer = RoundedClipViewGroup(context).apply {
            setCornerRadius(LayoutSizes.buttonWidth())
        }
        clipChildren = false
        buttonLayout = createButtonLayout(touchListener)
        contentDescription = context.getString(R.string.sc_spark_scan_expanded_button)

        iconView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setImageDrawable(BitmapDrawable(context.resources, icon))
        }

        addView(
            buttonLayout,
            LayoutParams(LayoutSizes.buttonWidth(), LayoutSizes.buttonHeight()).apply {
                gravity = Gravity.CENTER
            }
        )

        // Added after the button layout, so the icon draws on top of it.
        addView(
            iconView,
            LayoutParams(LayoutSizes.iconSize(), LayoutSizes.iconSize()).apply {
                gravity = Gravity.CENTER
            }
        )

        // Applies the initial colors and starts or stops the animation for the starting state.
        setViewState(viewState)
    }

    companion object {
        /**
         * A companion extension that lets code outside an instance read the private dataModel.
         */
        val SparkScanViewExpandedButton.dataModel: BarcodeMarker?
            get() = this.dataModel
    }

    /**
     * Elevation is redirected to the inner layer, and this view's own elevation is never set here.
     */
    override fun setElevation(elevation: Float) {
        elevationLayer.elevation = elevation
    }

    override fun getElevation(): Float {
        return elevationLayer.elevation
    }

    fun setViewState(viewState: SparkScanViewState) {
        this.viewState = viewState
        buttonLayout?.let {
            // The background must be a layer drawable whose expanded_button_background layer is a
            // GradientDrawable, or the casts throw.
            val backgroundDrawable = it.background as LayerDrawable
            val rippleColor = expandedColor
                ?: NativeSparkScanViewDefaults.defaultTriggerButtonExpandedColor().toInt()
            // A highlighted button gets a more opaque background.
            val backgroundColor = if (highlighted) {
                // Alpha is scaled by 1.25 and clamped, so 128 becomes 160 and 220 becomes 275,
                // then 255.
                val alpha = (Color.alpha(rippleColor) * 1.25).toInt()
                    .coerceIn(0, 255)
                Color.argb(
                    alpha,
                    Color.red(rippleColor),
                    Color.green(rippleColor),
                    Color.blue(rippleColor)
                )
            } else {
                rippleColor
            }
            (backgroundDrawable.findDrawableByLayerId(
                R.id.expanded_button_background
            ) as GradientDrawable).setColor(ColorStateList.valueOf(backgroundColor))
        }
        // A null tint clears any earlier color filter.
        iconTint?.let { iconView?.setColorFilter(it) } ?: iconView?.setColorFilter(null)
        progressAnimation.updateColors(
            AnimationFactory.colorsFor(
                animationColor ?: NativeSparkScanViewDefaults.defaultTriggerButtonAnimationColor().toInt()
            )
        )
        progressAnimation.invalidate()
        // The animation runs only for states that isCaptureEnabledState accepts, and every other
        // state stops it.
        val shouldBeAnimating = NativeSparkScanViewStateHelper.isCaptureEnabledState(viewState)
        if (shouldBeAnimating) {
            progressAnimation.start()
        } else {
            progressAnimation.stop()
        }
    }

    fun setIcon(icon: Bitmap?) {
        this.icon = icon
        // A null bitmap still produces a BitmapDrawable, which shows no image.
        iconView?.setImageDrawable(BitmapDrawable(context.resources, this.icon))
    }

    fun setExpandedColor(expandedColor: Int?) {
        this.expandedColor = expandedColor
        // Reapplies the stored state so the new color shows at once.
        setViewState(viewState)
    }

    fun setIconTint(iconTint: Int?) {
        this.iconTint = iconTint
        setViewState(viewState)
    }

    fun setAnimationColor(animationColor: Int?) {
        this.animationColor = animationColor
        setViewState(viewState)
    }

    fun triggerScan() {
        touchListener.triggerScan()
    }

    /**
     * Only the elevation changes here; the more opaque background appears at the next setViewState
     * call.
     */
    fun setHighlighted(highlight: Boolean) {
        highlighted = highlight
        elevationLayer.elevation = when (highlight) {
            true -> LayoutSizes.highlightElevation()
            false -> 0f
        }
    }

    @SuppressLint("ClickableViewAccessibility", "UseCompatLoadingForDrawables")
    private fun createButtonLayout(listener: SparkScanViewScanButtonTouchListener): RelativeLayout {
        return RelativeLayout(context).apply {
            setBackgroundResource(R.drawable.sc_spark_scan_expanded_capture_button_background)
            clipChildren = false
            addView(
                elevationLayer,
                0,
                LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            )

            // The listener is bound to the whole button, while touches reach it through the inner
            // layout's touch listener.
            listener.bindView(this@SparkScanViewExpandedButton)
            listener.setCallback(TouchCallback(this@SparkScanViewExpandedButton))
            setOnTouchListener(listener)
        }
    }
}
