/*
 * Shows a full-screen, three-column grid of footballers from which one player is picked. On view
 * creation it reads the full list from PlayerListSingleton and the players to hide from the
 * fragment arguments, then hands both to a PlayerSelectPresenter. Every search edit or
 * position-label tap asks the presenter for a fresh filtered list and submits it to the adapter.
 * Tapping a player posts that player to the parent FragmentManager under a request key and closes
 * the fragment. The singleton list and the hidden-players argument must both be set before the
 * view is created.
 */
package com.fennenex.core.starterpack.playerselect

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fennenex.commons.ImageViewPulsado
import com.fennenex.commons.commonfragment.CommonFragment
import com.fennenex.core.R
import com.fennenex.data.footballer.Footballer
import com.fennenex.view.playerposition.PlayerPositionLabel

class PlayerSelect: CommonFragment(), PlayerSelectView {


    /**
     * The parent fragment must listen under this same request key to receive the chosen player.
     */
    private val PLAYER_SELECT_REQUEST_KEY = "player_select_request_key"
    private val PLAYER_SELECT_BUNDLE_KEY = "player_select_bundle_key"
    private val PLAYER_SELECT_BUNDLE_KEY_PNTS = "player_select_bundle_key_players_not_to_show"
    private val PLAYER_SELECT_BUNDLE_KEY_PLAYER_LIST = "player_select_bundle_key_player_list"

    private lateinit var searchInput: EditText

    private lateinit var recyclerView: RecyclerView
    private lateinit var closeButton: ImageViewPulsado

    private lateinit var headerGoalkeeperLabel: PlayerPositionLabel
    private lateinit var headerDefenseLabel: PlayerPositionLabel
    private lateinit var headerMidfielderLabel: PlayerPositionLabel
    private lateinit var headerForwardLabel: PlayerPositionLabel


    /**
     * Refers to the same object as the singleton's list, not a copy of it.
     */
    private lateinit var playerSelectList: ArrayList<Footballer>
    private lateinit var playerSelectAdapter: PlayerSelectAdapter
    private lateinit var presenter: PlayerSelectPresenter

    private lateinit var playersNotToShow: ArrayList<Footballer>

    private fun initialize(v: View) {

        // A fresh presenter is built on each view creation, so filter state does not survive view
        // recreation.
        presenter = PlayerSelectPresenterImpl()
        presenter.initialize()
        presenter.setView(this)

        searchInput = v.findViewById(R.id.player_select_search_tv)

        recyclerView = v.findViewById(R.id.player_select_recycler)

        closeButton = v.findViewById(R.id.player_select_iv_close)

        // Filter labels
        headerGoalkeeperLabel = v.findViewById(R.id.player_select_headerLabelGoalkeeper)
        headerDefenseLabel = v.findViewById(R.id.player_select_headerLabelDefense)
        headerMidfielderLabel = v.findViewById(R.id.player_select_headerLabelMidfielder)
        headerForwardLabel = v.findViewById(R.id.player_select_headerLabelForward)

        hookCloseListener()
        setupHeaderListeners()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.starter_pack_player_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The arguments must carry an ArrayList of footballers under this key, or the cast throws.
        playersNotToShow = arguments?.getSerializable(PLAYER_SELECT_BUNDLE_KEY_PNTS)
                as ArrayList<Footballer>

        // Reading the lateinit list throws if the singleton was never set, and the cast needs the
        // stored list to be an ArrayList.
        playerSelectList = PlayerListSingleton.playerList as ArrayList<Footballer>

        // Must run before the presenter calls below, because it creates the presenter.
        initialize(view)

        presenter.setPlayerList(playerSelectList)
        // Hidden players are passed to the presenter before the first submitList, so the initial
        // grid already reflects them.
        presenter.removePlayersFromPlayerList(playersNotToShow)

        recyclerView.layoutManager = GridLayoutManager(context, 3)

        playerSelectAdapter = PlayerSelectAdapter(
            PlayerSelectAdapter.OnClickListener {
                parentFragmentManager.setFragmentResult(
                    PLAYER_SELECT_REQUEST_KEY,
                    bundleOf(PLAYER_SELECT_BUNDLE_KEY to it)
                )
                close()
            }
        )

        recyclerView.adapter = playerSelectAdapter

        playerSelectAdapter.submitList(presenter.getPlayerList())

        searchInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Refilters on every edit using the whole current text, so the position filters
                // set on the presenter apply together with the search text.
                playerSelectAdapter.submitList(presenter.getFilteredResults(s.toString()))
            }

        })

    }

    override fun isFullScreenFragment(): Boolean {
        return true
    }

    // Close button
    private fun hookCloseListener() {
        closeButton.setOnClickListener {
            // Closing is routed through the presenter rather than calling close directly.
            presenter.onCloseButtonClick()
        }
    }

    override fun close() {
        // Hides the keyboard first, while requireContext still has a context to use.
        presenter.hideKeyboard(requireContext())
        miInterfaz.finishFragment()
    }

    override fun changeGoalkeeperFilterStatus() {
        // Passes the label's current checked state to the presenter, and each sibling below does
        // the same for its own position.
        presenter.setGoalkeeperFilterChecked(headerGoalkeeperLabel.isChecked())
    }

    override fun changeDefenseFilterStatus() {
        presenter.setDefenseFilterChecked(headerDefenseLabel.isChecked())
    }

    override fun changeMidfielderFilterStatus() {
        presenter.setMidfielderFilterChecked(headerMidfielderLabel.isChecked())
    }

    override fun changeForwardFilterStatus() {
        presenter.setForwardFilterChecked(headerForwardLabel.isChecked())
    }

    override fun getSearchText(): String {
        return searchInput.text.toString()
    }
    // Header listeners
    private fun setupHeaderListeners() {

        headerGoalkeeperLabel.setOnClickListener {
            // Each label reports its own position; the list is then resubmitted with the current
            // search text so both filters combine.
            presenter.onFilterClick(headerGoalkeeperLabel.getPosition())
            playerSelectAdapter.submitList(
                presenter.getFilteredResults(searchInput.text.toString())
            )
        }

        headerDefenseLabel.setOnClickListener {
            // Same flow as the goalkeeper label, for the defense label.
            presenter.onFilterClick(headerDefenseLabel.getPosition())
            playerSelectAdapter.submitList(
                presenter.getFilteredResults(searchInput.text.toString())
            )
        }

        headerMidfielderLabel.setOnClickListener {
            // Same flow as the goalkeeper label, for the midfielder label.
            presenter.onFilterClick(headerMidfielderLabel.getPosition())
            playerSelectAdapter.submitList(
                presenter.getFilteredResults(searchInput.text.toString())
            )
        }

        headerForwardLabel.setOnClickListener {
            // Same flow as the goalkeeper label, for the forward label.
            presenter.onFilterClick(headerForwardLabel.getPosition())
            playerSelectAdapter.submitList(
                presenter.getFilteredResults(searchInput.text.toString())
            )
        }
    }

}
