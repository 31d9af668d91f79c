/*
 * Maps the four job states to the fixed ints 0 to 3 and back. getJobStatus turns any other int
 * into JOB_NO_SELECTED. Parceling writes only the int and rebuilds through the same lookup.
 */
package com.fennenex.core.jobs.jobselector.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum JobStatus implements Parcelable {
	JOB_NO_SELECTED(0), JOB_IN_PROGRESS(1), JOB_FINISHED(2), JOB_FOR_PROMOTE(3);
	private final int value;

	private JobStatus(int value) {
		this.value = value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Unknown values such as -1 or 4 are not rejected but read as JOB_NO_SELECTED.
	 */
	public static JobStatus getJobStatus(int value) {
		if (JOB_NO_SELECTED.value == value) return JOB_NO_SELECTED;
		else if (JOB_IN_PROGRESS.value == value) return JOB_IN_PROGRESS;
		else if (JOB_FINISHED.value == value) return JOB_FINISHED;
		else if (JOB_FOR_PROMOTE.value == value) return JOB_FOR_PROMOTE;
		else return JOB_NO_SELECTED;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(value);
	}

	public static final Parcelable.Creator<JobStatus> CREATOR = new Parcelable.Creator<JobStatus>() {
		@Override
		public JobStatus createFromParcel(Parcel in) {
			// Reading back through getJobStatus keeps the int codes, not the enum order, as the
			// parceled format.
			return getJobStatus(in.readInt());
		}

		@Override
		public JobStatus[] newArray(int size) {
			return new JobStatus[size];
		}
	};
}
