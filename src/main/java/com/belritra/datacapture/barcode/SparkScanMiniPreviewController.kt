package com.belritra.datacapture.barcode

import android.view.View
import android.widget.RelativeLayout
import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanViewPresenter
import com.belritra.datacapture.barcode.spark.ui.SparkScanMiniPreviewSize
import com.belritra.datacapture.core.source.TorchState
import java.lang.ref.WeakReference

/**
 * Controller for managing the Spark Scan mini preview.
 */
class SparkScanMiniPreviewController(
  container: RelativeLayout
) {
  /**
   * Held weakly so the controller does not keep the container alive. Once it is collected,
   * attaching and removing do nothing.
   */
  private val containerRef: WeakReference<RelativeLayout> = WeakReference(container)
  private val miniPreview: SparkScanMiniPreviewView = SparkScanMiniPreviewView(
    container.context
  )
  private var presenter: ScanPresenter? = null

  init {
    miniPreview.setOnClickListener { view ->
      onPreviewClicked(view)
    }
  }

  /**
   * Sets the presenter that handles mini preview click events.
   */
  fun setPresenter(presenter: ScanPresenter?) {
    this.presenter = presenter
  }

  /**
   * Handles clicks on the mini preview by notifying the presenter.
   */
  private fun onPreviewClicked(view: View) {
    // Throws ClassCastException if the presenter is not a SparkScanViewPresenter.
    presenter?.let { (it as SparkScanViewPresenter).onMiniPreviewClicked() }
  }

  /**
   * Updates the mini preview for the given size and torch state.
   */
  fun updatePreview(miniPreviewSize: SparkScanMiniPreviewSize, torchState: TorchState) {
    // A new preview is built on every update so that it reflects the current torch state. The size
    // is applied afterwards.
    miniPreview.setPreview(
      SparkScanMiniPreviewFactory.create(
        miniPreview.context,
        torchState
      )
    )
    miniPreview.setSize(miniPreviewSize)
  }

  /**
   * Attaches or removes the mini preview from the parent container.
   *
   * When attaching: brings the preview to the front if it is already present, otherwise adds
   * it to the top-left corner of the parent container.
   *
   * When removing: removes the view from its parent.
   */
  fun setAttachedToParent(isAttached: Boolean) {
    when {
      isAttached -> {
        containerRef.get()?.let { parent ->
          when {
            // Adding a view that already has a parent throws, so an existing child is brought to
            // the front instead.
            miniPreview.isChildOf(parent) -> miniPreview.bringToFront()
            else -> parent.addView(
              miniPreview,
              RelativeLayout.LayoutParams(
                LayoutSizes.wrapContent(),
                LayoutSizes.wrapContent()
              ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
              }
            )
          }
        }
      }

      !isAttached -> {
        containerRef.get()?.removeView(miniPreview)
      }
    }
  }
}
