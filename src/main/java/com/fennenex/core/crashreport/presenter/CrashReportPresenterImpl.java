/*
 * Builds the crash screen's texts from a CrashData and pushes them into a CrashReportView.
 * initialize() always sets the localized title and button text. It adds a long diagnostic message
 * only when the crash data reports a debuggable build. A continue click asks the view to restart
 * with a fixed launcher class name.
 */
package com.fennenex.core.crashreport.presenter;

import android.os.Build;

import com.fennenex.core.crashreport.model.CrashData;
import com.fennenex.data.Lang;

public class CrashReportPresenterImpl implements CrashReportPresenter {
	private CrashReportView view;
	private CrashData crashData;
	
	public CrashReportPresenterImpl(CrashData crashData, CrashReportView view) {
		this.crashData = crashData;
		this.view = view;
		
		// Lang is constructed here, before loadTexts calls Lang.get.
		new Lang();
	}
	
	@Override
	public void initialize() {
		loadTexts();
	}

	@Override
	public void onContinueButtonClick() {
		view.restartApplication("com.fennenex.fmfootball2015.launcher.Launcher");
	}
	
	private void loadTexts() {
		view.setExceptionTitle(obtainErrorMessage());
		if(crashData.isDebuggable()) {
			view.setExceptionMessage(obtainExceptionMessage());
		}
		view.setContinueButtonText(Lang.get("comun", "continuar"));
	}

	private String obtainErrorMessage() {
		return Lang.get("error", "crash_app_tit") + "\n\n" + Lang.get("error", "crash_app_msg");
	}

	/**
	 * The text is throwable.toString(), then each stack frame prefixed "[*] --> ", then a Cause
	 * header that is appended even when there is no cause, then only the direct cause and its
	 * frames, then the device block. Deeper causes are not walked.
	 */
	private String obtainExceptionMessage() {
		Throwable throwable = crashData.getThrowable();
		StackTraceElement[] stackTrace = throwable.getStackTrace();
		Throwable cause = throwable.getCause();
		
		StringBuilder builder = new StringBuilder(throwable.toString());
		builder.append("\n\n--------- Stack trace ---------\n\n");
		for (StackTraceElement element : stackTrace) {
			builder.append("[*] --> "+element.toString()+"\n");
		}
		builder.append("\n--------- Cause ---------\n\n");
		if (cause != null) {
		    builder.append(cause.toString()+"\n");
			for (StackTraceElement element : cause.getStackTrace()) {
				builder.append("[*] --> "+element.toString()+"\n");
			}
		}
		
		return builder.append(obtainDeviceInfo()).toString();
	}
	
	private String obtainDeviceInfo() {
		return "--------- Device ---------\n"
				+ "Brand: " + Build.BRAND +"\n"
				+ "Device: " + Build.DEVICE +"\n"
				+ "Model: " + Build.MODEL +"\n"
				+ "Id: " + Build.ID +"\n"
				+ "Product: " + Build.PRODUCT +"\n\n"
				+ "--------- Firmware ---------\n"
				+ "SDK: " + Build.VERSION.SDK +"\n"
				+ "Release: " + Build.VERSION.RELEASE +"\n"
				+ "Incremental: " + Build.VERSION.INCREMENTAL +"\n";
	}
}
