/*
 * Turns a server response into MatchesInfo. The constructor keeps the response's Players object,
 * and obtainMatchesInfo reads its updatedAt timestamp. It also parses its matchesInfo field, which
 * arrives as a JSON string, into a JSONObject.
 */
package com.fennenex.core.playerprofile.model;

import com.fennenex.data.Data;
import com.fennenex.data.matchesinfo.MatchesInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchesInfoParser {

    /*
     *   ATTRIBUTES
     */
    private JSONObject jMatchesInfo;


    /*
     *   LIFECYCLE
     */
    public MatchesInfoParser(JSONObject jResponse) {
        jMatchesInfo = Data.getInstance(jResponse).getJSONObject("Players").toJSONObject();
    }


    /*
     *   CUSTOM METHODS
     */
    public MatchesInfo obtainMatchesInfo() {
        MatchesInfo matchesInfo = new MatchesInfo();

        long lastUpdate = Data.getInstance(jMatchesInfo).getLong("updatedAt").toLong();
        matchesInfo.setLastUpdate(lastUpdate);

        String rawMatchesInfo = Data.getInstance(jMatchesInfo).getString("matchesInfo").toString();
        try {
            // This local shadows the field of the same name. If the string isn't valid JSON, the
            // error is only printed, setMatchesInfo is skipped and the timestamp is still
            // returned.
            JSONObject jMatchesInfo = new JSONObject(rawMatchesInfo);
            matchesInfo.setMatchesInfo(jMatchesInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return matchesInfo;
    }
}
