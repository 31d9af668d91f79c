/*
 * Holds a live match's narration as Gson reads it, one message list per half. Neither getter
 * returns null: a half that is absent comes back as an empty list.
 */
package com.fennenex.core.livematch.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A live match's narration, half by half.
 */
public class Narration implements Serializable {
    @SerializedName("primera_parte")
    private List<NarrationMessage> firstHalfMessages;
    @SerializedName("segunda_parte")
    private List<NarrationMessage> secondHalfMessages;

    /**
     * When the half is null, each call builds a new empty list, so anything added to it is not
     * kept.
     */
    public List<NarrationMessage> getFirstHalfMessages() {
        return firstHalfMessages == null ? new ArrayList<>() : firstHalfMessages;
    }

    public List<NarrationMessage> getSecondHalfMessages() {
        return secondHalfMessages == null ? new ArrayList<>() : secondHalfMessages;
    }
}
