/*
 * Parses the server's game-configuration reply once, in the constructor, copying sections under
 * FTBConfig, Users and usuario into fields that callers read through getters. The parse steps run
 * in a fixed order. The tutorial and special-planet steps also push data into the TutorialManager
 * and SpecialPlanetManager singletons, so building a response changes that shared state. The
 * is*Available methods guard against sections left null or empty. hasLoginData and
 * hasLoginCompleted query the kept rawJsonObject on every call instead of reading stored fields.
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

public class LoadGameConfigurationResponse extends ServerResponse {

    /**
     * Kept after construction because hasLoginData and hasLoginCompleted read from it on demand.
     */
    private JSONObject rawJsonObject;
    private JSONObject configJsonData;
    private JSONObject imagesToDownloadData;
    private JSONObject adProviders;
    private JSONArray promotionsData;
    private JSONObject textsData;
    private String updatesTextos;
    private String ticket;
    private int idFranquicia;
    private JSONObject userData;
    private JSONObject missionsData;
    private JSONObject dataForHome;

    public LoadGameConfigurationResponse(String rawSignupResponse) {
        try {
            rawJsonObject = new JSONObject(rawSignupResponse);
            parseStatus();
            parseConfigData();
            parseImagePackageToDownload();
            parseAdProviders();
            parsePromotions();
            parseTexts();
            parseTicket();
            parseFranchiseId();
            parseUserData();
            parseMissions();
            parseDataForHome();
            parseSignupTutorial();
            parseSpecialPlanet();
        } catch (JSONException e) {
            Functions.myLog("Could not parse signup info.");
        }
    }

    private void parseStatus() {
        setStatus(Data.getInstance(rawJsonObject).getInt("status").toInt());
    }

    private void parseConfigData() {
        configJsonData = Data.getInstance(rawJsonObject).getJSONObject("FTBConfig").getJSONObject("datos").toJSONObject();
    }

    private void parseImagePackageToDownload() {
        imagesToDownloadData = Data.getInstance(rawJsonObject).getJSONObject("FTBConfig").getJSONObject("datos")
                .getJSONObject("listado_imagenes").toJSONObject();
    }

    private void parseAdProviders() {
        adProviders = Data.getInstance(rawJsonObject).getJSONObject("FTBConfig").getJSONObject("publicidad").toJSONObject();
    }

    private void parsePromotions() {
        // Promotions are read from Users.promociones here, whereas SignupServerResponse reads them
        // under Users.login.datos.
        promotionsData = Data.getInstance(rawJsonObject).getJSONObject("Users").getJSONArray("promociones").toJSONArray();
    }

    private void parseTexts() {
        textsData = Data.getInstance(rawJsonObject).getJSONObject("FTBConfig").getJSONObject("datos").getJSONObject("textos")
                .toJSONObject();
        updatesTextos = Data.getInstance(rawJsonObject).getJSONObject("FTBConfig")
                .getJSONObject("datos").getString("updatesTextos").toString();
    }

    /**
     * The login.ticket value is read second, so it wins over Users.ticket. With Users {ticket:"A",
     * login:{ticket:"B"}} the result is "B". With neither key the ticket stays null.
     */
    private void parseTicket() {
        if (Data.getInstance(rawJsonObject).getJSONObject("Users").has("ticket")) {
            ticket = Data.getInstance(rawJsonObject).getJSONObject("Users").getString("ticket").toString();
        }

        if (Data.getInstance(rawJsonObject).getJSONObject("Users").getJSONObject("login").has("ticket")) {
            ticket = Data.getInstance(rawJsonObject).getJSONObject("Users").getJSONObject("login").getString("ticket").toString();
        }
    }

    private void parseFranchiseId() {
        // Stays 0 if parsing stops before this step.
        idFranquicia = Data.getInstance(rawJsonObject).getJSONObject("usuario").getInt("id_franquicia").toInt();
    }

    private void parseUserData() {
        userData = Data.getInstance(rawJsonObject).getJSONObject("usuario").toJSONObject();
    }

    private void parseMissions() {
        missionsData = Data.getInstance(rawJsonObject).getJSONObject("usuario").getJSONObject("misiones").toJSONObject();
    }

    /**
     * Holds the whole Users object, the same object hasLoginData measures.
     */
    private void parseDataForHome() {
        dataForHome = Data.getInstance(rawJsonObject).getJSONObject("Users").toJSONObject();
    }

    private void parseSignupTutorial() {
        JSONArray tutorialData = Data.getInstance(rawJsonObject).getJSONObject("Users").getJSONArray("tutorial").toJSONArray();
        // An empty tutorial array is not passed to TutorialManager, so its state is left as it
        // was.
        if (tutorialData.length() > 0) {
            TutorialManager.getInstance().init(tutorialData);
        }
    }

    private void parseSpecialPlanet() {
        SpecialPlanetManager.getInstance().updateSpecialPlanet(Data.getInstance(rawJsonObject).getJSONObject("usuario").getJSONObject("special_planet").toJSONObject());
    }

    public JSONObject getConfigJsonData() {
        return configJsonData;
    }

    public JSONObject getImagesToDownloadData() {
        return imagesToDownloadData;
    }

    /**
     * True only when the publicidad section was parsed and has at least one key. The same
     * null-and-empty test backs the other is*Available methods.
     */
    public boolean isAdsAvailable() {
        return adProviders != null && adProviders.length() > 0;
    }

    public JSONObject getAdProvidersData() {
        return adProviders;
    }

    public boolean isPromotionsAvailable() {
        return promotionsData != null && promotionsData.length() > 0;
    }

    public JSONArray getPromotionsData() {
        return promotionsData;
    }

    public boolean isTextsAvailable() {
        return textsData != null && textsData.length() > 0;
    }

    public JSONObject getTextsData() {
        return textsData;
    }

    public String getUpdatesTextos() {
        return updatesTextos;
    }

    /**
     * Counts the keys of Users. An object with no keys means there is no login data.
     */
    public boolean hasLoginData() {
        return Data.getInstance(rawJsonObject).getJSONObject("Users").toJSONObject().length() > 0;
    }

    /**
     * Needs a non-empty Users object, a positive usuario.id_franquicia and a non-empty
     * usuario.nombre. optInt and optString fall back to 0 and an empty string, so a missing id or
     * name makes this false.
     */
    public boolean hasLoginCompleted() {
        return hasLoginData() &&
                Data.getInstance(rawJsonObject).getJSONObject("usuario").toJSONObject().optInt("id_franquicia") > 0 &&
                !Data.getInstance(rawJsonObject).getJSONObject("usuario").toJSONObject().optString("nombre").isEmpty();
    }

    public String getTicket() {
        return ticket;
    }

    /**
     * An empty ticket string counts as no ticket.
     */
    public boolean hasTicket() {
        return ticket != null && !ticket.isEmpty();
    }

    public int getIdFranquicia() {
        return idFranquicia;
    }

    public JSONObject getUserData() {
        return userData;
    }

    public boolean isMissionDataAvailable() {
        return missionsData != null && missionsData.length() > 0;
    }

    public JSONObject getMissionsData() {
        return missionsData;
    }

    public JSONObject getDataForHome() {
        return dataForHome;
    }
}
