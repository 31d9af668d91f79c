package com.fennenex.core.dailybonus;

import com.fennenex.interfaces.IDailyBonus;

import org.json.JSONObject;

/**
 * Daily bonus layer shown by Home. For now it holds only what Home uses: loading it shows nothing
 * and runs the end callback, so the home steps go on.
 */
public class DailyBonus {
    private IDailyBonus host;
    private JSONObject daily;
    private Runnable onEnd;

    public DailyBonus(IDailyBonus host, JSONObject daily, Runnable onEnd) {
        this.host = host;
        this.daily = daily;
        this.onEnd = onEnd;
    }

    public void loadDailyBonus() {
        if (onEnd != null)
            onEnd.run();
    }
}
