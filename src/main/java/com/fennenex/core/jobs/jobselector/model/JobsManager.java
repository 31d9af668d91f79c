package com.fennenex.core.jobs.jobselector.model;

import com.fennenex.data.Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The jobs of Jobs/getData, in server order. A single job means the user is already working on
 * it.
 */
public class JobsManager
{
	private List<Job> jobs = new ArrayList<>();

	public JobsManager(JSONArray jobsData) {
		for (int i = 0; i < jobsData.length(); i++)
			jobs.add(new Job(Data.getInstance(jobsData).getJSONObject(i).toJSONObject()));
	}

	public int getJobsCount() {
		return jobs.size();
	}

	/**
	 * The first job; an empty job when there is none.
	 */
	public Job getCurrentJob() {
		return jobs.isEmpty() ? new Job(null) : jobs.get(0);
	}

	/**
	 * The job of the given type; an empty job (with no type) when there is none.
	 */
	public Job getJob(JobType type) {
		for (Job job : jobs)
			if (job.getType() == type) return job;
		return new Job(null);
	}
}
