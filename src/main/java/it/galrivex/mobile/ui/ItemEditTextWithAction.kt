/*
 * Compound field that inflates a text input layout next to an image action button. It sets its own
 * background, horizontal margins and zero padding, and makes the edit text single-line plain text.
 * Focus changes swap its background between a normal and a focused drawable. On gaining focus it
 * also asks for the soft keyboard. Its view elements list is built once and cached. The list
 * annotates the view itself and the action button; the button carries an online expression under
 * the view's key, an invisible online visibility and a data entry.
 */
package it.galrivex.mobile.ui

import androidx.appcompat.content.res.AppCompatResources
import app.model.DefaultViewAnnotation
import app.model.ViewAnnotationList
import app.model.ViewAnnotationProvider
import app.model.ViewElementsProvider
import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.textfield.TextInputLayout
import it.galrivex.mobile.databinding.annotation.UI
import app.binding2.EditTextWithActionSirenBinding
import it.galrivex.mobile.commonassets.DimenIds
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import it.galrivex.mobile.commonassets.ViewIds

@UI.Factory("itemEditTextWithAction")
@UI.DatabindWith(EditTextWithActionSirenBinding::class)
class ItemEditTextWithAction @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ViewElementsProvider {

    lateinit var textInputLayout: TextInputLayout
        private set
    lateinit var actionButton: ImageView
        private set
    /**
     * Null until the first getViewElements call.
     */
    private var cachedViewElements: ViewAnnotationList? = null

    /**
     * Stores the freshly built list through also, so every later call returns the same instance.
     */
    override fun getViewElements(): ViewAnnotationProvider.ViewAnnotationSet {
        return cachedViewElements ?: buildViewElements()
            .also {
                cachedViewElements = it
            }
    }

    /**
     * Reads actionButton, so it depends on the constructor's init having run; the button's
     * expression extends the key given to the view itself.
     */
    private fun buildViewElements(): ViewAnnotationList {
        return ViewAnnotationList.ViewAnnotationListBuilder.builder()
            .addAnnotation("this.textFieldWithAction", 0, this)
            .add(DefaultViewAnnotation.ViewAnnotationBuilder.builder()
                .setData(mapOf("noLoadingPlaceholder" to ""))
                .setOnlineExpression("this.textFieldWithAction.actionButton")
                .setOnlineVisibility(View.INVISIBLE)
                .setView(actionButton)
                .build())
            .build()
    }

    /**
     * Runs after the property initializers declared above it, so cachedViewElements is already
     * null before the layout is inflated.
     */
    init {
        init(context, attrs)
    }

    fun init(context: Context, attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.itemEditTextWithAction, this)
        textInputLayout = findViewById(ResourceIds.editTextWithActionInput)
        actionButton = findViewById(ResourceIds.editTextWithActionButton)

        this.background = AppCompatResources.getDrawable(getContext(), ViewIds.actionFieldBackground)

        // Both settings are skipped when the inflated layout has no edit text.
        textInputLayout.editText?.setInputType(InputType.TYPE_CLASS_TEXT)
        textInputLayout.editText?.setMaxLines(1)

        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // getDimension returns pixels as a float, and toInt truncates them, so 12.7 becomes a
        // 12-pixel margin on the left and right.
        val margin = context.resources.getDimension(DimenIds.editTextWithActionMargin).toInt()
        params.setMargins(margin, 0, margin, 0)

        this.layoutParams = params
        val padding = 0
        // Setting a background drawable can apply that drawable's padding to the view, so padding
        // is zeroed after the background is set.
        this.setPadding(padding, padding, padding, padding)
    }

    /**
     * A focused background is used only when an edit text exists; losing focus always restores the
     * normal background. Padding is reset afterwards for the same reason as in init.
     */
    internal fun onFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            if (textInputLayout.editText != null) {
                imm.showSoftInput(textInputLayout.editText, InputMethodManager.SHOW_IMPLICIT)

                this.background = AppCompatResources.getDrawable(getContext(), ViewIds.actionFieldBackgroundFocused)

            }
        } else {

            this.background = AppCompatResources.getDrawable(getContext(), ViewIds.actionFieldBackground)
        }
        this.setPadding(0, 0, 0, 0)
    }

}
