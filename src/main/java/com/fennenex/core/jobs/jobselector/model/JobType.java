package com.fennenex.core.jobs.jobselector.model;

/**
 * The four job slots. THREE is the variable job with areas; the others use a fixed roster.
 */
public enum JobType {
	ONE(1), TWO(2), THREE(3), FOUR(4);

	private final int value;

	private JobType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Returns null for an unknown value.
	 */
	public static JobType getJobType(int value) {
		for (JobType type : JobType.values())
			if (type.value == value) return type;
		return null;
	}
}
