/*
 * Support form fragment. onActivityCreated wraps the inflated view, builds the presenter, sets
 * this fragment as its view and initializes it. Initializing calls back into the setters below to
 * fill the labels, the incident type spinner and the e-mail field. The Send button reads the form
 * and passes it to the presenter, which later calls showTicketResult to show the outcome in a
 * dialog.
 */
package com.fennenex.core.support;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.support.presenter.SupportPresenter;
import com.fennenex.core.support.presenter.SupportPresenterImpl;
import com.fennenex.core.support.presenter.SupportView;
import com.fennenex.data.Lang;
import com.fennenex.error.errortype.ErrorOkWithMessage;
import com.fennenex.lib.core.Views;

/**
 * Support screen: the user picks the incident type, gives the e-mail and types the text; Send files
 * it as a support ticket (Zendesk.sendTicket) and the outcome shows in a dialog.
 */
public class Support extends CommonFragment implements SupportView {
	private Views vw;
	private SupportPresenter presenter;

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.soporte, container, false);
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// vw must exist before initialize, because the presenter's initialize calls setters that
		// look up views through it.
		vw = new Views(getView());
		presenter = new SupportPresenterImpl();
		// setView has to come before initialize, since initialize reads the view set here.
		presenter.setView(this);
		presenter.initialize();
		// The e-mail is trimmed but the message is passed as typed; with no spinner selection,
		// String.valueOf gives the text "null".
		vw.get(R.id.soporte_bt_enviar).setOnClickListener(v -> presenter.onSendButtonClick(
				String.valueOf(((Spinner) vw.get(R.id.soporte_sp_tipo)).getSelectedItem()),
				((EditText) vw.get(R.id.soporte_et_email)).getText().toString().trim(),
				((EditText) vw.get(R.id.soporte_et_mensaje)).getText().toString()));
	}

	@Override
	public void setUserInterfaceTexts() {
		((TextView) vw.get(R.id.soporte_tv_title)).setText(Lang.get("seccion", "soporte"));
		((TextView) vw.get(R.id.soporte_tv_tipo)).setText(Lang.get("soporte", "tipo_incidencia"));
		((TextView) vw.get(R.id.soporte_tv_email)).setText(Lang.get("soporte", "email"));
		((TextView) vw.get(R.id.soporte_tv_mensaje)).setText(Lang.get("soporte", "mensaje"));
		((TextView) vw.get(R.id.soporte_bt_enviar)).setText(Lang.get("soporte", "enviar"));
	}

	@Override
	public void setIncidentTypes(String[] types) {
		// The closed spinner uses the app's own row layout, while the open list uses the
		// platform's dropdown item layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.item_textview_spinner, types);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		((Spinner) vw.get(R.id.soporte_sp_tipo)).setAdapter(adapter);
	}

	@Override
	public void setEmail(String email) {
		((EditText) vw.get(R.id.soporte_et_email)).setText(email);
	}

	@Override
	public void showTicketResult(String message) {
		// The message appears in an OK dialog that is shown through the fragment's host interface.
		new ErrorOkWithMessage(miInterfaz).process(message);
	}

	@Override
	public boolean isFullScreenFragment() {
		return false;
	}
}
