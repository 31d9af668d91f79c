/*
 * Builds a map of typed ad opt-in sections from a JSON object whose keys name sections.
 * getSections walks the keys, resolves each through AdOptinType.getType, and for recognised types
 * hands the nested object to a private obtain method that reserialises it to a string and parses
 * it with the shared Gson into the matching subclass. Unrecognised keys are skipped, so the map
 * holds entries only for known types present in the input.
 */
package com.fennenex.ads.model.entities.adsoptin;

import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionDailyBonus;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionDraft;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionEnergy;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionJobs;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionLevelUp;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionMilestones;
import com.fennenex.ads.model.entities.adsoptin.adoptinsections.AdOptinSectionTournaments;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class AdOptinSectionFactoryImpl implements AdOptinSectionFactory {

    private Gson gson;

    public AdOptinSectionFactoryImpl() {
        this.gson = new Gson();
    }

    @Override
    public HashMap<AdOptinType, AdOptinSection> getSections(JSONObject adOptinJSON) {
        // A fresh map per call; an input with no known keys yields an empty map, not null.
        HashMap<AdOptinType, AdOptinSection> sections = new HashMap<>();
        JSONObject sectionJsonObject;
        AdOptinSection adOptinSection;
        AdOptinType section;
        String name;

        Iterator<String> keys = adOptinJSON.keys();
        while (keys.hasNext()) {
            name = keys.next();
            sectionJsonObject = adOptinJSON.optJSONObject(name);
            // getType never returns null, falling back to UNKNOWN, so the switch always has a case
            // to match. For example, key "energy" becomes ENERGY while "Energy" becomes UNKNOWN,
            // because the comparison is case-sensitive.
            section = AdOptinType.getType(name);
            switch (section) {
                case TOURNAMENTS:
                    adOptinSection = obtainTournaments(sectionJsonObject);
                    // Each case stores under its own constant, and JSONObject keys are unique, so
                    // each type appears at most once in the map.
                    sections.put(AdOptinType.TOURNAMENTS, adOptinSection);
                    break;
                case ENERGY:
                    adOptinSection = obtainEnergy(sectionJsonObject);
                    sections.put(AdOptinType.ENERGY, adOptinSection);
                    break;
                case JOBS:
                    adOptinSection = obtainJobs(sectionJsonObject);
                    sections.put(AdOptinType.JOBS, adOptinSection);
                    break;
                case DAILY_BONUS:
                    adOptinSection = obtainDailyBonus(sectionJsonObject);
                    sections.put(AdOptinType.DAILY_BONUS, adOptinSection);
                    break;
                case MILESTONES:
                    adOptinSection = obtainMilestones(sectionJsonObject);
                    sections.put(AdOptinType.MILESTONES, adOptinSection);
                    break;
                case LEVEL_UP:
                    adOptinSection = obtainLevelUp(sectionJsonObject);
                    sections.put(AdOptinType.LEVEL_UP, adOptinSection);
                    break;
                case DRAFT:
                    adOptinSection = obtainDraft(sectionJsonObject);
                    sections.put(AdOptinType.DRAFT, adOptinSection);
                    break;
                // continue here moves on to the next key of the while loop, leaving the map
                // unchanged for unknown names.
                case UNKNOWN:
                default:
                    continue;
            }
        }

        return sections;
    }

    private AdOptinSectionTournaments obtainTournaments(JSONObject sectionJSON) {
        // Converting to a string and back lets Gson, which does not read org.json types directly,
        // fill the subclass including the inherited enabled field.
        return gson.fromJson(sectionJSON.toString(), AdOptinSectionTournaments.class);
    }

    private AdOptinSectionEnergy obtainEnergy(JSONObject sectionJSON) {
        return gson.fromJson(sectionJSON.toString(), AdOptinSectionEnergy.class);
    }

    private AdOptinSectionJobs obtainJobs(JSONObject sectionJSON) {
        return gson.fromJson(sectionJSON.toString(), AdOptinSectionJobs.class);
    }

    private AdOptinSectionDailyBonus obtainDailyBonus(JSONObject sectionJSON) {
        return gson.fromJson(sectionJSON.toString(), AdOptinSectionDailyBonus.class);
    }

    private AdOptinSectionMilestones obtainMilestones(JSONObject sectionJSON) {
        return gson.fromJson(sectionJSON.toString(), AdOptinSectionMilestones.class);
    }

    private AdOptinSectionLevelUp obtainLevelUp(JSONObject sectionJSON) {
        return gson.fromJson(sectionJSON.toString(), AdOptinSectionLevelUp.class);
    }

    private AdOptinSection obtainDraft(JSONObject sectionJSON) {
        return gson.fromJson(sectionJSON.toString(), AdOptinSectionDraft.class);
    }
}
