package com.fennenex.core.tasks.model;

/**
 * Kinds of task list the tasks screen shows.
 */
public enum TasksType {
    DAILY,
    TOURNAMENT
}
