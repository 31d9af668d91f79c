package com.fennenex.core.mainactivity;

import org.json.JSONObject;

/**
 * Hands the home data from Login to MainActivity without passing it through the intent extras.
 */
public enum MainDataHolder {
    DATA;

    private JSONObject data;

    public boolean hasData() {
        return data != null;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
