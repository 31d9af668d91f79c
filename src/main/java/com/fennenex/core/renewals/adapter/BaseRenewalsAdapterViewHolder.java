/*
 * Binds one footballer to a renewals list row. The adapter calls fillDataInViews, which stores the
 * player and fills the shared views: position, value, name, portrait, club badge, days left, agent
 * and countdown. The parts that differ are left to subclasses: how the franchise shield and
 * background load, which view acts as the renew button, and the seconds left for the countdown.
 * The stored player is the state that redrawCountdown depends on, so that method does nothing
 * until a bind has happened.
 */
package com.fennenex.core.renewals.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.agents.Agent;
import com.fennenex.data.agents.AgentsManager;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.user.UserManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

import java.util.Locale;

public abstract class BaseRenewalsAdapterViewHolder extends RecyclerView.ViewHolder {
    private Context context;

    private ImageView ivPosition;
    private TextView tvPlayerValue;
    private TextView tvName;
    private PlayerView playerView;
    private ImageView ivPlayerBadge;
    private ImageView ivLevel;
    private ImageView ivPlanet;
    private TextView tvDaysLeft;
    private ImageView ivDaysLeft;
    private ImageView ivAgentDays;
    private ImageView ivAgent;
    private ImageView ivPlayerBackgroundShield;
    private ImageView ivPlayerBackground;
    private TextView tvTime;

    /**
     * Last bound footballer; null until the first fillDataInViews call, and read by subclasses in
     * getRemainingTime.
     */
    protected Footballer player;

    BaseRenewalsAdapterViewHolder(View view) {
        super(view);

        context = view.getContext();

        ivPosition = view.findViewById(R.id.renewals_item_iv_position);
        tvPlayerValue = view.findViewById(R.id.renewals_item_tv_player_value);
        tvName = view.findViewById(R.id.renewals_item_tv_player_name);
        playerView = view.findViewById(R.id.renewals_item_pv);
        ivPlayerBadge = view.findViewById(R.id.renewals_item_iv_player_badge);
        ivLevel = view.findViewById(R.id.renewals_item_iv_level);
        ivPlanet = view.findViewById(R.id.renewals_item_iv_wof);
        tvDaysLeft = view.findViewById(R.id.userrenewals_item_tv_days_left);
        ivDaysLeft = view.findViewById(R.id.userrenewals_item_iv_days_left_icon);
        ivAgentDays = view.findViewById(R.id.renewals_item_iv_agent_days);
        ivAgent = view.findViewById(R.id.renewals_item_iv_agent);
        ivPlayerBackgroundShield = view.findViewById(R.id.renewals_item_iv_player_background_shield);
        ivPlayerBackground = view.findViewById(R.id.renewals_item_iv_player_background);
        tvTime = view.findViewById(R.id.renewals_item_tv_time);
    }

    /**
     * Must run before getPlayer or redrawCountdown return anything useful; both click listeners
     * are reassigned on every bind, so a recycled row reports the footballer it now shows rather
     * than an earlier one.
     */
    protected void fillDataInViews(Footballer footballer, RenewalsAdapter.Callback callback) {
        player = footballer;

        ivPosition.setImageResource(Functions.getIdImgPosJugadorRectangle(player.getPositionType()));
        tvPlayerValue.setText(String.format(Locale.getDefault(), "%,d", player.getPlayerValue()));
        tvName.setText(player.getName());

        playerView.drawPlayer(footballer);

        loadPlayerBadge(footballer, ivPlayerBadge);

        int daysLeft = player.getDaysLeft();
        int color = Functions.getRenewalsDaysLeftColor(daysLeft);
        // Positive counts are zero-padded to two digits, so 5 shows as "05" while 12 stays "12";
        // zero or negative counts use grouped formatting, so 0 shows as "0".
        tvDaysLeft.setText(String.format(Locale.getDefault(), daysLeft > 0 ? "%02d" : "%,d", player.getDaysLeft()));
        tvDaysLeft.setTextColor(color);
        ivDaysLeft.setImageResource(Functions.getRenewalsDaysLeftResId(daysLeft));

        loadAgent(footballer);
        // Franchise ids below 10 get a leading zero, so id 7 gives ...select_team_logo_07.png and
        // id 12 gives ...select_team_logo_12.png; the subclass decides how this URL is loaded.
        loadShieldImage(Config.cdn.getCdnBaseUrl() + Config.img_prefix + ".select_team_logo_" + (UserManager.getInstance().getUser().getFranchiseId() < 10 ? "0" : "") + UserManager.getInstance().getUser().getFranchiseId() + ".png", ivPlayerBackgroundShield);

        loadPlayerBackground(ivPlayerBackground);

        hookRenewalButtonListener(footballer, callback);

        playerView.setOnClickListener(v -> callback.onPlayerButtonClick(footballer));

        // Seeds the countdown from the footballer's end time, which setTimeText reads as seconds.
        setTimeText(footballer.getFreeAgentsEndTime());
    }

    private void hookRenewalButtonListener(Footballer player, RenewalsAdapter.Callback callback) {
        getRenewalButtonView().setOnClickListener(v -> callback.onRenegotiateButtonClick(player));
    }

    private void loadAgent(Footballer player) {
        int idImgAgent = getAgentImageResid(player);

        // getIdentifier returns 0 when no drawable has the agent's resource name; in that case
        // both agent views keep whatever they showed before.
        if (idImgAgent == 0)
            return;

        ivAgent.setImageResource(idImgAgent);

        int idImgAgentDays = getAgentDaysImageResid(player.getAgentId());
        ivAgentDays.setImageResource(idImgAgentDays);
    }

    /**
     * Resolves the drawable by name at runtime, so a drawable must exist under exactly the name
     * the Agent reports.
     */
    private int getAgentDaysImageResid(int idAgent) {
        Agent agent = AgentsManager.getInstance().getAgent(idAgent);
        return context.getResources().getIdentifier(agent.getDaysImagesResName(), "drawable", context.getPackageName());
    }

    private int getAgentImageResid(Footballer player) {
        Agent agent = AgentsManager.getInstance().getAgent(player.getAgentId());
        return context.getResources().getIdentifier(agent.getImageResName(2), "drawable", context.getPackageName());
    }

    private void loadPlayerBadge(Footballer footballer, ImageView ivBadge) {
        ImageDownloaderProvider.get().setShieldImage(Config.cdn.getUrl(Functions.getTeamImgName(footballer.getRealTeamId())), ivBadge);
    }

    abstract void loadShieldImage(String url, ImageView ivPlayerBackgroundShield);

    abstract void loadPlayerBackground(ImageView ivPlayerBackground);

    abstract View getRenewalButtonView();

    public Footballer getPlayer() {
        return player;
    }

    /**
     * Refreshes only the countdown text, using the subclass's remaining time; returns at once if
     * no player has been bound yet.
     */
    public void redrawCountdown() {
        if(player == null)
            return;

        setTimeText(getRemainingTime());
    }

    /**
     * Above 30 seconds shows the chrono text built by Functions (45 gives a formatted time), 1 to
     * 30 shows "< 30", and 0 or below leaves the previous text untouched.
     */
    private void setTimeText(int leftSeconds){
        if(leftSeconds > 30) {
            tvTime.setText(Functions.getFormattedTextFromSecsChrono(leftSeconds));
        } else if (leftSeconds > 0){
            tvTime.setText("< 30");
        }
    }

    /**
     * Seconds left for the bound player; called only once player has been set.
     */
    abstract int getRemainingTime();
}
