/*
 * Shows the front face of a collection card: init inflates the card-front layout, builds a
 * CardFrontViewHolder and forwards stats-button taps to an optional listener. fillCard applies the
 * category's card background, logo, name colour and stats-button image. It then draws the player
 * and fills the name, value, shirt number, position icon and team badge. Unlike the back face, it
 * keeps no reference to the item, so a tap does not depend on a prior fillCard call.
 */
package com.fennenex.view.collections

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.fennenex.core.R
import com.fennenex.data.Config
import com.fennenex.data.collection.CollectionCategory
import com.fennenex.data.collection.CollectionItem
import com.fennenex.imagedownloader.ImageDownloaderProvider
import com.fennenex.tools.Functions

class CollectionCardFront @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Single callback for the stats button. It carries no item, so the receiver is not told which
     * item the card shows.
     */
    interface ButtonClickListener {
        fun onStatsButtonClick()
    }

    private val cardFrontViewHolder: CardFrontViewHolder
    /**
     * While it is null, stats-button taps are ignored.
     */
    var buttonClickListener: ButtonClickListener? = null

    /**
     * Returns without touching any view when the item has no player, so the card keeps its
     * previous content.
     */
    fun fillCard(collectionItem: CollectionItem) {
        val footballer = collectionItem.player
        if (footballer == null) return
        // The category picks the themed drawables and the name colour. Legend and signature share
        // one stats-button image, and a code matching no branch leaves the previous styling
        // untouched.
        if (collectionItem.category == CollectionCategory.MVP.code) {
            cardFrontViewHolder.cardContainer.background = ContextCompat.getDrawable(context, R.drawable.mvp_card_front)
            cardFrontViewHolder.logo.setImageResource(R.drawable.logo_mvp_blue)
            cardFrontViewHolder.playerName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.collections_mvp_text
                )
            )
            cardFrontViewHolder.statsButton.setImageResource(R.drawable.button_stats_mvp)
        } else if (collectionItem.category == CollectionCategory.MOMENTS.code) {
            cardFrontViewHolder.cardContainer.background =
                ContextCompat.getDrawable(context, R.drawable.moments_card_front)
            cardFrontViewHolder.logo.setImageResource(R.drawable.logo_moments)
            cardFrontViewHolder.playerName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.collections_moments_text
                )
            )
            cardFrontViewHolder.statsButton.setImageResource(R.drawable.button_stats_moments)
        } else if (collectionItem.category == CollectionCategory.LEGEND.code) {
            cardFrontViewHolder.cardContainer.background =
                ContextCompat.getDrawable(context, R.drawable.legends_card_front)
            cardFrontViewHolder.logo.setImageResource(R.drawable.logo_legends)
            cardFrontViewHolder.playerName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.collections_legends_text
                )
            )
            cardFrontViewHolder.statsButton.setImageResource(R.drawable.button_stats_signature_legends)
        } else if (collectionItem.category == CollectionCategory.SIGNATURE.code) {
            cardFrontViewHolder.cardContainer.background =
                ContextCompat.getDrawable(context, R.drawable.signature_card_front)
            cardFrontViewHolder.logo.setImageResource(R.drawable.logo_signature)
            cardFrontViewHolder.playerName.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.collections_signature_text
                )
            )
            cardFrontViewHolder.statsButton.setImageResource(R.drawable.button_stats_signature_legends)
        }
        // drawPlayer always gets the player's realTeamId, even when the item carries a different
        // teamId for the badge below.
        cardFrontViewHolder.playerView.drawPlayer(footballer, false, footballer.realTeamId)
        cardFrontViewHolder.playerName.text = footballer.name
        cardFrontViewHolder.skill.text = Functions.formatNumber(footballer.playerValue)
        cardFrontViewHolder.playerNumber.text = collectionItem.dorsal
        cardFrontViewHolder.position.setImageResource(Functions.getIdImgPosJugadorCircle(footballer.positionType))
        // The badge uses the item's teamId when it is present and otherwise falls back to the
        // player's realTeamId. That id becomes an image name and then a CDN URL, which the image
        // downloader loads into the badge view.
        ImageDownloaderProvider.get().setShieldImage(
            Config.cdn.getUrl(Functions.getTeamImgName(
                collectionItem.teamId ?: footballer.realTeamId
            )),
            cardFrontViewHolder.badge
        )
    }

    init {
        // Inflation must come first, so the layout's views exist under this view when the holder
        // is created from it.
        LayoutInflater.from(context).inflate(R.layout.collection_card_front, this, true)
        cardFrontViewHolder = CardFrontViewHolder(this)
        // The listener is checked on each tap, so it can be assigned at any time after
        // construction.
        cardFrontViewHolder.statsButton.setOnClickListener { view: View? ->
            if (buttonClickListener != null) buttonClickListener!!.onStatsButtonClick()
        }
    }
}
