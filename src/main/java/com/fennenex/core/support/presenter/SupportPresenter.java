/*
 * The support screen's presenter; the view hands over what the user entered when Send is tapped.
 */
package com.fennenex.core.support.presenter;

import com.fennenex.presenter.BasePresenter;

public interface SupportPresenter extends BasePresenter {
	void onSendButtonClick(String incidentType, String email, String message);
}
