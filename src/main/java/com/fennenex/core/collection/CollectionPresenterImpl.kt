/*
 * Drives a collection screen: initialize shows loading, starts the collection fetch with this
 * presenter as callback, and creates the metric sender. The fetch result arrives through the
 * success callback and is stored in a state flow. The selected tab index is kept in a second state
 * flow, and getSortedCollectionList reads both to filter and order items. The click handlers send
 * UI-click metric events, so they depend on initialize having run first.
 */
package com.fennenex.core.collection

import com.fennenex.core.R
import com.fennenex.core.collection.interactor.GetCollectionList
import com.fennenex.core.collection.interactor.GetCollectionListImpl
import com.fennenex.data.Lang
import com.fennenex.data.collection.CollectionCategory
import com.fennenex.data.collection.CollectionItem
import com.fennenex.externalmetrics.ExternalMetric
import com.fennenex.externalmetrics.ExternalMetricCategory
import com.fennenex.externalmetrics.ExternalMetricEventType
import com.fennenex.externalmetrics.ExternalMetricImpl
import com.fennenex.presenter.BasePresenterImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CollectionPresenterImpl : BasePresenterImpl(), GetCollectionList.Callback {

    private val _currentTab = MutableStateFlow(0)
    private var _listCollectionItems = MutableStateFlow<List<CollectionItem>>(listOf())
    val currentTab: StateFlow<Int>
        get() = _currentTab.asStateFlow()
    val listCollectionItems: StateFlow<List<CollectionItem>>
        get() = _listCollectionItems
    /**
     * Assigned only in initialize; either metric method called before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var externalMetric: ExternalMetric

    private val getCollectionList: GetCollectionList = GetCollectionListImpl()

    override fun initialize() {
        view.showLoading()
        getCollectionList.execute(this)
        externalMetric = ExternalMetricImpl(view.customContext)
    }

    fun getTabContents(): List<CollectionTabContent> {
        // Tab order here, MVP, moments, legends, signature, must match the 0–3 indices filtered in
        // getSortedCollectionList; every tab starts with an empty items list.
        return listOf(
            CollectionTabContent(
                backgroundColor = R.color.collections_mvp,
                imageResId = R.drawable.logo_mvp,
                tabText = Lang.get("collection", "mvp"),
                items = mutableListOf()
            ),
            CollectionTabContent(
                backgroundColor = R.color.collections_moments,
                imageResId = R.drawable.logo_moments,
                tabText = Lang.get("collection", "moments"),
                items = mutableListOf()
            ),
            CollectionTabContent(
                backgroundColor = R.color.collections_legends,
                imageResId = R.drawable.logo_legends,
                tabText = Lang.get("collection", "legends"),
                items = mutableListOf()
            ),
            CollectionTabContent(
                backgroundColor = R.color.collections_signature,
                imageResId = R.drawable.logo_signature,
                tabText = Lang.get("collection", "signature"),
                items = mutableListOf()
            )
        )
    }

    fun setCurrentTab(position: Int) {
        // Only stores the index; getSortedCollectionList reads it when called, so the list must be
        // fetched again after a tab change.
        _currentTab.value = position
    }

    fun getSectionText(): String {
        return Lang.get("seccion", "collection")
    }

    override fun onGetCollectionListSuccess(listCollectionItems: List<CollectionItem>) {
        _listCollectionItems.value = listCollectionItems
    }

    /**
     * Sorting keys on false before true, so items with a player and nonzero playerId come first,
     * each group ascending by playerId; ids 5, 0, 2 (null player), 3 give 3, 5, 0, 2.
     */
    fun getSortedCollectionList(): List<CollectionItem> {
        // Obtener la lista de CollectionItems
        val items = _listCollectionItems.value

        // Filtrar los elementos según la categoría actual
        val filteredItems = when (currentTab.value) {
            // Tab index maps to a category code; any index outside 0..3 returns every item
            // unfiltered.
            0 -> items.filter { it.category == CollectionCategory.MVP.code }
            1 -> items.filter { it.category == CollectionCategory.MOMENTS.code }
            2 -> items.filter { it.category == CollectionCategory.LEGEND.code }
            3 -> items.filter { it.category == CollectionCategory.SIGNATURE.code }
            else -> items
        }

        // Ordenar los elementos por playerId, dejando al final los que tienen playerId == 0 o player es null
        return filteredItems.sortedWith(
            compareBy<CollectionItem> { it.player == null || it.playerId == 0 } // Al final playerId == 0 o player == null
                .thenBy { it.playerId } // Luego ordenar por playerId
        )
    }

    /**
     * Properties are sent as HashMap.toString(), e.g. {element_type=button, ...}, with no fixed
     * key order; a null category or playerId leaves its key out. Category 2 gives element_position
     * "collection_moments".
     */
    fun sendExternalMetricOnBuyButtonClick(playerId: Int?, collectionCategory: Int?) {
        val props = HashMap<String, String>()
        props["element_type"] = "button"
        props["element_name"] = "card_buy"
        props["element_caption"] = "COMPRAR"
        collectionCategory?.let {
            props["element_position"] = "collection_" + getCategoryText(it)
        }
        playerId?.let {
            props["element_description"] = it.toString()
        }
        externalMetric.execute(
            ExternalMetricEventType.UI_ELEMENT_CLICKED.id,
            ExternalMetricCategory.REVENUE.id,
            props.toString()
        )
    }

    /**
     * Same shape as the buy event, but without a caption and logged under the engagement category.
     */
    fun sendExternalMetricOnCardClick(playerId: Int?, collectionCategory: Int?) {
        val props = HashMap<String, String>()
        props["element_type"] = "button"
        props["element_name"] = "card_info"
        collectionCategory?.let {
            props["element_position"] = "collection_" + getCategoryText(it)
        }
        playerId?.let {
            props["element_description"] = it.toString()
        }
        externalMetric.execute(
            ExternalMetricEventType.UI_ELEMENT_CLICKED.id,
            ExternalMetricCategory.ENGAGEMENT.id,
            props.toString()
        )
    }

    /**
     * These category codes run 1–4, unlike the 0–3 tab indices; null or any other value gives an
     * empty suffix.
     */
    private fun getCategoryText(collectionCategory: Int?): String {
        return when (collectionCategory) {
            1 -> "mvp"
            2 -> "moments"
            3 -> "legends"
            4 -> "signature"
            else -> ""
        }
    }
}
