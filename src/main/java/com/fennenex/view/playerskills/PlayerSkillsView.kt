/*
 * Shows a footballer's skill descriptions as swipeable ViewPager2 pages with a linked TabLayout.
 * setFootballerSkills must run first: it builds the adapter, records the page count and links the
 * tabs again, and the text setters reach the adapter it created. The tab strip is hidden when
 * there are fewer than two pages.
 */
package com.fennenex.view.playerskills

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.viewpager2.widget.ViewPager2
import com.fennenex.core.R
import com.fennenex.data.footballer.Footballer
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class PlayerSkillsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var adapter: PlayerSkillsAdapter
    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout
    /**
     * Page count from the last setFootballerSkills call; it stays 0 until then, which makes
     * setTabIndicatorColor do nothing.
     */
    private var size = 0
    private var mediator: TabLayoutMediator? = null

    init {
        inflate(context, R.layout.player_skills_view, this)
        viewPager = findViewById(R.id.player_skills_view_vp)
        tabLayout = findViewById(R.id.player_skills_view_tl)
    }

    /**
     * Reading returns the pager's current item; setting scrolls to that page with animation.
     */
    var currentPage: Int
        get() = viewPager.currentItem
        set(value) {
            viewPager.setCurrentItem(value, true)
        }

    fun setFootballerSkills(footballer: Footballer) {
        adapter = PlayerSkillsAdapter(footballer.listSkillDescriptions)
        this.size = footballer.listSkillDescriptions.size
        viewPager.adapter = adapter
        setupTabLayout()

        // Zero or one page needs no tabs, so the strip is GONE; otherwise it is made visible again
        // in case a shorter earlier list hid it.
        if (size < 2) {
            setTabIndicatorInvisibleForSingleTab()
        } else {
            tabLayout.visibility = View.VISIBLE
        }
    }

    fun setTabIndicatorColor(@ColorInt color: Int) {
        if(size >= 2) tabLayout.setSelectedTabIndicatorColor(color)
    }

    /**
     * Throws if setFootballerSkills has not built the adapter yet; the new colour reaches each
     * page on its next bind.
     */
    fun setTextColor(@ColorRes color: Int) {
        adapter.setTextColor(color)
    }

    fun setMaxTextSize(maxTextSize: Int) {
        adapter.setMaxTextSize(maxTextSize)
    }

    private fun setTabIndicatorInvisibleForSingleTab(){
        tabLayout.visibility = View.GONE
    }

    private fun setupTabLayout() {
        // Detaching the previous mediator before attaching a new one keeps a single link between
        // pager and tabs; the empty configure lambda leaves the tabs without text.
        mediator?.detach()
        mediator = TabLayoutMediator(
            tabLayout,
            viewPager
        ) { _, _ -> }.also { it.attach() }
    }
}
