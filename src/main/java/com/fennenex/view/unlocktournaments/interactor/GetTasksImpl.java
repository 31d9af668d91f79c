/*
 * Fetches the task list for one tournament pack from the Tasks/getTournamentTasks endpoint and
 * reports it through GetTasks.Callback. execute stores the pack id and callback, then hands this
 * object to threadExecutor, whose run sends the id_pack request and parses the reply. On success
 * the reply's tournament_tasks object becomes a DailyTasks posted through mainThread; otherwise
 * the server's mensaje text, or any thrown exception's message, goes to the connection error path.
 */
package com.fennenex.view.unlocktournaments.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.controllers.dailytasks.DailyTasks;
import com.fennenex.controllers.dailytasks.DailyTasksImpl;
import com.fennenex.data.Data;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetTasksImpl extends InteractorImpl implements GetTasks
{
    private GetTasks.Callback callback;
    private int      packId;

    public void execute(int packId, GetTasks.Callback callback)
    {
        // The callback goes into the inherited field as well as the typed one; only the typed
        // field is read by the success notification here.
        super.callback = callback;
        this.callback = callback;
        this.packId = packId;
        // Fields must be set before this call because run reads packId and callback rather than
        // taking arguments.
        threadExecutor.run(this);
    }

    @Override
    public void run()
    {
        Map<String, String> params = new HashMap<>();
        params.put("id_pack", "" + packId);
        try
        {
            String response = Connect.getInstance().execute("Tasks/getTournamentTasks", params);
            // The raw reply reaches updateData before parsing, so a reply that is not valid JSON
            // makes the constructor below throw and ends in the catch.
            updateData(response);
            JSONObject json = new JSONObject(response);

            if(!ErrorManager.isError(json))
                notifyOnGetTasksSuccess(DailyTasksImpl.newInstance(Data.getInstance(json).getJSONObject("tournament_tasks").toJSONObject()));
            else
                notifyOnConnectionError(Data.getInstance(json).getString("mensaje").toString());
        }
        catch(Exception ex)
        {
            notifyOnConnectionError(ex.getMessage());
        }
    }

    private void notifyOnGetTasksSuccess(final DailyTasks tasks)
    {
        mainThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onGetTasksSuccess(tasks);
            }
        });
    }
}
