/*
 * Looks up the views of a collection card's back face from an inflated layout once, in the
 * constructor, so callers can fill and reuse them without further findViewById calls. The four
 * stat rows are kept as parallel fields numbered 1 to 4, each with a container, a label and a
 * value.
 */
package com.fennenex.view.collections

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fennenex.core.R
import com.fennenex.view.playerskills.PlayerSkillsView

class CardBackViewHolder(view: View) {

    /**
     * Keeps the inflated layout itself, so callers can act on the whole back face as well as its
     * parts.
     */
    var root = view
    /**
     * Each lookup infers its view type from the declared field type. A missing id leaves a null in
     * a non-null field, and a different view type fails the cast, so either error throws while the
     * holder is built.
     */
    var cardContainer: LinearLayout = view.findViewById(R.id.collection_card_back_ll_card)
    var back: ImageView = view.findViewById(R.id.collection_card_back_iv_back)
    var logo: ImageView = view.findViewById(R.id.collection_card_back_iv_logo)
    var titleSpecialAbility: TextView = view.findViewById(R.id.collection_card_back_tv_special_ability)
    /**
     * The layout must put a PlayerSkillsView, or a subclass of it, under this id.
     */
    var descriptionSpecialAbility: PlayerSkillsView = view.findViewById(R.id.collection_card_back_tv_special_ability_description)
    var add: ImageView = view.findViewById(R.id.collection_card_back_iv_add)
    /**
     * Stat slot n is made up of containerStatn, descStatn and valueStatn, so code that fills a
     * slot must use the same n for all three.
     */
    var containerStat1: LinearLayout = view.findViewById(R.id.collection_card_back_ll_stat_1)
    var containerStat2: LinearLayout = view.findViewById(R.id.collection_card_back_ll_stat_2)
    var containerStat3: LinearLayout = view.findViewById(R.id.collection_card_back_ll_stat_3)
    var containerStat4: LinearLayout = view.findViewById(R.id.collection_card_back_ll_stat_4)
    var descStat1: TextView = view.findViewById(R.id.collection_card_back_tv_stat_1)
    var descStat2: TextView = view.findViewById(R.id.collection_card_back_tv_stat_2)
    var descStat3: TextView = view.findViewById(R.id.collection_card_back_tv_stat_3)
    var descStat4: TextView = view.findViewById(R.id.collection_card_back_tv_stat_4)
    var valueStat1: TextView = view.findViewById(R.id.collection_card_back_tv_stat_value_1)
    var valueStat2: TextView = view.findViewById(R.id.collection_card_back_tv_stat_value_2)
    var valueStat3: TextView = view.findViewById(R.id.collection_card_back_tv_stat_value_3)
    var valueStat4: TextView = view.findViewById(R.id.collection_card_back_tv_stat_value_4)
    var description: TextView = view.findViewById(R.id.collection_card_back_tv_description)
}
