/*
 * Shows a grid of collection cards in a RecyclerView, drawing each CollectionItem either as an
 * empty placeholder or as a styled player card. Rows go through a DiffUtil-backed ListAdapter
 * keyed on playerId, and each row is fully restyled in onBindViewHolder, because recycled holders
 * keep whatever the last bind set. Category codes pick the drawables and colours, while status,
 * ownership and buyability decide opacity, the buy button and the sold-out label. Taps go out
 * through two wrapper listeners passed to the constructor: one for opening an item, one for buying
 * it.
 */
package com.fennenex.core.collection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fennenex.core.R
import com.fennenex.data.Config
import com.fennenex.data.Lang
import com.fennenex.data.collection.CollectionCategory
import com.fennenex.data.collection.CollectionItem
import com.fennenex.data.collection.CollectionStatus
import com.fennenex.imagedownloader.ImageDownloaderProvider
import com.fennenex.model.promotions.RookiePromotion
import com.fennenex.tools.Functions
import com.fennenex.view.PlayerView

/**
 * Both listeners are fixed for the adapter's lifetime, and every bound row captures its own item
 * in the lambdas it hands them.
 */
class CollectionAdapter(
    val onClickListener: OnClickListener,
    val onBuyClickListener: OnBuyClickListener
) : ListAdapter<CollectionItem, CollectionAdapter.ViewHolder>(
    PlayerDiffCallback
) {

    /**
     * Looks up each child view once, when the holder is created, so binding only sets properties
     * on views already found.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var playerView: PlayerView = itemView.findViewById(R.id.item_collection_pv)
        var cardContainer: LinearLayout = itemView.findViewById(R.id.item_collection_ll_card)
        var badge: ImageView = itemView.findViewById(R.id.item_collection_team_badge)
        var logo: ImageView = itemView.findViewById(R.id.item_collection_logo)
        var playerName: TextView = itemView.findViewById(R.id.item_collection_tv_player_name)
        var playerNumber: TextView = itemView.findViewById(R.id.item_collection_tv_player_number)
        var positionIcon: ImageView = itemView.findViewById(R.id.item_collection_iv_position)
        var skill: TextView = itemView.findViewById(R.id.item_collection_tv_skill)
        var statsButton: ImageView = itemView.findViewById(R.id.item_collection_iv_stats)
        var topContainer: ConstraintLayout =
            itemView.findViewById(R.id.item_collection_cl_top_container)
        var questionMark: ImageView = itemView.findViewById(R.id.item_collection_iv_question_mark)
        var bigText: TextView = itemView.findViewById(R.id.item_collection_tv_big_text)
        var buyButton: Button = itemView.findViewById(R.id.item_collection_btn_buy)
    }

    /**
     * Diff callback
     */
    companion object PlayerDiffCallback : DiffUtil.ItemCallback<CollectionItem>() {

        /**
         * Items count as the same when they carry the same playerId.
         */
        override fun areItemsTheSame(
            oldItem: CollectionItem,
            newItem: CollectionItem
        ): Boolean {
            return oldItem.playerId == newItem.playerId
        }

        /**
         * Contents are judged by playerId alone, so a new item with the same playerId counts as
         * unchanged whatever its other fields hold, and its row is not rebound for that change.
         */
        override fun areContentsTheSame(
            oldItem: CollectionItem,
            newItem: CollectionItem
        ): Boolean {
            return oldItem.playerId == newItem.playerId
        }
    }

    /**
     * There is a single row layout, so viewType is ignored; attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_collection, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every visual property touched in one branch is reset in the other, because a holder may be
     * reused between an empty cell and a filled card.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        val content = item.player
        val context = holder.itemView.context

        if (item.status == CollectionStatus.UNKNOWN.code || item.status == CollectionStatus.FUTURE.code || content == null) {
            // Jugador desconocido, futuro o sin datos
            // => celda sin jugador
            holder.buyButton.visibility = View.INVISIBLE
            // The card is made INVISIBLE rather than GONE, so the cell keeps its size in the grid.
            holder.cardContainer.visibility = View.INVISIBLE
            // Replaces any listener left by a recycled filled row, so tapping an empty cell does
            // nothing.
            holder.itemView.setOnClickListener { _ -> }

            // A locked name takes the place of the question mark; a null or empty name falls back
            // to the question mark.
            if (!item.lockedName.isNullOrEmpty()) {
                holder.bigText.text = item.lockedName
                holder.bigText.visibility = View.VISIBLE
                holder.questionMark.visibility = View.GONE
            } else {
                holder.bigText.visibility = View.GONE
                holder.questionMark.visibility = View.VISIBLE
            }

            // A category code matching none of the four branches leaves both backgrounds as a
            // recycled row left them.
            when (item.category) {
                CollectionCategory.MVP.code -> {
                    holder.topContainer.background =
                        ContextCompat.getDrawable(context, R.drawable.collection_empty_mvp)
                    holder.bigText.background =
                        ContextCompat.getDrawable(context, R.drawable.mvp_big_text_bg)
                }
                CollectionCategory.MOMENTS.code -> {
                    holder.topContainer.background =
                        ContextCompat.getDrawable(context, R.drawable.collection_empty_moments)
                    holder.bigText.background =
                        ContextCompat.getDrawable(context, R.drawable.moment_big_text_bg)
                }
                CollectionCategory.LEGEND.code -> {
                    holder.topContainer.background =
                        ContextCompat.getDrawable(context, R.drawable.collection_empty_legends)
                    holder.bigText.background =
                        ContextCompat.getDrawable(context, R.drawable.legends_big_text_bg)
                }
                CollectionCategory.SIGNATURE.code -> {
                    holder.topContainer.background =
                        ContextCompat.getDrawable(context, R.drawable.collection_empty_signature)
                    holder.bigText.background =
                        ContextCompat.getDrawable(context, R.drawable.signature_big_text_bg)
                }
            }
            // The early return keeps the player binding below from running, since content may be
            // null here.
            return
        } else {
            // Clears the placeholder background that an earlier empty-cell bind may have set on
            // this holder.
            holder.topContainer.background = null

            holder.cardContainer.visibility = View.VISIBLE
            holder.bigText.visibility = View.GONE
            holder.questionMark.visibility = View.GONE

            // Each category sets the same six properties, so switching a recycled row between
            // categories overwrites them all.
            when (item.category) {
                CollectionCategory.MVP.code -> {
                    holder.cardContainer.background =
                        ContextCompat.getDrawable(context, R.drawable.mvp_card_front)
                    holder.logo.setImageResource(R.drawable.logo_mvp_blue)
                    holder.playerName.setTextColor(ContextCompat.getColor(context, R.color.collections_mvp_text))
                    holder.statsButton.setImageResource(R.drawable.button_stats_mvp)
                    // bigText stays hidden here but gets the category style, ready for the
                    // sold-out label shown further down.
                    holder.bigText.background =
                        ContextCompat.getDrawable(context, R.drawable.mvp_big_text_bg)
                    holder.buyButton.background =
                        ContextCompat.getDrawable(context, R.drawable.collection_button_mvp)
                }
                CollectionCategory.MOMENTS.code -> {
                    holder.cardContainer.background =
                        ContextCompat.getDrawable(context, R.drawable.moments_card_front)
                    holder.logo.setImageResource(R.drawable.logo_moments)
                    holder.playerName.setTextColor(ContextCompat.getColor(context, R.color.collections_moments_text))
                    holder.statsButton.setImageResource(R.drawable.button_stats_moments)
                    holder.bigText.background =
                        ContextCompat.getDrawable(context, R.drawable.moment_big_text_bg)
                    holder.buyButton.background =
                        ContextCompat.getDrawable(context, R.drawable.collection_button_moments)
                }
                CollectionCategory.LEGEND.code -> {
                    holder.cardContainer.background =
                        ContextCompat.getDrawable(context, R.drawable.legends_card_front)
                    holder.logo.setImageResource(R.drawable.logo_legends)
                    holder.playerName.setTextColor(ContextCompat.getColor(context, R.color.collections_legends_text))
                    holder.statsButton.setImageResource(R.drawable.button_stats_signature_legends)
                    holder.bigText.background =
                        ContextCompat.getDrawable(context, R.drawable.legends_big_text_bg)
                    holder.buyButton.background =
                        ContextCompat.getDrawable(context, R.drawable.collection_button_legends)
                }
                CollectionCategory.SIGNATURE.code -> {
                    holder.cardContainer.background =
                        ContextCompat.getDrawable(context, R.drawable.signature_card_front)
                    holder.logo.setImageResource(R.drawable.logo_signature)
                    holder.playerName.setTextColor(ContextCompat.getColor(context, R.color.collections_signature_text))
                    holder.statsButton.setImageResource(R.drawable.button_stats_signature_legends)
                    holder.bigText.background =
                        ContextCompat.getDrawable(context, R.drawable.signature_big_text_bg)
                    holder.buyButton.background =
                        ContextCompat.getDrawable(context, R.drawable.collection_button_signature)
                }
            }
        }

        // content is smart-cast to non-null here, because its null case returned in the branch
        // above.
        holder.playerView.drawPlayer(content, false, content.realTeamId)
        holder.playerName.text = content.name
        holder.skill.text = Functions.formatNumber(content.playerValue)
        holder.playerNumber.text = item.dorsal
        holder.positionIcon.setImageResource(Functions.getIdImgPosJugadorCircle(content.positionType))
        // The badge uses the item's own teamId when present and otherwise falls back to the
        // player's realTeamId.
        ImageDownloaderProvider.get().setShieldImage(
            Config.cdn.getUrl(
                Functions.getTeamImgName(
                    item.teamId ?: content.realTeamId
                )
            ), holder.badge
        )

        // Because && binds tighter than ||, this reads owned || (canBuy && promo != null); owned
        // must not be null, or !! throws. For example, owned=false, canBuy=true with a promo gives
        // full opacity, while owned=false, canBuy=false gives 0.3.
        if (item.owned!! || item.canBuy && item.promo != null) {
            holder.cardContainer.alpha = 1.0f
            holder.itemView.setOnClickListener {
                onClickListener.onClick(item)
            }
        } else {
            // Dims cards the user neither owns nor can buy, and makes their taps do nothing.
            holder.cardContainer.alpha = 0.3f
            holder.itemView.setOnClickListener { _ -> }
        }

        // A buyable card needs both canBuy and a non-null promo; either one alone shows no button.
        if (item.canBuy && item.promo != null) {
            holder.buyButton.visibility = View.VISIBLE
            holder.buyButton.text = Lang.get("comun", "comprar")
            holder.buyButton.setOnClickListener {
                onBuyClickListener.onClick(item.promo, item.albumOnlyOffer, item.playerId, item.category)
            }
            // Overrides the open-item listener set above, so on a buyable card the whole row
            // starts a purchase, the same as the button.
            holder.itemView.setOnClickListener {
                onBuyClickListener.onClick(item.promo, item.albumOnlyOffer, item.playerId, item.category)
            }
            // Returning here skips the sold-out check, so a buyable card never shows the sold-out
            // label.
            return
        }

        // Hides the button and drops any buy listener left from a recycled buyable row.
        holder.buyButton.visibility = View.INVISIBLE
        holder.buyButton.setOnClickListener {}
        // Shows the sold-out text over cards the user does not own. Taking status SOLD_OUT,
        // owned=false and canBuy=false, the row is dimmed to 0.3, its taps are ignored, and the
        // label reads the localized sold-out string.
        if (item.status == CollectionStatus.SOLD_OUT.code && !item.owned!!) {
            holder.bigText.visibility = View.VISIBLE
            holder.bigText.text = Lang.get("collection", "sold_out")
        }
    }

    /**
     * Wraps a lambda so callers pass plain Kotlin functions; onClick simply forwards the tapped
     * item.
     */
    class OnClickListener(val clickListener: (item: CollectionItem) -> Unit) {
        fun onClick(player: CollectionItem) = clickListener(player)
    }

    /**
     * Forwards the promotion, albumOnlyOffer flag, playerId and category of the card whose buy
     * button or row was tapped. Every parameter is nullable and passed on unchecked.
     */
    class OnBuyClickListener(val clickListener: (promo: RookiePromotion?, albumOnlyOffer: Boolean?, playerId: Int?, category: Int?) -> Unit) {
        fun onClick(promo: RookiePromotion?, albumOnlyOffer: Boolean?, playerId: Int?, category: Int?) =
            clickListener.invoke(promo, albumOnlyOffer, playerId, category)
    }

}
