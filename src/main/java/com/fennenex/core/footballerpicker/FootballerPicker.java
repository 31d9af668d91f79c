/*
 * Fragment that lets the user tap one player of their roster. newInstance packs the config into
 * the fragment's arguments, and onCreateView reads it back. From the config it fills the title,
 * the message and the employee picture, then adds one row per footballer. A tap closes the
 * fragment and then hands that row's footballer to the config's callback.
 */
package com.fennenex.core.footballerpicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.footballerpicker.model.FootballerPickerSellConfig;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.user.UserManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

/**
 * Picks one player of the user's squad: shows the config's title, message and employee, lists
 * the squad, and tells the config's callback the player tapped.
 */
public class FootballerPicker extends CommonFragment {
    private static final String CONFIG = "footballer_picker_config";

    public static FootballerPicker newInstance(FootballerPickerSellConfig config) {
        FootballerPicker fragment = new FootballerPicker();
        Bundle args = new Bundle();
        // The config and its callback are both Serializable, which lets them travel in the Bundle.
        // The fragment must be built through newInstance, or getArguments holds no config and
        // onCreateView fails on it.
        args.putSerializable(CONFIG, config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.footballer_picker, container, false);
        Views vw = new Views(view);
        final FootballerPickerSellConfig config = (FootballerPickerSellConfig) getArguments().getSerializable(CONFIG);
        ((TextView) vw.get(R.id.footballer_picker_tv_title)).setText(config.getTitle());
        ((TextView) vw.get(R.id.footballer_picker_tv_message)).setText(config.getMessage());
        ImageDownloaderProvider.get().setImageEmployee(config.getEmployeeUrl(), (ImageView) vw.get(R.id.footballer_picker_iv_employee));

        LinearLayout list = vw.get(R.id.footballer_picker_ll_list);
        // An empty roster leaves the list with no rows, so the callback is never called.
        for (final Footballer footballer : UserManager.getInstance().getUser().getRoster().getAllFootballers()) {
            // Inflated with attachToRoot false so the list's layout params apply; the row is added
            // explicitly further down.
            View row = inflater.inflate(R.layout.item_footballer_picker, list, false);
            ((PlayerView) row.findViewById(R.id.item_footballer_picker_pv)).drawPlayer(footballer);
            ((TextView) row.findViewById(R.id.item_footballer_picker_tv_name)).setText(footballer.getNickname());
            ((TextView) row.findViewById(R.id.item_footballer_picker_tv_value)).setText(Functions.formatNumber(footballer.getPlayerValue()));
            // Closes the picker first, then reports the choice. Each row's lambda captures its own
            // final loop variable, so every row reports its own player.
            row.setOnClickListener(v -> {
                miInterfaz.finishFragment();
                config.getCallback().onFootballerSelected(footballer);
            });
            list.addView(row);
        }
        return view;
    }
}
