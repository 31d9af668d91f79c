/*
 * A mutable holder filled through setters instead of a constructor, so any field left unset keeps
 * its default: 0 for the three ints, null for both strings.
 */
package com.fennenex.busevents.tournaments;

/**
 * Refreshed data for an open tournament info screen. The tournament is its JSON text.
 */
public class UpdateTournamentsInfo {

    /**
     * The setters for these three ints accept any value, negatives and zero included, with no
     * range check.
     */
    private int packId;
    private int conferencePack;
    private int lastPack;
    private String tournament;
    private String divisionName;

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public int getConferencePack() {
        return conferencePack;
    }

    public void setConferencePack(int conferencePack) {
        this.conferencePack = conferencePack;
    }

    public int getLastPack() {
        return lastPack;
    }

    public void setLastPack(int lastPack) {
        this.lastPack = lastPack;
    }

    public String getTournament() {
        return tournament;
    }

    public void setTournament(String tournament) {
        this.tournament = tournament;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }
}
