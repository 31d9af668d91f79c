/*
 * Opens the hire employee screen, created with the argument 1, only when the team section's
 * improve employee flag is on; otherwise nothing happens.
 */
package com.fennenex.model.ftblink.actions;

import com.fennenex.core.hireemployee.HireEmployee;
import com.fennenex.data.user.UserManager;
import com.fennenex.model.ftblink.FTBAction;
import com.fennenex.model.ftblink.FTBLinkData;

public class EmployeesActionImpl implements FTBAction {

	@Override
	public void execute(FTBLinkData data) {
		if(UserManager.getInstance().getUser().getSections().getTeam().isImproveEmployeeEnable())
			data.getMiInterfaz().cambiarDeFragment(HireEmployee.newInstance(1));
	}
}
