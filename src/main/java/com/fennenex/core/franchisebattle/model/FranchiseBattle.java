package com.fennenex.core.franchisebattle.model;

/**
 * Marks the screens that belong to the franchise battle, whose header shows tickets.
 */
public interface FranchiseBattle {
}
