/*
 * Turns a list of Challenge objects into list rows and reports the row buttons back through the
 * Callback interface, which Matches implements. getView reuses recycled rows through a tag-stored
 * ViewHolder and binds every field of the row on each call. isFranchiseBattle is fixed in the
 * constructor and switches each row between a reward layout with an energy cost and a ticket cost
 * layout. refreshChallenges replaces the whole list and triggers a redraw. No per-item change is
 * supported.
 */
package com.fennenex.core.matches.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.core.R;
import com.fennenex.core.friends.sections.yourfriends.model.FacebookFriend;
import com.fennenex.core.matches.model.Challenge;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.tools.Functions;
import com.fennenex.view.FacebookSocialAvatar;
import com.fennenex.view.PlayerView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class ChallengesAdapter extends BaseAdapter {

    /**
     * This holds whatever list reference refreshChallenges received last, so changes the caller
     * makes to that list later, and any call to clear, act on the same list.
     */
    private List<Challenge> challenges;
    /**
     * Set only in a constructor. It picks the cost icon, the cost value and whether the reward
     * texts are shown for every row.
     */
    private boolean isFranchiseBattle;
    /**
     * When this is null, row clicks are ignored, because each click listener checks for null
     * first.
     */
    private Callback callback;

    /**
     * The one-argument form always uses the non-franchise layout, which has reward texts and the
     * energy cost.
     */
    public ChallengesAdapter(Callback callback) {
        this.callback = callback;
        this.challenges = new ArrayList<>();
        this.isFranchiseBattle = false;
    }

    public ChallengesAdapter(Callback callback, boolean isFranchiseBattle) {
        this.callback = callback;
        this.challenges = new ArrayList<>();
        this.isFranchiseBattle = isFranchiseBattle;
    }

    public void clear(){
        challenges.clear();
    }

    @Override
    public int getCount() {
        // A null list, for example one passed to refreshChallenges, is shown as an empty list
        // instead of failing.
        if(challenges == null)
            return 0;
        return challenges.size();
    }

    @Override
    public Challenge getItem(int position) {
        return challenges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * NewApi is suppressed because getView calls Resources.getColor(int, Theme), which exists only
     * from API 23.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Challenge challenge = challenges.get(position);

        ViewHolder viewHolder;
        // A new row is inflated only when the ListView has nothing to recycle. Its looked-up views
        // are stored as the tag, so a recycled row skips every findViewById call.
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_reto, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.item_reto_vw_player_background = convertView.findViewById(R.id.item_reto_vw_player_background);
            viewHolder.item_reto_jv = (PlayerView) convertView.findViewById(R.id.item_reto_jv);
            viewHolder.item_reto_iv_bg = (ImageView) convertView.findViewById(R.id.item_reto_iv_bg);
            viewHolder.item_reto_iv_jugar = (ImageView) convertView.findViewById(R.id.item_reto_iv_jugar);
            viewHolder.item_reto_tv_best_player = (TextView) convertView.findViewById(R.id.item_reto_tv_best_player);
            viewHolder.item_reto_tv_coste_value = (TextView) convertView.findViewById(R.id.item_reto_tv_coste_value);
            viewHolder.item_reto_iv_coste_icon = (ImageView) convertView.findViewById(R.id.item_reto_iv_coste_icon);
            viewHolder.item_reto_iv_coste_icon_tickets = (ImageView) convertView.findViewById(R.id.item_reto_iv_coste_icon_tickets);
            viewHolder.item_reto_tv_jugar = (TextView) convertView.findViewById(R.id.item_reto_tv_jugar);
            viewHolder.item_reto_tv_level = (TextView) convertView.findViewById(R.id.item_reto_tv_level);
            viewHolder.item_reto_tv_nombre_jugador = (TextView) convertView.findViewById(R.id.item_reto_tv_nombre_jugador);
            viewHolder.item_reto_tv_nombre_usuario = (TextView) convertView.findViewById(R.id.item_reto_tv_nombre_usuario);
            viewHolder.item_reto_tv_nombre_equipo = (TextView) convertView.findViewById(R.id.item_reto_tv_nombre_equipo);
            viewHolder.item_reto_iv_escudo = (ImageView) convertView.findViewById(R.id.item_reto_iv_escudo);
            viewHolder.item_reto_tv_player_value = (TextView) convertView.findViewById(R.id.item_reto_tv_player_value);
            viewHolder.item_reto_rl_player = (ConstraintLayout) convertView.findViewById(R.id.item_reto_rl_player);
            viewHolder.item_reto_fsa_avatar = (FacebookSocialAvatar) convertView.findViewById(R.id.item_reto_fsa_avatar);
            viewHolder.item_reto_tv_reward_txt = (TextView) convertView.findViewById(R.id.item_reto_tv_reward_txt);
            viewHolder.item_reto_tv_reward_value = (TextView) convertView.findViewById(R.id.item_reto_tv_reward_value);
            viewHolder.ivPlanet = (ImageView) convertView.findViewById(R.id.item_reto_iv_planet);
            viewHolder.vChallenged = convertView.findViewById(R.id.item_reto_challenged);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled row keeps the visibility and colours of the challenge it showed before. For
        // that reason both branches, and the code after them, set every state they touch
        // explicitly.
        int backgroundRes;
        if(isFranchiseBattle) {
            viewHolder.item_reto_tv_reward_txt.setVisibility(View.INVISIBLE);
            viewHolder.item_reto_tv_reward_value.setVisibility(View.INVISIBLE);
            String planetImage = "battle_flag_" + challenge.getFranchiseId() + ".png";
            backgroundRes = R.drawable.celda_user2_lista;
            viewHolder.item_reto_iv_coste_icon.setVisibility(View.INVISIBLE);
            viewHolder.item_reto_iv_coste_icon_tickets.setVisibility(View.VISIBLE);
        } else {
            viewHolder.item_reto_tv_reward_txt.setVisibility(View.VISIBLE);
            viewHolder.item_reto_tv_reward_value.setVisibility(View.VISIBLE);
            Functions.getTeamImgName(challenge.getFranchiseId());
            backgroundRes = R.drawable.celda_user2_lista_acortada;
            viewHolder.item_reto_iv_coste_icon.setVisibility(View.VISIBLE);
            viewHolder.item_reto_iv_coste_icon_tickets.setVisibility(View.INVISIBLE);
        }

        // The shield shows the footballer's real team, read through getRealTeamId, not the rival's
        // franchise. The CDN URL is built from the image name that Functions derives from that id.
        ImageDownloaderProvider.get().setShieldImage(Config.cdn.getUrl(Functions.getTeamImgName(challenge.getFootballer().getRealTeamId())),
                viewHolder.item_reto_iv_escudo);
        viewHolder.item_reto_tv_best_player.setText(Lang.get("comun", "player_on_fire"));
        // Franchise battles show the summer energy cost, and normal challenges show the regular
        // challenge cost. Both are formatted in the default locale.
        viewHolder.item_reto_tv_coste_value.setText(NumberFormat.getInstance().format(isFranchiseBattle ? Config.config_coste_summer_energia : Config.config_reto_coste_energia));
        viewHolder.item_reto_tv_jugar.setText(Lang.get("animacion", "jugar"));
        // The level line is built as label, level and division. For example, with label L, level
        // 12 and division text D, it reads "L 12 - D".
        viewHolder.item_reto_tv_level.setText(String.format("%s %s - %s", Lang.get("comun", "nivel"), challenge.getLevel(), Functions.getFormattedLeagueDivision(challenge.getDivision())));
        viewHolder.item_reto_tv_nombre_jugador.setText(challenge.getFootballer().getName());
        viewHolder.item_reto_tv_nombre_usuario.setText(challenge.getName());
        viewHolder.item_reto_tv_nombre_equipo.setText(challenge.getTeamName());
        viewHolder.item_reto_jv.drawPlayer(challenge.getFootballer(), true, challenge.getFranchiseId());

        // The player area is tinted red when the footballer carries either rival effect. Otherwise
        // it is set back to transparent so a recycled row does not keep an old red tint.
        if(challenge.getFootballer().playerHasRivalStatNullifier() || challenge.getFootballer().playerHasRivalPointsMultiplier()) {
            viewHolder.item_reto_vw_player_background.setBackgroundColor(convertView.getContext().getResources().getColor(R.color.red, null));
        } else {
            viewHolder.item_reto_vw_player_background.setBackgroundColor(convertView.getContext().getResources().getColor(R.color.transparent, null));
        }

        viewHolder.item_reto_tv_player_value.setText(Functions.formatNumber(challenge.getFootballer().getPlayerValue()));
        // The click listeners are created again on each bind, each capturing this call's challenge
        // and position. That way a recycled row never reports the item it showed before.
        viewHolder.item_reto_rl_player.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(callback == null)
                    return;
                callback.onFootballerButtonClick(challenge.getFootballer(), challenge.getFranchiseId());
            }
        });

        viewHolder.item_reto_iv_bg.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(callback == null)
                    return;
                // The rival's id, franchise and server are passed so that the receiver can open
                // the rival's team card.
                callback.onShieldButtonClick(challenge.getId(), challenge.getFranchiseId(), challenge.getServer());
            }
        });

        // The avatar is hidden first and shown again only for in-game Facebook friends, which
        // resets recycled rows.
        viewHolder.item_reto_fsa_avatar.setVisibility(View.GONE);
        if(challenge.isFacebookInGameFriend()){
            FacebookFriend facebookFriend = challenge.getFacebookInGameFriend();
            viewHolder.item_reto_fsa_avatar.setVisibility(View.VISIBLE);
            int avatarSize = parent.getContext().getResources().getDimensionPixelSize(R.dimen.avatar_size);
            // The Graph picture URL requests a square image equal in pixels to the avatar
            // dimension. For example, avatar_size of 96 px gives width=96&height=96.
            String uri = "https://graph.facebook.com/" + facebookFriend.getFacebookId() + "/picture?width=" + avatarSize + "&height=" + avatarSize;
            ImageDownloaderProvider.get().setImageCache(uri, viewHolder.item_reto_fsa_avatar);
            int borderWidth = parent.getContext().getResources().getDimensionPixelSize(R.dimen.avatar_border_width);
            viewHolder.item_reto_fsa_avatar.setBorderWidth(borderWidth);
            viewHolder.item_reto_fsa_avatar.setShadow(2.5f, 1.0f);
        }

        viewHolder.item_reto_iv_jugar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback == null)
                    return;
                // The position reported is the adapter index, which is also valid for getItem.
                callback.onPlayChallengeButtonClick(position);
            }
        });



        viewHolder.item_reto_tv_reward_txt.setText(Lang.get("comun", "recompensa"));
        viewHolder.item_reto_tv_reward_value.setText(Functions.formatNumber(challenge.getCash()));

        // The challenged marker uses GONE rather than INVISIBLE, so rows that have not been
        // challenged do not reserve its space.
        viewHolder.vChallenged.setVisibility(challenge.hasBeenChallenged() ? View.VISIBLE : View.GONE);

        return convertView;
    }


    /**
     * The given list is stored as it is, not copied, and notifyDataSetChanged makes the ListView
     * rebind every visible row.
     */
    public void refreshChallenges(List<Challenge> challenges) {
        this.challenges = challenges;
        notifyDataSetChanged();
    }

    /**
     * Stored as the row's tag so that getView can find the row's child views without looking them
     * up again.
     */
    private class ViewHolder{
        View item_reto_vw_player_background;
        PlayerView item_reto_jv;
        ImageView item_reto_iv_bg;
        ImageView item_reto_iv_jugar;
        TextView item_reto_tv_best_player;
        TextView item_reto_tv_coste_value;
        ImageView item_reto_iv_coste_icon;
        ImageView item_reto_iv_coste_icon_tickets;
        TextView item_reto_tv_jugar;
        TextView item_reto_tv_level;
        TextView item_reto_tv_nombre_jugador;
        TextView item_reto_tv_nombre_usuario;
        TextView item_reto_tv_nombre_equipo;
        ImageView item_reto_iv_escudo;
        TextView item_reto_tv_player_value;
        ConstraintLayout item_reto_rl_player;
        FacebookSocialAvatar item_reto_fsa_avatar;
        TextView item_reto_tv_reward_txt;
        TextView item_reto_tv_reward_value;
        ImageView ivPlanet;
        View vChallenged;
    }

    /**
     * Implemented by Matches. Every call is made from a click listener on the UI thread.
     */
    public interface Callback{
        void onFootballerButtonClick(Footballer footballer, int challengedFranchiseId);
        void onShieldButtonClick(int challengedUserId, int challengedUserFranchiseId, String challengedUserServer);
        void onPlayChallengeButtonClick(int position);
    }

}
