package it.galrivex.mobile.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import com.google.android.material.textfield.TextInputEditText
import app.databinding.BindingSet
import res.R
import app.list.swipe.GridRecyclerBinding
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(value = ["shoppingCreateList"])
class ShoppingCreateListFragment : BaseFragment() {

    /**
     * Null before createContentView, and getScrollableView returns null until then.
     */
    var scrollView: ScrollView? = null
        private set

    /**
     * When null, onEntityBound adds no watcher and the invite action stays disabled.
     */
    var inviteMessageInput: TextInputEditText? = null
        private set

    override fun onEntityBound(navigableEntity: SirenLinkLike?, targetEntity: SirenEntity?) {
        super.onEntityBound(navigableEntity, targetEntity)

        // Starts disabled on every bind; the watcher reacts only to later edits, so text already
        // present does not re-enable it.
        spathExecutor.actionStates().disable("inviteMessage")

        // The invite message action is only available while the message is not blank
        inviteMessageInput?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                // A null sequence counts as non-blank and enables the action; empty or
                // whitespace-only text disables it.
                if (charSequence != null && charSequence.isBlank()) {
                    spathExecutor.actionStates().disable("inviteMessage")
                } else {
                    spathExecutor.actionStates().enable("inviteMessage")
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })

    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_shopping_create_list, container, false)
        scrollView = view.findViewById(R.id.shopping_create_list_scroll)
        inviteMessageInput = view.findViewById(R.id.invite_message_input)
        return view
    }

    override fun getScrollableView(): View? = scrollView

    /**
     * Binding set whose only item is a GridRecyclerBinding attached to the
     * shopping_create_list_grid view.
     */
    class ShoppingListFormConfig : BindingSet() {
        init {
            val gridBinding = createItem(
                GridRecyclerBinding(
                    true,
                    2,
                    true,
                    R.dimen.shopping_create_list_grid_spacing,
                    null
                )
            )
            gridBinding.bindTo(R.id.shopping_create_list_grid)
        }
    }

}
