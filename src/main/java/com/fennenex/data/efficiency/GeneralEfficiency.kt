/*
 * Holds integer counts of starts, bench appearances, wins, draws, own goals and sendings-off, each
 * defaulting to 0 when omitted in Kotlin construction.
 */
package com.fennenex.data.efficiency

import com.google.gson.annotations.SerializedName

data class GeneralEfficiency(
    @SerializedName("played_starter") val playedStarter: Int = 0,
    @SerializedName("played_bench") val playedBench: Int = 0,
    @SerializedName("win") val win: Int = 0,
    @SerializedName("draw") val draw: Int = 0,
    @SerializedName("own_goal") val ownGoal: Int = 0,
    @SerializedName("sent_off") val sentOff: Int = 0
)
