/*
 * Fetches league data from the server on a worker thread. When the response isn't an error, it
 * schedules local reminder notifications and hands the parsed LeagueData to the caller on the main
 * thread. execute stores the callback and queues run. run posts the request, parses it into
 * LeagueEntity and reports server errors, then calls the notification loaders in a fixed order
 * before the success callback. Each reminder time counts from now plus the countdown held by
 * LeaguesInfo, and is posted on the EventBus as UpdateUserNotifications, tagged with a numeric
 * type and the user id. Any exception in that path, including one from a loader, ends in
 * notifyOnConnectionError.
 */
package com.fennenex.core.league.league.interactor;

import com.fennenex.busevents.leagues.OnUpdateLeagueInfo;
import com.fennenex.busevents.usernotifications.UpdateUserNotifications;
import com.fennenex.connect.Connect;
import com.fennenex.core.league.league.model.leaguedata.LeagueData;
import com.fennenex.core.league.league.model.leaguedata.LeagueEntity;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.HashMap;

public class GetDataImpl extends InteractorImpl implements GetData
{
    private GetData.Callback callback;

    @Override
    public void execute(GetData.Callback callback)
    {
        // The callback goes to the base class as well as into this field, which
        // notifyOnGetDataSuccess reads.
        super.callback   = callback;
        this.callback   = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run()
    {
        // The request sends no parameters.
        HashMap<String, String> params = new HashMap<String, String>();
        try
        {
            String response        = Connect.getInstance().execute("League/getData", params);

            updateData(response);
            LeagueEntity entity     = gson.fromJson(response, LeagueEntity.class);
            notifyStatusServerError(entity);
            if(!ErrorManager.isError(entity))
            {
                // Notifications load before the success callback, still on the worker thread.
                loadNotifcations();
                notifyOnGetDataSuccess(entity.getLeagueData());
            }
        }
        catch(Exception ex)
        {
            notifyOnConnectionError(ex.getMessage());
        }
    }

    private void loadNotifcations()
    {
        loadSetTacticNotification();
        loadTacticInNextSeasonNotification();
        loadNextSeasonNotification();
    }

    private void loadSetTacticNotification()
    {
        boolean isTakingPart    = LeaguesInfo.getInstance().isUserTakingPart();
        boolean isLive          = LeaguesInfo.getInstance().isLive();
        boolean isFinished      = LeaguesInfo.getInstance().isFinished();

        // The condition reduces to taking part and either live or not finished, so a season that
        // is finished and not live gets no reminder.
        if(isTakingPart && (!isLive && !isFinished || isLive))
        {
            int secsToSetTactic     = LeaguesInfo.getInstance().getNextSeasonCountdown();
            Calendar secs           = Calendar.getInstance();
            secs.add(Calendar.SECOND, secsToSetTactic);
            // The reminder time is now plus the countdown plus six hours; a countdown of 3600
            // seconds puts it seven hours ahead.
            secs.add(Calendar.HOUR, 6);

            // Skips times already past, which happens only when the countdown is below minus six
            // hours.
            if(secs.getTimeInMillis() >= System.currentTimeMillis())
            {
                String text     = Lang.get("league", "next_season_2hour_tactic");
                // The tag is "10#" followed by the user id, and loadTacticInNextSeasonNotification
                // posts the same tag right after this one.
                String tag      = String.format("%s#%s", 10, UserManager.getInstance().getUser().getId());
                UpdateUserNotifications updateUserNotifications = new UpdateUserNotifications(tag, secs, text);
                EventBus.getDefault().post(updateUserNotifications);
            }
        }
    }

    private void loadTacticInNextSeasonNotification()
    {
        boolean isTakingPart    = LeaguesInfo.getInstance().isUserTakingPart();
        boolean isLive          = LeaguesInfo.getInstance().isLive();
        boolean isFinished      = LeaguesInfo.getInstance().isFinished();

        if(isTakingPart && (!isLive && !isFinished || isLive))
        {
            int secsToTactic    = LeaguesInfo.getInstance().getNextSeasonCountdown();
            Calendar secs       = Calendar.getInstance();
            secs.add(Calendar.SECOND, secsToTactic);
            secs.add(Calendar.HOUR, 6);

            if(secs.getTimeInMillis() >= System.currentTimeMillis())
            {
                // parseInt throws on a non-numeric season id, and the exception reaches the catch
                // in run.
                int seasonId        = Integer.parseInt(LeaguesInfo.getInstance().getSeasonId());
                // Parity picks the text key: season 41 gives "next_season_2hour_1" and season 42
                // gives "next_season_2hour_0".
                int variant         = seasonId % 2;

                String text         = Lang.get("league", String.format("next_season_2hour_%s", variant));
                String tag          = String.format("%s#%s", 10, UserManager.getInstance().getUser().getId());
                UpdateUserNotifications updateUserNotifications = new UpdateUserNotifications(tag, secs, text);
                EventBus.getDefault().post(updateUserNotifications);
            }
        }
    }

    private void loadNextSeasonNotification()
    {
        // Unlike the tactic reminders, this one checks neither participation nor season state.
        int secs        = LeaguesInfo.getInstance().getNextSeasonCountdown();
        Calendar cal    = Calendar.getInstance();
        cal.add(Calendar.SECOND, secs);
        // The offset is seven hours fifty minutes past the countdown, and tag type 9 keeps it
        // apart from the type 10 tactic reminders.
        cal.add(Calendar.HOUR, 7);
        cal.add(Calendar.MINUTE, 50);
        if(cal.getTimeInMillis() >= System.currentTimeMillis())
        {
            String text     = Lang.get("liga", "next_season");
            String tag      = String.format("%s#%s", 9, UserManager.getInstance().getUser().getId());
            UpdateUserNotifications updateUserNotifications = new UpdateUserNotifications(tag, cal, text);
            EventBus.getDefault().post(updateUserNotifications);
        }
    }

    private void notifyOnGetDataSuccess(final LeagueData leagueData)
    {
        // The bus event is posted from the worker thread, before the callback is queued on the
        // main thread.
        EventBus.getDefault().post(new OnUpdateLeagueInfo());
        mainThread.post(new Runnable()
        {
            @Override
            public void run()
            {
                callback.onGetDataSuccess(leagueData);
            }
        });
    }
}
