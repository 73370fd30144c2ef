/*
 * Acts as a callback on a newly created view: it asks the owner to show the stored augmentation,
 * then makes that view visible.
 */
package com.belritra.datacapture.barcode

import android.view.View
import com.belritra.datacapture.core.internal.sdk.ui.overlay.Augmentation

internal class AugmentationShowAction(
    private val owner: AugmentationHost,
    private val augmentation: Augmentation
) : (View) -> Unit {

    override fun invoke(createdView: View) {
        owner.showAugmentation(augmentation)
        createdView.visibility = View.VISIBLE
    }
}
