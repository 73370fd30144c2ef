/*
 * Builds a one-time-code entry row inside a ValidatedFormView, with one child view per character,
 * the count taken from the entity's "length" property. Each child is wired to mirror what is
 * typed, move focus forward after typing and back on delete, and, for "secureText" entities, mask
 * each character after a delay. Every change copies the component's text into the binding cache
 * under each of the entity's text-id keys. bind clears the row, creates the children, then seeds
 * cache defaults and registers validators on the first text-id key. The cache is the state shared
 * by all children, and focus moves are posted to the UI thread through one-shot timers.
 */
package app.binding2

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.core.view.children
import app.databinding.BindingHost
import app.siren2.BindingException
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.commonassets.util.PropertyUtils
import it.galrivex.mobile.commonassets.util.StringUtils
import listeners.FieldValidationListener
import ui.ItemSingleOtpCharV2
import app.ui.views.ValidatedFormView
import validation.Validation
import java.util.Timer
import java.util.TimerTask

class SingleOtpCharBinding : SirenViewBinder<ValidatedFormView, SirenNode>()
{
    /**
     * A fresh entity is built for every character view and carries only the source's "color" plus
     * a numeric keyboard type, so other source properties do not reach the children.
     */
    private fun buildSingleOtpEntity(sirenObject: SirenNode): SirenEntity
    {
        val obj = sirenObject as SirenEntity
        val props = LinkedHashMap<String, String?>()
        props["color"] = obj.properties.get("color")
        props["keyboardType"] = "number"

        return SirenEntity.Builder.create()
            .addClassType("singleOtpCharV2")
            .replaceProperties(props)
            .build()
    }

    private fun getTextFieldNames(sirenObject: SirenNode): List<String>
    {
        val propertyList = ArrayList<String>()
        for (key in PropertyUtils.getTextIdKeys(sirenObject as SirenEntity))
        {
            // A null key throws here through the non-null assertion.
            propertyList.add(key!!)
        }

        return propertyList
    }

    private fun setFieldIfEmpty(dataBindingContext: BindingHost, key: String?, value: String?) {
        // A value is written only when the key is non-blank and the cache holds nothing non-blank
        // for it yet, so values that are already cached are never overwritten.
        if (!StringUtils.isBlank(key) && StringUtils.isBlank(dataBindingContext.cache.get(key))) {
            if (key == null || value == null)
                return

            dataBindingContext.cache.put(key, value)
        }
    }

    private fun applyDefaults(dataBindingContext: BindingHost, entity: SirenEntity)  {
        // The value attached to each text-id entry serves as that field's default cache value.
        for (kvp in PropertyUtils.getTextIdEntries(entity)) {
            val key = kvp.key as String?
            val value = kvp.value as String?
            setFieldIfEmpty(dataBindingContext, key, value)
        }
    }

    /**
     * Every text-id key receives the same value: the component's whole text, not a single
     * character.
     */
    fun copyTextToFields(dataBindingContext: BindingHost, component: ValidatedFormView, sirenObject: SirenNode) {
        val text = component.text
        val keys = PropertyUtils.getTextIdKeys(sirenObject as SirenEntity)

        for (key in keys) {
            dataBindingContext.cache.put(key, text)
        }
    }

    /**
     * The new field is created from the synthetic entity and then swapped into place against the
     * source entity. Listeners are attached only when the result is an ItemSingleOtpCharV2 with an
     * input EditText; otherwise the view is returned unwired.
     */
    fun createCharView(dataBindingContext: BindingHost, sirenObject: SirenNode, component: ValidatedFormView, totalLength: Int, index: Int): View {
        val singleOtpEntity = buildSingleOtpEntity(sirenObject)

        val field = dataBindingContext.createField(null, singleOtpEntity)
        val charView = field.create(dataBindingContext.context, emptyMap<Any, Any>()) as View

        dataBindingContext.swapItems(charView, component, singleOtpEntity, sirenObject)

        if (charView is ItemSingleOtpCharV2) {
            val obj = sirenObject as SirenEntity
            // Secure mode is on only when "secureText" is exactly the string "true".
            val isSecure =
                obj.properties.containsKey("secureText") && "true" == obj.properties.get("secureText")
            val editText = charView.inputEditText ?: return charView


            // The two paths are exclusive. In secure mode the transformation method's own text
            // callbacks do the mirroring, cache copy and focus advance, so no separate TextWatcher
            // is added.
            if (isSecure) {
                val transform = createPasswordTransformation(dataBindingContext, charView, sirenObject, component, totalLength, index)
                editText.transformationMethod = transform
            } else
            {
                val textWatcher = createTextWatcher(dataBindingContext, charView, sirenObject, component, totalLength, index)
                editText.addTextChangedListener(textWatcher)
            }

            // Delete on an empty box moves the focus back to the previous one
            editText.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN)
                {
                    // On the first box, index - 1 is -1, which focusChild ignores. A non-empty box
                    // is cleared instead of moving focus.
                    if (editText.text.length == 0) {
                        focusChild(component, index - 1, totalLength)
                    } else {
                        editText.setText("")
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it normally.
                false
            }

            // The existing listener is kept and called first, because setting a new one would
            // replace it.
            val oldListener = editText.onFocusChangeListener
            editText.setOnFocusChangeListener { v, hasFocus ->
                oldListener?.onFocusChange(v, hasFocus)
                updateFieldState(dataBindingContext, sirenObject, component, index, hasFocus, totalLength)
            }

            // Only the last box gets the Done action on the soft keyboard.
            if (index == totalLength - 1)
            {
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE)
            }
        }

        return charView
    }

    /**
     * The text callbacks of PasswordTransformationMethod are overridden so that one object both
     * masks input and drives syncing. The context cast fails if the binding context is not an
     * Activity.
     */
    fun createPasswordTransformation(dataBindingContext: BindingHost, charView: ItemSingleOtpCharV2, sirenObject: SirenNode, component: ValidatedFormView, totalLength: Int, index: Int): PasswordTransformationMethod {
        val activity = dataBindingContext.context as Activity

        val obj = sirenObject as SirenEntity
        // When this method is reached from createCharView, this is always true.
        val isSecure =
            obj.properties.containsKey("secureText") && "true" == obj.properties.get("secureText")

        return object : PasswordTransformationMethod()
        {

            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Runs after every edit, including the "*" written by scheduleMaskDelayed, and
                // copies the component's text rather than this box's.
                copyTextToFields(dataBindingContext, component, sirenObject)
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int)
            {
                super.onTextChanged(text, start, before, count)
                // The mask character written by scheduleMaskDelayed is display only and is not stored.
                if (text.toString() == "*") return
                // The typed character is stored on the char view, so its value survives the later
                // masking.
                charView.text = text.toString()

                if(isSecure)
                {
                    scheduleMaskDelayed(activity, charView)
                }

                // count > 0 means characters were inserted, so deletions never advance focus, and
                // the last box never advances.
                if (index != totalLength - 1 && count > 0)
                {
                    scheduleFocusNext(activity, component, index, totalLength)
                }
            }
        }
    }

    fun createTextWatcher(dataBindingContext: BindingHost, charView: ItemSingleOtpCharV2, sirenObject: SirenNode,  component: ValidatedFormView, totalLength: Int, index: Int): TextWatcher
    {
        val activity = dataBindingContext.context as Activity
        return object : TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            {
                charView.text = s.toString()
                // Same rule as the secure path: advance only on insertion and never from the last
                // box.
                if (index != totalLength - 1 && count > 0)
                {
                    scheduleFocusNext(activity, component, index, totalLength)
                }
            }

            override fun afterTextChanged(s: Editable?)
            {
                copyTextToFields(dataBindingContext, component, sirenObject)
            }
        }
    }

    /**
     * For example, "length" = "6" gives six boxes, each with width 0 and weight 1, so they share
     * the row equally. A missing or non-numeric length yields no boxes, but existing children are
     * still removed.
     */
    @Throws(BindingException::class)
    override fun bind(dataBindingContext: BindingHost, component: ValidatedFormView, view: View?, sirenObject: SirenNode, dataBinds: Map<*, *>?) {
        super.bind(dataBindingContext, component, view, sirenObject, dataBinds)

        val obj = sirenObject as SirenEntity
        val lengthStr = obj.properties.get("length")
        val totalLength = lengthStr?.let { it.toIntOrNull() }

        component.removeAllViews()

        totalLength?.let { length ->
            repeat(length) { index ->
                val charView = createCharView(dataBindingContext, sirenObject, component, length, index)
                val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                component.addView(charView, params)
            }
        }

        val propertyList = PropertyUtils.getTextIdKeys(sirenObject)
        // Defaults are seeded only after the children exist and only when the entity has text-id
        // keys.
        if (propertyList.isNotEmpty())
        {
            applyDefaults(dataBindingContext, sirenObject)
        }

        applyValidations(dataBindingContext, sirenObject, component)
    }

    /**
     * Each property of the evaluated "validations" entity becomes one rule on the first text-id
     * key, and each rule also adds its own FieldValidationListener. Any failure, such as an entity
     * with no text-id keys, is caught and printed, so bind does not throw from here.
     */
    fun applyValidations(dataBindingContext: BindingHost, sirenObject: SirenNode, component: ValidatedFormView)
    {
        try
        {
            val propertiesRule = dataBindingContext.context.spathExecuter
                .evaluate(sirenObject, "validations") as SirenEntity?

            propertiesRule?.let { rule ->
                for ((key, value) in rule.properties.entries)
                {
                    val validationRule = Validation.create(key, false, value)
                    dataBindingContext.cache.addValidator(getTextFieldNames(sirenObject).first(), validationRule)
                    dataBindingContext.cache.addListener(getTextFieldNames(sirenObject).first(), FieldValidationListener(component)
                    )
                }
            }
        } catch (e: Exception)
        {
            e.printStackTrace()
        }
    }

    fun focusChild(component: ValidatedFormView, index: Int, totalLength: Int)
    {
        // Out-of-range indexes are ignored, which covers moving back from the first box and
        // forward from the last one.
        if (index >= 0 && index < totalLength)
        {
            try
            {
                var childIndex = 0
                // Children are counted in layout order, so the index matches the order used when
                // they were added in bind.
                for (child in component.children)
                {
                    if (childIndex == index)
                    {
                        (child as ItemSingleOtpCharV2).requestFocus()
                        break
                    }

                    childIndex++
                }
            } catch (e: Exception)
            {
                e.printStackTrace()
            }
        }
    }

    /**
     * A zero-delay timer runs its task on the timer's own thread. The task cancels that thread and
     * posts the focus move to the UI thread, so focus changes only after the current text callback
     * has returned.
     */
    fun scheduleFocusNext(activity: Activity, component: ValidatedFormView, index: Int, totalLength: Int)
    {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run()
            {
                timer.cancel()
                activity.runOnUiThread {
                    focusChild(component, index+ 1, totalLength)
                }
            }
        }, 0)
    }

    fun updateFieldState(dataBindingContext: BindingHost, sirenObject: SirenNode, component: ValidatedFormView, index: Int, hasFocus: Boolean, totalLength: Int) {
        // The child's focus state is recorded before isFocusedAndValid is read.
        component.setChildState(index, hasFocus)

        if (!component.isFocusedAndValid)
        {
            val textId = getTextFieldNames(sirenObject).firstOrNull()
            // An error is shown only when a text-id key exists and cache validation of that key
            // fails.
            component.setError(textId != null && !dataBindingContext.cache.validateField(textId).isValid())

            // When the component is not focused and valid, every text field value is set to the
            // component's text after the error state is set.
            val keys = PropertyUtils.getTextIdKeys(sirenObject as SirenEntity)
            for (key in keys) {
                dataBindingContext.cache.put(key, component.text)
            }
        } else {
            component.setError(false)
        }
    }

    // Replaces the typed character with a mask after a short delay
    fun scheduleMaskDelayed(activity: Activity, charView: ItemSingleOtpCharV2) {
        // After 1000 ms the box's text is replaced with "*". That replacement triggers
        // onTextChanged, which returns early on "*", so the stored character and the focus are
        // left unchanged.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                activity.runOnUiThread {
                    val editText = charView.inputEditText ?: return@runOnUiThread

                    editText.setText("*")

                }
            }
        }, 1000L)
    }

    companion object

}
