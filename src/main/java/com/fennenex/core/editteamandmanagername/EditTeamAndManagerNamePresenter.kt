/*
 * Presenter actions the name-editing view forwards: close and save taps, and hiding the soft
 * keyboard.
 */
package com.fennenex.core.editteamandmanagername

import android.content.Context

import com.fennenex.presenter.BasePresenter

interface EditTeamAndManagerNamePresenter: BasePresenter {
    fun onCloseButtonClick()
    fun onSaveButtonClick()
    fun hideKeyboard(context: Context)
}
