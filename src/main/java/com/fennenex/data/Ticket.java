/*
 * Holds a support request: the user's subject, description, e-mail and incident kind, plus the app
 * version and the current user, all captured once when it is built. Device model, device uid and
 * OS release are instead read from Build and Config each time their getters run. The manager
 * getters fall back to empty strings when no user was set.
 */
package com.fennenex.data;

import android.content.Context;
import android.os.Build;

import com.fennenex.compat.Compatibility;
import com.fennenex.data.user.User;
import com.fennenex.data.user.UserManager;

/**
 * A support ticket for Zendesk.sendTicket: what the user writes (subject, description, e-mail, the
 * kind of incident) and the device, app and manager it comes from.
 */
public class Ticket {
	private final String subject;
	private final String description;
	private final String email;
	private final String tipoIncidencia;
	private final String appVersion;
	private final User user;

	public Ticket(Context context, String subject, String description, String email, String tipoIncidencia) {
		this.subject = subject;
		this.description = description;
		this.email = email;
		this.tipoIncidencia = tipoIncidencia;
		this.appVersion = Compatibility.getAppVersionName(context);
		// Taken at construction, so a later change of user in UserManager does not reach this
		// ticket; the getters below handle a null here.
		this.user = UserManager.getInstance().getUser();
	}

	public String getSubject() { return subject; }

	public String getDescription() { return description; }

	public String getEmail() { return email; }

	public String getTipoIncidencia() { return tipoIncidencia; }

	public String getDeviceModel() { return Build.MANUFACTURER + " " + Build.MODEL; }

	public String getDeviceuid() { return Config.deviceuid; }

	public String getDeviceVersion() { return Build.VERSION.RELEASE; }

	public String getAppVersion() { return appVersion; }

	public String getManagerName() { return user == null ? "" : user.getName(); }

	public String getManagerId() { return user == null ? "" : String.valueOf(user.getId()); }

	public String getIdioma() { return user == null ? "" : user.getLanguage(); }
}
