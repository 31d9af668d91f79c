/*
 * Builds the premium renewal row for limited and player-of-the-day footballers. After the base
 * bind, it picks a background drawable, sets the "days" label, and shows a type icon with a price
 * in cash or coins. The franchise shield goes through the shared image downloader cache, and an
 * image view serves as the renew button. RenewalsAdapter only builds this holder for those two
 * types, so the fallback branches below are not reached through it.
 */
package com.fennenex.core.renewals.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.fennenex.core.R;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.LimitedType;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.tools.Functions;

import java.util.Locale;

public class PremiumRenewalsAdapterViewHolder extends BaseRenewalsAdapterViewHolder {
    private ImageView ivBackground;
    private ImageView ivType;
    private TextView tvDaysLeftDesc;
    private TextView tvCoins;
    private TextView tvBefore;
    private TextView tvOldCoins;
    private Context context;
    private ImageView ivRenewalButton;
    private RelativeLayout rlPlayerValue;
    private ImageView ivCurrencyPrice;
    private ConstraintLayout clRoot;
    private ConstraintLayout rlOldPrice;

    PremiumRenewalsAdapterViewHolder(View v) {
        super(v);

        // The item's root view must be a ConstraintLayout or this cast throws; clRoot is the
        // layout whose constraints loadTypeData clones and reapplies.
        clRoot = (ConstraintLayout) v;
        context = v.getContext();
        ivBackground = itemView.findViewById(R.id.renewals_item_iv_background_base);
        ivType = itemView.findViewById(R.id.renewals_item_iv_type);
        tvDaysLeftDesc = itemView.findViewById(R.id.userrenewals_item_tv_days_left_label);
        tvCoins = itemView.findViewById(R.id.renewals_item_tv_coins);
        ivRenewalButton = itemView.findViewById(R.id.renewals_item_iv_renewal_button);
        rlPlayerValue = itemView.findViewById(R.id.renewals_item_rl_player_value);
        ivCurrencyPrice = itemView.findViewById(R.id.renewals_item_iv_coins);
    }

    @Override
    protected void fillDataInViews(Footballer footballer, RenewalsAdapter.Callback callback) {
        // The base bind runs first so that player is set before loadBackground reads it.
        super.fillDataInViews(footballer, callback);

        loadBackground();
        tvDaysLeftDesc.setText(Lang.get("comun", "dias"));

        loadTypeData(footballer);
    }

    private void loadTypeData(Footballer player) {
        ConstraintSet constraints = new ConstraintSet();
        constraints.clone(clRoot);

        int price;
        // Player of the day is priced in cash through getPrize, limited in coins through getCoins;
        // any other type shows 0 and leaves the type and currency icons untouched. A price of
        // 12500 shows as "12,500" in an English locale.
        if(player.getLimitedType() == LimitedType.PLAYER_OF_THE_DAY) {
            ivType.setImageResource(R.drawable.icon_renewal_day);

            price = player.getPrize();
            ivCurrencyPrice.setImageResource(R.drawable.ico_cash);
        } else
        if(player.getLimitedType() == LimitedType.LIMITED) {
            ivType.setImageResource(R.drawable.icon_limited_renewal);

            price = player.getCoins();
            ivCurrencyPrice.setImageResource(R.drawable.ico_coins);
        } else {
            price = 0;
        }
        tvCoins.setText(String.format(Locale.getDefault(), "%,d", price));

        constraints.applyTo(clRoot);
    }

    private void loadBackground() {
        // Limited and any unlisted type share the green background; only player of the day gets
        // blue.
        if(player.getLimitedType() == LimitedType.LIMITED) {
            ivBackground.setImageResource(R.drawable.renewals_bg_green);
        } else if(player.getLimitedType() == LimitedType.PLAYER_OF_THE_DAY){
            ivBackground.setImageResource(R.drawable.renewals_bg_blue);
        } else {
            ivBackground.setImageResource(R.drawable.renewals_bg_green);
        }
    }

    private void loadBackgroundColor(Footballer player) {
        int color;
        if(player.getLimitedType() == LimitedType.LIMITED) {
            color = Functions.getPersonalizedColor();
        } else if(player.getLimitedType() == LimitedType.PLAYER_OF_THE_DAY){
            color = 0xffceaf5d;
        } else{
            color = 0xffbd703c;
        }

        ivBackground.setColorFilter(color);
        rlPlayerValue.setBackgroundColor(color);
    }

    @Override
    void loadShieldImage(String url, ImageView ivPlayerBackgroundShield) {
        // Unlike the normal row, the shield is shown as downloaded, without enlargement.
        ImageDownloaderProvider.get().setImageCache(url, ivPlayerBackgroundShield);
    }

    @Override
    void loadPlayerBackground(ImageView ivPlayerBackground) {

    }

    @Override
    View getRenewalButtonView() {
        return ivRenewalButton;
    }

    @Override
    int getRemainingTime() {
        // Same countdown source as the normal row: the free-agents end time in seconds.
        return player.getFreeAgentsEndTime();
    }

}
