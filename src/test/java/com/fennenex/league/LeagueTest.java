/*
 * Drives the league screens of a signed-up user against the driver's local server: navigation from
 * home to the league, its standings and rounds, a past match and its rival's tactic, the live
 * match view, playing a match and its effect on the user's values and standings, the planet and
 * newspaper screens, and the refusals the server makes. Most tests tap labels as a player would
 * and then check the current fragment, the visible text and the request names the server logged;
 * one test posts to liga.php directly.
 */
package com.fennenex.league;

import com.fennenex.core.LigaClasificacion;
import com.fennenex.core.challengeresult.RetosResultado;
import com.fennenex.core.league.league.League;
import com.fennenex.core.league.tacticsdetails.TacticDetails;
import com.fennenex.core.livematch.LiveMatchFragment;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.planetinfo.PlanetInfo;
import com.fennenex.data.Config;
import com.fennenex.testsupport.AppDriver;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;
import com.google.gson.JsonObject;


import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LeagueTest {
    private AppDriver app;
    private MainActivity main;

    @Before public void setUp() {
        app = new AppDriver();
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
        app.settle();
    }

    @After public void tearDown() { app.stop(); }

    @Test
    public void theLeagueShowsItsStandings() {
        app.tap(main, "League");
        assertTrue(main.getCurrentFragment() instanceof League);
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).contains("3rd Division"));
        app.tap(main, "Standings");
        // Standings opens LigaClasificacion listing the user's club with two rivals, the same
        // clubs met in the match tests below.
        assertTrue(main.getCurrentFragment() instanceof LigaClasificacion);
        List<String> shown = AppDriver.visibleText(main);
        assertTrue(shown.toString(), shown.containsAll(List.of("Harbour United", "Northport Rovers", "Kingsway Albion")));
    }

    @Test
    public void backFromTheStandingsGoesBackToTheLeagueThenHome() {
        app.tap(main, "League");
        app.tap(main, "Standings");
        // Each back press leaves one screen: the standings return to League, and League returns to
        // home, where "Play match" shows.
        app.back(main);
        assertTrue(main.getCurrentFragment() instanceof League);
        app.back(main);
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).contains("Play match"));
    }

    @Test
    public void theLastRoundsMatchShowsItsResultAndTheRivalsTactic() {
        app.tap(main, "League");
        // Round then Previous round steps back to round 1, whose rows include the user's match.
        app.tap(main, "Round");
        app.tap(main, "Previous round");
        assertTrue(AppDriver.visibleText(main).contains("Round 1 of 5"));
        // The user's match of round 1 is the last played: opening it asks the server for it.
        app.tap(main, "Harbour United");
        assertTrue(main.getCurrentFragment() instanceof RetosResultado);
        assertTrue(AppDriver.visibleText(main).containsAll(List.of("Harbour United", "Kingsway Albion", "Defeat")));
        app.tap(main, "See tactic");
        // The tactic comes from the server, so the test waits for "Pressing" before checking the
        // fragment and both request names.
        app.waitFor("the rival's tactic", () -> AppDriver.visibleText(main).contains("Pressing"));
        assertTrue(main.getCurrentFragment() instanceof TacticDetails);
        assertTrue(app.server.getRequests().containsAll(List.of("League/getLastMatch", "League/getTacticsData")));
    }

    @Test
    public void theLeaguesMatchOpensLiveWithItsSummary() {
        app.tap(main, "League");
        // The league's banner inside the league (its button, not the screen's title "League") starts the round's match.
        app.tap(main, "League");
        assertTrue(main.getCurrentFragment() instanceof LiveMatchFragment);
        // Round 1 is over: its film is ready to be seen.
        app.tap(main, "See the summary");
        // The film shows both clubs and the score digits 1 and 2, the same result the newspaper
        // reports as 1 - 2.
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).containsAll(List.of("Harbour United", "Kingsway Albion", "1", "2")));
        app.tap(main, "Summary");
        List<String> shown = AppDriver.visibleText(main);
        assertTrue(shown.toString(), shown.containsAll(List.of("Possession", "Your rival's tactic beat yours.")));
        app.tap(main, "Line-ups");
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).containsAll(List.of("Eva Lind", "4-4-2")));
        // The screen follows the match's realtime node, where it marks the user as watching.
        assertTrue(app.server.getRequests().containsAll(List.of("League/getLastMatch", "firebase.php")));
    }

    @Test
    public void aMatchBringsItsResultAndChangesTheStandings() {
        app.tap(main, "Play match");
        // The rival's row offers his reward, which the win pays.
        assertTrue(AppDriver.visibleText(main).containsAll(List.of("Northport Rovers", "400,000")));
        // Read before playing, so the reward is checked as a difference: the win adds exactly the
        // 400,000 the rival's row offered.
        long cash = app.server.getUserByDeviceUid(Config.deviceuid).get("presupuesto").getAsLong();
        app.tap(main, "Play");
        assertTrue(main.getCurrentFragment() instanceof RetosResultado);
        List<String> shown = AppDriver.visibleText(main);
        assertTrue(shown.toString(), shown.containsAll(List.of("Harbour United", "Northport Rovers", "Victory", "2", "1", "9/10")));
        JsonObject user = app.server.getUserByDeviceUid(Config.deviceuid);
        // From a fresh user, energia ends at 9, experiencia at 10 and escudos at 31, one more than
        // the 30 a new user holds in the vacancy test.
        assertEquals(9, user.get("energia").getAsInt());
        assertEquals(10, user.get("experiencia").getAsInt());
        assertEquals(31, user.get("escudos").getAsInt());
        assertEquals(cash + 400000, user.get("presupuesto").getAsLong());
        assertEquals(10, user.get("puntos_ranking").getAsInt());
        // Back at the league: the win counts in the standings (3 points from 2 matches), the header keeps the energy.
        app.tap(main, "Continue");
        app.back(main);
        app.tap(main, "League");
        assertTrue(AppDriver.visibleText(main).contains("9/10"));
        app.tap(main, "Standings");
        shown = AppDriver.visibleText(main);
        // The row is found by the club's name and its next three cells are compared as one list,
        // so a change in column order fails this check.
        int row = shown.indexOf("Harbour United");
        assertEquals(shown.toString(), List.of("3", "2", "1"), shown.subList(row + 1, row + 4));
    }

    @Test
    public void aMatchThatFillsTheExperienceRaisesTheLevel() {
        // 95 plus the 10 a match adds in the test above reaches level 2; escudos of 41 are the 31
        // a match left there plus the +10 shown.
        app.server.setUserValue(Config.deviceuid, "experiencia", 95);
        app.tap(main, "Play match");
        app.tap(main, "Play");
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).containsAll(List.of("Level 2", "You got", "+10")));
        JsonObject user = app.server.getUserByDeviceUid(Config.deviceuid);
        assertEquals(2, user.get("nivel").getAsInt());
        assertEquals(41, user.get("escudos").getAsInt());
    }

    @Test
    public void thePlanetShowsWhatTheNextOneAsks() {
        // The header's planet button shows from the leagues' level on.
        app.server.setUserValue(Config.deviceuid, "nivel", 5);
        ((com.fennenex.commons.commonfragment.CommonFragment) main.getCurrentFragment()).refreshUser();
        app.settle();
        // The planet button is found by its label "Earth"; the screen shows the next planet, Moon,
        // and the user's level 5 of the 10 it asks.
        app.tap(main, "Earth");
        assertTrue(main.getCurrentFragment() instanceof PlanetInfo);
        List<String> shown = AppDriver.visibleText(main);
        assertTrue(shown.toString(), shown.containsAll(List.of("Moon", "Reach level 10", "5/10")));
        assertTrue(app.server.getRequests().contains("Users/getRequirementsPlanet"));
    }

    @Test
    public void theNewspaperBringsTheLeaguesNews() {
        app.tap(main, "MORE");
        // The row's label takes no clicks: the touch goes to the row's picture under it.
        app.tap(main, "Newspaper");
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).contains("Round 1: Harbour United 1 - 2 Kingsway Albion"));
        assertTrue(app.server.getRequests().contains("Newspaper/getData"));
    }

    @Test
    public void withoutEnergyAMatchShowsTheNoEnergyDialogAndCallsNothing() {
        app.server.setUserValue(Config.deviceuid, "energia", 0);
        app.tap(main, "Play match");
        // Requests logged before the tap are cut off, so only calls the Play tap makes are
        // searched for Matches/playMatch.
        int before = app.server.getRequests().size();
        app.tap(main, "Play");
        assertFalse(app.server.getRequests().subList(before, app.server.getRequests().size()).contains("Matches/playMatch"));
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).contains("You do not have enough energy to play a match."));
    }

    @Test
    public void aVacancyCostsTheServersPriceAndAnUnknownLeagueOpIsRefused() throws Exception {
        // The client's price (escudos) does not count: the place costs 50 coins, and the user has 30.
        assertTrue(post("op=compra_vacante&division=2&escudos=0").contains("You do not have enough coins."));
        // A liga.php op the server does not know gets a reply with status 1.
        assertTrue(post("op=unknown").contains("\"status\":1"));
        // Still 30 after both posts: the refused purchase took no coins.
        assertEquals(30, app.server.getUserByDeviceUid(Config.deviceuid).get("escudos").getAsInt());
    }

    /** A liga.php request of the same user from elsewhere: its reply. */
    private String post(String body) throws Exception {
        // Opens a connection to the driver's server on AppDriver.PORT; setDoOutput makes it send
        // the body as a POST, with the user's ticket appended so the server takes it as this
        // user's request, and the whole reply is read as a string in the platform charset.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL("http://localhost:" + AppDriver.PORT + "/liga.php").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write((body + "&ticket=" + app.server.getTicketByDeviceUid(Config.deviceuid)).getBytes());
        return new String(connection.getInputStream().readAllBytes());
    }

    @Test
    public void aLeagueTheServerRefusesClosesBackToHome() {
        // With id_franquicia set to 0 on the server and the league info fetched again, the League
        // tap is expected to end back on home rather than open League.
        app.server.setUserValue(Config.deviceuid, "id_franquicia", 0);
        // As when the round's countdown has run out: the league is asked for again.
        LeaguesInfo.getInstance().refreshInfo(null);
        app.tap(main, "League");
        assertFalse(main.getCurrentFragment() instanceof League);
        assertTrue(AppDriver.visibleText(main) + " " + app.server.getRequests(), AppDriver.visibleText(main).contains("Play match"));
    }
}
