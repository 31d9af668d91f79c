/*
 * Builds the standard renewal row. After the base bind, it shows localized labels and uses the
 * footballer's bid status to pick an offer icon, a cash amount and whether the negotiate button is
 * usable. The franchise shield is drawn enlarged through a Universal Image Loader post-processor.
 * The negotiate text view doubles as the base class's renew button, so the base click listener is
 * attached to it.
 */
package com.fennenex.core.renewals.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

public class NormalRenewalsAdapterViewHolder extends BaseRenewalsAdapterViewHolder {
    private TextView tvDaysLeftDesc;
    private TextView tvRenegotiate;
    private TextView tvCash;
    private ImageView ivBidStatus;

    NormalRenewalsAdapterViewHolder(View view) {
        super(view);

        tvDaysLeftDesc = view.findViewById(R.id.userrenewals_item_tv_days_left_label);
        tvRenegotiate = view.findViewById(R.id.renewals_item_tv_renegotiate);
        tvCash = view.findViewById(R.id.renewals_item_tv_cash);
        ivBidStatus = view.findViewById(R.id.renewals_item_iv_offer_status);
    }

    @Override
    protected void fillDataInViews(Footballer footballer, RenewalsAdapter.Callback callback) {
        super.fillDataInViews(footballer, callback);

        // Labels are reset on every bind so the "renegotiate" text set for status 2 does not
        // linger on a recycled row that now shows another status.
        tvDaysLeftDesc.setText(Lang.get("contracts", "days_left"));
        tvRenegotiate.setText(Lang.get("contracts","negotiate"));

        // Status 0 shows the next prize with an enabled button; 1 shows the last-offer icon with
        // the current prize and disables the button; 2 shows the rejected icon with the next prize
        // and a renegotiate label; any other id leaves icon, cash and button as the previous bind
        // left them.
        int bidStatusId = footballer.getBidStatus().getId();
        switch(bidStatusId) {
            case 0:
                ivBidStatus.setVisibility(View.GONE);
                tvCash.setText(String.format(Locale.getDefault(), "%,d", footballer.getNextPrize()));
                enableRenegotiateButton();

                break;
            case 1:
                ivBidStatus.setVisibility(View.VISIBLE);
                ivBidStatus.setImageResource(R.drawable.icon_last_offer);
                tvCash.setText(String.format(Locale.getDefault(), "%,d", footballer.getCurrentPrize()));

                disableRenegotiateButton();
                break;
            case 2:
                ivBidStatus.setVisibility(View.VISIBLE);
                ivBidStatus.setImageResource(R.drawable.icon_offer_rejected);
                tvCash.setText(String.format(Locale.getDefault(), "%,d", footballer.getNextPrize()));
                tvRenegotiate.setText(Lang.get("contracts", "renegotiate"));
                enableRenegotiateButton();
                break;
            default: break;
        }
    }

    private void enableRenegotiateButton() {
        tvRenegotiate.setBackgroundColor(Color.TRANSPARENT);
        tvRenegotiate.setAlpha(1f);
        tvRenegotiate.setEnabled(true);
    }

    /**
     * Greyed out and disabled, so the click listener set by the base class does not fire in status
     * 1.
     */
    private void disableRenegotiateButton() {
        tvRenegotiate.setBackgroundColor(Color.BLACK);
        tvRenegotiate.setAlpha(0.4f);
        tvRenegotiate.setEnabled(false);
    }

    @Override
    void loadShieldImage(String url, ImageView ivPlayerBackgroundShield) {
        ImageLoader imageLoader = ImageLoader.getInstance();

        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .postProcessor(bitmap -> {
                // The output bitmap has the source's size, so the enlarged shield is clipped to
                // the original bounds.
                Bitmap canvasBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(canvasBitmap);

                // Enlarge the shield, centred horizontally and anchored to the bottom
                Matrix matrix = new Matrix();
                float scale = 1.5f;
                matrix.postScale(scale, scale);
                // For a 100x100 source, scaling by 1.5 gives 150x150 and the translate of (-25,
                // -50) makes it span x -25..125 and y -50..100. It stays centred on x 50 and flush
                // with the bottom, with the top and sides cut off.
                matrix.postTranslate(0.5f * (bitmap.getWidth() - scale * bitmap.getWidth()), bitmap.getHeight() - scale * bitmap.getHeight());

                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                canvas.drawBitmap(bitmap, matrix, paint);

                return canvasBitmap;
            })
            .build();

        imageLoader.displayImage(url, ivPlayerBackgroundShield, options);
    }

    @Override
    void loadPlayerBackground(ImageView ivPlayerBackground) {

    }

    @Override
    View getRenewalButtonView() {
        return tvRenegotiate;
    }
    @Override
    int getRemainingTime() {
        // The initial bind and redrawCountdown both read the free-agents end time as the seconds
        // left.
        return player.getFreeAgentsEndTime();
    }
}
