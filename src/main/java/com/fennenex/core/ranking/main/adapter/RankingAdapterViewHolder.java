/*
 * Draws one ranking row. fillDataInViews runs four steps in turn: the rank number with top-three
 * styling, the alternating row colour, name and points with a last-month panel for the signed-in
 * user, and a side icon. For that user the icon shows rank movement; for everyone else it depends
 * on the tab. Each step handles both branches of the views it styles, because holders are recycled
 * and would otherwise keep the previous row's look. The signed-in user is recognised by comparing
 * ids with UserManager's current user.
 */
package com.fennenex.core.ranking.main.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.ranking.main.model.TabRankingType;
import com.fennenex.core.ranking.main.model.UserRanking;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.imagedownloader.ShieldDownloader;
import com.fennenex.lib.views.AutoScaleTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

public class RankingAdapterViewHolder extends RecyclerView.ViewHolder {

    /**
     * Opaque dark greys that stripe odd and even rows. The even grey is also the text colour of
     * the top-three rank badges.
     */
    private static final int POSITION_ODD_POS = 0xff333333;
    private static final int POSITION_EVEN_POS = 0xff292929;
    /**
     * Light grey badge background for the first three rows.
     */
    private static final int POSITION_FIRSTS_POS = 0xff8f8f8f;
    private AutoScaleTextView tvPosition;
    private TextView tvName;
    private AutoScaleTextView tvPoints;
    private ShieldDownloader shieldDownloader;
    private ImageView ivPoints;
    private View vUserBackground;
    private TextView tvUserLastMonth;
    private TextView tvUserLastMonthPosition;

    RankingAdapterViewHolder(@NonNull View itemView) {
        super(itemView);

        tvPosition = itemView.findViewById(R.id.item_ranking_tv_pos);
        tvName = itemView.findViewById(R.id.item_ranking_tv_table_title_single);
        tvPoints = itemView.findViewById(R.id.item_ranking_tv_points);
        shieldDownloader = new ShieldDownloader();
        ivPoints = itemView.findViewById(R.id.item_ranking_iv_points);
        vUserBackground = itemView.findViewById(R.id.item_ranking_v_bottom);

        tvUserLastMonth = itemView.findViewById(R.id.item_ranking_tv_last_month);
        tvUserLastMonthPosition = itemView.findViewById(R.id.item_ranking_tv_user_rank_position);
    }

    public void fillDataInViews(
            TabRankingType tabRankingType,
            UserRanking userRanking,
            int lastUserPosition,
            int currentPosition
    ) {
        // The text shows the ranking's own position, while styling is keyed to the row number, so
        // both are passed.
        loadPosition(userRanking.getPosition(), currentPosition);
        loadBackground(currentPosition);
        loadUserRanking(lastUserPosition, userRanking);
        loadTabRankingIcon(tabRankingType, lastUserPosition, userRanking);
    }

    private void loadTabRankingIcon(TabRankingType tabRankingType, int lastUserPosition, UserRanking userRanking) {
        // getUser() must not return null here, or the id comparison throws.
        boolean isCurrentUser = userRanking.getId() == UserManager.getInstance().getUser().getId();

        // Cancels any flag download still pending for this recycled ImageView, so a late result
        // for an earlier row cannot overwrite the icon set below.
        ImageLoader.getInstance().cancelDisplayTask(ivPoints);
        // Restores visibility in case the PLANET case hid the icon when this holder last showed a
        // row.
        ivPoints.setVisibility(View.VISIBLE);
        if (isCurrentUser) {
            // A larger position number is a worse rank. For example, with a last position of 5,
            // position 8 shows the down arrow, 3 shows the up arrow, and 5 shows the maintain
            // icon.
            if (userRanking.getPosition() > lastUserPosition) {
                ivPoints.setImageResource(R.drawable.icon_down_rank);
            } else if (userRanking.getPosition() < lastUserPosition) {
                ivPoints.setImageResource(R.drawable.icon_up_rank);
            } else {
                ivPoints.setImageResource(R.drawable.icon_maintain_rank);
            }
        } else {
            switch (tabRankingType) {
                case GLOBAL:
                    ivPoints.setImageResource(R.drawable.icon_rank);
                    break;
                case COUNTRY:
                    // Joins the CDN base, the image prefix and the user's country, so country XX
                    // gives base + prefix + ".flag_XX.png".
                    String url = String.format(
                            "%s%s.flag_%s.png",
                            Config.cdn.getCdnBaseUrl(),
                            Config.img_prefix,
                            userRanking.getCountry()
                    );

                    ImageLoader.getInstance().displayImage(url, ivPoints);
                    break;
                case PLANET:
                    ivPoints.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void loadUserRanking(int lastUserPosition, UserRanking userRanking) {
        tvName.setText(userRanking.getName());
        // %,d with the default locale adds grouping separators, so 1234567 shows as 1,234,567 in
        // an English locale.
        tvPoints.setText(String.format(java.util.Locale.getDefault(), "%,d", userRanking.getPoints()));

        if (userRanking.getId() == UserManager.getInstance().getUser().getId()) {
            tvUserLastMonth.setText(Lang.get("ranking", "last_month"));
            // The localized template holds a $$$ marker, which is replaced by the grouped previous
            // position.
            tvUserLastMonthPosition.setText(
                    Lang.get("ranking", "user_last_position").replace(
                            "$$$",
                            String.format(java.util.Locale.getDefault(), "%,d", lastUserPosition)
                    )
            );

            // The panel takes the colour of the signed-in user's planet.
            vUserBackground.setBackgroundColor(
                    Config.planetsManager
                            .getPlanet(UserManager.getInstance().getUser().getPlanetId())
                            .getColor()
            );
            showCurrentUserViews();
        } else {
            // Needed for every other row, so a recycled holder that last showed the user's row
            // does not keep the panel.
            hideCurrentUserViews();
        }
    }

    private void hideCurrentUserViews() {
        vUserBackground.setVisibility(View.GONE);
        tvUserLastMonth.setVisibility(View.GONE);
        tvUserLastMonthPosition.setVisibility(View.GONE);
    }

    private void showCurrentUserViews() {
        vUserBackground.setVisibility(View.VISIBLE);
        tvUserLastMonth.setVisibility(View.VISIBLE);
        tvUserLastMonthPosition.setVisibility(View.VISIBLE);
    }

    private void loadBackground(int position) {
        // Row 1 is odd and gets 0xff333333; row 2 is even and gets 0xff292929.
        boolean isEven = position % 2 == 0;

        itemView.setBackgroundColor(isEven ? POSITION_EVEN_POS : POSITION_ODD_POS);
    }

    private void loadPosition(int rankingPosition, int currentPosition) {
        tvPosition.setText(String.format(java.util.Locale.getDefault(), "%,d", rankingPosition));

        // Rows 1 to 3 get a light badge with dark text. Every other row resets to white text on a
        // transparent background, which clears badge styling left on a recycled holder.
        if (currentPosition <= 3) {
            // Set background views
            tvPosition.setBackgroundColor(POSITION_FIRSTS_POS);
            // Set text views
            tvPosition.setTextColor(POSITION_EVEN_POS);
        } else {
            tvPosition.setTextColor(Color.WHITE);
            tvPosition.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
