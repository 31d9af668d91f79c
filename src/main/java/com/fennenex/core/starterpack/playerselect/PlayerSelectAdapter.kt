/*
 * Shows footballers as rows in a RecyclerView for picking a player. ListAdapter diffs each
 * submitted list with PlayerDiffCallback. onCreateViewHolder inflates a row, and ViewHolder looks
 * up its child views once. onBindViewHolder fills those views from the footballer at that position
 * and routes row taps to the OnClickListener, which wraps a lambda given by the caller.
 */
package com.fennenex.core.starterpack.playerselect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fennenex.core.R
import com.fennenex.data.Config
import com.fennenex.data.footballer.Footballer
import com.fennenex.imagedownloader.ImageDownloaderProvider
import com.fennenex.tools.Functions
import com.fennenex.view.PlayerView

/**
 * Adapter for players on the player select screen.
 */
class PlayerSelectAdapter(val onClickListener: OnClickListener) : ListAdapter<Footballer, PlayerSelectAdapter.ViewHolder>(PlayerDiffCallback) {
    /**
     * Class that calculates differences between the items in the [RecyclerView] and notifies
     * the instance of [PlayerSelectAdapter] about them.
     */
    companion object PlayerDiffCallback : DiffUtil.ItemCallback<Footballer>() {
        override fun areItemsTheSame(oldItem: Footballer, newItem: Footballer): Boolean {
            // Identity comparison means only the same object instance counts as the same item. A
            // new Footballer object with an equal id is diffed as a removal plus an insertion.
            return oldItem === newItem
        }

        override fun areContentsTheSame(oldItem: Footballer, newItem: Footballer): Boolean {
            // Only ids are compared, so a change to a player's name or value under the same id
            // does not trigger a rebind.
            return oldItem.id == newItem.id
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_starter_pack_player_select, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val footballer = getItem(position)

        // Holders are recycled, so the listener is replaced on every bind. The lambda captures the
        // footballer bound here.
        holder.itemView.setOnClickListener {
            onClickListener.onClick(footballer)
        }
        
        // The real team id is passed alongside the footballer. The false flag is passed as it
        // stands.
        holder.playerView.drawPlayer(footballer, false, footballer.realTeamId)

        holder.subtitle.text = footballer.name
        // The value is shown as its plain toString form, without formatting.
        holder.playerValue.text = footballer.playerValue.toString()
        // The position icon resource id is looked up from the footballer's positionType.
        holder.positionImage.setImageResource(
            Functions.getIdImgPosJugador(
                footballer.positionType
            )
        )

        holder.border.setBackgroundColor(Functions.getPersonalizedColor())

        // set the club badge image
        val imgCdnUrl = Config.cdn.getUrl(Functions.getTeamImgName(footballer.realTeamId))

        // The badge URL comes from the image name for the player's real team, resolved through the
        // configured CDN.
        ImageDownloaderProvider.get().setShieldImage(imgCdnUrl, holder.badge)
    }

    /**
     * Looking up the child views once per holder keeps findViewById out of every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var playerView: PlayerView = itemView.findViewById(R.id.player_select_item_pl_footballer)
        var subtitle: TextView = itemView.findViewById(R.id.player_select_item_tv_subtitle)
        var positionImage: ImageView = itemView.findViewById(R.id.player_select_item_position)
        var playerValue: TextView = itemView.findViewById(R.id.player_select_player_value)
        var border: View = itemView.findViewById(R.id.player_select_item_lower_border)
        var badge: ImageView = itemView.findViewById(R.id.player_select_iv_item_badge)
    }

    /**
     * Custom listener that handles clicks on [RecyclerView]'s items.
     */
    class OnClickListener(val clickListener: (footballer: Footballer) -> Unit) {
        /**
         * Forwards the tapped footballer straight to the lambda given at construction.
         */
        fun onClick(player: Footballer) = clickListener(player)
    }
}
