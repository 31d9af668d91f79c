/*
 * Maps a tutorial sequence type to the fragment that runs it. getTutorialFragment returns a plain
 * instance for the normal flow. getUnlockedFragment returns the newInstance(true) variant, which
 * moves the tutorial manager to that screen's own sequence before its presenter starts. HEAD_COACH
 * and MARKETING_DIRECTOR share one screen class. Any type not listed falls back to TutorialBase in
 * both methods.
 */
package com.fennenex.core.tutorial;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.tutorial.base.TutorialBase;
import com.fennenex.core.tutorial.clubshop.TutorialClubShop;
import com.fennenex.core.tutorial.dailytasks.TutorialDailyTasks;
import com.fennenex.core.tutorial.fans.TutorialFans;
import com.fennenex.core.tutorial.freeagents.TutorialFreeAgents;
import com.fennenex.core.tutorial.headcoach.TutorialHeadCoach;
import com.fennenex.core.tutorial.improveplayer.TutorialImprovePlayer;
import com.fennenex.core.tutorial.leagues.TutorialLeague;
import com.fennenex.core.tutorial.lineup.TutorialLineUp;
import com.fennenex.core.tutorial.matches.TutorialMatches;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.core.tutorial.shop.TutorialShop;
import com.fennenex.core.tutorial.sprints.TutorialSprints;
import com.fennenex.core.tutorial.tournaments.TutorialTournaments;

/**
 * Builds the tutorial screen of a sequence type, the same ones TutorialBase's navigator opens.
 * The unlocked variant makes the screen switch to its own sequence first, for sections opened
 * before their tutorial is due. Types without a screen of their own get the plain TutorialBase.
 */
public class TutorialFactory {
    /**
     * Fixed when the factory is built; both methods switch on it.
     */
    private final SequenceType type;

    public TutorialFactory(SequenceType type) {
        this.type = type;
    }

    /**
     * MARKETING_DIRECTOR returns the same class as HEAD_COACH, with no arguments, so that screen
     * runs whatever sequence is current.
     */
    public CommonFragment getTutorialFragment() {
        switch (type) {
            case MATCHES:
                return new TutorialMatches();
            case LINEUP:
                return new TutorialLineUp();
            case TOURNAMENT:
                return new TutorialTournaments();
            case FREE_AGENTS:
                return new TutorialFreeAgents();
            case IMPROVE_PLAYER:
                return new TutorialImprovePlayer();
            case MISSIONS:
                return new TutorialDailyTasks();
            case FANS:
                return new TutorialFans();
            case HEAD_COACH:
            case MARKETING_DIRECTOR:
                return new TutorialHeadCoach();
            case SHOP:
                return new TutorialShop();
            case LEAGUE:
                return new TutorialLeague();
            case SPRINTS:
                return new TutorialSprints();
            case CLUB_SHOP:
                return new TutorialClubShop();
            default:
                return new TutorialBase();
        }
    }

    /**
     * The true flag makes the screen call moveToSequence for its own type in onActivityCreated, as
     * TutorialClubShop does with hasToUnlock.
     */
    public CommonFragment getUnlockedFragment() {
        switch (type) {
            case MATCHES:
                return TutorialMatches.newInstance(true);
            case LINEUP:
                return TutorialLineUp.newInstance(true);
            case TOURNAMENT:
                return TutorialTournaments.newInstance(true);
            case FREE_AGENTS:
                return TutorialFreeAgents.newInstance(true);
            case IMPROVE_PLAYER:
                return TutorialImprovePlayer.newInstance(true);
            case MISSIONS:
                return TutorialDailyTasks.newInstance(true);
            case FANS:
                return TutorialFans.newInstance(true);
            case HEAD_COACH:
                return TutorialHeadCoach.newInstance(true);
            case MARKETING_DIRECTOR:
                // There is no flagged instance for this type, so the factory makes the sequence
                // switch itself, with the same two calls the flagged screens make. The plain
                // TutorialHeadCoach then picks up the marketing director sequence as the current
                // one.
                TutorialManager.getInstance().moveToSequence(SequenceType.MARKETING_DIRECTOR);
                TutorialManager.getInstance().getCurrentSequence().setMinLevel(-1);
                return new TutorialHeadCoach();
            case SHOP:
                return TutorialShop.newInstance(true);
            case LEAGUE:
                return TutorialLeague.newInstance(true);
            case SPRINTS:
                return TutorialSprints.newInstance(true);
            case CLUB_SHOP:
                return TutorialClubShop.newInstance(true);
            default:
                // Unlisted types get no sequence switch.
                return new TutorialBase();
        }
    }
}
