/*
 * Sends the conversion data string given to execute to Metrics/storeCampaign, without expecting an
 * answer. execute clears the callback, stores the data and hands this object to the inherited
 * thread executor. run posts the data under appsflyer_data.
 */
package com.fennenex.core.login.login.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.tools.Functions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoginConversion extends InteractorImpl{

    private String onConversionData;

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        params.put("appsflyer_data", onConversionData);
        try {
            Connect.getInstance().execute("Metrics/storeCampaign", params);
        } catch (IOException e) {
            Functions.myLog("Metric for AppsFlyer Store Campaign could not be sent.");
            e.printStackTrace();
        }
    }

    public void execute (String onConversionData){
        this.callback = null;
        this.onConversionData = onConversionData;
        threadExecutor.run(this);
    }
}
