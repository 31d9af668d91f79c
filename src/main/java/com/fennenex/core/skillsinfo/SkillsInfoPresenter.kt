/*
 * Presenter contract for choosing skills-info content and handling close clicks.
 */
package com.fennenex.core.skillsinfo

import com.fennenex.presenter.BasePresenter

interface SkillsInfoPresenter : BasePresenter {
    fun setContent(skillInfoType: Int)
    fun onCloseButtonClick()
}
