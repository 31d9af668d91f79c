/*
 * Sends the user's opt-in choice about third parties using their data to the server, off the main
 * thread, and reports the result back on the main thread. execute records the flag and the
 * callback, then queues this runnable on the inherited threadExecutor. run posts the flag, passes
 * the raw response to updateData, and checks it with ErrorManager before notifying.
 */
package com.fennenex.core.myaccount.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.data.Data;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;

import org.json.JSONObject;

public class ChangeOptinImpl extends InteractorImpl implements ChangeOptin{

    private ChangeOptinCallback callback;
    private boolean isChecked;

    @Override
    public void run() {

        HashMap<String,String> parametrosPost = new HashMap<>();
        parametrosPost.put("optin_cesion_datos", String.valueOf(isChecked));

         try {
                String jsonResponse = Connect.getInstance().execute("Users/setOptInLetThirdPartyUseUserData", parametrosPost);
                updateData(jsonResponse);
                JSONObject json = new JSONObject(jsonResponse);

                if (!ErrorManager.isError(json)) {
                    notifyOnChangeOptinSuccess();
                }else{
                    // On a server-side error, the text under "mensaje" is forwarded through the
                    // inherited connection-error notifier.
                    Data parser = Data.getInstance(json);
                    String mensaje = parser.getString("mensaje").toString();
                    notifyOnConnectionError(mensaje);
                }


            } catch (Exception e) {
                // Network, JSON and parsing failures all end here; getMessage() may be null.
                notifyOnConnectionError(e.getMessage());
            }
    }

    //Implements

    @Override
    public void execute(boolean isChecked, ChangeOptinCallback callback) {
        // The callback goes into both the inherited field and the typed field before the runnable
        // is queued, because run reads them on the executor's thread.
        super.callback = this.callback = callback;
        this.isChecked = isChecked;
        threadExecutor.run(this);
    }


    //Notificar hilo principal


    private void notifyOnChangeOptinSuccess() {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onChangeOptinSuccess();
            }
        });
    }
}
