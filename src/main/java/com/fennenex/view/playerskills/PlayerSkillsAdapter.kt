/*
 * Binds a list of strings to single-TextView rows for a RecyclerView, one row per string in list
 * order. Each bind applies uniform auto-sizing and the text colour again from two resource-id
 * fields, so the setters change the look of rows bound after they are called.
 */
package com.fennenex.view.playerskills

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import com.fennenex.core.R

class PlayerSkillsAdapter(private val texts: List<String>) :
    RecyclerView.Adapter<PlayerSkillsAdapter.TextViewHolder>() {

    /**
     * Holds only a dimension resource id for the auto-size ceiling; it becomes pixels inside
     * onBindViewHolder.
     */
    @DimenRes
    private var maxTextSize: Int = R.dimen._14sp

    @ColorRes
    private var textColor: Int = R.color.white

    class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView = itemView.findViewById(R.id.item_player_skills_tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_player_skills, parent, false)
        return TextViewHolder(view)
    }

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        val resources = holder.itemView.context.resources
        // Both bounds are pixel sizes from getDimensionPixelSize, with the 6sp dimension as the
        // floor and maxTextSize as the ceiling; the step granularity is 1.
        holder.textView.setAutoSizeTextTypeUniformWithConfiguration(
            resources.getDimensionPixelSize(R.dimen._6sp),
            resources.getDimensionPixelSize(maxTextSize),
            1,
            0
        )

        holder.textView.setTextColor(resources.getColor(textColor, null))

        holder.textView.text = texts[position]
    }

    override fun getItemCount(): Int = texts.size

    fun setMaxTextSize(maxTextSize: Int) {
        this.maxTextSize = maxTextSize
    }

    fun setTextColor(textColor: Int) {
        this.textColor = textColor
    }

}
