package com.fennenex.core.sprints.sprintsprizes.model;

/**
 * The sprint ranking categories, from the best (A+) to the lowest (F).
 */
public enum CategoryType {
    A_PLUS, A, B_PLUS, B, C_PLUS, C, D_PLUS, D, E_PLUS, E, F_PLUS, F
}
