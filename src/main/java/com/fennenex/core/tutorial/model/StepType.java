/*
 * Step kinds with their numeric codes from the step JSON "type" field; getStepType maps codes back
 * and turns unknown codes into MESSAGE.
 */
package com.fennenex.core.tutorial.model;

public enum StepType {

	MESSAGE(0), ACTION(1), REWARD(2);

	private final int value;

	private StepType(int value) {
		this.value = value;
	}

	public static StepType getStepType(int value) {
		if(StepType.MESSAGE.getValue() == value) return StepType.MESSAGE;
		else if(StepType.ACTION.getValue() == value) return StepType.ACTION;
		else if(StepType.REWARD.getValue() == value) return StepType.REWARD;
		else return StepType.MESSAGE;
	}

	public int getValue() {
		return value;
	}
}
