package com.fennenex.data.user.model.sections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Finances section flags. A flag is on only when its value is 1.
 */
public class Finances extends Section
{
	@Expose
	@SerializedName("mejorar_empleado")
	private int improveEmployee = 0;
	@Expose
	@SerializedName("trabajos")
	private int jobs = 0;

	public boolean isImproveEmployeEnable()
	{
		return improveEmployee == 1;
	}

	public boolean isJobsEnable()
	{
		return jobs == 1;
	}
}
