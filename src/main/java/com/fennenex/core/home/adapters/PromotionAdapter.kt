/*
 * Displays each Promotion as a PromotionButton row in a RecyclerView and runs that promotion's
 * action when the button is tapped. onCreateViewHolder inflates the row, and bind loads the
 * promotion into the button and wires its click handling. updateTimeVisibleItems is called from
 * outside the adapter to refresh countdowns. It reaches into the RecyclerView inside a ViewPager2
 * and updates only on-screen rows whose item is a time-based RookiePromotion.
 */
package com.fennenex.core.home.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fennenex.core.R
import com.fennenex.interfaces.MiInterfaz
import com.fennenex.model.promotions.Promotion
import com.fennenex.model.promotions.RookiePromotion
import com.fennenex.model.promotions.actions.PromotionActionHandler
import com.fennenex.view.button.PromotionButton

class PromotionAdapter(
    private val context: Context,
    private val data: List<Promotion>
) : RecyclerView.Adapter<PromotionAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The inflated row layout must contain this id, because findViewById is resolved once per
         * holder and reused across rebinds.
         */
        private val promotionButton: PromotionButton = itemView.findViewById(R.id.promotion_button_holder_bt_promotion)

        fun bind(promotion: Promotion) {
            promotionButton.loadPromotion(promotion)

            promotionButton.setOnClickListener {
                promotionButton.darkenButton()
                // The darkening is undone 200 ms later by a posted callback, so the press feedback
                // shows even though the action below runs at once.
                promotionButton.postDelayed({
                    promotionButton.removeDarkened()
                }, 200)

                // The action is chosen from promotionType on every click, using a new handler
                // instance each time.
                val promotionAction = PromotionActionHandler().getAction(promotion.promotionType)
                // The host context must implement MiInterfaz, or this cast throws
                // ClassCastException.
                promotionAction.execute(itemView.context as MiInterfaz, promotion)
            }
        }

        fun updateTime(countdown: Long) {
            // Posting runs the update on the button's UI message queue, so callers may invoke this
            // from another thread.
            promotionButton.post { promotionButton.updateTime(countdown) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.promotion_button_holder, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int = data.size

    fun updateTimeVisibleItems(viewPager: ViewPager2) {
        // ViewPager2 hosts its pages in a RecyclerView as its first child; if that child or its
        // layout manager is not as expected, nothing is updated.
        val recyclerView = (viewPager.getChildAt(0) as? RecyclerView) ?: return
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return

        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        // Either position is NO_POSITION when nothing is laid out, for example with empty data, so
        // the loop is skipped.
        if (firstVisibleItemPosition != RecyclerView.NO_POSITION &&
            lastVisibleItemPosition != RecyclerView.NO_POSITION &&
            firstVisibleItemPosition <= lastVisibleItemPosition) {

            for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                // A visible position can have no bound holder, for example during layout, and such
                // positions are skipped.
                val holder = recyclerView.findViewHolderForAdapterPosition(i) as? ViewHolder
                if (holder != null) {
                    // update promotion time
                    val promotion = data.getOrNull(i) as? RookiePromotion ?: continue
                    if (promotion.isTimeBased) {
                        holder.updateTime(promotion.countdown)
                    }
                }
            }
        }
    }
}
