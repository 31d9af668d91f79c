/*
 * Shows the back face of a collection card: init inflates the card-back layout, wraps it in a
 * CardBackViewHolder and sends taps on the back and add buttons to an optional
 * ButtonClickListener. fillCard stores the given item and paints the card in the drawables and
 * colours of its category. It then fills the special-skill panel, four labelled stats (birth date,
 * foot, height, weight) and the description text. The add handler reads the stored item when
 * tapped, so fillCard has to run before that button is used.
 */
package com.fennenex.view.collections

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.fennenex.core.R
import com.fennenex.data.Config
import com.fennenex.data.Idioma
import com.fennenex.data.Lang
import com.fennenex.data.collection.CollectionCategory
import com.fennenex.data.collection.CollectionItem
import com.fennenex.data.footballer.Footballer
import com.fennenex.data.user.UserManager
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CollectionCardBack @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Callbacks for the two buttons on this face. The profile callback receives the player of the
     * item last passed to fillCard, which may be null when that item had no player.
     */
    interface ButtonClickListener {
        fun onBackButtonClick()
        fun onProfileButtonClick(footballer: Footballer?)
    }

    /**
     * Holds the views of the inflated layout. It is built once in init and reused by every
     * fillCard call.
     */
    private val cardBackViewHolder: CardBackViewHolder
    /**
     * Optional. While it is null, taps on the back and add buttons do nothing.
     */
    var buttonClickListener: ButtonClickListener? = null
    /**
     * Set only by fillCard. The add-button handler reads it at click time, so it always reports
     * the most recently filled item.
     */
    private lateinit var collectionItem: CollectionItem

    /**
     * Restyles and refills the existing views in place, so one view can show item after item. The
     * item is stored before the player check, so an item without a player still becomes the one
     * the profile callback reports, while the views keep what they showed before.
     */
    fun fillCard(collectionItem: CollectionItem) {
        this.collectionItem = collectionItem
        val footballer = collectionItem.player
        if (footballer == null) return
        // Each branch swaps the same things: the card background, the logo, the tint of the back
        // button, the four stat-box backgrounds and the skill indicator colour. A category code
        // that matches none of the four branches leaves the previous styling in place.
        if (collectionItem.category == CollectionCategory.MVP.code) {
            cardBackViewHolder.cardContainer.background = ContextCompat.getDrawable(context, R.drawable.card_back_mvp)
            cardBackViewHolder.logo.setImageResource(R.drawable.logo_mvp)
            // SRC_IN keeps the icon's shape and replaces its colours with the category colour.
            cardBackViewHolder.back.setColorFilter(
                ContextCompat.getColor(context, R.color.collections_mvp_text),
                PorterDuff.Mode.SRC_IN
            )
            cardBackViewHolder.containerStat1.background =
                ContextCompat.getDrawable(context, R.drawable.mvp_textview_bg)
            cardBackViewHolder.containerStat2.background =
                ContextCompat.getDrawable(context, R.drawable.mvp_textview_bg)
            cardBackViewHolder.containerStat3.background =
                ContextCompat.getDrawable(context, R.drawable.mvp_textview_bg)
            cardBackViewHolder.containerStat4.background =
                ContextCompat.getDrawable(context, R.drawable.mvp_textview_bg)
            cardBackViewHolder.descriptionSpecialAbility.setTabIndicatorColor(
                ContextCompat.getColor(context, R.color.collections_mvp_text)
            )
        } else if (collectionItem.category == CollectionCategory.MOMENTS.code) {
            cardBackViewHolder.cardContainer.background = ContextCompat.getDrawable(context, R.drawable.card_back_moments)
            cardBackViewHolder.logo.setImageResource(R.drawable.logo_moments)
            cardBackViewHolder.back.setColorFilter(
                ContextCompat.getColor(context, R.color.collections_moments),
                PorterDuff.Mode.SRC_IN
            )
            cardBackViewHolder.containerStat1.background =
                ContextCompat.getDrawable(context, R.drawable.moments_textview_bg)
            cardBackViewHolder.containerStat2.background =
                ContextCompat.getDrawable(context, R.drawable.moments_textview_bg)
            cardBackViewHolder.containerStat3.background =
                ContextCompat.getDrawable(context, R.drawable.moments_textview_bg)
            cardBackViewHolder.containerStat4.background =
                ContextCompat.getDrawable(context, R.drawable.moments_textview_bg)
            cardBackViewHolder.descriptionSpecialAbility.setTabIndicatorColor(
                ContextCompat.getColor(context, R.color.collections_moments)
            )
        } else if (collectionItem.category == CollectionCategory.LEGEND.code) {
            cardBackViewHolder.cardContainer.background =
                ContextCompat.getDrawable(context, R.drawable.card_back_legends)
            cardBackViewHolder.logo.setImageResource(R.drawable.logo_legends_white)
            cardBackViewHolder.back.setColorFilter(
                ContextCompat.getColor(context, R.color.collections_legends),
                PorterDuff.Mode.SRC_IN
            )
            // Legend and signature use the same stat-box background and differ only in the card,
            // the logo and the tint colour.
            cardBackViewHolder.containerStat1.background =
                ContextCompat.getDrawable(context, R.drawable.signature_legends_textview_bg)
            cardBackViewHolder.containerStat2.background =
                ContextCompat.getDrawable(context, R.drawable.signature_legends_textview_bg)
            cardBackViewHolder.containerStat3.background =
                ContextCompat.getDrawable(context, R.drawable.signature_legends_textview_bg)
            cardBackViewHolder.containerStat4.background =
                ContextCompat.getDrawable(context, R.drawable.signature_legends_textview_bg)
            cardBackViewHolder.descriptionSpecialAbility.setTabIndicatorColor(
                ContextCompat.getColor(context, R.color.collections_legends)
            )
        } else if (collectionItem.category == CollectionCategory.SIGNATURE.code) {
            cardBackViewHolder.cardContainer.background =
                ContextCompat.getDrawable(context, R.drawable.card_back_signature)
            cardBackViewHolder.logo.setImageResource(R.drawable.logo_signature)
            cardBackViewHolder.back.setColorFilter(
                ContextCompat.getColor(context, R.color.collections_signature_text),
                PorterDuff.Mode.SRC_IN
            )
            cardBackViewHolder.containerStat1.background =
                ContextCompat.getDrawable(context, R.drawable.signature_legends_textview_bg)
            cardBackViewHolder.containerStat2.background =
                ContextCompat.getDrawable(context, R.drawable.signature_legends_textview_bg)
            cardBackViewHolder.containerStat3.background =
                ContextCompat.getDrawable(context, R.drawable.signature_legends_textview_bg)
            cardBackViewHolder.containerStat4.background =
                ContextCompat.getDrawable(context, R.drawable.signature_legends_textview_bg)
            cardBackViewHolder.descriptionSpecialAbility.setTabIndicatorColor(
                ContextCompat.getColor(context, R.color.collections_signature_text)
            )
        }
        // Label text is looked up through Lang by section and key rather than taken from the
        // layout.
        cardBackViewHolder.titleSpecialAbility.text = Lang.get("oferta_principiante", "special_skill")
        cardBackViewHolder.descriptionSpecialAbility.setFootballerSkills(footballer)
        cardBackViewHolder.descriptionSpecialAbility.setMaxTextSize(R.dimen._12dp)
        cardBackViewHolder.descStat1.text = Lang.get("ficha_jugador", "nacido")
        cardBackViewHolder.descStat2.text = Lang.get("ficha_jugador", "pie")
        cardBackViewHolder.descStat3.text = Lang.get("ficha_jugador", "altura")
        cardBackViewHolder.descStat4.text = Lang.get("ficha_jugador", "peso")
        // Height is divided by 100 and shown with " m". For example, 185 becomes 1.85, and through
        // the "#.##" pattern 180 shows as "1.8" because optional digits drop trailing zeros.
        val height = footballer.height / 100f
        val df = DecimalFormat("#.##")
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        var birthDate = ""
        // Parses the birth date as yyyy-MM-dd and reformats it in MEDIUM style for the locale of
        // the user's language entry in Config.idiomas. A string that does not parse, or a language
        // missing from that map (the !! then throws), is caught here, and the birth-date box stays
        // empty.
        try {
            val date = sdf.parse(footballer.dateOfBirth)
            if (date != null) calendar.time = date
            val myLanguage: Idioma? = Config.idiomas[UserManager.getInstance().user.language]
            val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, myLanguage!!.locale)
            birthDate = date?.let { dateFormat.format(it) }.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        cardBackViewHolder.valueStat1.text = birthDate
        // The foot label is looked up by "pie_" plus the foot type id. For example, id 2 gives key
        // "pie_2" in the "comun" section.
        cardBackViewHolder.valueStat2.text = Lang.get("comun", "pie_" + footballer.footType.id)
        cardBackViewHolder.valueStat3.text = String.format("%s m", df.format(height))
        // Weight is inserted through %s, so it appears as its string form followed by " kg".
        cardBackViewHolder.valueStat4.text = String.format("%s kg", footballer.weight)
        cardBackViewHolder.description.text = collectionItem.playerDescription
    }

    /**
     * Inflating with attachToRoot true puts the card views under this layout. That has to happen
     * before the holder is built from this view.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.collection_card_back, this, true)
        cardBackViewHolder = CardBackViewHolder(this)
        // The listener is read on every tap, so it can be set or replaced after construction.
        cardBackViewHolder.back.setOnClickListener { view: View? ->
            if (buttonClickListener != null) buttonClickListener!!.onBackButtonClick()
        }
        // Passes the player of the stored item. This handler needs fillCard to have run first,
        // because collectionItem is lateinit.
        cardBackViewHolder.add.setOnClickListener { view: View? ->
            if (buttonClickListener != null) buttonClickListener!!.onProfileButtonClick(collectionItem.player)
        }
    }
}
