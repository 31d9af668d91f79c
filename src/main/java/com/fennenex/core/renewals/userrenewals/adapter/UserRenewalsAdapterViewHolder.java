/*
 * Binds one renewal row: player data, a colour and icon chosen from days left, and a spinner for
 * picking how many contract days to add. Tapping the spinner button fills the spinner from 0 up to
 * a cap and opens it. Picking a value writes it into the adapter's shared per-player map, shows
 * it, and enables the renew button only above zero. The renew button sends this player's stored
 * value to the adapter callback.
 */
package com.fennenex.core.renewals.userrenewals.adapter;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.user.UserManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.views.TextViewPulsado;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import java.util.Locale;

public class UserRenewalsAdapterViewHolder extends RecyclerView.ViewHolder
{
    private ImageView
            ivPosition,
            ivDaysLeftIcon,
            ivPlanet,
            ivLevel,
            ivPlayerBadge;
    private TextView
            tvPlayerName,
            tvDaysLeft,
            tvDaysLeftLabel,
            tvPlayerValue,
            tvSpinnerDays,
            tvChosenDays;
    private PlayerView playerView;
    private TextViewPulsado tvpRenew;
    private Spinner vSpinner;
    private View vBtSpinner;
    /**
     * One adapter per holder; it starts empty and showSpinner refills it each time the spinner is
     * opened.
     */
    private ArrayAdapter<Integer> spinnerAdapter;
    Resources res;

    UserRenewalsAdapterViewHolder(View itemView)
    {
        super(itemView);
        res = itemView.getResources();

        playerView = itemView.findViewById(R.id.userrenewals_item_playerview);
        tvPlayerName = itemView.findViewById(R.id.userrenewals_item_tv_playername);
        ivPosition = itemView.findViewById(R.id.userrenewals_item_iv_position);
        ivDaysLeftIcon = itemView.findViewById(R.id.userrenewals_item_iv_days_left_icon);
        tvDaysLeft = itemView.findViewById(R.id.userrenewals_item_tv_days_left);
        tvDaysLeftLabel = itemView.findViewById(R.id.userrenewals_item_tv_days_left_label);
        tvPlayerValue = itemView.findViewById(R.id.userrenewals_item_tv_player_value);
        tvSpinnerDays = itemView.findViewById(R.id.userrenewals_item_tv_spinner_days);
        tvChosenDays = itemView.findViewById(R.id.userrenewals_item_tv_spinner_chosen_days);
        tvpRenew = itemView.findViewById(R.id.userrenewals_item_tvp_renew);
        vBtSpinner = itemView.findViewById(R.id.userrenewals_item_v_bt_spinner);
        ivPlanet = itemView.findViewById(R.id.userrenewals_item_iv_planet);
        ivLevel = itemView.findViewById(R.id.userrenewals_item_iv_level);
        vSpinner = itemView.findViewById(R.id.userrenewals_item_spinner);
        ivPlayerBadge = itemView.findViewById(R.id.userrenewals_item_iv_player_badge);

        createSpinner();
    }

    private void createSpinner()
    {
        spinnerAdapter = new ArrayAdapter<>(itemView.getContext(), R.layout.userrenewals_spinner_item);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_renewals);
        vSpinner.setAdapter(spinnerAdapter);
    }

    public void fillDataInViews(final Footballer player, final SparseIntArray chosenDaysList, final UserRenewalsAdapter.Callback callback)
    {
        tvPlayerValue.setText(String.format(Locale.getDefault(), "%,d", player.getPlayerValue()));
        tvPlayerName.setText(player.getName());

        ivPosition.setImageResource(Functions.getIdImgPosJugadorRectangle(player.getPositionType()));

        ImageDownloaderProvider.get().setShieldImage(
                Config.cdn.getUrl(Functions.getTeamImgName(player.getRealTeamId())),
                ivPlayerBadge);

        int daysLeft = player.getDaysLeft();
        int daysLeftColor = Functions.getRenewalsDaysLeftColor(daysLeft);
        int daysLeftIconResId = Functions.getRenewalsDaysLeftResId(daysLeft);

        // Positive values are zero-padded to two digits, so 7 shows as "07"; zero or negative
        // values use grouped formatting, so -3 shows as "-3".
        tvDaysLeft.setText(String.format(Locale.getDefault(), daysLeft > 0 ? "%02d" : "%,d", player.getDaysLeft()));
        tvDaysLeft.setTextColor(daysLeftColor);
        ivDaysLeftIcon.setImageResource(daysLeftIconResId);

        playerView.drawPlayer(player);

        tvpRenew.setText(Lang.get("contracts", "renew"));

        // Restores this player's pick from the shared map, so a recycled row shows 0 unless this
        // player already has one.
        setChosenDays(chosenDaysList.get(player.getId()));

        tvSpinnerDays.setText(Lang.get("comun", "dias"));
        tvDaysLeftLabel.setText(Lang.get("contracts", "days_left"));

        //On click
        vBtSpinner.setOnClickListener(view -> showSpinner(player));

        // Replaced on every bind so the listener writes under the player now shown, not one from
        // an earlier bind.
        vSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                Integer selectedDaysNullable = spinnerAdapter.getItem(position);
                // A null item counts as 0, which leaves renew disabled.
                int selectedDays = selectedDaysNullable == null ? 0 : selectedDaysNullable;
                chosenDaysList.put(player.getId(), selectedDays);
                tvpRenew.setEnabled(selectedDays > 0);
                if(selectedDays > 0) tvpRenew.setBackgroundResource(R.drawable.button_green);
                else tvpRenew.setBackgroundColor(res.getColor(R.color.black_transparent));
                setChosenDays(selectedDays);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // Reads the map at click time instead of capturing a value, so the latest pick is sent.
        tvpRenew.setOnClickListener(view -> callback.onRenegotiateButtonClick(chosenDaysList.get(player.getId()), player));

        // Same enable and background rule as in onItemSelected, applied to the stored value so a
        // rebound row matches its player's saved pick.
        tvpRenew.setEnabled(chosenDaysList.get(player.getId()) > 0);
        if(chosenDaysList.get(player.getId()) > 0) tvpRenew.setBackgroundResource(R.drawable.button_green);
        else tvpRenew.setBackgroundColor(res.getColor(R.color.black_transparent));
    }

    private void setChosenDays(int days)
    {
        tvChosenDays.setText(String.format(Locale.getDefault(), "%,d", days));
    }

    /**
     * The cap is the smaller of the room left in the player's contract (max contract minus the
     * player's days left) and the user's renewal days, themselves limited to max contract. Example
     * with max 30: a player with 20 days left has room 10, and a user with 5 days gives min(5, 30)
     * = 5, so the options are 0 through 5.
     */
    private void showSpinner(Footballer footballer)
    {
        // Cleared first so options from an earlier open or another player do not pile up.
        spinnerAdapter.clear();
        int userRenewalDays = UserManager.getInstance().getUser().getRenewalsDaysLeft();
        int daysLeftNormalized = Config.config_max_contract - footballer.getDaysLeft();
        int daysLeft = Math.min(userRenewalDays, Config.config_max_contract);

        //La diferencia entre los dias que tiene el jugador hasta el máximo de contrato
        if(daysLeft < daysLeftNormalized)
        {
            daysLeftNormalized = daysLeft;
        }

        // Inclusive bound, so 0 is the first entry and the cap itself can be chosen; a negative
        // cap leaves the list empty.
        for(int i= 0; i <= daysLeftNormalized ; i++)
        {
            spinnerAdapter.add(i);
        }
        vSpinner.performClick();
    }
}
