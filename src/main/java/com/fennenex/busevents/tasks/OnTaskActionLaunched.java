package com.fennenex.busevents.tasks;

/**
 * Posted when the player starts a task's action from the tasks list (the screen it leads to opens).
 */
public class OnTaskActionLaunched {
}
