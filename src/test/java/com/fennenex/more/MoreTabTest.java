/*
 * Robolectric tests of the jobs reached from the More tab, each starting from a new sign-up. start
 * signs up with the given team name, opens the MORE tab and settles. Tests then tap screens by
 * their visible text, type into fields and press Back through AppDriver. Each test checks both the
 * screen text and the user record stored by the stub server. Several tests count the server's
 * requests before and after an action, to show that the action made no call. secondCardOwnedSeed
 * writes a changed seed file that one test passes to its own driver.
 */
package com.fennenex.more;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.fennenex.core.R;
import com.fennenex.core.login.login.Login;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.mainactivity.TabId;
import com.fennenex.core.support.Support;
import com.fennenex.data.Config;
import com.fennenex.testsupport.AppDriver;
import com.fennenex.stubserver.GameServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The More tab's jobs, each from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
    /**
     * Set by start, so a test that never calls start leaves it null and tearDown fails.
     */
    private AppDriver app;
    private MainActivity main;

    private void start(String team) { start(new AppDriver(), team); }

    /**
     * This overload takes a prepared driver, so a test can run against a server built from its own
     * seed file.
     */
    private void start(AppDriver driver, String team) {
        app = driver;
        main = app.signUpToHome("Alex Coach", team, (n, a) -> { });
        main.getTabHost().getTabWidget().getChildTabViewAt(TabId.MORE.ordinal()).performClick();
        // Settling lets the More tab finish opening before the first tap looks for its text.
        app.settle();
    }

    @After public void tearDown() { app.stop(); }

    /**
     * The server's stored record for this device; after the account is deleted it is null.
     */
    private JsonObject user() { return app.server.getUserByDeviceUid(Config.deviceuid); }

    /**
     * Reads whichever activity is current, so it still works after navigation has left the main
     * activity.
     */
    private boolean shows(String text) { return AppDriver.screenText(app.current()).contains(text); }

    /**
     * Each text is looked up on the activity current at that moment, so a tap that opens a new
     * screen is followed by a tap on that new screen.
     */
    private void tap(String... texts) { for (String t : texts) app.tap(app.current(), t); }


    @Test public void theTeamNameChangedInMyAccountShowsInTheHeader() {
        start("Team 1");
        tap("My account", "Edit", "Change");
        app.type(main, "Harbour United");
        app.back(main);
        assertTrue(AppDriver.screenText(main).toString(), shows("Harbour United"));
        // The stored team name must match the typed one, not only the header text.
        assertEquals("Harbour United", user().get("nombre_equipo").getAsString());
    }

    @Test public void supportFilesTheTypedTextAsATicketOfThePickedType() {
        start("Harbour United");
        tap("Support", "Game", "Payments");
        app.type(main, "coach@example.com");
        app.type(main, "My coins did not arrive.");
        tap("Send");
        assertTrue(AppDriver.screenText(main).toString(), shows("Your message has been sent to support."));
        // The first stored support entry holds both the typed text and the e-mail.
        JsonObject ticket = user().getAsJsonArray("tickets_soporte").get(0).getAsJsonObject();
        String text = ticket.get("description").getAsString();
        // The description must begin with the typed text, and the picked type's label must appear
        // after it.
        assertTrue(text, text.startsWith("My coins did not arrive.") && text.contains("TIPO DE INCIDENCIA: Payments"));
        assertEquals("coach@example.com", ticket.get("email").getAsString());
    }

    @Test public void helpShowsTheHelpPageOfItsType() {
        start("Harbour United");
        tap("Help");
        WebView page = main.findViewById(R.id.help_wv);
        assertTrue(shows("Help"));
        // Only the end of the URL is checked: the help page query with English as the language and
        // Config.lic.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("ayuda.php?seccion=ayuda&idioma=en&lic=" + Config.lic));
    }

    @Test public void fansAddAFanByCodeAndCollectTheReachedPrizeOnce() {
        start("Harbour United");
        tap("Fans");
        app.type(main, "FTB900001");
        tap("Send invitation");
        // One fan code sent raises the server's fan count to exactly 1.
        assertEquals(1, user().get("socios").getAsInt());
        tap("Prizes");
        android.view.View collect = main.findViewById(R.id.item_socios_premios_tv_recoger);
        // The prize is clicked twice before settling; the coin check shows it paid only once, and
        // the second click gets the already-collected message.
        collect.performClick();
        collect.performClick();
        app.settle();
        assertEquals(35, user().get("escudos").getAsInt());
        assertTrue(AppDriver.screenText(main).toString(), shows("You have already collected this prize."));
    }

    @Test public void settingsSwitchAnEnergyNotificationOff() {
        start("Harbour United");
        tap("Settings");
        // The count is taken after Settings has loaded, so it measures only what the toggle does.
        int requests = app.server.getRequests().size();
        assertTrue(shows("Energy recharged"));
        main.findViewById(R.id.ajustes_notificaciones_tg_notif1).performClick();
        app.settle();
        // The key combines a fixed prefix with the user's server id, and the default is true, so
        // false here means the toggle wrote the preference.
        assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(main)
                .getBoolean("push_energia_" + user().get("id").getAsInt(), true));
        // An unchanged count means the toggle made no server request.
        assertEquals(requests, app.server.getRequests().size());
    }

    @Test public void anEmailIsValidatedAndLinked() {
        start("Harbour United");
        tap("My account");
        app.type(main, "coach@example.com");
        // The e-mail's own Connect, not the FTB account's above it.
        tap("E-mail>Connect");
        assertTrue(shows("coach@example.com"));
        assertEquals("coach@example.com", user().get("mail").getAsString());
    }

    @Test public void anInvalidEmailIsRefusedBeforeAnyRequest() {
        start("Harbour United");
        tap("My account");
        app.type(main, "coach@");
        // Counted after typing and before Connect, so any validation request would show up.
        int requests = app.server.getRequests().size();
        tap("E-mail>Connect");
        assertTrue(shows("That e-mail address is not valid."));
        assertEquals(requests, app.server.getRequests().size());
        // The stored mail stays empty because the address is rejected before any request.
        assertEquals("", user().get("mail").getAsString());
    }

    @Test public void anFtbAccountTheServerDoesNotKnowShowsItsError() {
        start("Harbour United");
        tap("My account");
        // The FTB button loads a WebView; the test then plays the page's part by calling the
        // JavaScript interface registered as "Android" with an e-mail the server does not know.
        main.findViewById(R.id.connect_bt_ftb).performClick();
        app.settle();
        WebView page = main.findViewById(R.id.connect_webview_wv);
        ((com.fennenex.core.myaccount.utils.WebAppInterface) shadowOf(page).getJavascriptInterface("Android"))
                .convertido("{\"email\":\"nobody@example.com\"}");
        app.settle();
        assertTrue(AppDriver.screenText(main).toString(), shows("There is no FTB account nobody@example.com."));
        // The failed link leaves id_ftb under this connect entry at 0.
        assertEquals(0, user().getAsJsonObject("connect").getAsJsonObject("3").get("id_ftb").getAsInt());
    }

    @Test public void linkingFacebookThenLoggingOutGoesBackToLogin() {
        start("Harbour United");
        tap("My account", "Connect with Facebook");
        // Linking must store a non-empty Facebook id before Back and logout.
        assertFalse(user().get("id_fb").getAsString().isEmpty());
        app.back(main);
        tap("My account", "Other", "Log out");
        assertTrue(app.current() instanceof Login);
        // Logout must reach the server, not just return to Login.
        assertTrue(app.server.getRequests().contains("usuario_logout.php"));
    }

    @Test public void deletingTheAccountAfterItsConfirmationMakesTheServerForgetTheUser() {
        start("Harbour United");
        tap("My account", "Other", "Delete account", "DELETE");
        assertTrue(app.current() instanceof Login);
        // After confirmation the server holds no user for this device.
        assertNull(user());
    }

    @Test public void theCollectionShowsTheAlbumFromTheServer() {
        start("Harbour United");
        // COLLECTION sits on the TEAM tab, so the test switches tabs before tapping it.
        main.getTabHost().getTabWidget().getChildTabViewAt(TabId.TEAM.ordinal()).performClick();
        app.settle();
        tap("COLLECTION");
        assertTrue(app.server.getRequests().contains("Players/getAlbumPlayers"));
        assertTrue(shows("Marco") && shows("Tomas"));
        tap("Moments");
        assertTrue(shows("Sold out"));
    }

    /** The seed whose album's second card, Tomas (two skills), is of a player of the user's squad, as Marco's (one skill). */
    private static Path secondCardOwnedSeed() throws Exception {
        // Starts from the stub server's default seed file.
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get(GameServer.SEED_FILE))).getAsJsonObject();
        // Takes the id of the second player (index 1) in the squad of team "10000".
        JsonElement squadPlayer = seed.getAsJsonObject("teams").getAsJsonObject("10000").getAsJsonArray("plantilla").get(1).getAsJsonObject().get("id");
        // That id becomes the player_id of the album's second card, index 1, so the user owns the
        // player on that card.
        seed.getAsJsonObject("more").getAsJsonArray("album").get(1).getAsJsonObject().add("player_id", squadPlayer);
        // Written under target/; Files.writeString returns the path, which becomes the new
        // driver's seed.
        return Files.writeString(Paths.get("target/album-second-card-owned-seed.json"), seed.toString());
    }

    @Test public void aCardWithSeveralSkillsShowsItsPageDotsAfterACardWithOne() throws Exception {
        start(new AppDriver(secondCardOwnedSeed()), "Harbour United");
        main.getTabHost().getTabWidget().getChildTabViewAt(TabId.TEAM.ordinal()).performClick();
        app.settle();
        // The order matters: a one-skill card is opened and closed first, then the two-skill card
        // must still show its skill tabs.
        tap("COLLECTION", "Marco");
        app.back(main);
        tap("Tomas");
        // Searched within the card's back view, so only that card's skill tabs are checked.
        View skillTabs = main.findViewById(R.id.collection_card_back).findViewById(R.id.player_skills_view_tl);
        assertEquals(View.VISIBLE, skillTabs.getVisibility());
    }

    @Test public void friendsWithoutFacebookFriendsShowTheNoFriendsText() {
        start("Harbour United");
        // Friends is reached from the FINANCES tab.
        main.getTabHost().getTabWidget().getChildTabViewAt(TabId.FINANCES.ordinal()).performClick();
        app.settle();
        tap("Friends", "Connect with Facebook");
        assertTrue(AppDriver.screenText(main).toString(), shows("Find fans"));
        assertTrue(app.server.getRequests().contains("Social/getFriendsInfo"));
    }

    @Test public void theMessagesBadgeCountsTheUsersUnreadMessages() {
        start("Harbour United");
        // The new count is set on the server only; refreshUser is what pulls it into the app.
        app.server.setUserValue(Config.deviceuid, "num_mensajes_no_leidos", 3);
        ((com.fennenex.commons.commonfragment.CommonFragment) main.getCurrentFragment()).refreshUser();
        app.settle();
        assertTrue(AppDriver.screenText(main).toString(), shows("3"));
        tap("Messages");
        assertTrue(main.getCurrentFragment() instanceof Support);
    }

    @Test public void thePointsTableOpensOverTheMoreTab() {
        start("Harbour United");
        tap("Points table");
        assertTrue(shows("Your players score points for what they do in real matches."));
    }

    @Test public void theOptInToLetThirdPartiesUseTheDataReachesTheServer() {
        start("Harbour United");
        tap("My account");
        main.findViewById(R.id.connect_cb_optin).performClick();
        app.settle();
        // The checkbox must store the opt-in as true inside the user's connect object.
        assertTrue(user().getAsJsonObject("connect").get("optin_cesion_datos").getAsBoolean());
    }

    /** Picks the entry of a drop-down list, as a person does from its open list. */
    private void pick(int spinnerId, String entry) {
        // Works through the Spinner's adapter, as picking from the open list would, without a tap
        // on the drop-down.
        android.widget.Spinner list = main.findViewById(spinnerId);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (String.valueOf(list.getAdapter().getItem(i)).contains(entry)) list.setSelection(i);
        // The app reacts to the selection, and settling lets its server request finish before the
        // caller checks.
        app.settle();
    }

    @Test public void theCountryChangedInMyDataIsKept() {
        start("Harbour United");
        tap("My account", "My data");
        pick(R.id.inc_micuenta_misdatos_sp_pais, "Spain");
        // The country is stored as its code, "ES" for the entry shown as Spain.
        assertEquals("ES", user().get("pais").getAsString());
        assertTrue(shows("Spain"));
    }

    @Test public void theLanguageChangedInMyAccountIsKept() {
        start("Harbour United");
        tap("My account", "Other");
        pick(R.id.inc_micuenta_misdatos_sp_idioma, "Espa");
        assertEquals("es", user().get("idioma").getAsString());
        assertTrue(shows("Espa\u00f1ol"));
    }

    @Test public void lastSeasonsReputationGivesItsPrizesThroughTheThreeScreens() {
        start("Harbour United");
        tap("My account", "Other", "Reputation");
        // The first continue moves to the prizes screen, and the second to the confirmation.
        main.findViewById(R.id.inc_reputation_ly_iv_continuar).performClick();
        app.settle();
        assertTrue(AppDriver.screenText(main).toString(), shows("100,000 cash"));
        main.findViewById(R.id.inc_reputation_ly_iv_continuar).performClick();
        app.settle();
        assertTrue(shows("Your rewards are already in your club."));
        tap("Play");
        // After Play, the budget and the reputation status must both be updated on the server.
        assertEquals(600000, user().get("presupuesto").getAsInt());
        assertEquals(0, user().getAsJsonObject("reputacion").get("status").getAsInt());
    }
}
