/*
 * Asks the server to add a number of contract days to one player, off the main thread. execute
 * stores the days, player and callback, then hands itself to the thread executor, which calls run.
 * run posts the request and parses the reply. Only when the error manager finds no error does it
 * post an OnAddContractDays bus event and report success on the main thread.
 */
package com.fennenex.core.renewals.userrenewals.interactor;

import com.fennenex.busevents.renewals.OnAddContractDays;
import com.fennenex.connect.Connect;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddContractDaysImpl extends InteractorImpl implements AddContractDays
{
    private AddContractDays.Callback callback;
    private Footballer player;
    private int days;

    @Override
    public void execute(int days, Footballer player, AddContractDays.Callback callback)
    {
        super.callback = callback;
        this.callback = callback;
        this.player = player;
        this.days = days;
        threadExecutor.run(this);
    }

    @Override
    public void run()
    {
        try
        {
            String urlAction = "Contracts/addContractDays";
            Map<String, String> _POST = new HashMap<>();
            _POST.put("cantidad", "" + days);
            _POST.put("id_jugador", "" + player.getId());

            String responseString = Connect.getInstance().execute(urlAction, _POST);
            // Gets the raw reply before JSON parsing, so it runs even when the reply then fails to
            // parse.
            updateData(responseString);

            JSONObject response = new JSONObject(responseString);

            notifyStatusServerError(response);

            if (!ErrorManager.getInstance().check(response)) {
                EventBus.getDefault().post(new OnAddContractDays());

                notifyOnAddContractDaysSuccess();
            }
        }
        catch (Exception e)
        {
            // Any failure, including a reply that is not valid JSON, ends here and is reported as
            // a connection error with the exception message.
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnAddContractDaysSuccess()
    {
        mainThread.post(() -> callback.onAddContractDaysSuccess(player, days));
    }
}
