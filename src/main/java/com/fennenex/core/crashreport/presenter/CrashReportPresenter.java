/*
 * Presenter contract for the crash report screen: one setup call, then the continue button's
 * handling.
 */
package com.fennenex.core.crashreport.presenter;

public interface CrashReportPresenter {
	void initialize();

	void onContinueButtonClick();
}
