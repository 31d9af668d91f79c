package com.fennenex.busevents.jobs;

/**
 * Posted once a second while a job runs; the running job's screen updates its countdown on it.
 */
public class OnCountdownUpdated {
}
