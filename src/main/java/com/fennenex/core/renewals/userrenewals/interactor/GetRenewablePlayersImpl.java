/*
 * Builds, off the main thread, the list of the user's roster players that are renewable and whose
 * position passes the enabled filters, with the fewest days left first. execute stores four
 * position flags and the callback, then hands itself to the thread executor. run reads the roster,
 * filters and sorts, and posts the list to the callback on the main thread.
 */
package com.fennenex.core.renewals.userrenewals.interactor;

import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.PositionType;
import com.fennenex.data.roster.Roster;
import com.fennenex.data.user.UserManager;
import com.fennenex.executor.InteractorImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetRenewablePlayersImpl extends InteractorImpl implements GetRenewablePlayers
{
    private GetRenewablePlayers.Callback callback;
    /**
     * Set by execute before the executor runs this, and read by hasValidFilter during run.
     */
    private boolean
        isFilterDefenseEnabled,
        isFilterForwardEnabled,
        isFilterGoalKeeperEnabled,
        isFilterMidfielderEnabled;

    @Override
    public void execute(
            boolean isFilterDefenseEnabled,
            boolean isFilterForwardEnabled,
            boolean isFilterGoalKeeperEnabled,
            boolean isFilterMidfielderEnabled,
            GetRenewablePlayers.Callback callback)
    {
        super.callback = callback;
        this.callback = callback;
        this.isFilterDefenseEnabled = isFilterDefenseEnabled;
        this.isFilterForwardEnabled = isFilterForwardEnabled;
        this.isFilterGoalKeeperEnabled = isFilterGoalKeeperEnabled;
        this.isFilterMidfielderEnabled = isFilterMidfielderEnabled;
        threadExecutor.run(this);
    }

    @Override
    public void run()
    {
        try
        {
            List<Footballer> userFootballers = new ArrayList<>();
            Roster userRoster = UserManager.getInstance().getUser().getRoster();

            // The roster list is fetched again on every pass.
            for(int i = 0; i < userRoster.getAllFootballers().size(); i++)
            {
                //Añado todos los jugadores renovables que coincidan con el filtro al List
                Footballer player = userRoster.getAllFootballers().get(i);
                // Position filter first, then renewability; both must pass. With every flag false
                // no player passes, and an empty list is delivered.
                if(hasValidFilter(player))
                {
                    if(player.isRenewable()) userFootballers.add(player);
                }
            }

            //Los ordeno por el nº de dias para que me muestre primero los que tienen prioridad (Los que estan a punto de irse)
            Collections.sort(userFootballers, (f1, f2) -> Integer.compare(f1.getDaysLeft(), f2.getDaysLeft()));

            // The list is sorted ascending by days left, so 10, 3, 1 becomes 1, 3, 10;
            // Collections.sort is stable, so players with equal days keep roster order.
            notifyOnGetRenewablePlayersSuccess(userFootballers);
        }
        catch (Exception e)
        {
            // Failures are printed and then reported through the connection-error path, although
            // no network call is made here.
            e.printStackTrace();
            notifyOnConnectionError(e.getMessage());
        }
    }

    /**
     * && binds tighter than ||, so each line pairs one flag with one position, and a player passes
     * when any enabled flag matches its position; any other position never passes.
     */
    private boolean hasValidFilter(Footballer player)
    {
        PositionType positionType = player.getPositionType();
        return  isFilterDefenseEnabled && positionType == PositionType.DEFENSE ||
                isFilterForwardEnabled && positionType == PositionType.FORWARD ||
                isFilterGoalKeeperEnabled && positionType == PositionType.GOALKEEPER ||
                isFilterMidfielderEnabled && positionType == PositionType.MIDFIELDER;
    }


    private void notifyOnGetRenewablePlayersSuccess(List<Footballer> footballers)
    {
        mainThread.post(() -> callback.onGetRenewablePlayersSuccess(footballers));
    }
}
