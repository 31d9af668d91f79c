/*
 * Reports a named metric event after a delay given in seconds. run sleeps, then posts eventName to
 * Metrics/storeMetric unless stop was called during the wait.
 */
package com.fennenex.core.login.login.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.tools.Functions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoginMoment extends InteractorImpl{

    private int time;
    private String eventName;
    /**
     * The field is volatile so a stop from another thread is seen by run. It is never reset, so
     * after stop this instance sends nothing again.
     */
    private volatile boolean stopping = false;


    @Override
    public void run() {
        waitToEvent();
        if(!stopping){
            Functions.myLog("Reportin event " + eventName);
            Map<String, String> params = new HashMap<>();
            params.put("eventName", eventName);
            try {
                Connect.getInstance().execute("Metrics/storeMetric", params);
            } catch (IOException e) {
                Functions.myLog("No se puedo mandar la peticion de metricas " + eventName);
                e.printStackTrace();
            }
        }
    }

    public void execute (String eventName, int time){
        this.callback = null;
        this.eventName = eventName;
        this.time = time;
        threadExecutor.run(this);
    }

    private void waitToEvent(){
        try {
            // The delay is multiplied in int arithmetic, so time must stay at or below 2147483 to
            // fit. Zero sends at once, and an interrupt ends the wait early but the event is still
            // sent.
            Thread.sleep(time * 1000);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void stop(){
        stopping = true;
    }
}
