/*
 * Callbacks the presenter uses to close the screen, read the search text and toggle each position
 * filter.
 */
package com.fennenex.core.starterpack.playerselect

import com.fennenex.presenter.BaseView

interface PlayerSelectView : BaseView {
    fun close()
    fun getSearchText(): String
    fun changeGoalkeeperFilterStatus()
    fun changeDefenseFilterStatus()
    fun changeMidfielderFilterStatus()
    fun changeForwardFilterStatus()
}
