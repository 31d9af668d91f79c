/*
 * Groups general counters and per-position counters, which Gson reads from the general and
 * positions keys.
 */
package com.fennenex.data.efficiency

import com.google.gson.annotations.SerializedName

data class Efficiency(
    @SerializedName("general") val generalEfficiency: GeneralEfficiency,
    @SerializedName("positions") val positionsEfficiencies: PositionsEfficiencies
)
