/*
 * Keeps the exit button's visibility flag, content description and click action, and applies them
 * to an ExitButtonView placed in a RelativeLayout container. The setters only store values, except
 * setContentDescription, which also updates a button that already exists. Changes to visibility
 * take effect on the next updateExitButton call. Until createExitButton has run, exitButton is
 * null and updates do nothing.
 */
package com.belritra.datacapture.barcode

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import com.belritra.datacapture.barcode.internal.module.count.ui.viewholders.BarcodeCountViewUiLayoutHelper
import com.belritra.datacapture.barcode.internal.sdk.count.ui.BarcodeCountViewDefaults

internal class ExitButtonPresenter2(
    layoutHelper: DefaultUiLayoutHelper,
    container: RelativeLayout
) : ExitButtonComponent {

    private val layoutHelper: BarcodeCountViewUiLayoutHelper = layoutHelper

    private val containerPresenter = ContainerPresenter(container)

    private var exitButton: ExitButtonView? = null
    private var shouldShowExitButton: Boolean = BarcodeCountViewDefaults.shouldShowExitButton
    private var contentDescription: String = BarcodeCountViewDefaults.singleScanButtonContentDescription
    private var onExitClick: () -> Unit = NoOpAction5

    /**
     * Hidden uses INVISIBLE rather than GONE, so the button keeps its space in the layout; the
     * position params are rebuilt in case the layout direction changed.
     */
    fun updateExitButton() {
        exitButton?.visibility = if (shouldShowExitButton) View.VISIBLE else View.INVISIBLE
        shouldShowExitButton.takeIf { it }?.run {
            exitButton?.layoutParams = createLayoutParams()
        }
        exitButton?.layoutParams = createLayoutParams()
    }

    fun addExitButton() = containerPresenter.attachView(ExitButtonAttachAction(this), exitButton)

    /**
     * The button starts INVISIBLE until updateExitButton runs. The listener reads onExitClick when
     * clicked, so a later setOnExitClick also affects a button that already exists.
     */
    private fun createExitButton(context: Context): ExitButtonView {
        return ExitButtonView(context, null, 0).apply {
            layoutParams = createLayoutParams()
            visibility = View.INVISIBLE
            setOnClickListener { onExitClick() }
            contentDescription = this@ExitButtonPresenter2.contentDescription
            id = ScreenDimens.exitButtonId()
        }.also { exitButton = it }
    }

    /**
     * Builds new params on each call. In right-to-left layouts the button sits bottom-end with
     * exitButtonBottomMargin below it; otherwise it sits bottom-start with
     * ScreenDimens.horizontalMargin at the side and exitButtonMargin below.
     */
    private fun createLayoutParams(): RelativeLayout.LayoutParams {
        return if (LayoutDirectionUtil.isRtl((containerPresenter.container as RelativeLayout).context)) {
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                bottomMargin = layoutHelper.exitButtonBottomMargin()
                addRule(RelativeLayout.ALIGN_PARENT_END)
                marginEnd = layoutHelper.exitButtonMargin()
            }
        } else {
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_START)
                marginStart = ScreenDimens.horizontalMargin()
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                bottomMargin = layoutHelper.exitButtonMargin()
            }
        }
    }

    /**
     * Only stores the flag; call updateExitButton to show or hide the button.
     */
    fun setShouldShowExitButton(showExitButton: Boolean) {
        shouldShowExitButton = showExitButton
    }

    fun setContentDescription(contentDescription: String) {
        this.contentDescription = contentDescription
        exitButton?.contentDescription = contentDescription
    }

    fun setOnExitClick(onExitClick: () -> Unit) {
        this.onExitClick = onExitClick
    }
}
