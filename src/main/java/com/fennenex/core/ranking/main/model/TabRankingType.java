package com.fennenex.core.ranking.main.model;

/**
 * The ranking tables, in the order of their tabs.
 */
public enum TabRankingType {
    GLOBAL, COUNTRY, PLANET
}
