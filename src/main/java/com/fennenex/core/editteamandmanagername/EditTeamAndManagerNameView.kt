/*
 * Operations the presenter uses on the name-editing screen: setting texts and hints, reading both
 * inputs, closing, and showing result or validation toasts.
 */
package com.fennenex.core.editteamandmanagername

import com.fennenex.presenter.BaseView

interface EditTeamAndManagerNameView: BaseView {
    fun setTitleText(text: String)
    fun setTeamNameInputHint(text: String)
    fun setManagerNameInputHint(text: String)
    fun setManagerNameLabelText(text: String)
    fun setTeamNameLabelText(text: String)
    fun setSaveButtonText(text: String)
    fun close()
    fun getTeamNameInput(): String
    fun getManagerNameInput(): String
    fun notifyNameChangeSuccess(message: String)
    fun showInvalidNameToast(message: String)
}
