package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.util.SelectionUtils
import it.galrivex.mobile.databinding.annotation.Navigation
import it.galrivex.mobile.ui.widget.toolbar.databinding.ItemMarkNotificationAsReadSirenDataBinding

import app.databinding.BindingSet
import logging.Logger2
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.ui.views2.ThemedButton3

@Navigation.Factory(catchAllConfigurations = true, parentDatabindingEnabled = true, value = ["notificationsMain"])
class NotificationsMainFragment : BaseFragment(), SelectionUtils.SelectionWriter {
    var list: RecyclerView? = null

    /**
     * Only a switch of class "checkBox" changes the selection; every other switch is just logged.
     */
    override fun write(uuid: String?, clazz: String, value: Boolean) {
        Logger2.debug("Switch state: %s - %s - %s", uuid, clazz, value)
        if (clazz == "checkBox") {
            updateItemSelection(getEntity(), value)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(ResourceIdsPrimary.fragment_notifications, container, false)
        list = rootView.findViewById(ResourceIds.notifications_list)
        return rootView
    }

    /**
     * Applies one selection state to every "itemNotification" entry of the root's "this.list"
     * entity, then rebinds. A false state also empties the session's selected items, while true
     * leaves them untouched.
     */
    fun updateItemSelection(rootEntity: SirenEntity?, state: Boolean) {
        if (!state) {
            dataBindingContext.getSessionState().getSelectedItems().clear()
        }

        // With a null root or an unresolved list the items stay as they were, but a false state
        // has already cleared the selection.
        if (rootEntity != null) {
            val entity = dataBindingContext.context.getPathResolver().resolve(rootEntity, "this.list") as SirenEntity?
            if (entity != null) {
                // Propagate the new state to every notification item of the list
                for (item in entity.embeddedEntities) {
                    if (item.classType.contains("itemNotification")) {
                        val properties = item.properties
                        // Written as the text "true" or "false".
                        properties["selected"] = state.toString()
                    }
                }
                // Rebinds the list inside rootView using the resolved list entity and its root, so
                // the changed properties are bound again.
                dataBindingContext.bind(list, rootView, entity, rootEntity)
            }
        }
    }

    override fun getScrollableView(): View? = list

    /**
     * Binds ItemMarkNotificationAsReadSirenDataBinding to ThemedButton3 views.
     */
    class NotificationItemBinder : BindingSet() {
        init {
            createItem(ItemMarkNotificationAsReadSirenDataBinding()).forView(ThemedButton3::class.java)
        }
    }
}
