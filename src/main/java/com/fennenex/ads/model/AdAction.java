/*
 * Enum of gameplay actions, each keyed by a string id. getAdAction turns a raw id back into a
 * constant by scanning every value, and falls back to UNKNOWN when nothing matches. Every constant
 * except UNKNOWN has a Gson @SerializedName equal to its id, so JSON parsing and getAdAction
 * accept the same strings.
 */
package com.fennenex.ads.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum AdAction {
    UNKNOWN("unknown"),
    @Expose @SerializedName("ganar_partido") WIN_MATCH("ganar_partido"),
    @Expose @SerializedName("invitacion_fans_enviada") SENT_FANS_INVITATION("invitacion_fans_enviada"),
    @Expose @SerializedName("contratar_entrenador") HIRE_COACH("contratar_entrenador"),
    @Expose @SerializedName("contratar_financiera") HIRE_FINANCE("contratar_financiera"),
    @Expose @SerializedName("iniciar_trabajo") START_JOB("iniciar_trabajo"),
    @Expose @SerializedName("borrar_mensajes") DELETE_MESSAGE("borrar_mensajes"),
    @Expose @SerializedName("entrar_juego") ENTER_GAME("entrar_juego"),
    @Expose @SerializedName("ingreso_banco") BANK_INCREASE("ingreso_banco"),
    @Expose @SerializedName("perder_partido") LOST_MATCH("perder_partido"),
    @Expose @SerializedName("cambiar_alineacion") CHANGE_LINEUP("cambiar_alineacion"),
    @Expose @SerializedName("app_launch") APP_LAUNCH("app_launch");

    private final String value;

    AdAction(String value) {
        this.value = value;
    }

    public String getId() {
        return this.value;
    }

    /**
     * Matching is exact and case-sensitive, so a null or unlisted id such as "Ganar_Partido"
     * returns UNKNOWN, never null.
     */
    public static AdAction getAdAction(String id) {
        for (AdAction action : AdAction.values()) {
            if (action.getId().equals(id)) {
                return action;
            }
        }
        return UNKNOWN;
    }
}
