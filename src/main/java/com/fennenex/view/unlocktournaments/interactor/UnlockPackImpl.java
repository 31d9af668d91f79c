/*
 * Asks the server to unlock one tournament pack by sending op desbloquear_social with its id_pack
 * to torneos.php, reporting through UnlockPack.Callback. execute stores the pack id and callback
 * before handing this object to threadExecutor. run sends the request, passes the raw reply to
 * updateData, then either posts a parameterless success through mainThread or reports the reply's
 * mensaje text, or a thrown exception's message, as a connection error.
 */
package com.fennenex.view.unlocktournaments.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.data.Data;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnlockPackImpl extends InteractorImpl implements UnlockPack
{
    private UnlockPack.Callback callback;
    private int      packId;

    public void execute(int packId, UnlockPack.Callback callback)
    {
        super.callback = callback;
        this.callback = callback;
        this.packId = packId;
        // run reads packId and callback from fields, so both must be assigned before this call.
        threadExecutor.run(this);
    }

    @Override
    public void run()
    {
        Map<String, String> params = new HashMap<>();
        params.put("op", "desbloquear_social");
        params.put("id_pack", "" + packId);
        try
        {
            String response = Connect.getInstance().execute("torneos.php", params);
            updateData(response);
            JSONObject json = new JSONObject(response);

            if(!ErrorManager.isError(json))
                notifyOnUnlockPackSuccess();
            else
                notifyOnConnectionError(Data.getInstance(json).getString("mensaje").toString());
        }
        catch(Exception ex)
        {
            notifyOnConnectionError(ex.getMessage());
        }
    }

    private void notifyOnUnlockPackSuccess()
    {
        mainThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onUnlockPackSuccess();
            }
        });
    }
}
