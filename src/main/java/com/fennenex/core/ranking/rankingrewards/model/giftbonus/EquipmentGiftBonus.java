/*
 * Equipment prize, where Gson builds the nested Equipment object from the "datos" key; getData()
 * returns null when the reply has no such key, so callers must check before reading name, image or
 * matches.
 */
package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An equipment item as a prize ("datos": its name, picture and the matches it lasts).
 */
public class EquipmentGiftBonus extends GiftBonus {
    private static final long serialVersionUID = 1L;

    @SerializedName("datos") @Expose private Equipment data;

    public Equipment getData() {
        return data;
    }

    /**
     * The nested payload is Serializable with its own serialVersionUID because it is a field of a
     * Serializable GiftBonus and is serialized along with it.
     */
    public static class Equipment implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("nombre") @Expose private String name;
        @SerializedName("imagen") @Expose private String image;
        /**
         * Matches the item stays usable, read from "partidos_valido"; 0 when the key is absent.
         */
        @SerializedName("partidos_valido") @Expose private int validMatches;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public int getValidMatches() {
            return validMatches;
        }
    }
}
