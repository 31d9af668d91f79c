package com.fennenex.core.matches.customviews;

import android.app.Dialog;
import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Dialog listing the leagues of the matches screen. A tap on a row reports its position to the
 * callback; closing is left to the caller.
 */
public class LeagueSelector {
    private final Dialog dialog;
    private final ListView listView;
    private Callback callback;

    public LeagueSelector(Context context) {
        listView = new ListView(context);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (callback != null)
                callback.onLeagueSelected(position);
        });

        dialog = new Dialog(context);
        dialog.setContentView(listView);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show() {
        dialog.show();
    }

    public void close() {
        dialog.dismiss();
    }

    public interface Callback {
        void onLeagueSelected(int position);
    }
}
