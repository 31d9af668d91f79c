/*
 * Full-screen screen where the user edits the team and manager names, acting as the passive view
 * for EditTeamAndManagerNamePresenterImpl. After inflation, initialize binds the widgets, creates
 * the presenter and gives it this view, and only then lets it fill the texts and wires the
 * buttons. The presenter reads the inputs back through the getters and drives closing, toasts and
 * the name-change event through the view methods.
 */
package com.fennenex.core.editteamandmanagername

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.fennenex.busevents.namechange.OnNameChange
import com.fennenex.commons.ImageViewPulsado
import com.fennenex.commons.TextViewPulsado
import com.fennenex.commons.commonfragment.CommonFragment
import com.fennenex.core.R

import de.greenrobot.event.EventBus

class EditTeamAndManagerNameFragment : CommonFragment(), EditTeamAndManagerNameView {
    private lateinit var title: TextView
    private lateinit var teamNameInput: EditText
    private lateinit var managerNameInput: EditText
    private lateinit var teamNameLabel: TextView
    private lateinit var managerNameLabel: TextView
    private lateinit var closeButton: ImageViewPulsado
    private lateinit var saveButton: TextViewPulsado
    private lateinit var presenter: EditTeamAndManagerNamePresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.edit_team_and_manager_name, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding waits for onViewCreated so findViewById runs against the inflated layout.
        initialize(view)
    }

    private fun initialize(view: View) {
        title = view.findViewById(R.id.edit_team_and_manager_names_tv_title)
        managerNameInput = view.findViewById(R.id.edit_team_and_manager_names_et_manager_name)
        teamNameInput = view.findViewById(R.id.edit_team_and_manager_names_et_team_name)
        managerNameLabel = view.findViewById(R.id.edit_team_and_manager_names_tv_manager_name)
        teamNameLabel = view.findViewById(R.id.edit_team_and_manager_names_tv_team_name)
        closeButton = view.findViewById(R.id.edit_team_and_manager_names_btn_close)
        saveButton = view.findViewById(R.id.edit_team_and_manager_names_btn_save)
        presenter = EditTeamAndManagerNamePresenterImpl()
        // setView must come before initialize, because the presenter's initialize writes the texts
        // through its lateinit view reference and would throw if it were unset.
        presenter.setView(this)
        presenter.initialize()
        // Listeners are attached last, so a tap can only reach a presenter that is already
        // initialized.
        hookListeners()
    }

    private fun hookListeners() {
        closeButton.setOnClickListener { presenter.onCloseButtonClick() }
       saveButton.setOnClickListener{ presenter.onSaveButtonClick() }
    }

    override fun setTitleText(text: String) {
        title.text = text
    }

    override fun setManagerNameInputHint(text: String) {
       managerNameInput.hint = text
    }

    override fun setTeamNameInputHint(text: String) {
        teamNameInput.hint = text
    }

    override fun setManagerNameLabelText(text: String) {
        managerNameLabel.text = text
    }

    override fun setTeamNameLabelText(text: String) {
        teamNameLabel.text = text
    }

    override fun setSaveButtonText(text: String) {
        saveButton.text = text
    }

    override fun close() {
        // If the fragment is detached there is no context, so the keyboard is not hidden and the
        // fragment is not finished.
        val context = context ?: return
        presenter.hideKeyboard(context)
        miInterfaz.finishFragment()
    }

    override fun getTeamNameInput(): String {
        // Returns the raw text; trimming and the fallback to the current names happen in the
        // presenter.
        return teamNameInput.editableText.toString()
    }

    override fun getManagerNameInput(): String {
        return managerNameInput.editableText.toString()
    }

    override fun notifyNameChangeSuccess(message: String) {
        val context: Context? = context
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
        // The event is posted even when no toast could be shown because the fragment was detached.
        val event = OnNameChange()
        EventBus.getDefault().post(event)
    }

    override fun showInvalidNameToast(message: String) {
        val context = context
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun isFullScreenFragment(): Boolean = true
}
