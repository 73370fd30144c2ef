/*
 * Shows a bottom sheet for adding or editing one shopping-list product: its name, its quantity and
 * its category. The constructor supplies everything needed, and results leave only through the
 * three callbacks. onCreateView builds the views through setupViews in three steps: fields, then
 * buttons, then category chips. A product that is not free text gets a read-only header with its
 * name and image, plus a single fixed chip. A free-text or absent product gets an editable name
 * field with length validation and one selectable chip per category. The chosen chip
 * (selectedChip) and the quantity field are read only when the right button is tapped, and every
 * way of closing ends in onDismiss.
 */
package app.scanner

import android.content.DialogInterface
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.image.ImageEngine
import app.res.StringIds
import app.session.EventTracker
import app.shoppinglist.CategoryDictionaryImpl
import app.shoppinglist.CopiesDictionary
import app.shoppinglist.ProductCategory
import app.shoppinglist.ProductEditType
import app.shoppinglist.ShoppingListItem
import app.ui.binding2.ContentViewBinding
import app.util.FontApplier
import logging.Logger2
import com.google.android.material.chip.Chip
import it.galrivex.mobile.commonassets.AccessibilityHelper
import it.galrivex.mobile.commonassets.model.SirenEntityVisitor
import javax.inject.Inject

/**
 * Each edit type picks the title text, the right-button label and whether the delete link is
 * shown. A null product still renders, but the save and delete buttons then do nothing.
 */
class EditProductDialog(
    private val categories: List<ProductCategory>,
    private val product: ShoppingListItem.Product?,
    private val editType: ProductEditType,
    private val copies: CopiesDictionary,
    private val onDeleteCallback: (product: ShoppingListItem.Product) -> Unit = {},
    private val onSaveCallback: (product: ShoppingListItem.Product) -> Unit = {},
    private val dismissCallback: () -> Unit = {}
)  : GeneratedBottomSheetFragment() {

    // Assigned in onCreateView; every helper reads it, so none of them may run before the view is
    // created.
    private lateinit var binding: ContentViewBinding
    // Holds the chip whose tag becomes the saved categoryId. It stays null until a chip is
    // preselected or tapped, and in that case an empty category id is saved.
    private var selectedChip: Chip? = null

    // Field-injected, so it is only usable after injection has run; the delete link uses it to
    // open the confirmation popup.
    @Inject
    lateinit var dialogHelper: EventTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view exists, so the bottom-sheet style is already in place when
        // onCreateView inflates the content.
        setStyle(STYLE_NORMAL, StringIds.bottomSheetStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the content using the binding
        binding = ContentViewBinding.inflate(layoutInflater)

        setupViews()

        return binding.root
    }

    // populateFields fills the quantity and name before the text watchers are attached, so those
    // initial values fire neither a validation nor an accessibility announcement.
    private fun setupViews() {
        populateFields()
        setupButtons()
        populateCategoryChips()
    }

    // Counts the characters in the name field, treating a null text as 0. For example, "Pan" (3
    // characters) shows the minChars error and disables the right button, while "Pane" (4
    // characters) clears the error and enables it.
    private fun validateName() {
        val text = binding.inputText.text?.length ?: 0
        val valid = text > 3

        if (text in 0..3) {
            binding.inputLayout.error = copies.getCopy("minChars")
        } else {
            binding.inputLayout.error = null
        }

        binding.rightButton.setEnabled(valid)
    }

    private fun setupButtons() {
        binding.closeButton.contentDescription = "Chiudi"
        AccessibilityHelper.setAccessibilityLabel(binding.closeButton, context, "button")

        binding.closeButton.setOnClickListener { view ->
            dismiss()
        }

        // The underlined delete link is only shown when editing an existing product
        when (editType) {
            // Only the edit flow shows the delete link, underlined by adding the paint flag to the
            // flags it already has.
            ProductEditType.FOR_EDIT_PRODUCT -> {
                binding.contentLayout.visibility = View.VISIBLE
                binding.actionButton.paintFlags =
                    binding.actionButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                binding.actionButton.text = copies.getCopy("delete")
            }
            else -> {
                binding.contentLayout.visibility = View.GONE
            }
        }

        // Builds the arguments for a simple-choice popup and hands them to the tracker. Choosing
        // confirm closes this sheet and then passes the original product, not the edited one, to
        // onDeleteCallback.
        binding.actionButton.setOnClickListener { view: View ->
            product?.let { p ->
                val bundle = Bundle().apply {
                    putString("title", copies.getCopy("delete"))
                    putString("description", copies.getCopy("deleteConfirmation"))
                    putString("cancelButton", copies.getCopy("cancel"))
                    putSerializable("confirmButtonPerformAction", SirenEntityVisitor { data ->
                        this@EditProductDialog.dialog?.dismiss()
                    })
                    putString("confirmButton", "Conferma")
                    putSerializable("confirmButtonPerformAction", SirenEntityVisitor { data ->
                        this@EditProductDialog.dialog?.dismiss()
                        onDeleteCallback(p)
                    })
                    putString("modifier", "popupAuto")
                }
                dialogHelper.trackAction("dialog-type-simple-choice", bundle)
            }
        }

        // Saves a copy of the product. The name comes from the input field only for free-text
        // products; otherwise the original name is kept. The quantity is saved as the raw field
        // text, and the category as the selected chip's tag.
        binding.rightButton.setOnClickListener { view: View ->
            product?.let {
                val productName = if (it.isFreeText()) {
                    binding.inputText.text.toString()
                } else {
                    it.name()
                }

                val chipId = selectedChip?.getTag()?.toString() ?: ""

                onSaveCallback(it.copy(
                    name = productName,
                    categoryId = chipId,
                    quantity = binding.editField.text.toString()
                ))
                // Closing here also runs dismissCallback through onDismiss, after onSaveCallback
                // has already received the product.
                dismiss()
            }
        }

        binding.leftButton.setOnClickListener { view: View ->
            dismiss()
        }

        binding.leftButton.text = copies.getCopy("cancel")

        // The when covers every edit type, so the button label is always set.
        binding.rightButton.text = when (editType) {
            ProductEditType.FOR_CREATE_NEW_PRODUCT,
            ProductEditType.FOR_ADD_PRODUCT -> copies.getCopy("add")
            ProductEditType.FOR_EDIT_PRODUCT -> copies.getCopy("save")
        }
    }

    // A product that is not free text gets one chip, already checked and not checkable, so its
    // category cannot be changed. Any other case lists every category for selection.
    private fun populateCategoryChips() {
        // Validate selected product and set selected chip
        when {
            (product != null && !product.isFreeText()) -> {
                // If no category id matches the product's, the chip shows the fallback text "GE"
                // and gets an empty tag, which saves an empty categoryId.
                val categoryName = categories.firstOrNull {
                    it.id() == product.categoryId()
                }

                val chip = layoutInflater.inflate(
                    R.layout.chip_checkable_layout, binding.chipGroup, false
                )
                as Chip

                // Set up chip properties
                chip.text = categoryName?.name() ?: "GE"
                chip.setTextAppearance(StringIds.chipTextAppearance)
                chip.tag = categoryName?.id() ?: ""
                chip.isChecked = true
                chip.setCheckable(false)
                
                // A failed icon lookup is logged and replaced by a default drawable, so one bad
                // category id still leaves a working chip.
                try {
                    val iconResId = CategoryDictionaryImpl.FACTORY.getCategoryIconId(
                        categoryName?.id() ?: "GE", requireContext()
                    )
                    chip.setChipIconResource(iconResId)
                } catch (e: Exception) {
                    Logger2.error("Failed to set chip icon for category ${categoryName?.id()}: ${e.message}")
                    chip.setChipIconResource(R.drawable.android)
                }

                // Set directly rather than through a click, so saving keeps the product's current
                // category.
                selectedChip = chip

                // Apply font
                FontApplier.applyFont(chip, 3)
                
                binding.chipGroup.addView(chip)
            }

            else -> {
                // Display all categories, ordered by their sort key
                categories.sortedWith(CategoryComparator()).forEach { it: ProductCategory ->
                    val chip = layoutInflater.inflate(
                        R.layout.chip_checkable_layout, binding.chipGroup, false
                    )
                    as Chip

                    // Set up chip properties
                    chip.text = it.name()
                    chip.setTextAppearance(StringIds.chipTextAppearance)
                    chip.tag = it.id()
                    // A chip starts checked only when its id equals the product's categoryId. With
                    // a null product nothing matches, and no chip is checked.
                    chip.isChecked = (it.id() == product?.categoryId())
                    
                    try {
                        val iconResId = CategoryDictionaryImpl.FACTORY.getCategoryIconId(
                            it.id(), requireContext()
                        )
                        chip.setChipIconResource(iconResId)
                    } catch (e: Exception) {
                        Logger2.error("Failed to set chip icon for category ${it.id()}: ${e.message}")
                        chip.setChipIconResource(R.drawable.android)
                    }
                    
                    // Set click listener to update selected chip
                    chip.setOnClickListener { view: View ->
                        selectedChip = chip
                    }

                    binding.chipGroup.addView(chip)

                    // Apply font
                    FontApplier.applyFont(chip, 3)

                    // Preselects the chip of a free-text product's existing category, so saving
                    // without a tap keeps that category.
                    if (chip.isChecked) selectedChip = chip
                }
            }
        }
    }

    private fun populateFields() {
        when (editType) {
            ProductEditType.FOR_CREATE_NEW_PRODUCT, ProductEditType.FOR_ADD_PRODUCT -> {
                binding.counterText.text = copies.getCopy("addProductTitle")

            }

            ProductEditType.FOR_EDIT_PRODUCT -> {
                binding.counterText.text = copies.getCopy("editProductTitle")

            }
        }
        binding.captionText.text = copies.getCopy("qtyDesc")

        // Uses 1 when the product is null or its quantity is not an integer. For example, "3"
        // becomes 3, while "abc" or no product becomes 1.
        val quantity: Int? =
            try {
                product?.quantity()?.toInt()
            } catch (_: NumberFormatException) {
                1
            }

        binding.editField.setText((quantity ?: 1).toString())

        binding.titleText.text = copies.getCopy("department")

        // The decrease button never goes below 1. For example, 2 becomes 1, 1 stays 1, and
        // unparseable text becomes 1.
        binding.primaryButton.setOnClickListener { view: View ->
            var currentValue: Int
            try {
                currentValue = binding.editField.text.toString().toInt()
            } catch (e: NumberFormatException) {
                currentValue = 1
            }

            if (currentValue > 1) {
                currentValue -= 1
            }

            binding.editField.setText(currentValue.toString())
        }

        // The increase button treats unparseable text as 1 before adding, so "x" becomes 2 and 4
        // becomes 5.
        binding.secondaryButton.setOnClickListener { view: View? ->
            var currentValue: Int
            try {
                currentValue = binding.editField.text.toString().toInt()
            } catch (_: NumberFormatException) {
                currentValue = 1
            }

            currentValue += 1

            binding.editField.setText(currentValue.toString())
        }

        binding.secondaryButton.contentDescription = "Aumenta la quantità"
        binding.primaryButton.contentDescription = "Diminuisci la quantità"
        AccessibilityHelper.setAccessibilityLabel(binding.secondaryButton, context, "button")
        AccessibilityHelper.setAccessibilityLabel(binding.primaryButton, context, "button")

        binding.editField.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                // Announces the new quantity after each change, including the changes made by the
                // plus and minus buttons. The initial value is not announced, because the watcher
                // is attached after setText.
                override fun afterTextChanged(s: Editable?) {
                    AccessibilityHelper.sendAnnouncement(context, "Quantità $s")
                }
            }
        )

        // Uses the same condition as populateCategoryChips, so the read-only header always appears
        // together with the single fixed chip, and the name field with the full chip list.
        when {
            (product != null && !product.isFreeText()) -> {
                binding.bodyLayout.visibility = View.GONE
                binding.footerLayout.visibility = View.VISIBLE

                binding.subtitleText.text = product.name()

                // Load the product image when one is available
                product.imageUrl()?.let { imageUrl: String? ->
                    if (imageUrl!!.isNotEmpty()) {
                        // An image is loaded only for a non-empty URL, with a placeholder shown
                        // while it loads; otherwise the image view keeps its layout content.
                        ImageEngine.instance()
                            .load(imageUrl)
                            .placeholder(R.drawable.placeholder_image)
                            .into(binding.iconImage)
                    }
                }

                // Moves focus to the title rather than to an input, since this layout has no
                // editable name.
                binding.counterText.requestFocus()
            }

            else -> {
                binding.bodyLayout.visibility = View.VISIBLE
                binding.footerLayout.visibility = View.GONE

                binding.hintText.text = copies.getCopy("productName")
                // Prefills the name of a free-text product being edited; a null product leaves the
                // field empty.
                binding.inputText.setText(product?.name())

                binding.inputLayout.endIconTintMode = PorterDuff.Mode.DST
                binding.inputLayout.endIconContentDescription = "Cancella il testo"
                // The clear icon empties the field and validates again, so the right button is
                // disabled at once.
                binding.inputLayout.setEndIconOnClickListener { view: View ->
                    binding.inputText.setText("")
                    validateName()
                }

                // Focuses the field only when accessibility services are off, leaving the focus
                // order alone for screen-reader users.
                if (!AccessibilityHelper.isAccessibilityEnabled(context)) {
                    binding.inputText.requestFocus()
                }

                binding.inputText.addTextChangedListener(
                    object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                        }

                        // Validation runs on every edit, so the error and the right button's
                        // enabled state follow the typed length.
                        override fun afterTextChanged(s: Editable?) {
                            validateName()
                        }
                    }
                )
            }
        }
    }

    // Reached by every way of closing (close, cancel, save and delete confirm), so dismissCallback
    // runs once per closing.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback()
    }

    // Sorts categories by sortKey in ascending order; compareValues places null keys before
    // non-null ones.
    class CategoryComparator : Comparator<ProductCategory> {
        override fun compare(o1: ProductCategory, o2: ProductCategory): Int {
            return compareValues(o1.sortKey(), o2.sortKey())
        }
    }

    companion object
}
