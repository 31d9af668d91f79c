/*
 * Looks up the skills-info title and body in Lang under section "skills_info" and hands both to
 * the view. setView must be called before setContent or onCloseButtonClick, because mView is
 * lateinit.
 */
package com.fennenex.core.skillsinfo

import com.fennenex.data.Lang
import com.fennenex.presenter.BasePresenterImpl
import com.fennenex.presenter.BaseView

class SkillsInfoPresenterImpl : BasePresenterImpl(), SkillsInfoPresenter {

    companion object {
        private const val SECTION = "skills_info"
    }

    private lateinit var mView: SkillsInfoView

    override fun onCloseButtonClick() {
        mView.close()
    }

    override fun initialize() {
        /* intentionally blank */
    }

    override fun setContent(skillInfoType: Int) {
        // For example, a value of 2 gives the lineup text, while 1, or any other value such as 5,
        // gives the collection text.
        if (skillInfoType == SkillsInfoFragment.LINEUP) {
            val title = Lang.get(SECTION, "lineup_title")
            mView.setTitleText(title)

            val body = Lang.get(SECTION, "lineup_body")
            mView.setBodyText(body)
        } else { //Collection
            val title = Lang.get(SECTION, "collection_title")
            mView.setTitleText(title)

            val body = Lang.get(SECTION, "collection_body")
            mView.setBodyText(body)
        }
    }

    override fun setView(view: BaseView) {
        super.setView(view)

        // The cast throws if the given view does not implement SkillsInfoView.
        mView = view as SkillsInfoView
    }
}
