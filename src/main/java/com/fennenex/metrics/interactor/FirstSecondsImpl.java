/*
 * Waits a given number of seconds on an executor thread and then posts its event name to
 * "Metrics/storeMetric", unless kill() was called first. execute hands the object to the inherited
 * threadExecutor, and run polls a start-time check once per second so that a kill takes effect
 * within about a second.
 */
package com.fennenex.metrics.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirstSecondsImpl extends InteractorImpl implements FirstSeconds {
    private static final int THREAD_WAITING = 1000;

    /**
     * Volatile so that a kill() call from another thread is seen by the polling loop in run.
     */
    private volatile boolean isAlive;

    private String eventName;
    private int timeout;

    public FirstSecondsImpl(String eventName, int timeout) {
        // Stored in milliseconds, so a timeout of 30 becomes 30000.
        this.timeout = timeout * 1000;
        this.eventName = eventName;
        this.isAlive = true;
    }

    @Override
    public void run() {
        long starTime = System.currentTimeMillis();
        long currentTime;

        // A timeout of zero or less sends at once without sleeping; with 5 seconds the loop sleeps
        // about five times. An interrupted sleep is printed and the loop goes on.
        boolean hasFisnish = (System.currentTimeMillis() - starTime) >= this.timeout;
        while (!hasFisnish && isAlive) {
            try {
                Thread.sleep(THREAD_WAITING);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            currentTime = System.currentTimeMillis();

            hasFisnish = (currentTime - starTime) >= this.timeout;
        }

        // A kill() made after the wait ends but before this check still stops the send; one made
        // after sendMetric has started has no effect.
        if (!isAlive) {
            return;
        }

        sendMetric();
    }

    @Override
    public void execute() {
        threadExecutor.run(this);
    }

    @Override
    public void kill() {
        isAlive = false;
    }


    private void sendMetric() {
        Map<String, String> params = new HashMap<>();

        params.put("eventName", eventName);

        try {
            Connect.getInstance().execute("Metrics/storeMetric",params);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
