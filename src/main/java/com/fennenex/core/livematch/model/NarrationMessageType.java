package com.fennenex.core.livematch.model;

/**
 * Kind of a live match narration message: a plain play, a goal, or a section heading (kick-off,
 * half time, full time).
 */
public enum NarrationMessageType {
    NORMAL,
    GOAL,
    SECTION
}
