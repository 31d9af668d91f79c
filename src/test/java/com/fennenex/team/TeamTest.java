/*
 * Exercises the Team tab's jobs against the driver's server: line-ups, improving players, hiring a
 * coach, firing and renewing players, and the header. setUp signs up and opens TEAM, so each test
 * starts on that tab. After each action, the helpers player, status and user read the server's
 * record, and assertShows checks the screen. post sends a request as the same user straight to the
 * server, so the test can change the server's state behind the app's back.
 */
package com.fennenex.team;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.data.Config;
import com.fennenex.testsupport.AppDriver;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Team tab's jobs, from the program's start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {
    private AppDriver app;
    private MainActivity main;

    @Before public void setUp() {
        app = new AppDriver();
        main = app.signUpToHome("Alex Coach", "Harbour United", (n, a) -> { });
        // Each test starts on the Team tab.
        app.tap(main, "TEAM");
    }

    @After public void tearDown() { app.stop(); }

    @Test
    public void theBestLineUpIsSavedAndShowsWhenTheLineUpOpensAgain() {
        app.tap(main, "LINE-UP");
        app.tap(main, "Best line-up");
        app.tap(main, "Save");
        assertShows("Your line-up has been saved.");
        // P. Ruiz (57) takes E. Clarke's (45) place in defence.
        assertEquals(1, status(107));
        // In these tests, convocado is 1 for a player in the line-up, 0 for one left out and 3 for
        // one who is improving.
        assertEquals(0, status(106));

        app.tap(main, "OK");
        app.back(main);
        app.tap(main, "LINE-UP");
        List<String> shown = AppDriver.visibleText(main);
        // A name's place before or after "Substitutes" in the visible text tells whether the
        // player is in the line-up or on the bench.
        assertTrue(shown.toString(), shown.indexOf("P. Ruiz") < shown.indexOf("Substitutes"));
        assertTrue(shown.toString(), shown.indexOf("E. Clarke") > shown.indexOf("Substitutes"));
    }

    @Test
    public void aLineUpTheServerRefusesKeepsThePreviousOneAndShowsWhy() throws Exception {
        // Meanwhile, on another device, P. Ruiz starts improving.
        post("PlayerLevelUp/levelUpPlayer", "id_jugador=107&slot=1");
        // The app has not seen the level-up sent by post, so it still offers a best line-up that
        // includes P. Ruiz.
        app.tap(main, "LINE-UP");
        app.tap(main, "Best line-up");
        app.tap(main, "Save");
        assertShows("P. Ruiz is improving and cannot play.");
        // After the refusal, E. Clarke stays in the line-up and P. Ruiz keeps the improving
        // status.
        assertEquals(1, status(106));
        assertEquals(3, status(107));
    }

    @Test
    public void aPlayerStartsImprovingForCoinsAndFinishesAtOnce() {
        app.tap(main, "IMPROVE PLAYERS");
        app.tap(main, "Improve slot");
        app.tap(main, "S. Vidal");
        app.tap(main, "1");
        assertEquals(3, status(112));
        // 1 coin paid, 5 from the Silver Cup's task to improve a player.
        assertEquals(34, user("escudos"));
        assertShows("Finish now");

        app.tap(main, "Finish now");
        app.tap(main, "Yes");
        assertShows("Sergio has reached level 2!");
        assertEquals(0, status(112));
        assertEquals(2, player(112).get("nivel").getAsInt());
        // Finishing at once costs one more coin: 34 becomes 33.
        assertEquals(33, user("escudos"));
    }

    @Test
    public void withoutTheCoinsALevelUpShowsTheNoCoinsDialogAndChangesNothing() {
        // After the server change, refreshUser and settle make the app's copy of the user match
        // before the flow begins.
        app.server.setUserValue(Config.deviceuid, "escudos", 0);
        ((CommonFragment) main.getCurrentFragment()).refreshUser();
        app.settle();
        app.tap(main, "IMPROVE PLAYERS");
        app.tap(main, "Improve slot");
        app.tap(main, "S. Vidal");
        app.tap(main, "1");
        assertShows("You do not have enough coins.");
        assertEquals(0, status(112));
        // No level-up request means the app refused on its own, so player 112 keeps status 0.
        assertFalse(app.server.getRequests().contains("PlayerLevelUp/levelUpPlayer"));
    }

    @Test
    public void aCoachIsHiredForCashAndShowsAsHired() {
        app.tap(main, "HIRE A COACH");
        app.tap(main, "Hire");
        assertShows("Hire Head coach for 50,000?");
        app.tap(main, "Hire");
        JsonObject coach = app.server.getUserByDeviceUid(Config.deviceuid).getAsJsonObject("empleados").getAsJsonObject("1");
        // The coach's level goes from 1, the unhired value checked by the next test, to 2.
        assertEquals(2, coach.get("nivel").getAsInt());
        // The hire's 50,000 taken from the budget leaves 450,000.
        assertEquals(450000, user("presupuesto"));
        List<String> shown = AppDriver.visibleText(main);
        assertTrue(shown.toString(), shown.indexOf("Hired") < shown.indexOf("Head coach"));
        assertFalse(shown.toString(), shown.contains("Coach"));
    }

    @Test
    public void withoutTheCashHiringShowsTheNoCashDialog() {
        // 1,000 is below the 50,000 price, and the refresh that follows makes the app see it.
        app.server.setUserValue(Config.deviceuid, "presupuesto", 1000);
        ((CommonFragment) main.getCurrentFragment()).refreshUser();
        app.settle();
        app.tap(main, "HIRE A COACH");
        app.tap(main, "Hire");
        assertShows("You do not have enough cash.");
        assertFalse(app.server.getRequests().contains("Employees/hire"));
        assertEquals(1, app.server.getUserByDeviceUid(Config.deviceuid).getAsJsonObject("empleados").getAsJsonObject("1").get("nivel").getAsInt());
    }

    @Test
    public void aPlayersProfileOpensFromTheTeamFileAndFiringHimLeavesTheSquad() {
        // The header's players/slots counter opens the team file; firing a player brings it to 14
        // of 18.
        app.tap(main, "15/18");
        app.tap(main, "Sergio Vidal");
        assertShows("SERGIO VIDAL");
        assertShows("Midfielder");
        // Round 1's league match, for which he was not called up.
        app.waitFor("his matches", () -> AppDriver.visibleText(main).containsAll(List.of("League points: Kingsway Albion", "Not called up")));

        app.tap(main, "Player button");
        assertShows("Do you want to fire Sergio Vidal?");
        app.tap(main, "Yes");
        assertShows("PLAYERS: 14 - SLOTS: 18");
        for (JsonElement player : app.server.getUserByDeviceUid(Config.deviceuid).getAsJsonArray("plantilla"))
            assertTrue(player.getAsJsonObject().get("id").getAsInt() != 112);
    }

    @Test
    public void aBidRenewsAPlayersContract() {
        app.tap(main, "TRANSFERS");
        app.tap(main, "Renewals");
        app.waitFor("the renewals", () -> AppDriver.visibleText(main).contains("Sergio"));
        app.tap(main, "Negotiate");
        assertShows("The contract ends in 5 days");
        app.tap(main, "Yes");
        // The renewal sets 30 days left on the contract.
        assertEquals(30, player(112).get("dias_restantes").getAsInt());
        assertEquals(456000, user("presupuesto"));
        assertEquals(29, user("escudos"));
        assertShows("Mateo");
        // The renewed player leaves the renewals list, and the next one, Mateo, shows instead.
        assertFalse(AppDriver.visibleText(main).contains("Sergio"));
    }

    @Test
    public void theHeaderShowsTheTeamValueAndRenamesTheManager() {
        // The header's team value opens a dialog that must repeat it as points.
        app.tap(main, "554");
        assertShows("Team value");
        assertTrue(AppDriver.visibleText(main).toString(), AppDriver.visibleText(main).stream().anyMatch(t -> t.startsWith("554") && t.contains("Points: 554")));
        app.tap(main, "OK");

        app.tap(main, "Alex Coach");
        app.type(main, "Robin Gaffer");
        app.tap(main, "Save");
        assertEquals("Robin Gaffer", app.server.getUserByDeviceUid(Config.deviceuid).get("nombre").getAsString());
        assertShows("Robin Gaffer");
    }

    /**
     * On failure, the message lists everything that was visible, to show what was there instead.
     */
    private void assertShows(String text) {
        List<String> shown = AppDriver.visibleText(main);
        assertTrue(text + " in " + shown, shown.contains(text));
    }

    /**
     * Searches the squad on every call; if the id is missing, it throws AssertionError so the test
     * fails with that id.
     */
    private JsonObject player(int id) {
        for (JsonElement player : app.server.getUserByDeviceUid(Config.deviceuid).getAsJsonArray("plantilla"))
            if (player.getAsJsonObject().get("id").getAsInt() == id)
                return player.getAsJsonObject();
        throw new AssertionError("no player " + id);
    }

    private int status(int id) {
        // Reads convocado: 1 for the line-up, 0 for left out, 3 for improving, as asserted above.
        return player(id).get("convocado").getAsInt();
    }

    private int user(String key) {
        // getAsInt is enough for the values read here, such as 450,000.
        return app.server.getUserByDeviceUid(Config.deviceuid).get(key).getAsInt();
    }

    /** A request of the same user from elsewhere, straight to the server. */
    private void post(String service, String body) throws Exception {
        // Uses the server's own ticket for this device, so the request counts as the signed-up
        // user.
        String ticket = app.server.getTicketByDeviceUid(Config.deviceuid);
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + AppDriver.PORT + "/services/" + service).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // The body must already be form-encoded; the ticket is added as one more field.
            out.write((body + "&ticket=" + ticket).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the whole response makes the server finish the call before the test goes on, and
        // an HTTP error status throws here.
        connection.getInputStream().readAllBytes();
    }
}
