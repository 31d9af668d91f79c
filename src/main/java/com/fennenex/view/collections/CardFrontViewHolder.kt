/*
 * Caches the views of a collection card's front face, found once by id in the constructor. Callers
 * then fill in the player, team badge, position and skill without searching the layout again.
 */
package com.fennenex.view.collections

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fennenex.core.R
import com.fennenex.view.PlayerView

class CardFrontViewHolder(view: View) {

    var root = view
    /**
     * The layout must hold a PlayerView or a subclass under this id. A missing id or a different
     * type throws while the holder is constructed.
     */
    var playerView: PlayerView = view.findViewById(R.id.collection_card_front_pv)
    var cardContainer: LinearLayout = view.findViewById(R.id.collection_card_front_ll_card)
    var badge: ImageView = view.findViewById(R.id.collection_card_front_team_badge)
    var logo: ImageView = view.findViewById(R.id.collection_card_front_logo)
    var playerName: TextView = view.findViewById(R.id.collection_card_front_tv_player_name)
    var playerNumber: TextView = view.findViewById(R.id.collection_card_front_tv_player_number)
    var position: ImageView = view.findViewById(R.id.collection_card_front_iv_position)
    var skill: TextView = view.findViewById(R.id.collection_card_front_tv_skill)
    var statsButton: ImageView = view.findViewById(R.id.collection_card_front_iv_stats)
}
