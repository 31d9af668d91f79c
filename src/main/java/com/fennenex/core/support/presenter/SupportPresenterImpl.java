package com.fennenex.core.support.presenter;

import android.os.Handler;
import android.os.Looper;

import com.fennenex.data.Lang;
import com.fennenex.data.Ticket;
import com.fennenex.data.Zendesk;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;

/**
 * Fills the support screen (the incident types, the user's own e-mail) and files what the user
 * sends as a ticket; Zendesk's handler reports "successfully" or "failed" under "submit".
 */
public class SupportPresenterImpl extends BasePresenterImpl implements SupportPresenter {
	private SupportView view;

	@Override
	public void initialize() {
		view = (SupportView) super.view;
		view.setUserInterfaceTexts();
		view.setIncidentTypes(Lang.getIncidenciasZendesk());
		view.setEmail(UserManager.getInstance().getUser().getEmail());
	}

	@Override
	public void onSendButtonClick(String incidentType, String email, String message) {
		Ticket ticket = new Ticket(view.getCustomContext(), Lang.get("seccion", "soporte"), message, email, incidentType);
		Zendesk.sendTicket(ticket, new Handler(Looper.getMainLooper(), msg -> {
			boolean sent = "successfully".equals(msg.getData().getString("submit"));
			view.showTicketResult(Lang.get("soporte", sent ? "ticket_enviado" : "ticket_error"));
			return true;
		}));
	}
}
