package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import logging.Logger2
import app.res.R
import device.AccessibilityFocus
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.util.SelectionUtils
import it.galrivex.mobile.databinding.annotation.Navigation

@Navigation.Factory(value = ["preferencesStep3"], parentDatabindingEnabled = true)
class PreferencesStep3Fragment: BaseFragment(), SelectionUtils.SelectionWriter {
    var recyclerView: RecyclerView? = null

    override fun getScrollableView(): View? = recyclerView

    // Choosing "no animal" clears all other selections; any other choice unselects "no animal".
    override fun write(uuid: String?, clazz: String?, value: Boolean) {
        Logger2.log("uuid: %s clazz: %s value: %s", uuid, clazz, value)
        // Only a true value for the "no animal" ID goes here. Unselecting that ID falls to the
        // else branch, which sets it to false again.
        if (uuid == "prefs_INT_Nessun_Animale__c" && value) {
            // Empties the stored selections so that "no animal" is the only choice left.
            dataBindingContext.store.preferences.selections.clear()
            selectNoAnimal(entity)
        } else {
            deselectNoAnimal(entity)
        }
    }

    override fun onEntityConfigured(navigableEntity: SirenLinkLike?, targetEntity: SirenEntity?) {
        super.onEntityConfigured(navigableEntity, targetEntity)
        recyclerView?.let { rv ->
            AccessibilityFocus.announceParentFocus(rv)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_preferences_step3, container, false).apply {
            recyclerView = findViewById(R.id.recycler_view_d1)
        }

    /**
     * Items of class itemSquaredImageTitle get "true" only for the "no animal" ID and "false"
     * otherwise. Values are strings. If the root, the list or the elements are null, nothing
     * changes.
     */
    fun selectNoAnimal(rootEntity: SirenEntity?) {
        rootEntity?.run {
            (dataBindingContext.context.spathExecuter.evaluate(this, "this.list") as SirenEntity?)?.let {
                (dataBindingContext.context.spathExecuter.evaluate(
                    it,
                    "this.itemMultiSelectionGridPicker.selectableElements"
                ) as SirenEntity?)?.embeddedEntities?.forEach { item ->
                    if (item.classType.contains("itemSquaredImageTitle")) {
                        item.properties["selected"] = (item.properties["uniqueID"] == "prefs_INT_Nessun_Animale__c").toString()
                    }
                }

                // Redraws the recycler with the edited list entity so the new flags show.
                dataBindingContext.swapItems(recyclerView, rootView, it, rootEntity)
            }
        }
    }

    /**
     * Changes only the "no animal" item and leaves other choices alone. The swap still runs when
     * no matching item exists, as long as the list resolves.
     */
    fun deselectNoAnimal(rootEntity: SirenEntity?) {
        rootEntity?.run {
            (dataBindingContext.context.spathExecuter.evaluate(this, "this.list") as SirenEntity?)?.let {
                (dataBindingContext.context.spathExecuter.evaluate(
                    it,
                    "this.itemMultiSelectionGridPicker.selectableElements"
                ) as SirenEntity?)?.embeddedEntities?.firstOrNull { item ->
                    item.classType.contains("itemSquaredImageTitle") &&
                        item.properties["uniqueID"] == "prefs_INT_Nessun_Animale__c"
                }?.let { item ->
                    item.properties["selected"] = "false"
                }

                dataBindingContext.swapItems(recyclerView, rootView, it, rootEntity)
            }
        }
    }

    companion object
}
