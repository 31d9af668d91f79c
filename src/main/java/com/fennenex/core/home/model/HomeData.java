/*
 * Plain mutable holder with no validation; each field is null until it is set.
 */
package com.fennenex.core.home.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * First-load data of the home screen: login response, support alert, daily bonus, players'
 * points changes and news.
 */
public class HomeData {
    private JSONObject loginResponse;
    private String supportAlert;
    private JSONObject dailyBonus;
    private JSONArray playersPoints;
    private JSONArray news;

    public JSONObject getLoginResponse() {
        return loginResponse;
    }

    public void setLoginResponse(JSONObject loginResponse) {
        this.loginResponse = loginResponse;
    }

    /**
     * There is no plain getter for this field; callers use hasSupportAlert and
     * getSupportAlertMessage.
     */
    public void setSupportAlert(String supportAlert) {
        this.supportAlert = supportAlert;
    }

    /**
     * Both null and an empty string count as no alert.
     */
    public boolean hasSupportAlert() {
        return supportAlert != null && !supportAlert.isEmpty();
    }

    public String getSupportAlertMessage() {
        // Returned as stored, so it may be null or empty; check hasSupportAlert first.
        return supportAlert;
    }

    public JSONObject getDailyBonus() {
        return dailyBonus;
    }

    public void setDailyBonus(JSONObject dailyBonus) {
        this.dailyBonus = dailyBonus;
    }

    /**
     * Replaces the bonus with an empty object rather than null, so getDailyBonus stays non-null
     * after clearing.
     */
    public void clearDailyBonus() {
        dailyBonus = new JSONObject();
    }

    public JSONArray getPlayersPoints() {
        return playersPoints;
    }

    public void setPlayersPoints(JSONArray playersPoints) {
        this.playersPoints = playersPoints;
    }

    public JSONArray getNews() {
        return news;
    }

    public void setNews(JSONArray news) {
        this.news = news;
    }
}
