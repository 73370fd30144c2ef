package app.siren.binding

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.slider.RangeSlider
import com.google.android.material.slider.Slider

/*
 * The sliders' custom thumb (Material 1.7's setCustomThumbDrawable) on Material 1.4.0, the release
 * that builds with Debian's aapt, which draws a round thumb only: the thumb takes the drawable's
 * size and, for a shape, its colour.
 */

fun Slider.setCustomThumbDrawable(drawable: Drawable) {
    if (drawable.intrinsicWidth > 0) thumbRadius = drawable.intrinsicWidth / 2
    (drawable as? GradientDrawable)?.color?.let { thumbTintList = it }
}

fun RangeSlider.setCustomThumbDrawable(drawableId: Int) {
    val drawable = AppCompatResources.getDrawable(context, drawableId) ?: return
    if (drawable.intrinsicWidth > 0) thumbRadius = drawable.intrinsicWidth / 2
    (drawable as? GradientDrawable)?.color?.let { thumbTintList = it }
}
