/*
 * Builds the ordered list of steps the home screen goes through once, when the object is created.
 * getCurrentStep returns the step at the pointer, moveToNextStep advances it, and NONE is returned
 * once the list runs out.
 */
package com.fennenex.core.home.model;

import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.deeplink.model.DeepLink;
import com.fennenex.data.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class HomeSteps {
    public enum HomeStep {
        PLANET_INFO_TUTORIAL,
        PLANET_LEVEL_UP,
        DAILY_BONUS,
        POINTS_UPDATE,
        NEWSPAPER,
        NOT_DAILY_BONUS_TUTORIAL,
        NONE,
        DEEP_LINK,
        LEAGUE_MATCH_RESULT,
        LEAGUE_SEASON_RESULT,
        TAPJOY_APP_LAUNCH,
    }

    private List<HomeStep> list = new ArrayList<>();
    private int pointer = 0;

    public HomeSteps(boolean showPlanetInfoTutorial, boolean showTapjoyAppLaunch) {
        boolean isDailyBonusTutorial = isDailyBonusTutorial();

        if (UserManager.getInstance().getUser().getPlanetLevelUp() != null) {
            list.add(HomeStep.PLANET_LEVEL_UP);
        }
        if (showPlanetInfoTutorial) {
            list.add(HomeStep.PLANET_INFO_TUTORIAL);
        }
        list.add(HomeStep.LEAGUE_MATCH_RESULT);
        list.add(HomeStep.LEAGUE_SEASON_RESULT);

        boolean hasDeepLink = DeepLink.getInstance().hasDeepLink();
        list.add(HomeStep.DAILY_BONUS);
        // An unfinished tutorial sequence decides what follows DAILY_BONUS: another sequence type
        // adds its tutorial step, and a daily-bonus sequence adds nothing. Only with no pending
        // sequence does a deep link or the points, newspaper and optional app-launch steps follow.
        // With no level-up, planet tutorial, tutorial or deep link, the steps are
        // LEAGUE_MATCH_RESULT, LEAGUE_SEASON_RESULT, DAILY_BONUS, POINTS_UPDATE and NEWSPAPER.
        if (isNotDailyBonusButTutorial()) {
            list.add(HomeStep.NOT_DAILY_BONUS_TUTORIAL);
        } else if (!isDailyBonusTutorial) {
            if (hasDeepLink) {
                list.add(HomeStep.DEEP_LINK);
            } else {
                list.add(HomeStep.POINTS_UPDATE);
                list.add(HomeStep.NEWSPAPER);
                if (showTapjoyAppLaunch) {
                    list.add(HomeStep.TAPJOY_APP_LAUNCH);
                }
            }
        }
    }

    public HomeStep getCurrentStep() {
        return (pointer >= 0 && pointer < list.size() ? list.get(pointer) : HomeStep.NONE);
    }

    public void moveToNextStep() {
        pointer++;
    }

    private boolean isNotDailyBonusButTutorial() {
        return TutorialManager.getInstance().hasUndoneSequence() && TutorialManager.getInstance().getCurrentSequence().getType() != SequenceType.DAILY_BONUS;
    }

    private boolean isDailyBonusTutorial() {
        return TutorialManager.getInstance().hasUndoneSequence() && TutorialManager.getInstance().getCurrentSequence().getType() == SequenceType.DAILY_BONUS;
    }
}
