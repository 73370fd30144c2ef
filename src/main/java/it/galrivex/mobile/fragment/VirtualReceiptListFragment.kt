/*
 * Shows the "virtualReceiptList" list through a Hilt-enabled base class. Inflating the view also
 * stores false under "{receiptTutorialVisible}" in the injected SecurePreferences. Once an entity
 * is configured, the list is passed to AccessibilityFocus.announceChildFocus.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import device.AccessibilityFocus
import res.R
import app.res.SecurePreferences
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.databinding.annotation.Navigation
import javax.inject.Inject

@Navigation.Factory(value = ["virtualReceiptList"], catchAllConfigurations = true)
class VirtualReceiptListFragment : HiltBaseFragmentEleven() {

    var recyclerView: RecyclerView? = null
        private set

    /**
     * Must be injected before createContentView reads it; an earlier read throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var encryptedSharedPreferencesManager: SecurePreferences

    override fun onEntityConfigured(navigableEntity: SirenLinkLike?, targetEntity: SirenEntity?) {
        super.onEntityConfigured(navigableEntity, targetEntity)
        recyclerView?.let {
            AccessibilityFocus.announceChildFocus(it)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View =
        inflater.inflate(R.layout.fragment_virtual_receipt_list, container, false).apply {
            recyclerView = findViewById(R.id.virtual_receipt_list)
            // Written again on every inflation, so the flag goes back to false each time the list
            // view is rebuilt.
            encryptedSharedPreferencesManager.put("{receiptTutorialVisible}", false)
        }

    override fun getScrollableView(): View? = recyclerView

}
