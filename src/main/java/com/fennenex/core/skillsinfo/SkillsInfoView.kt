/*
 * View contract the presenter uses to set texts and close.
 */
package com.fennenex.core.skillsinfo

import com.fennenex.presenter.BaseView

interface SkillsInfoView : BaseView {
    fun setTitleText(text: String)
    fun setBodyText(text: String)

    fun close()
}
