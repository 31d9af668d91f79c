/*
 * Validates the edited team and manager names against the current user and sends any change
 * through SetManagerName. initialize fills the view texts and creates the interactor, so setView
 * and initialize must run before any button tap. On success the interactor calls back
 * onManagerNameSet, which confirms and closes.
 */
package com.fennenex.core.editteamandmanagername

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

import com.fennenex.core.login.login.interactor.SetManagerName
import com.fennenex.core.login.login.interactor.SetManagerNameImpl
import com.fennenex.data.Lang
import com.fennenex.data.user.User
import com.fennenex.data.user.UserManager
import com.fennenex.presenter.BasePresenterImpl
import com.fennenex.presenter.BaseView

class EditTeamAndManagerNamePresenterImpl : BasePresenterImpl(), EditTeamAndManagerNamePresenter, SetManagerName.Callback {
    /**
     * Read once when the presenter is built; the hints and the unchanged-name check both use this
     * instance.
     */
    private val user: User = UserManager.getInstance().user
    private lateinit var mView: EditTeamAndManagerNameView
    private lateinit var setManagerName: SetManagerName
    private lateinit var teamName: String
    private lateinit var managerName: String

    override fun onCloseButtonClick() {
        mView.close()
    }

    override fun setView(view: BaseView) {
        super.setView(view)
        mView = view as EditTeamAndManagerNameView
    }

    override fun hideKeyboard(context: Context) {
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Throws ClassCastException unless the context is an Activity; with nothing focused, the
        // keyboard is left as it is.
        val currentFocusedView = (context as Activity).currentFocus
        if (currentFocusedView != null) {
            inputManager.hideSoftInputFromWindow(currentFocusedView.windowToken, 0)
        }
    }

    override fun onSaveButtonClick() {
        teamName = mView.getTeamNameInput().trim()
        managerName = mView.getManagerNameInput().trim()

        // Blank input keeps the current name. For example, if the team is left empty and the
        // manager is typed as "Ana", the team becomes user.teamName and only the manager name
        // changes.
        if(teamName.isEmpty()) {
            teamName = user.teamName
        }

        if(managerName.isEmpty()) {
            managerName = user.name
        }

        if(teamName == user.teamName && managerName == user.name) {
            mView.close()
            return
        }

        // The manager name must be 3 to 20 characters after trimming and is checked first, so only
        // one toast appears. "Al" fails here, while a 23-character team name fails the next check.
        if (managerName.length < 3 || managerName.length > 20 || managerName.isBlank()) {
            mView.showInvalidNameToast(Lang.get("error", "nombre_invalido"))
            return
        }
        if (teamName.length < 3 || teamName.length > 22 || teamName.isBlank()) {
            mView.showInvalidNameToast(Lang.get("error", "nombre_equipo_invalido"))
            return
        }

        // Passes itself as the callback, so success lands in onManagerNameSet.
        setManagerName.execute(this, managerName, teamName)

    }

    override fun initialize() {
        setTexts()
        setManagerName = SetManagerNameImpl()
    }

    private fun setTexts() {
        mView.apply {
            setTitleText(Lang.get("edit", "edit_names"))
            setTeamNameInputHint(user.teamName)
            setManagerNameInputHint(user.name)
            setManagerNameLabelText(Lang.get("mi_cuenta", "nombre_manager"))
            setTeamNameLabelText(Lang.get("login", "introduce_nombre_equipo"))
            setSaveButtonText(Lang.get("comun", "guardar"))
        }
    }

    /**
     * Both arguments are ignored; the view shows a localized success message and then closes.
     */
    override fun onManagerNameSet(managerName: String?, teamName: String?) {
        mView.notifyNameChangeSuccess(Lang.get("name_change", "success"))
        mView.close()
    }
}
