package com.fennenex.model.ftblink.actions;

import com.fennenex.core.jobs.jobselector.Jobs;
import com.fennenex.data.user.UserManager;
import com.fennenex.model.ftblink.FTBAction;
import com.fennenex.model.ftblink.FTBLinkData;

public class JobActionImpl implements FTBAction {

	@Override
	public void execute(FTBLinkData data) {
		// No jobs manager is passed, so the jobs screen fetches its data itself.
		if(UserManager.getInstance().getUser().getSections().getFinances().isJobsEnable())
			data.getMiInterfaz().cambiarDeFragment(Jobs.newInstance(null));
	}
}
