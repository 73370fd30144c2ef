package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.siren.binding.FilterButtonBinding
import app.siren.binding.FilterResetBinding
import app.databinding.BindingSet
import it.galrivex.mobile.commonassets.databinding.binding.TitleFallbackResolver
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.databinding.annotation.Navigation
import javax.inject.Inject
import logging.Logger2
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import app.session.SessionStore

@Navigation.Factory(value = ["findStoreFilter"], parentDatabindingEnabled = true, catchAllConfigurations = true)
class FindStoreFilterFragment : HiltBaseFragmentTen(), SirenActionHandler {
    var recyclerView: RecyclerView? = null

    @Inject
    lateinit var filtersManager: SessionStore

    /**
     * Stores the value under the entity's "key" property in the session store. It then rebinds the
     * entity so the filter widgets show the new state.
     */
    override fun onSirenAction(targetEntity: SirenEntity, value: String) {
        Logger2.debug("Date selected: %s", value)
        val key = targetEntity.properties["key"]
        filtersManager.setCredentials(true, key, value)
        bindEntity(entity)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(ResourceIdsPrimary.fragment_find_store_filter, container, false)
        recyclerView = view.findViewById(ResourceIds.find_store_filter_list)
        return view
    }

    override val scrollableView: View?
        get() = recyclerView

    /**
     * Every access builds a new FiltersAdapter. All of them share the one injected filtersManager.
     */
    override val defaultActionHandler: BindingSet
        get() = FiltersAdapter(filtersManager)

    /**
     * Binds the filter screen paths. The apply and reset bindings share the same store, so they
     * act on one filter state.
     */
    class FiltersAdapter(val filtersManager: SessionStore) : BindingSet() {
        init {
            createItem(TitleFallbackResolver())
                .bindTo("this.filterList.itemTextField.textField")
            createItem(FilterButtonBinding(filtersManager))
                .bindTo("this.bottomBar.itemBottomBarButtonStoreFilter")
            createItem(FilterResetBinding(filtersManager))
                .bindTo("this.bottomBar.itemPlainButtonStoreFilter")
        }

    }
}
