/*
 * Gson maps a JSON object whose keys "1" through "4" fill the goalkeeper, defender, midfielder and
 * forward entries.
 */
package com.fennenex.data.efficiency

import com.google.gson.annotations.SerializedName

data class PositionsEfficiencies(
    @SerializedName("1") val goalkeeper: PositionEfficiency,
    @SerializedName("2") val defender: PositionEfficiency,
    @SerializedName("3") val midfielder: PositionEfficiency,
    @SerializedName("4") val forward: PositionEfficiency
)
