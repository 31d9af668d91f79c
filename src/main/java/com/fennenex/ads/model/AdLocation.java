/*
 * Enum of the screens where a banner may appear, each tied to a string id. BannerConfig uses
 * getAdLocation to turn the keys of its occurrence map into these constants. toString returns the
 * id, so concatenation and logging show ids like "finanzas_banco" instead of constant names.
 * Unlike the other id enums here, no constant carries a Gson annotation.
 */
package com.fennenex.ads.model;

public enum AdLocation {
    UNKNOWN("unknown"),
    // Menú mas opciones
    MORE("menu_mas"),
    // Menú subastas
    AUCTIONS("subastas"),
    // Menú de equipo
    TEAM("equipo"),
    // Menú de finanzas
    FINANCES("finanzas"),
    // Menú de fans
    FANS("fans"),
    // Menú para contratar empleados
    HIRE_EMPLOYEE("mejorar_empleado"),
    // Menú de mis partidos (retos)
    MATCHES("retos"),
    // Menú de torneos
    TOURNAMENTS("torneos_ronda"),

    BANK("finanzas_banco"),
    NEWSPAPER("newspaper"),

    SELLMARKET("transfers_market_sell"),
    BUYMARKET("transfers_market_buy"),
    TRANSFERS("transfers"),
    RENEWALS("renovaciones"),
    TEAM_IMPROVE_PLAYER("equipo_mejorar_jugador"),
    MY_ACCOUNT("mi_cuenta"),
    MESSAGES("mensajes"),
    TOP_PLAYERS("top_players"),
    DRAFT("draft"),
    TOURNAMENTS_CONFERENCE_SELECTION("torneos_seleccion_conferencia"),
    TOURNAMENTS_MAP("torneos_mapa_conferencia"),
    TOURNAMENTS_ENTRANCE("torneos_ficha_torneo"),
    SETTINGS("ajustes"),
    FRIENDS_FANS("fans_tab_mas"),
    JOBS("trabajos"),
    HOME("home"),

    RESUMEN_PARTIDO("resumen_partido"),
    TOURNAMENTS_RANKING("torneos_clasificacion"),

    SPRINTS ("sprints"),
    SPRINTS_JUGAR ("sprints_jugar"),
    COLLECTION("collection"),
    SHOP("shop"),
    SHOP_OVERLAY("shop_overlay");


    private final String value;

    AdLocation(String value) {
        this.value = value;
    }

    public String getId() {
        return this.value;
    }

    /**
     * Exact, case-sensitive match over values(); a null or unmatched id returns UNKNOWN, so
     * several unknown keys all collapse into that one constant.
     */
    public static AdLocation getAdLocation(String id) {
        for (AdLocation location : AdLocation.values()) {
            if (location.getId().equals(id)) {
                return location;
            }
        }
        return UNKNOWN;
    }

    @Override
    public String toString(){
        return this.getId();
    }
}
