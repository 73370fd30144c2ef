/*
 * Main shopping-list screen, registered with the OFFLINE_CACHE strategy. It exposes its recycler
 * view for scrolling and asks the base class to retain its entity. After each entity load it
 * checks a flag in secure preferences and, when the flag is set, opens the tutorial dialog
 * embedded in the loaded entity.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core2.NavigationHelper
import app.res.R
import app.res.SecurePreferences
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.databinding.annotation.Navigation
import javax.inject.Inject

@Navigation.Factory(value = ["shoppingMasterList"], catchAllConfigurations = true, strategy = "OFFLINE_CACHE")
class ShoppingMasterListFragment : HiltBaseFragmentSix() {

    @Inject
    lateinit var encryptedSharedPreferencesManager: SecurePreferences

    var recyclerView: RecyclerView? = null
    override fun getScrollableView(): View? = recyclerView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns on entity retention in the base class before any view or entity work starts.
        setRetainEntity(true)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_shopping_master_list, container, false).apply {
            recyclerView = findViewById(R.id.recycler_view_c2)
        }
    }

    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        super.loadEntity(sourceLink, targetEntity)

        // An absent flag reads as true, so the tutorial check runs until something stores false
        // for this key.
        if (encryptedSharedPreferencesManager.getBoolean("showShoppingListTutorial", true)) {
            // Each step needs a child with that name that is a SirenEntity. If any step fails, no
            // navigation happens.
            targetEntity.getChildByName("shoppingListTutorialAndroid")?.let {
                (it as? SirenEntity)?.getChildByName("genericDialogWithList")?.let { genericDialog ->
                    (genericDialog as? SirenEntity)?.let { genericDialogEntity ->
                        NavigationHelper.navigateToEntity(dataBindingContext.context, targetEntity, genericDialogEntity)
                    }
                }
            }
        }
    }
}
