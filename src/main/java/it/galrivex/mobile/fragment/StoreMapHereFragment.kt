/*
 * A store map screen registered under "showStoreMapHereMaps" that builds on
 * AbstractStoreMapFragment. loadEntity reads "storeList" from the entity. showStores then passes
 * the whole list to showAll along with the first store's coordinates, and selects that first
 * store. onStoreSelected swaps the chosen store into the bottom card, so the card starts on the
 * first store. createContentView sets the inherited mapView and forwards savedInstanceState to its
 * onCreate.
 */
package it.galrivex.mobile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import it.galrivex.mobile.commonassets.model.SirenEntity
import it.galrivex.mobile.commonassets.model.SirenLinkLike
import it.galrivex.mobile.commonassets.model.SirenNode
import it.galrivex.mobile.databinding.annotation.Navigation
import it.galrivex.mobile.ui.widget.toolbar.ItemBottomStoreCard
import res.R

@Navigation.Factory( value = ["showStoreMapHereMaps"] )
class StoreMapHereFragment : AbstractStoreMapFragment() {

    lateinit var bottomStoreCard: ItemBottomStoreCard
    var selectedEntity: SirenNode? = null


    private fun showStores(
        storeListEntities: SirenEntity?, fromSearch:Boolean = true,
        latitude: Double? = null, longitude: Double? = null
    ) {

        storeListEntities?.embeddedEntities?.let { storesList ->
            if(storesList.isNotEmpty()) {
                // Only the first store supplies the coordinates. If its address lacks lat or lng,
                // nothing is shown, even when later stores have them.
                val store = storesList[0]
                // The safe cast means a missing or non-entity address stops processing here.
                val addressEntity = store?.getChildByName("address") as? SirenEntity?
                addressEntity?.let { address ->
                    val lat = address.properties["lat"]
                    val lng = address.properties["lng"]
                    if (lat != null && lng != null) {

                        showAll(storesList, !fromSearch, lat.toDouble(), lng.toDouble(), false)

                        onStoreSelected(store)

                    }
                }
            }
        }
    }

    /**
     * Also called from showStores for the first store, so the card is filled before any user
     * selection.
     */
    override fun onStoreSelected(storeEntity: SirenEntity){
        dataBindingContext.swapItems(
            bottomStoreCard,
            bottomStoreCard.parent as View,
            storeEntity,
            storeEntity.parent
        )
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_store_map_here, container, false)
        bottomStoreCard = view.findViewById(R.id.bottomStoreCard)

        mapView = view.findViewById(R.id.map)

        // Unlike StoreMapFragment, the saved state is passed to MapView.onCreate. mapView is
        // accessed through a safe call.
        mapView?.onCreate(savedInstanceState)

        return view
    }

    /**
     * A null "storeList" is passed on to showStores, which then shows nothing.
     */
    override fun loadEntity(sourceLink: SirenLinkLike?, targetEntity: SirenEntity) {
        super.loadEntity(sourceLink, targetEntity)
        this.selectedEntity = targetEntity
        showStores(
            dataBindingContext.context.spathExecuter
                .evaluate(targetEntity, "storeList") as SirenEntity?)
    }
}
