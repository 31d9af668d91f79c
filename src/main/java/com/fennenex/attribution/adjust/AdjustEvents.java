/*
 * Maps the event names the app tracks to the short tokens the Adjust SDK expects; the table is
 * filled once when an instance is built and is read only through getToken.
 */
package com.fennenex.attribution.adjust;

import java.util.HashMap;

public class AdjustEvents {

    private HashMap<String, String> events = new HashMap<>();

    public AdjustEvents() {
        initTokensEvents();
    }

    private void initTokensEvents() {
        events.put("app_launch", "6n1ub5");
        events.put("player_of_the_day_bought_cash", "2jihm5");
        events.put("player_bought_coins", "uadls2");
        events.put("player_won_auction", "ga3xvp");
        events.put("app_close", "um98t0");
        events.put("level_up", "l7caic");
        events.put("loyal_user_level_4", "p1vgg5");
        events.put("registration", "684op2");
        events.put("tutorial_finished", "pseecr");
        events.put("purchase", "v966um");
        events.put("transaction_cancelled", "optrey");
        events.put("shop_open", "34dem5");
        events.put("buy_cash_open", "cqznk9");
        events.put("buy_coins_open", "stsujw");
        events.put("abandon_in_app_purchase", "dfxd4o");
        events.put("powerup_bought", "3slvdm");
        events.put("friend_invited", "cdivis");
        events.put("ad_view", "amr61p");
    }

    /**
     * Plain map lookup: a name that is missing from the table, misspelled or differently cased,
     * yields null rather than an error.
     */
    public String getToken(String event) {
        return events.get(event);
    }
}
