/*
 * What the support presenter calls on its screen: the labels, the incident choices, the prefilled
 * e-mail and the send outcome.
 */
package com.fennenex.core.support.presenter;

import com.fennenex.presenter.BaseView;

public interface SupportView extends BaseView {
	void setUserInterfaceTexts();

	void setIncidentTypes(String[] types);

	void setEmail(String email);

	void showTicketResult(String message);
}
