/*
 * Holds one collection entry that Gson fills from snake_case JSON keys. Every serialized field is
 * nullable, so a missing key leaves null. A rookie promotion can be attached after parsing, and
 * canBuy derives purchasability from ownership and status.
 */
package com.fennenex.data.collection

import com.fennenex.data.footballer.Footballer
import com.fennenex.model.promotions.RookiePromotion
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CollectionItem (
    @SerializedName("player_id") val playerId: Int?,
    @SerializedName("category") val category: Int?,
    @SerializedName("status") val status: Int?,
    @SerializedName("team_id") val teamId: Int?,
    @SerializedName("locked_name") val lockedName: String?,
    @SerializedName("owned") val owned: Boolean?,
    @SerializedName("dorsal") val dorsal: String?,
    @SerializedName("player_description") val playerDescription: String?,
    @SerializedName("player_data") val player: Footballer?,
    @SerializedName("album_only_offer") val albumOnlyOffer: Boolean?,
    @SerializedName("max_limited_stock") val maxStock: Boolean?,
    @SerializedName("times_bought") val timesBought: Boolean?,
    @Transient var promo: RookiePromotion? = null
) : Serializable {

    /**
     * promo is transient, so Gson and Java serialization skip it, and it must be set again after
     * each deserialization.
     */
    fun setRookiePromo(rookiePromotion: RookiePromotion) {
        promo = rookiePromotion
    }

    /**
     * True only when owned is exactly false and status equals 2 (EXISTS); a null owned, or status
     * 3, yields false.
     */
    val canBuy: Boolean
        get() = owned == false && status == CollectionStatus.EXISTS.code
}
