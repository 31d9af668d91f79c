/*
 * Declares the league selector screen's calls. They cover a list fed with LeagueSelectorItem rows,
 * a league flag set from a URL or from a drawable resource id, and a league name label. They also
 * cover a confirmation block with a team shield, a team name and change and confirm buttons, and a
 * back button. Each element has its own show and hide pair, and reportTeamSelected reports the
 * chosen team.
 */
package com.fennenex.core.leagueselector.presenter;

import com.fennenex.core.leagueselector.model.LeagueSelectorItem;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface LeagueSelectorView extends BaseView {
    void loadBackground();

    void setChooseText(String text);

    void setChoiseText(String text);

    void hideLeagueFlag();

    void showLeagueFlag();

    void setLeagueFlagImage(String flagUrl);

    void setLeagueFlagImage(int flagRes);

    void loadItems(List<LeagueSelectorItem> items);

    void hideLeagueText();

    void showLeagueText();

    void setLeagueText(String leagueName);

    void hideConfirmationTeamShield();

    void hideConfirmationTeamName();

    void hideConfirmationChangeButton();

    void hideConfirmationConfirmButton();

    void showConfirmationTeamShield();

    void showConfirmationTeamName();

    void showConfirmationChangeButton();

    void showConfirmationConfirmButton();

    void setConfirmationTeamShield(String teamShieldUrl);

    void setConfirmationTeamName(String teamName);

    void hideList();

    void showList();

    void setConfirmationChangeButtonText(String changeButtonText);

    void setConfirmationConfirmButtonText(String confirmButtonText);

    void reportTeamSelected();

    void showBackButton();

    void hideBackButton();
}
