/*
 * Shows a full-screen panel with a title and an HTML body, chosen by an int argument stored under
 * SKILLS_INFO_KEY. After onViewCreated, initialize finds the views, then creates a
 * SkillsInfoPresenterImpl and gives it this fragment as its view. The presenter pushes text back
 * through setTitleText and setBodyText. Close clicks go to the presenter, which calls close. The
 * views must be assigned before setContent runs, because the presenter writes to them.
 */
package com.fennenex.core.skillsinfo

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fennenex.commons.ImageViewPulsado
import com.fennenex.commons.commonfragment.CommonFragment
import com.fennenex.core.R

class SkillsInfoFragment : CommonFragment(), SkillsInfoView {

    private lateinit var title: TextView
    private lateinit var bodyText: TextView
    private lateinit var closeButton: ImageViewPulsado

    private lateinit var presenter: SkillsInfoPresenter

    override fun isFullScreenFragment(): Boolean {
        return true
    }

    private fun initialize(view: View) {
        title = view.findViewById(R.id.skills_info_tv_title)
        bodyText = view.findViewById(R.id.skills_info_tv_skills_description)
        closeButton = view.findViewById(R.id.skills_info_btn_close)

        presenter = SkillsInfoPresenterImpl()
        presenter.setView(this)
        presenter.initialize()
        hookListeners()

        // With no arguments, no content is set; with the key missing, COLLECTION is used by
        // default.
        arguments?.getInt(SKILLS_INFO_KEY, COLLECTION)?.let { presenter.setContent(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.skills_info_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize(view)
    }

    private fun hookListeners() {
        closeButton.setOnClickListener { presenter.onCloseButtonClick() }
    }

    override fun setTitleText(text: String) {
        title.text = text
    }

    override fun setBodyText(text: String) {
        // The body string is parsed as HTML, so its markup is rendered instead of shown as text.
        bodyText.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
    }

    override fun close() {
        // A null context means the fragment is detached, so finishing is skipped.
        if (context != null) miInterfaz.finishFragment()
    }

    companion object {
        /**
         * Only LINEUP selects the lineup text; every other value falls back to the collection
         * text.
         */
        const val LINEUP = 2
        const val COLLECTION = 1

        const val SKILLS_INFO_KEY = "skills_info_type"
    }
}
