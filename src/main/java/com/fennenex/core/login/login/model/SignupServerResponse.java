/*
 * Abstract base for signup replies that parses the JSON once in its constructor into fields read
 * through getters. It also feeds the tutorial and special-planet singletons. rawJsonObject is
 * protected and set before any parse step, so subclass constructors can read it after calling
 * super. The original string is kept in raw for callers that need the untouched reply.
 */
package com.fennenex.core.login.login.model;

import com.fennenex.connect.ServerResponse;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.data.Data;
import com.fennenex.data.specialplanet.SpecialPlanetManager;
import com.fennenex.tools.Functions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SignupServerResponse extends ServerResponse {

    /**
     * Left null only when the text is not valid JSON, since it is assigned before any parse step.
     */
    protected JSONObject rawJsonObject;
    private JSONArray promo;
    private boolean isFirstLogin;
    private String ticket;
    private int idFranquicia;
    private JSONObject dataForHome;
    private String raw;

    public SignupServerResponse(String rawSignupResponse) {
        raw = rawSignupResponse;
        try {
            rawJsonObject = new JSONObject(rawSignupResponse);
            parseStatus(rawJsonObject);
            parseTicket(rawJsonObject);
            parseFranchiseId(rawJsonObject);
            parsePromotions(rawJsonObject);
            parseFirstLogin(rawJsonObject);
            parseDataForHome(rawJsonObject);
            parseSignupTutorial(rawJsonObject);
            parseSpecialPlanet(rawJsonObject);
        } catch (JSONException e) {
            Functions.myLog("Could not parse signup info.");
        }
    }

    private void parseStatus(JSONObject rawJsonObject) {
        setStatus(Data.getInstance(rawJsonObject).getInt("status").toInt());
    }

    private void parseSignupTutorial(JSONObject rawJsonObject) {
        JSONArray tutorialData = Data.getInstance(rawJsonObject).getJSONObject("Users").getJSONArray("tutorial").toJSONArray();
        if (tutorialData.length() > 0) {
            TutorialManager.getInstance().init(tutorialData);
        }
    }

    private void parseSpecialPlanet(JSONObject rawJsonObject) {
        SpecialPlanetManager.getInstance().updateSpecialPlanet(Data.getInstance(rawJsonObject).getJSONObject("usuario").getJSONObject("special_planet").toJSONObject());
    }

    private void parseFirstLogin(JSONObject rawJsonObject) {
        // The value is compared with 1, so only 1 sets the flag. 0, the default passed to getInt,
        // or any other number such as 2 leaves it false.
        isFirstLogin = Data.getInstance(rawJsonObject).getJSONObject("Users").getJSONObject("login").getInt("isFirstLogin", 0).toInt() == 1;
    }

    private void parsePromotions(JSONObject rawJsonObject) {
        JSONObject datos = Data.getInstance(rawJsonObject).getJSONObject("Users").getJSONObject("login").getJSONObject("datos").toJSONObject();
        // Without a promociones key, promo stays null, so callers of getPromo must handle null.
        if (!datos.has("promociones")) {
            return;
        }
        promo = Data.getInstance(datos).getJSONObject("promociones").toJSONArray();
    }

    /**
     * When both Users.ticket and Users.login.ticket exist, the login one is read second and
     * overwrites the other.
     */
    private void parseTicket(JSONObject rawJsonObject) {
        if (Data.getInstance(rawJsonObject).getJSONObject("Users").has("ticket")) {
            ticket = Data.getInstance(rawJsonObject).getJSONObject("Users").getString("ticket").toString();
        }

        if (Data.getInstance(rawJsonObject).getJSONObject("Users").getJSONObject("login").has("ticket")) {
            ticket = Data.getInstance(rawJsonObject).getJSONObject("Users").getJSONObject("login").getString("ticket").toString();
        }
    }

    private void parseFranchiseId(JSONObject rawJsonObject) {
        idFranquicia = Data.getInstance(rawJsonObject).getJSONObject("usuario").getInt("id_franquicia").toInt();
    }

    private void parseDataForHome(JSONObject rawJsonObject) {
        dataForHome = Data.getInstance(rawJsonObject).getJSONObject("Users").toJSONObject();
    }

    public String getRaw() {
        return raw;
    }

    public String getTicket() {
        return ticket;
    }

    /**
     * Null and empty tickets both count as absent.
     */
    public boolean hasTicket() {
        return ticket != null && !ticket.isEmpty();
    }


    public int getIdFranquicia() {
        return idFranquicia;
    }

    public JSONArray getPromo() {
        return promo;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public JSONObject getDataForHome() {
        return dataForHome;
    }
}
