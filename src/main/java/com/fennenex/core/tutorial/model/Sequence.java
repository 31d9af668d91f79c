/*
 * Holds one tutorial sequence parsed from JSON: its kind, reward amounts, minimum level, done flag
 * and ordered steps, plus a pointer to the current step. Callers advance with moveToNextStep,
 * which sets the done flag once the pointer passes the last step. getCurrentStep clamps to the
 * last step, so reads after the end keep returning the final step. moveToRewardStep jumps the
 * pointer back to the last REWARD step.
 */
package com.fennenex.core.tutorial.model;

import com.fennenex.data.Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sequence {

	private SequenceType type;
	private int typeEmployee;
	private int minLevel;
	private int cash;
	private int coins;
	private int experience;
	private boolean isDone;
	private List<Step> steps = new ArrayList<Step>();
	/**
	 * Ranges from 0 to steps.size(); it equals the size after moving past the last step, and
	 * setStepPointer does not check bounds.
	 */
	private int stepPointer = 0;

	public Sequence(JSONObject data) {
		parseSequence(data);
	}

	public SequenceType getType() {
		return type;
	}

	public int getTypeEmployee() {
		return typeEmployee;
	}

	public int getMinLevel() {
		return minLevel;
	}

	public void setMinLevel(int minLevel){
		this.minLevel = minLevel;
	}

	public int getCash() {
		return cash;
	}

	public int getCoins() {
		return coins;
	}

	public int getExperience() {
		return experience;
	}

	public boolean isDone() {
		return isDone;
	}

	public Step getCurrentStep()
	{
		// With 3 steps and a pointer of 3 this returns steps[2]; with no steps, get(-1) throws an
		// IndexOutOfBoundsException.
		if(stepPointer > steps.size() - 1) return steps.get(steps.size() - 1);
		else return steps.get(stepPointer);
	}

	private void parseSequence(JSONObject data) {
		type = SequenceType.getSequenceType(Data.getInstance(data).getInt("id").toInt());

		typeEmployee = Data.getInstance(data).getInt("type_employee").toInt();

		minLevel = Data.getInstance(data).getInt("min_level").toInt();

		cash = Data.getInstance(data).getInt("cash").toInt();

		coins = Data.getInstance(data).getInt("coins").toInt();

		experience = Data.getInstance(data).getInt("exp").toInt();

		// Only a value of exactly 1 counts as done.
		isDone = Data.getInstance(data).getInt("done").toInt() == 1;

		addSequeceSteps(data);
	}

	private void addSequeceSteps(JSONObject data){
		JSONArray JSONSteps = Data.getInstance(data).getJSONArray("steps").toJSONArray();

		for (int i = 0; i < Data.getInstance(JSONSteps).toJSONArray().length(); i++) {
			JSONObject JSONStep = Data.getInstance(JSONSteps).getJSONObject(i).toJSONObject();

			// Empty objects are skipped, but i still counts them, so for [{a}, {}, {b}] the two
			// steps get indexes 0 and 2.
			if(JSONStep.length() != 0)
			{
				Step step = new Step(i, JSONStep);
				steps.add(step);
			}
		}
	}

	public void moveToNextStep() {
		stepPointer++;

		// isDone is only set here, never cleared; resetDone clears it.
		if(!hasStep()) isDone = true;
	}

	public boolean hasStep() {
		return hasStep(stepPointer);
	}

	private boolean hasStep(int stepIndex) {
		return stepIndex < steps.size() && steps.get(stepIndex) != null;
	}

	public boolean hasNextStep() {
		int nextStep = stepPointer + 1;

		return hasStep(nextStep);
	}

	public StepType getNextStepType()
	{
		// Requires hasNextStep(), otherwise get throws.
		int nextStep = stepPointer + 1;

		return steps.get(nextStep).getType();
	}

	public boolean isEqualsStepTypePreviousAndCurrent() {
		int previousStep = stepPointer - 1;

		// False on the first step and once the pointer is past the end.
		if(previousStep >= 0 && stepPointer < steps.size())
		{
			return (steps.get(previousStep).getType() == getCurrentStep().getType());
		}
		else return false;
	}

	public void markAsDone() {
		isDone = true;
	}

	public void resetDone() {
		isDone = false;
	}

	public List<Step> getStepsList()
	{
		return steps;
	}

	public int getStepPointer() {
		return stepPointer;
	}

	public void setStepPointer(int stepPointer) {
		this.stepPointer = stepPointer;
	}

	public void moveToRewardStep(){

		int position = steps.size() - 1;
		boolean rewardStepFound = false;

		// Scans from the end, so the last REWARD step wins; if there is none, the pointer stays
		// unchanged.
		while(position >= 0 && !rewardStepFound){
			Step currentStep = steps.get(position);
			if(StepType.REWARD == currentStep.getType()){
				rewardStepFound = true;
			}else{
				position--;
			}
		}

		if(position >= 0) stepPointer = position;
	}
}
