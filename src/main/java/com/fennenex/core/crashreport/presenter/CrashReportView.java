/*
 * Calls the crash report presenter makes on its screen: exception title, message, continue button
 * label, and restarting the app.
 */
package com.fennenex.core.crashreport.presenter;

public interface CrashReportView {
	void setExceptionTitle(String title);

	void setExceptionMessage(String message);

	void setContinueButtonText(String text);

	void restartApplication(String launcherClassName);
}
