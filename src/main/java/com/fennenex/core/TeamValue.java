/*
 * Builds and shows a basic dialog with the user's team value followed by four labelled lines: the
 * summed match, level and equipment points of the called-up footballers, and the skills extra. It
 * reads the current user each time show is called and keeps no state.
 */
package com.fennenex.core;

import android.content.Context;

import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.StatusType;
import com.fennenex.data.user.User;
import com.fennenex.data.user.UserManager;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.tools.Functions;

/**
 * Team value layer opened from the headers: the user's team value and what it is made of, the
 * points of the players in the line-up (their match points, level and equipment bonuses) and the
 * skills' extra.
 */
public class TeamValue {

    public void show(MiInterfaz miInterfaz, Context context) {
        User user = UserManager.getInstance().getUser();
        // Only footballers with status CALLED_UP are counted; when there are none, all three sums
        // stay 0.
        int matchPoints = 0, levelPoints = 0, equipmentPoints = 0;
        for (Footballer footballer : user.getRoster().getFootballersByStatus(StatusType.CALLED_UP)) {
            matchPoints += footballer.getMatchPoints();
            levelPoints += footballer.getLevelPoints();
            equipmentPoints += footballer.getBoosterPoints();
        }

        // The first line is the stored team value, not the sum of the lines below it; the lines
        // are joined with <br>.
        String message = Functions.formatNumber(user.getTeamValue())
                + "<br>" + Lang.get("ficha_jugador", "fantasy_points") + ": " + Functions.formatNumber(matchPoints)
                + "<br>" + Lang.get("ficha_jugador", "bonus_nivel") + ": " + Functions.formatNumber(levelPoints)
                + "<br>" + Lang.get("ficha_jugador", "bonus_equipamiento") + ": " + Functions.formatNumber(equipmentPoints)
                + "<br>" + Lang.get("ficha_jugador", "bonus_improved_skills") + ": " + Functions.formatNumber(user.getTeamValueSkillsExtra());

        // The cast relies on DialogType.BASIC giving a BasicBuilder.
        BasicBuilder builder = (BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);
        builder.setTitle(Lang.get("comun", "team_value"));
        builder.setMessage(message);
        builder.setOKButton(Lang.get("comun", "btn_aceptar"), null);
        builder.show();
    }
}
