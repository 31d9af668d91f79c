/*
 * Binds a list of FacebookFriend entries to item_facebook_friend rows and sends each row's two
 * taps back through the Callback passed to the constructor. Rows are filled from the list that
 * refreshFriends last set, which starts empty; each bind sets localized labels, the win/loss pair,
 * the energy cost from Config, a crest image chosen by franchise id and a Facebook avatar fetched
 * at avatarSize.
 */
package com.fennenex.core.friends.sections.yourfriends.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.friends.sections.yourfriends.model.FacebookFriend;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

public class FacebookFriendsAdapter extends RecyclerView.Adapter<FacebookFriendViewHolder> {
    /**
     * Replaced wholesale by refreshFriends; may become null if a caller passes null, which
     * getItemCount treats as zero rows.
     */
    private List<FacebookFriend> friends = new ArrayList<>();
    /**
     * Pixel size requested for both the width and the height of the avatar picture.
     */
    private int avatarSize;
    private Callback callback;

    public FacebookFriendsAdapter(Callback callback, int avatarSize) {
        this.avatarSize = avatarSize;
        this.callback = callback;
    }

    @Override
    public FacebookFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_facebook_friend, parent, false);
        return new FacebookFriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FacebookFriendViewHolder holder, int position) {
        // The friend is captured as final so both click listeners report the friend bound at this
        // moment, not whatever later occupies the recycled holder.
        final FacebookFriend friend = friends.get(position);

        holder.tvName.setText(friend.getName());
        // Joins the localized level word and the number with a space, e.g. "Level 12" for level
        // 12.
        holder.tvLevel.setText(String.format("%s %s", Lang.get("comun", "nivel"), friend.getLevel()));
        // Shows wins before losses separated by a slash, e.g. 7 wins and 3 losses gives "7/3".
        holder.tvWinsLosses.setText(String.format("%s/%s", friend.getWins(), friend.getLosses()));
        holder.tvWinsLossesDesc.setText(Lang.get("socios", "vic_lost"));
        holder.tvChallenge.setText(Lang.get("retos", "retar"));
        holder.tvEnergyCost.setText(String.format("%s", Config.config_reto_coste_energia));

        // The crest image name is derived from the franchise id and turned into a CDN URL before
        // loading into ivShield.
        ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl(Functions.getTeamImgName(friend.getFranchiseId())), holder.ivShield);
        // Builds a Facebook Graph API picture URL for this friend, asking for a square image of
        // avatarSize on both sides.
        String imgFacebook = String.format("https://graph.facebook.com/%s/picture?width=%s&height=%s", friend.getFacebookId(), avatarSize, avatarSize);
        ImageDownloaderProvider.get().setImageCache(imgFacebook, holder.rivAvatar);

        // Listeners are set again on every bind so a recycled holder never keeps the previous
        // friend's handler.
        holder.rlInfoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onTeamProfileButtonClick(friend);
            }
        });
        holder.ivpChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacebookFriendsAdapter.this.callback.onChallengeButtonClick(friend);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when refreshFriends was given null, so the list shows no rows instead of
        // failing.
        return friends == null ? 0 : friends.size();
    }

    public void refreshFriends(List<FacebookFriend> friends) {
        this.friends = friends;
        // Redraws every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    /**
     * Implemented by the owner of the adapter to handle the info-area tap and the challenge tap
     * for a given friend.
     */
    public interface Callback {
        void onTeamProfileButtonClick(FacebookFriend facebookFriend);
        void onChallengeButtonClick(FacebookFriend facebookFriend);
    }
}
