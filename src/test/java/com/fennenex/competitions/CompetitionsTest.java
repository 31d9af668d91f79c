/*
 * Robolectric tests of the competitions screens and of the game server's rules behind them. They
 * cover group stage sections, the daily bonus, tournaments and their cooldown, daily tasks, the
 * ranking, sprints, the daily contest, and a tournament pack unlock without enough coins. Each
 * test signs a user up to Home through AppDriver, and setUp chooses the seed and the daily bonus
 * flag by the running test's name. post sends requests as the same user straight to the server, as
 * another device would, and user reads one integer field back from the server's record.
 */
package com.fennenex.competitions;

import com.fennenex.adapters.JornadaFaseGruposAdapter;
import com.fennenex.core.R;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.data.Config;
import com.fennenex.testsupport.AppDriver;

import com.fennenex.core.challengeresult.RetosResultado;
import com.fennenex.core.dailycontest.DailyContestDetalleLive;
import com.fennenex.stubserver.GameServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CompetitionsTest {
    private AppDriver app;
    private MainActivity main;
    /**
     * TestName lets setUp see the running test's name, which picks the seed and the bonus flag.
     */
    @Rule public TestName test = new TestName();

    @Before public void setUp() throws Exception {
        app = test.getMethodName().equals("aLiveContestTheUserEnteredOpensItsLiveScreen") ? new AppDriver(liveContestSeed()) : new AppDriver();
        // The daily bonus is kept only for the bonus test.
        app.keepDailyBonus = test.getMethodName().equals("theDailyBonusIsThrownForAndCollected");
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
    }

    @After public void tearDown() { app.stop(); }

    /** The seed with the user's Sunday Contest live (status 2) for an hour more: the stand-in starts no contest itself. */
    private static Path liveContestSeed() throws Exception {
        // Parses the default seed and marks the second entry of daily_contest's contests as status
        // 2 with 3600 seconds of countdown. It then writes the copy under target for the driver to
        // load.
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get(GameServer.SEED_FILE))).getAsJsonObject();
        JsonObject sunday = seed.getAsJsonObject("competitions").getAsJsonObject("daily_contest").getAsJsonArray("contests").get(1).getAsJsonObject();
        sunday.addProperty("status", 2);
        sunday.addProperty("countdown", 3600);
        return Files.writeString(Paths.get("target/contest-live-seed.json"), seed.toString());
    }

    /**
     * Reads one integer field of the signed-up user's server record, for example escudos for coins
     * or energia for energy.
     */
    private int user(String key) {
        return app.server.getUserByDeviceUid(Config.deviceuid).get(key).getAsInt();
    }

    /** A request of the same user from elsewhere, straight to the server: its reply. */
    private String post(String path, String body) throws Exception {
        // The user's current ticket is appended to the form body, so each post acts as the
        // signed-up user; the reply is read whole as a string.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL("http://localhost:" + AppDriver.PORT + "/" + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write((body + "&ticket=" + app.server.getTicketByDeviceUid(Config.deviceuid)).getBytes());
        return new String(connection.getInputStream().readAllBytes());
    }

    @Test
    public void eachGroupsSectionOfAGroupStageRoundStartsAtItsFirstRow() throws Exception {
        // Groups A and B each hold round 1 with two matches, making four rows, with group B's
        // section starting at row 2.
        JSONObject phase = new JSONObject()
                .put("A", new JSONObject().put("1", new JSONObject().put("p1", match(1, 2)).put("p2", match(3, 4))))
                .put("B", new JSONObject().put("1", new JSONObject().put("p1", match(5, 6)).put("p2", match(7, 8))));
        JornadaFaseGruposAdapter round = new JornadaFaseGruposAdapter(main, main);
        round.add(phase, 1);
        assertEquals(4, round.getCount());
        // Section 1, group B, starts at position 2, and position 2 maps back to section 1.
        assertEquals(2, round.getPositionForSection(1));
        assertEquals(1, round.getSectionForPosition(2));
        // The preview leaves the user's match (team 1) out of the list: group B then starts at row 1.
        assertEquals(match(1, 2).toString(), round.add(phase, 1, 1).toString());
        assertEquals(3, round.getCount());
        assertEquals(1, round.getPositionForSection(1));
        assertEquals(1, round.getSectionForPosition(1));
    }

    /**
     * Builds a match whose local and visitante teams carry only their ids.
     */
    private static JSONObject match(int home, int away) throws Exception {
        return new JSONObject().put("local", new JSONObject().put("id", home)).put("visitante", new JSONObject().put("id", away));
    }

    @Test
    public void theDailyBonusIsThrownForAndCollected() {
        // waitFor polls until the bonus's gesture area is shown, before its day labels are
        // checked.
        app.waitFor("the daily bonus", () -> AppDriver.shows(main, R.id.inc_dailybonus_gesture_detector));
        assertTrue(AppDriver.visibleText(main).containsAll(List.of("Day 1", "Day 5")));
        // Swiping up on the ball throws it; the wait ends once 30 is shown, and the server's coins
        // must agree.
        app.swipeUp(main, "Throw the ball");
        app.waitFor("the new coins", () -> AppDriver.visibleText(main).contains("30"));
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).containsAll(List.of("GOAL!", "+5 Coins")));
        assertEquals(30, user("escudos"));

        app.tap(main, "Continue");
        // After Continue, the bonus's continue view is gone from the hierarchy, so findViewById
        // returns null.
        assertNull(main.findViewById(R.id.inc_dailybonus_tv_continuar));
    }

    @Test
    public void aTournamentIsEnteredAndItsRoundPlayed() {
        app.tap(main, "Tournaments");
        app.tap(main, "Bronze Cup");
        app.tap(main, "Tournament 1");
        assertTrue(AppDriver.visibleText(main).contains("Harbour Trophy"));
        app.tap(main, "Play");
        List<String> shown = AppDriver.visibleText(main);
        assertTrue(shown.toString(), shown.containsAll(List.of("Round 1 of 3", "Harbour United", "Northport FC")));

        app.tap(main, "Play round");
        app.tap(main, "Enter the match");
        assertTrue(main.getCurrentFragment() instanceof RetosResultado);
        // Entering the match leaves 9 energy on the server.
        assertEquals(9, user("energia"));
    }

    @Test
    public void aDailyTaskIsDismissed() {
        app.tap(main, "Daily tasks");
        assertTrue(AppDriver.visibleText(main).containsAll(List.of("Daily tasks", "Play a tournament round", "Improve a player")));

        app.tap(main, "Cancel");
        List<String> shown = AppDriver.visibleText(main);
        assertTrue(shown.toString(), !shown.contains("Play a tournament round") && shown.contains("Improve a player"));
        // After the dismissal, the server's current daily tasks still number two.
        assertEquals(2, app.server.getUserByDeviceUid(Config.deviceuid).getAsJsonObject("daily_tasks").getAsJsonArray("current").size());
    }

    @Test
    public void aDailyTaskDoneByPlayingIsCollectedOnce() throws Exception {
        app.tap(main, "Tournaments");
        app.tap(main, "Bronze Cup");
        app.tap(main, "Tournament 1");
        app.tap(main, "Play");
        app.tap(main, "Play round");
        // The next session's Home offers the done task's reward.
        app.launch();
        // The wait accepts only a MainActivity other than the first one, settling on every poll.
        app.waitFor("the main screen", () -> { app.settle(); return app.current() instanceof MainActivity && app.current() != main; });
        MainActivity again = (MainActivity) app.current();
        assertTrue(AppDriver.visibleText(again).toString(), AppDriver.visibleText(again).containsAll(List.of("Play a tournament round", "Collect")));
        app.tap(again, "Collect");
        // The tap's collection must reach the server before the direct second collect of task 1.
        // That second collect is refused, and the coins stay at 32.
        app.waitFor("the task's coins", () -> user("escudos") == 32);
        assertTrue(post("services/Tasks/collectUserDailyTaskReward", "id=1").contains("You have already collected this reward."));
        assertEquals(32, user("escudos"));
    }

    @Test
    public void aFinishedTournamentCoolsDownAndRefusesItsRounds() throws Exception {
        // dame_datos first loads tournament 11 for the user. Each of the next three
        // disputar_jornada calls must answer status 0, and a fourth is refused as cooling down.
        post("torneos.php", "op=dame_datos&id_torneo=11");
        for (int round = 1; round <= 3; round++)
            assertTrue(post("torneos.php", "op=disputar_jornada&id_torneo=11").startsWith("{\"status\":0"));
        assertTrue(post("torneos.php", "op=disputar_jornada&id_torneo=11").contains("This tournament is cooling down"));
        // Its card offers the video that ends the wait instead of Play.
        app.tap(main, "Tournaments");
        app.tap(main, "Bronze Cup");
        app.tap(main, "Tournament 1");
        List<String> shown = AppDriver.visibleText(main);
        // The card's countdown must match 3,[56]dd s, which is anything from 3,500 to 3,699
        // seconds left, and Play must be absent.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches("3,[56]\\d\\d s")) && !shown.contains("Play"));
    }

    @Test
    public void withoutASessionOrForAnUnknownOpTheCompetitionsRefuse() throws Exception {
        // An expired ticket gets the session message, and an unknown op on league.php answers
        // status 1.
        assertTrue(post("services/Ranking/getData", "ticket=expired").contains("The session has expired."));
        assertTrue(post("league.php", "op=unknown").contains("\"status\":1"));
    }

    @Test
    public void theRankingShowsTheTablesAndTheMonthsRewards() {
        app.tap(main, "Ranking");
        app.waitFor("the table", () -> AppDriver.visibleText(main).contains("Lena Ortiz"));
        assertTrue(AppDriver.visibleText(main).containsAll(List.of("Global", "Top 100", "1,480")));
        // The user has no points yet: ninth of the nine.
        app.tap(main, "My position (9)");
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).containsAll(List.of("Alex Coach", "Mia Rossi")));

        app.tap(main, "Rewards");
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).containsAll(List.of("2 - 10", "1,000,000")));
        // The table and rewards must have come from the Ranking/getData request.
        assertTrue(app.server.getRequests().contains("Ranking/getData"));
    }

    @Test
    public void aSprintRivalIsPlayed() {
        app.tap(main, "Superleague");
        // The sprint shows 0 of 3 played both before and after opening its rival.
        assertTrue(AppDriver.visibleText(main).containsAll(List.of("Weekend Sprint", "Played: 0/3")));
        app.tap(main, "Play sprint");
        assertTrue(AppDriver.visibleText(main).containsAll(List.of("Paul Grant", "Eastbridge United", "Played: 0/3")));

        app.tap(main, "Play rival");
        assertTrue(main.getCurrentFragment() instanceof RetosResultado);
        // Playing the rival leaves 9 energy and logs the sprint's match request.
        assertEquals(9, user("energia"));
        assertTrue(app.server.getRequests().contains("Sprints/playMatch"));
    }

    @Test
    public void aDailyContestPrizeIsCollected() {
        app.tap(main, "Daily contest");
        // The default seed's Sunday Contest is over with a prize waiting.
        assertTrue(AppDriver.visibleText(main).containsAll(List.of("Sunday Contest", "Contest over", "Collect prize")));
        app.tap(main, "Collect prize");
        assertTrue(AppDriver.visibleText(main).containsAll(List.of("Lena Ortiz", "88", "Alex Coach", "52")));

        app.tap(main, "Collect the prize");
        // The wait ends once 50 is shown, and the server's coins must match.
        app.waitFor("the new coins", () -> AppDriver.visibleText(main).contains("50"));
        assertTrue(AppDriver.visibleText(main).contains("Your score"));
        assertEquals(50, user("escudos"));
    }

    @Test
    public void aLiveContestTheUserEnteredOpensItsLiveScreen() {
        app.tap(main, "Daily contest");
        app.tap(main, "Sunday Contest");
        // Only with the live seed does the contest open its live detail screen.
        assertTrue(main.getCurrentFragment() instanceof DailyContestDetalleLive);
        // Its schedule is empty: the games list holds only the results footer.
        List<String> shown = AppDriver.visibleText(main);
        assertTrue(shown.toString(), shown.containsAll(List.of("Sunday Contest", "52 points")) && shown.stream().anyMatch(t -> t.startsWith("Results ")));

        app.tap(main, "Ranking");
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).containsAll(List.of("Lena Ortiz", "88")));
    }

    @Test
    public void aPrizeCollectedTwiceIsRefused() throws Exception {
        app.tap(main, "Daily contest");
        app.tap(main, "Collect prize");
        // The same account collects it first from another device.
        java.net.HttpURLConnection other = (java.net.HttpURLConnection) new java.net.URL("http://localhost:" + AppDriver.PORT + "/services/DailyContest/collectPrize").openConnection();
        // The 200 response means the server accepted this first collection of event 401.
        other.setDoOutput(true);
        other.getOutputStream().write(("ticket=" + app.server.getTicketByDeviceUid(Config.deviceuid) + "&id_event=401").getBytes());
        assertEquals(200, other.getResponseCode());

        app.tap(main, "Collect the prize");
        // The app's own collection is then refused, and the coins stay at 50, so the prize was
        // paid once.
        app.waitFor("the server's refusal", () -> AppDriver.visibleText(main).toString().contains("You have already collected this prize."));
        assertEquals(50, user("escudos"));
    }

    @Test
    public void unlockingATournamentPackWithoutItsCoinsShowsTheNoCoinsDialog() {
        app.tap(main, "Tournaments");
        app.tap(main, "Silver Cup");
        assertTrue(AppDriver.visibleText(main).contains("Unlock this pack"));

        app.tap(main, "Unlock");
        List<String> shown = AppDriver.visibleText(main);
        assertTrue(shown.toString(), shown.containsAll(List.of("You do not have enough coins.", "Buy coins")));
        // The refused unlock spends nothing: the coins stay at 30.
        assertEquals(30, user("escudos"));
    }
}
