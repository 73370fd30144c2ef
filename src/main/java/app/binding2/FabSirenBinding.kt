/*
 * Binds a siren node onto an ExtendedFloatingActionButton. Every entry point casts its arguments
 * and calls bindFab, which runs the base button binding and then looks up a "fab" entity by path.
 * If that entity exists, its "toggled-true" or "toggled-false" child supplies the properties, text
 * mode, icon, icon tint and corner shape, and the button is shown; otherwise it is hidden. Shape
 * strings are parsed in applyShapeProperties and turned into a Material shape by applyShape. Icons
 * load asynchronously into an IconTarget.
 */
package app.binding2

import app.databinding.BindingHost
import it.galrivex.mobile.commonassets.databinding.binding.ButtonBinding
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.util.DimensionUtils
import it.galrivex.mobile.commonassets.util.StringUtils
import imageloader.ViewTarget
import it.galrivex.mobile.commonassets.DimenIds
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel

class FabSirenBinding : ButtonBinding() {

    companion object {
        private const val BUTTON_MIN_HEIGHT_DP = 56f
    }

    fun defaultEnabledState(): Boolean? = null

    override fun configureModel(
        binding: BindingHost,
        node: Any,
        view: View,
        component: Any,
        properties: Map<*, *>?,
    ) {
        bindFab(binding, node as ExtendedFloatingActionButton, view, component as SirenNode, properties)
    }

    /**
     * bindFab calls super.bindButtonProperties explicitly, so the base implementation runs without
     * re-entering this override.
     */
    override fun bindButtonProperties(
        binding: BindingHost,
        node: MaterialButton,
        view: View,
        component: SirenNode,
        properties: Map<String, String>?,
    ) {
        bindFab(binding, node as ExtendedFloatingActionButton, view, component, properties)
    }

    override fun bind(
        viewBinder: BindingHost,
        viewToSwap: View,
        itemHolderViewGroup: View,
        sirenObject: SirenNode,
        sirenObjectProperties: Map<*, *>?,
    ) {
        bindFab(
            viewBinder,
            viewToSwap as ExtendedFloatingActionButton,
            itemHolderViewGroup,
            sirenObject,
            sirenObjectProperties
        )
    }

    override fun bindSirenObject(
        bindingHost: BindingHost,
        viewToSwap: TextView,
        itemHolderViewGroup: View,
        sirenObject: SirenNode,
        sirenObjectProperties: Map<*, *>?,
    ) {
        bindFab(
            bindingHost,
            viewToSwap as ExtendedFloatingActionButton,
            itemHolderViewGroup,
            sirenObject,
            sirenObjectProperties
        )
    }

    fun bindFab(
        binding: BindingHost,
        node: ExtendedFloatingActionButton,
        view: View,
        component: SirenNode,
        properties: Map<*, *>?,
    ) {
        // The cast is unchecked. Generic types are erased at runtime, so it cannot fail here.
        super.bindButtonProperties(binding, node, view, component, properties as Map<String, String>?)
        val fabEntity = binding.context.spathExecuter.evaluate(component, "fab") as SirenEntity?
        if (fabEntity != null) {
            // The second base binding uses the chosen child entity instead of the component, so
            // the child's properties override those just bound.
            val bindingProperties = selectToggledEntity(fabEntity)
            super.bindButtonProperties(
                binding,
                node,
                view,
                bindingProperties,
                properties
            )

            applyText(bindingProperties.properties, node)
            loadIcon(binding, bindingProperties.properties, node)
            bindIconTint(binding, node, bindingProperties.properties)

            // Shape is applied only when the child has at least one property. A null or empty map
            // leaves the shape and background as they were.
            bindingProperties.properties?.let {
                if (it.isNotEmpty()) {
                    applyShapeProperties(
                        node,
                        binding,
                        it["topLeftRadius"],
                        it["topRightRadius"],
                        it["bottomLeftRadius"],
                        it["bottomRightRadius"],
                        it["bgColor"],
                    )
                }
            }
            node.visibility = View.VISIBLE
        } else {
            node.visibility = View.GONE
        }
        // The minimum height is set on every bind, whether the button ends up shown or hidden.
        node.minHeight = DimensionUtils.dpToPx(
            BUTTON_MIN_HEIGHT_DP,
            binding.context,
        )
    }

    fun selectToggledEntity(entity: SirenEntity): SirenEntity {
        // toBoolean is true only for "true" in any letter case, so a missing or different value
        // selects "toggled-false". The chosen child must exist, or the !! throws.
        return if (entity.properties["toggled"].toBoolean()) {
            entity.getChildByName("toggled-true", SirenEntity::class.java)!!
        } else {
            entity.getChildByName("toggled-false", SirenEntity::class.java)!!
        }
    }

    fun applyShapeProperties(
        button: ExtendedFloatingActionButton,
        binding: BindingHost,
        topStartCorner: String?,
        topEndCorner: String?,
        bottomStartCorner: String?,
        bottomEndCorner: String?,
        bgColorKey: String?,
    ) {
        // A blank or null corner becomes 0f. The null test lets the compiler treat the string as
        // non-null in the else branch. Any other text must parse as a float: "8" gives 8f, while
        // "8dp" throws NumberFormatException.
        val topStartCornerValue =
            if (StringUtils.isBlank(topStartCorner) || topStartCorner == null) {
                0f
            } else {
                topStartCorner.toFloat()
            }
        val topEndCornerValue =
            if (StringUtils.isBlank(topEndCorner) || topEndCorner == null) {
                0f
            } else {
                topEndCorner.toFloat()
            }
        val bottomStartCornerValue =
            if (StringUtils.isBlank(bottomStartCorner) || bottomStartCorner == null) {
                0f
            } else {
                bottomStartCorner.toFloat()
            }
        val bottomEndCornerValue =
            if (StringUtils.isBlank(bottomEndCorner) || bottomEndCorner == null) {
                0f
            } else {
                bottomEndCorner.toFloat()
            }

        val bgColorValue = if (StringUtils.isBlank(bgColorKey) || bgColorKey == null) {
            null
        } else {
            // The key is first looked up among the session's strings and is used as-is when no
            // entry exists. So "#FF0000" with no matching entry gives opaque red. Color.parseColor
            // throws IllegalArgumentException on text it cannot parse.
            val parsedColor = binding.session.getString(bgColorKey) ?: bgColorKey
            if (!StringUtils.isBlank(parsedColor)) {
                Color.parseColor(
                    parsedColor,
                )
            } else {
                null
            }
        }
        applyShape(
            binding.context,
            button,
            topStartCornerValue,
            topEndCornerValue,
            bottomStartCornerValue,
            bottomEndCornerValue,
            bgColorValue,
        )
    }

    fun applyShape(
        context: Context,
        button: ExtendedFloatingActionButton,
        topStartCorner: Float,
        topEndCorner: Float,
        bottomStartCorner: Float,
        bottomEndCorner: Float,
        buttonTintColor: Int?,
    ) {
        // With no color, the corners are ignored and the background is removed. A color applies
        // the rounded shape, the tint and the DimenIds.fabElevation elevation together.
        if (buttonTintColor != null) {
            // Corners are given in dp and converted with DimensionUtils.dpToPx. The start values
            // set the physical left corners and the end values the right corners, whatever the
            // layout direction.
            val shapeAppearanceModel = ShapeAppearanceModel
                .Builder()
                .setTopLeftCorner(
                    CornerFamily.ROUNDED,
                    DimensionUtils.dpToPx(
                        topStartCorner,
                        context,
                    ).toFloat(),
                )
                .setTopRightCorner(
                    CornerFamily.ROUNDED,
                    DimensionUtils.dpToPx(
                        topEndCorner,
                        context,
                    ).toFloat(),
                )
                .setBottomLeftCorner(
                    CornerFamily.ROUNDED,
                    DimensionUtils.dpToPx(
                        bottomStartCorner,
                        context,
                    ).toFloat(),
                )
                .setBottomRightCorner(
                    CornerFamily.ROUNDED,
                    DimensionUtils.dpToPx(
                        bottomEndCorner,
                        context,
                    ).toFloat(),
                )
                .build()
            button.shapeAppearanceModel = shapeAppearanceModel

            val colorStateList = ColorStateList.valueOf(buttonTintColor)
            button.backgroundTintList = colorStateList
            button.elevation = context.resources.getDimension(DimenIds.fabElevation)
        } else {
            button.background = null
        }
    }

    fun loadIcon(
        binding: BindingHost,
        map: Map<*, *>?,
        button: ExtendedFloatingActionButton,
    ) {
        // A null map leaves the icon untouched, while a missing or empty "iconUrl" clears it.
        if (map == null) return
        val iconUrl: String? = map["iconUrl"] as String?
        if (iconUrl.isNullOrEmpty()) {
            button.icon = null
        } else {
            val iconTarget = IconTarget(binding.context, button)
            // The loader gets the URL and the button's id as a string. The icon changes only when
            // IconTarget receives the bitmap, and a failed load keeps the current icon.
            binding.context
                .imageLoader
                .load(
                    iconUrl,
                    button.id.toString(),
                )
                .into(iconTarget)
        }
    }

    fun applyText(
        properties: Map<*, *>?,
        button: ExtendedFloatingActionButton,
    ) {
        // Text is cleared only when the map exists and lacks "text". A null map makes containsKey
        // yield null, which is not false, so the button is extended. This method never sets text
        // itself.
        if (properties?.containsKey("text") == false) {
            button.text = null
        } else {
            button.extend()
        }
    }

    /**
     * Sets the loaded bitmap as the button icon.
     */
    class IconTarget(
        private val context: Context,
        private val item: ExtendedFloatingActionButton,
    ) : imageloader.ViewTarget() {
        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            // No action needed
        }

        override fun onBitmapLoaded(bitmap: Bitmap) {
            // Creating the drawable with the context's resources gives the bitmap the display's
            // density.
            item.icon = BitmapDrawable(context.resources, bitmap)
        }

        override fun onBitmapFailed(errorDrawable: Drawable) {
            // No action needed
        }

        override fun getView(): View = item
    }
}
