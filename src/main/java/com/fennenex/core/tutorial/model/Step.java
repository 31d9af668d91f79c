/*
 * One tutorial step, read from the JSON fields face, type, step_id, text and tabbar, plus the
 * index its sequence assigned from the array position.
 */
package com.fennenex.core.tutorial.model;

import com.fennenex.data.Data;

import org.json.JSONObject;

public class Step {

	private int id;
	/**
	 * The array position, which can differ from id, the step_id read from the JSON.
	 */
	private int index;
	private int employeeFace;
	private StepType type;
	private String text;
	/**
	 * The matches presenter treats 0 as pointing inside the current screen.
	 */
	private int tabbar;

	public Step(int index, JSONObject data) {
		this.index = index;
		parseStep(data);
	}

	public int getIndex() {
		return index;
	}

	public int getEmployeeFace() {
		return employeeFace;
	}

	public StepType getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text){
		this.text = text;
	}

	public int getTabbar() {
		return tabbar;
	}

	public int getId() {
		return id;
	}

	private void parseStep(JSONObject data) {
		employeeFace = Data.getInstance(data).getInt("face").toInt();

		// An unknown type code becomes MESSAGE.
		type = StepType.getStepType(Data.getInstance(data).getInt("type").toInt());

		id = Data.getInstance(data).getInt("step_id").toInt();

		text = Data.getInstance(data).getString("text").toString();

		tabbar = Data.getInstance(data).getInt("tabbar").toInt();
	}
}
