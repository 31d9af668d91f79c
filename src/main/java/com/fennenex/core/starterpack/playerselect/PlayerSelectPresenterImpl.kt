package com.fennenex.core.starterpack.playerselect

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.fennenex.data.footballer.Footballer
import com.fennenex.data.footballer.PositionType
import com.fennenex.presenter.BasePresenterImpl
import com.fennenex.presenter.BaseView
import java.text.Normalizer

/**
 * Implementation of [PlayerSelectPresenter], assigned to a [PlayerSelectView].
 */
class PlayerSelectPresenterImpl: BasePresenterImpl(), PlayerSelectPresenter {
    private lateinit var listOfPlayers: List<Footballer>
    private var filteredListOfPlayers: List<Footballer>? = null
    private lateinit var mView: PlayerSelectView

    private var goalkeeperFilterChecked: Boolean = false
    private var defenseFilterChecked: Boolean = false
    private var midfielderFilterChecked: Boolean = false
    private var forwardFilterChecked: Boolean = false

    /**
     * This method is used to get filtered results. It gets filtered by user input list of players
     * and returns it.
     */
    override fun getFilteredResults(text: String): List<Footballer> {
        val results: MutableList<Footballer> = mutableListOf()

        // An empty text is contained in every string, so it returns every player the position
        // filter keeps.
        filterByPosition().forEach { footballer ->
            if (footballer.name.unaccent().lowercase().contains(text.unaccent().lowercase()) ||
                footballer.lastName.unaccent().lowercase().contains(text.unaccent().lowercase()) ||
                footballer.nickname.unaccent().lowercase().contains(text.unaccent().lowercase()))  {
                    results.add(footballer)
            }
        }

        // The most recent result is kept in filteredListOfPlayers.
        filteredListOfPlayers = results
        return results
    }

    /**
     * This method removes diacritics from [this] string.
     */
    private fun String.unaccent(): String {
        // NFD splits a letter from its accent, for example "José" into "Jose" plus a combining
        // mark, which \p{M} then strips. Ø and Ł have no such decomposition, so they are mapped by
        // hand.
        val temp = Normalizer.normalize(this, Normalizer.Form.NFD)
        return Regex("\\p{M}").replace(temp, "")
            .replace('Ø', 'O').replace('\u00f8', 'o')
            .replace('Ł', 'L').replace('\u0142', 'l')
    }

    /**
     * This method is used to get a filtered list by position. It takes a copy of the player list
     * and removes every player whose position filter is checked. If no position is checked,
     * it will remove 0 players.
     */
    private fun filterByPosition(): List<Footballer> {
        // A copy is taken, so listOfPlayers is never changed here. Calling this before
        // setPlayerList throws, because the property is lateinit.
        var filteredList = listOfPlayers.toMutableList()
        val checkedPositions = ArrayList<PositionType>()

        if (goalkeeperFilterChecked) checkedPositions.add(PositionType.GOALKEEPER)
        if (defenseFilterChecked) checkedPositions.add(PositionType.DEFENSE)
        if (midfielderFilterChecked) checkedPositions.add(PositionType.MIDFIELDER)
        if (forwardFilterChecked) checkedPositions.add(PositionType.FORWARD)

        val list = ArrayList<Footballer>()

        for (positionType in checkedPositions) {
            for (footballer in filteredList) {
                if (footballer.positionType == positionType) {
                    list.add(footballer)
                }
            }
        }

        // A checked position hides its players, so if all four are checked the result is empty.
        filteredList.removeAll(list)
        filteredList = filteredList.toMutableList()

        return filteredList
    }

    override fun getPlayerList() = listOfPlayers

    override fun setPlayerList(playerList: ArrayList<Footballer>) {
        listOfPlayers = playerList
    }

    override fun removePlayersFromPlayerList(playersNotToShow: ArrayList<Footballer>) {
        // Each pass filters the whole list again, giving about n × m comparisons.
        playersNotToShow.forEach { selectedFootballer ->
            listOfPlayers = listOfPlayers.filter { it.id != selectedFootballer.id }
        }
    }

    override fun setView(view: BaseView) {
        super.setView(view)
        // Throws ClassCastException unless the view is a PlayerSelectView. After this line, view
        // is smart-cast to that type.
        view as PlayerSelectView
        mView = view
    }

    override fun initialize() {}

    override fun onCloseButtonClick() {
        mView.close()
    }

    override fun hideKeyboard(context: Context) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        //Find the currently focused view, so we can grab the correct window token from it.
        var view = (context as Activity).currentFocus

        //If no view currently has focus, there is no keyboard to hide
        if (view == null) {
            return
        }

        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onFilterClick(playerPosition: Int) {
        changeFilterStatus(playerPosition)
    }

    private fun changeFilterStatus(playerPosition: Int) {
        // Any number outside 1 to 4 is ignored. The presenter's own flags change only through the
        // set…FilterChecked methods.
        when (playerPosition) {
            1 -> mView.changeGoalkeeperFilterStatus()
            2 -> mView.changeDefenseFilterStatus()
            3 -> mView.changeMidfielderFilterStatus()
            4 -> mView.changeForwardFilterStatus()
        }
    }

    override fun setGoalkeeperFilterChecked(checked: Boolean) {
        goalkeeperFilterChecked = checked
    }

    override fun setDefenseFilterChecked(checked: Boolean) {
        defenseFilterChecked = checked
    }

    override fun setMidfielderFilterChecked(checked: Boolean) {
        midfielderFilterChecked = checked
    }

    override fun setForwardFilterChecked(checked: Boolean) {
        forwardFilterChecked = checked
    }
}
