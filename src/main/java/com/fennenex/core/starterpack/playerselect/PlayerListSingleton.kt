/*
 * Holds the one shared footballer list that the player picker reads.
 */
package com.fennenex.core.starterpack.playerselect

import com.fennenex.data.footballer.Footballer

object PlayerListSingleton {

    lateinit var playerList: List<Footballer>
}
