/*
 * Holds integer counts of goals, clean sheets, matches conceding more than three goals, and
 * assists, with no defaults.
 */
package com.fennenex.data.efficiency

import com.google.gson.annotations.SerializedName

data class PositionEfficiency(
    @SerializedName("goal") val goal: Int,
    @SerializedName("clean_sheet") val cleanSheet: Int,
    @SerializedName("more_than_3_goals_conceded") val moreThreeGoalsConceded: Int,
    @SerializedName("assist") val assist: Int
)
