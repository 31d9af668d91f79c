/*
 * Robolectric tests of the franchise battle reached from Home's button. They cover the points
 * booster and its coin contribution, a match against rivals and the ranking change after a win,
 * tickets and their purchase, the playoffs reward and standings, and the season-off countdown.
 * Each test calls openTheBattle with its own change to a fresh copy of the seed, so the driver
 * starts on that seed, signs up and opens the battle. Helpers read the user's server record,
 * assert visible texts and pick the scoreboard's two positions. Native graphics mode measures
 * texts as drawn, so the match's rival list gets its height.
 */
package com.fennenex.franchise;

import android.graphics.Color;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.data.Config;
import com.fennenex.data.summerleague.Liga;
import com.fennenex.testsupport.AppDriver;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** From Home's franchise battle button: the battle's home, the booster, a match, the tickets, the playoffs, the season off. */
@RunWith(RobolectricTestRunner.class)
// Texts measured as drawn (as StartProgram does): the match's list of rivals then gets its height on the small screen.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FranchiseBattleTest {
    /**
     * The match row's title, tapped to open the match and expected on the battle's home.
     */
    private static final String MATCH = "Riverton FC - Northgate Athletic";
    private AppDriver app;
    private MainActivity main;

    /** Signs up to Home on the seed as changed, then opens the battle from Home's button. */
    private void openTheBattle(Consumer<JsonObject> change) throws Exception {
        // The change is applied to a fresh parse of the seed and written under target, so no
        // test's change reaches the shared seed file.
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/game-server-data.json"))).getAsJsonObject();
        change.accept(seed);
        app = new AppDriver(Files.writeString(Paths.get("target/franchise-seed.json"), seed.toString()));
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
        app.tap(main, "Franchise battle");
    }

    @After public void tearDown() { app.stop(); }

    /**
     * Reads the signed-up user's record from the server, for checks on coins and tickets.
     */
    private JsonObject user() {
        return app.server.getUserByDeviceUid(Config.deviceuid);
    }

    /**
     * Fails with the whole visible text listed when any expected text is missing.
     */
    private void assertShows(String... texts) {
        List<String> shown = AppDriver.visibleText(main);
        assertTrue(shown.toString(), shown.containsAll(List.of(texts)));
    }

    /** Opens the franchise's match and waits for its rivals, which its get_rivales brings. */
    private void openTheMatch() {
        app.tap(main, MATCH);
        // The rivals arrive in a later reply, so the wait polls until a rival from the seed is
        // shown.
        app.waitFor("the rivals", () -> AppDriver.visibleText(main).contains("Lena Hart"));
    }

    /** The franchise's place, then its rival's, as the match's scoreboard shows them. */
    private List<String> positions() {
        List<String> shown = AppDriver.visibleText(main);
        // The text after the first Pos label is the franchise's place, and the text after the last
        // one is the rival's. For example, 3 and 1 before a win, then 1 and 2 after it.
        return List.of(shown.get(shown.indexOf("Pos") + 1), shown.get(shown.lastIndexOf("Pos") + 1));
    }

    @Test
    public void theBattlesHomeShowsTheBoosterAndTheMatchWithThePositions() throws Exception {
        openTheBattle(seed -> { });
        assertShows("Points booster", "50%", "10 Coins", MATCH, "5/5");
        openTheMatch();
        assertShows("900 points", "950 points", "Lena Hart", "Omar Reyes");
        assertEquals(List.of("3", "1"), positions());
    }

    @Test
    public void aContributionFillsTheBoosterAndIsRefusedWithoutTheCoins() throws Exception {
        openTheBattle(seed -> { });
        // Contributing 10 coins moves the booster from 50% to 75% and leaves 20 coins on the
        // server.
        app.tap(main, "10 Coins");
        assertShows("75%");
        assertEquals(20, user().get("escudos").getAsInt());

        // The coins are set to 5, below the 10 the contribution costs, so it is refused and the 5
        // remain.
        app.server.setUserValue(Config.deviceuid, "escudos", 5);
        app.tap(main, "10 Coins");
        assertTrue(AppDriver.screenText(main).contains("You do not have enough coins."));
        assertEquals(5, user().get("escudos").getAsInt());
    }

    @Test
    public void aWonMatchSpendsATicketAndChangesTheRanking() throws Exception {
        openTheBattle(seed -> { });
        openTheMatch();
        app.tap(main, "Play");
        // The win adds 100 points and spends one of the five tickets, leaving 4.
        assertShows("Victory", "+100");
        assertEquals(4, user().get("tickets").getAsInt());

        app.tap(main, "Continue");
        // Going back and reopening refetches the rivals: 900 + 100 = 1,000 points, ahead of 950,
        // moving the franchise from third to first.
        app.back(main);
        openTheMatch();
        assertShows("1,000 points", "950 points");
        assertEquals(List.of("1", "2"), positions());
    }

    @Test
    public void aMatchWithoutTicketsOpensTheTicketsScreen() throws Exception {
        // With no tickets, Play opens the tickets screen and nothing is spent.
        openTheBattle(seed -> seed.getAsJsonObject("new_user").addProperty("tickets", 0));
        openTheMatch();
        app.tap(main, "Play");
        assertShows("Get your tickets back to play the franchise battle.", "+5 tickets");
        assertEquals(0, user().get("tickets").getAsInt());
    }

    @Test
    public void ticketsAreBoughtFromTheHeaderAndRefusedWithoutTheCoins() throws Exception {
        // With 3 of 5 tickets, the header's 3/5 opens a purchase of 2 more.
        openTheBattle(seed -> seed.getAsJsonObject("new_user").addProperty("tickets", 3));
        app.tap(main, "3/5");
        assertShows("+2 tickets", "Buy");
        // One coin is not enough, so the tickets stay at 3.
        app.server.setUserValue(Config.deviceuid, "escudos", 1);
        app.tap(main, "Buy");
        assertTrue(AppDriver.screenText(main).contains("You do not have enough coins."));
        assertEquals(3, user().get("tickets").getAsInt());

        app.tap(main, "OK");
        app.server.setUserValue(Config.deviceuid, "escudos", 30);
        // With 30 coins the purchase succeeds: tickets are back at 5/5, and 30 - 28 = 2 coins are
        // spent.
        app.tap(main, "Buy");
        assertShows("5/5", MATCH);
        assertEquals(28, user().get("escudos").getAsInt());
    }

    @Test
    public void thePlayoffsRewardIsCollectedOnce() throws Exception {
        // With the second calendar entry marked as a playoff, the home offers Collect prize, and
        // collecting leaves 70 coins.
        openTheBattle(seed -> seed.getAsJsonObject("franchise").getAsJsonArray("calendario").get(1).getAsJsonObject().addProperty("playoff", 1));
        app.tap(main, "Collect prize");
        assertShows("Playoffs");
        assertEquals(70, user().get("escudos").getAsInt());

        // A screen that still offers the reward: the server refuses a second collection.
        Liga.getInstance().setPlayoffsRewardAvailable(true);
        // The second collection leaves the coins at 70.
        app.tap(main, "Playoffs");
        assertTrue(AppDriver.screenText(main).contains("There is no playoffs reward to collect."));
        assertEquals(70, user().get("escudos").getAsInt());
    }

    @Test
    public void theStandingsShowThePlayoffsAndLastSeason() throws Exception {
        openTheBattle(seed -> {
            JsonObject franchise = seed.getAsJsonObject("franchise");
            franchise.getAsJsonArray("calendario").get(1).getAsJsonObject().addProperty("playoff", 1);
            // premio_disponible 0 takes the reward away, so the tap below opens the standings.
            franchise.getAsJsonObject("playoffs").addProperty("premio_disponible", 0);
            // Round -4 adds two series in which the locals won 2 to 1 and 2 to 0.
            franchise.getAsJsonObject("playoffs").getAsJsonObject("rondas").add("-4", JsonParser.parseString("{\"partidos\": {"
                    + "\"p1\": {\"local\": {\"id_equipo\": 10000, \"ganados\": 2}, \"visitante\": {\"id_equipo\": 10002, \"ganados\": 1}},"
                    + "\"p2\": {\"local\": {\"id_equipo\": 10001, \"ganados\": 2}, \"visitante\": {\"id_equipo\": 10002, \"ganados\": 0}}}}"));
        });
        app.tap(main, "Playoffs");
        assertShows("Final", "Riverton FC", "Northgate Athletic");
        // A semifinal's won matches show, the side ahead in another colour than the other.
        TextView ahead = main.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_local_goles_vuelta_1);
        TextView behind = main.findViewById(R.id.item_torneos_clasif_eliminatoria_single_tv_visitante_goles_vuelta_2);
        assertEquals("2", ahead.getText().toString());
        // Both colours are fully opaque, so the difference checked next lies in the colour itself,
        // not in one text being transparent.
        assertEquals(255, Color.alpha(ahead.getCurrentTextColor()));
        assertEquals(255, Color.alpha(behind.getCurrentTextColor()));
        assertNotEquals(ahead.getCurrentTextColor(), behind.getCurrentTextColor());
        app.tap(main, "Last season");
        // The last season tab shows the sides' short names next to their points.
        assertShows("SR", "420", "RFC", "60", "NA", "-480");
    }

    @Test
    public void theSeasonOffCountsDownToTheNextSummer() throws Exception {
        openTheBattle(seed -> {
            // Status 3 with next_summer_countdown 864000 seconds gives 864000 / 86400 = 10 days,
            // shown as 10d.
            JsonObject status = seed.getAsJsonObject("new_user").getAsJsonObject("botones").getAsJsonObject("escritorio").getAsJsonObject("summer_season_status");
            status.addProperty("status", 3);
            status.addProperty("next_summer_countdown", 864000);
        });
        assertTrue(AppDriver.screenText(main).toString(), AppDriver.screenText(main).containsAll(List.of("10d", "The next summer battle starts in 10d")));
        // While the season is off, no league.php request is made.
        assertFalse(app.server.getRequests().contains("league.php"));
    }
}
