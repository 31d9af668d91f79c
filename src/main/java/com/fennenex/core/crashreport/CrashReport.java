/*
 * Shows a crash screen. onCreate lays out the view, reads a CrashData from the launching Intent,
 * and hands it with itself to a presenter. The presenter calls back the setter methods to fill in
 * the title, the message and the button text. Clicks on the continue button go to the presenter,
 * which answers by calling restartApplication with a class name.
 */
package com.fennenex.core.crashreport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennenex.commons.CommonActivity;
import com.fennenex.core.R;
import com.fennenex.core.crashreport.model.CrashData;
import com.fennenex.core.crashreport.presenter.CrashReportPresenter;
import com.fennenex.core.crashreport.presenter.CrashReportPresenterImpl;
import com.fennenex.core.crashreport.presenter.CrashReportView;
import com.fennenex.db.Database;
import com.fennenex.lib.core.Views;
import com.fennenex.view.button.Button;

public class CrashReport extends CommonActivity implements CrashReportView{
	/**
	 * Intent extra key whose value must be a Serializable CrashData, read back by obtainCrashData.
	 */
	public final static String PARAM_CRASH_DATA = "param_crash_data";
	
	private Views vw;
	private CrashReportPresenter presenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crash_report);

		Database.initialize(getCustomContext());
		vw = new Views(findViewById(R.id.crash_report_rl_root));
		
		// vw must be assigned before this line, because initialize() at once calls the text
		// setters, which find their views through it.
		this.presenter = new CrashReportPresenterImpl(obtainCrashData(), this);
		this.presenter.initialize();
		
		hookListeners();
	}
	
	@Override
	protected void injectCustomDependencies() {
		commonActivityComponent.inject(this);
	}
	
	private void hookListeners(){
		hookContinueButtonListener();
	}

	private void hookContinueButtonListener() {
		vw.get(R.id.crash_report_bt_continue).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.onContinueButtonClick();
			} 
		});
	}
	
	private CrashData obtainCrashData() {
		// Returns null when the extra is absent, and the presenter reads crashData while loading
		// texts, so whoever starts this screen must put it.
		return (CrashData)getIntent().getSerializableExtra(CrashReport.PARAM_CRASH_DATA);
	}

	@Override
	public void setExceptionTitle(String title) {
		((TextView)vw.get(R.id.crash_report_tv_title)).setText(title);
	}

	@Override
	public void setExceptionMessage(String message) {
		((TextView)vw.get(R.id.crash_report_tv_message)).setText(message);
	}

	@Override
	public void setContinueButtonText(String text) {
		((Button)vw.get(R.id.crash_report_bt_continue)).setText(text);
	}

	@Override
	public void restartApplication(String launcherClassName) {
		try {
			// The class is resolved by name at runtime, so no compile-time reference to it is
			// needed; the flags ask to clear the task's existing activities.
			Intent intent = new Intent(this, Class.forName(launcherClassName));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} catch (ClassNotFoundException e) {
			// An unknown class name ends the process with exit status 1.
			e.printStackTrace();
			System.exit(1);
		}
	}

}
