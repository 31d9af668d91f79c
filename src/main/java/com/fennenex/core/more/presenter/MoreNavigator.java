/*
 * Declares one launch callback per destination for implementers to carry out; a few pass the data
 * the destination needs, such as a news array, a help type or a team.
 */
package com.fennenex.core.more.presenter;

import com.fennenex.core.FichaEquipo;
import com.fennenex.view.helplayer.model.HelpType;

import org.json.JSONArray;

public interface MoreNavigator
{
    void launchMyAccount();
    void launchMessages();
    void launchNewspaper(JSONArray news);
    void launchSettings();
    void launchHelp(HelpType data);
    void launchSupport();
    void launchFansXP();
    void launchFans();
    void launchTeamFile(FichaEquipo team);
    void launchFantasyPoints();
}
