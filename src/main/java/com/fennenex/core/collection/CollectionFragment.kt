/*
 * Drives the album screen with CollectionPresenterImpl. onActivityCreated attaches the view,
 * builds the grid adapter, the tabs and the large card, and initializes the presenter. It then
 * collects the presenter's item list combined with the current tab and submits the sorted result
 * to the grid. A tab tap sets the presenter's tab and recolors the strip, a card tap fills and
 * opens the front-and-back overlay, and a buy tap logs a metric and opens StarterPack when there
 * is a promo. The back key closes an open card first.
 */
package com.fennenex.core.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennenex.commons.commonfragment.CommonFragment
import com.fennenex.core.R
import com.fennenex.core.playerprofile.FichaJugador
import com.fennenex.core.starterpack.StarterPack
import com.fennenex.data.collection.CollectionItem
import com.fennenex.data.footballer.Footballer
import com.fennenex.view.collections.CollectionCardBack
import com.fennenex.view.collections.CollectionCardFront
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Collection screen (the album): one tab per category, the category's cards in a grid from
 * Players/getAlbumPlayers, a card opened large with its front and back, and the buy button of a
 * card on offer.
 */
class CollectionFragment : CommonFragment() {

    /**
     * Created with the fragment, but it gets its view only in onActivityCreated.
     */
    private val presenter = CollectionPresenterImpl()
    /**
     * These are lateinit because onActivityCreated fills them; onFMBackPressed checks cardLayer
     * before using it.
     */
    private lateinit var adapter: CollectionAdapter
    private lateinit var cardLayer: View
    private lateinit var cardFront: CollectionCardFront
    private lateinit var cardBack: CollectionCardBack

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.collection, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // requireView returns the layout from onCreateView, which has already run at this point.
        val root = requireView()
        presenter.setView(this)
        (root.findViewById<View>(R.id.cabecera_02_tv_seccion) as TextView).text = presenter.getSectionText()

        adapter = CollectionAdapter(
            CollectionAdapter.OnClickListener { item -> showCard(item) },
            CollectionAdapter.OnBuyClickListener { promo, albumOnlyOffer, playerId, category ->
                presenter.sendExternalMetricOnBuyButtonClick(playerId, category)
                // The metric is sent on every buy tap. Navigation happens only when the item has a
                // promo; otherwise the tap does nothing more.
                if (promo != null) miInterfaz.cambiarDeFragment(StarterPack.newInstance(promo, albumOnlyOffer))
            })
        val recyclerView = root.findViewById<RecyclerView>(R.id.collection_rv)
        // GRID_COLUMNS cards per row.
        recyclerView.layoutManager = GridLayoutManager(activity, GRID_COLUMNS)
        recyclerView.adapter = adapter

        initTabs(root.findViewById(R.id.collection_tl_tabs))
        initCard(root)

        presenter.initialize()
        // Collection runs in the view's lifecycle scope, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            var loaded = false
            // combine emits once both flows have a value, and again whenever either one changes.
            // The values themselves are ignored and the presenter rebuilds the sorted list, so a
            // tab change redraws the grid without a new request.
            presenter.listCollectionItems.combine(presenter.currentTab) { _, _ -> presenter.getSortedCollectionList() }
                .collect { items ->
                    // The first value is the empty list from before the album arrived.
                    if (loaded) hideLoading()
                    // Every later emission, including one caused only by a tab change, calls
                    // hideLoading.
                    loaded = true
                    adapter.submitList(items)
                }
        }
    }

    private fun initTabs(tabLayout: TabLayout) {
        for (content in presenter.getTabContents()) {
            val tab = tabLayout.newTab().setText(content.tabText).setIcon(content.imageResId)
            tabLayout.addTab(tab)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab's position indexes getTabContents, the list the tabs were built from in
                // order, so position 2 is the third content.
                presenter.setCurrentTab(tab.position)
                tabLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), presenter.getTabContents()[tab.position].backgroundColor))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The tabs are added before the listener, so the automatic selection of the first tab
        // fires no onTabSelected. Its color is set here instead.
        tabLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), presenter.getTabContents()[0].backgroundColor))
    }

    private fun initCard(root: View) {
        cardLayer = root.findViewById(R.id.collection_fl_card)
        cardFront = root.findViewById(R.id.collection_card_front)
        cardBack = root.findViewById(R.id.collection_card_back)
        // Tapping the overlay closes the card.
        cardLayer.setOnClickListener { hideCard() }
        cardFront.buttonClickListener = object : CollectionCardFront.ButtonClickListener {
            override fun onStatsButtonClick() {
                // Front and back share the overlay; switching sides only swaps which one is
                // visible.
                cardFront.visibility = View.GONE
                cardBack.visibility = View.VISIBLE
            }
        }
        cardBack.buttonClickListener = object : CollectionCardBack.ButtonClickListener {
            override fun onBackButtonClick() {
                cardBack.visibility = View.GONE
                cardFront.visibility = View.VISIBLE
            }

            override fun onProfileButtonClick(footballer: Footballer?) {
                // Without a footballer the tap is ignored and the card stays open.
                if (footballer == null) return
                // The card closes first so it is not left open under the profile screen.
                hideCard()
                val fichaJugador = FichaJugador()
                val args = Bundle()
                // Argument keys that the profile screen reads; extra_is_mine set to false marks
                // the player as not the user's.
                args.putSerializable("JUGADOR_VALUE", footballer)
                args.putBoolean("extra_is_mine", false)
                args.putInt("extra_id_franquicia", footballer.realTeamId)
                fichaJugador.arguments = args
                miInterfaz.cambiarDeFragment(fichaJugador)
            }
        }
    }

    private fun showCard(item: CollectionItem) {
        // The metric is sent on every opening, before the card is drawn.
        presenter.sendExternalMetricOnCardClick(item.playerId, item.category)
        cardFront.fillCard(item)
        cardBack.fillCard(item)
        // Each opening starts on the front, even if the last card was left showing its back.
        cardFront.visibility = View.VISIBLE
        cardBack.visibility = View.GONE
        cardLayer.visibility = View.VISIBLE
    }

    private fun hideCard() {
        cardLayer.visibility = View.GONE
    }

    override fun onFMBackPressed(): Boolean {
        // The back key can arrive before initCard has run, hence the isInitialized check. With the
        // card open, the back key closes only the card and returns true, so the screen stays.
        if (::cardLayer.isInitialized && cardLayer.visibility == View.VISIBLE) {
            hideCard()
            return true
        }
        return super.onFMBackPressed()
    }

    override fun isFullScreenFragment(): Boolean = false

    companion object {
        private const val GRID_COLUMNS = 3
    }
}
