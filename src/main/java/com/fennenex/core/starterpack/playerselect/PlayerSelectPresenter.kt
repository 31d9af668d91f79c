/*
 * Contract for the player select screen's presenter. The screen hands over the player list,
 * removes excluded players, sets position filter flags and asks for name matches. The presenter
 * drives closing and filter toggles.
 */
package com.fennenex.core.starterpack.playerselect

import android.content.Context
import com.fennenex.data.footballer.Footballer
import com.fennenex.presenter.BasePresenter

interface PlayerSelectPresenter : BasePresenter {
    /**
     * Matches the text against the name, last name and nickname, ignoring case and accents.
     */
    fun getFilteredResults(text: String): List<Footballer>

    /** Returns current original player list. */
    fun getPlayerList(): List<Footballer>

    /** Sets the player list. */
    fun setPlayerList(playerList: ArrayList<Footballer>)

    fun removePlayersFromPlayerList(playersNotToShow: ArrayList<Footballer>)

    fun onCloseButtonClick()

    fun hideKeyboard(context: Context)

    fun onFilterClick(playerPosition: Int)

    fun setGoalkeeperFilterChecked(checked: Boolean)

    fun setDefenseFilterChecked(checked: Boolean)

    fun setMidfielderFilterChecked(checked: Boolean)

    fun setForwardFilterChecked(checked: Boolean)
}
