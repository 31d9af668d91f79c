/*
 * A RecyclerView that keeps a promotion countdown ticking in the top row of a CurrencyAdapter
 * list. setAdapter captures the adapter when it is a CurrencyAdapter. startTimer schedules a
 * once-per-second task that hops to the UI thread and rewrites the description text at position 0
 * when that row holds a promotion item. The Timer thread keeps running until stopTimer cancels it.
 */
package com.fennenex.core.shop.adapter.currencyadapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.shop.model.RookieShopItem;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.model.promotions.RookiePromotion;
import com.fennenex.tools.Functions;

import java.util.Timer;
import java.util.TimerTask;

public class ShopRecyclerView extends RecyclerView {

    private CurrencyAdapter currencyAdapter;
    private Timer timer;

    public ShopRecyclerView(Context context) {
        super(context);
    }

    public ShopRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Cancels any previous timer first, so repeated calls do not leave two tickers running. The
     * task fires at once, then every 1000 ms on the Timer's own thread.
     */
    public void startTimer() {
        stopTimer();

        timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // View.post moves the update onto the UI thread, since views may only be touched
                // there.
                post(new Runnable() {
                    @Override
                    public void run() {
                        onUpdateTime();
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Called on the UI thread via a post from the timer, so the row read here is the one written.
     */
    private void onUpdateTime() {
        final LayoutManager layoutManager = getLayoutManager();
        if(layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        final int pos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

        // Only adapter position 0 is updated. A negative value such as NO_POSITION passes this
        // check and is then rejected when getShopItem returns null.
        if(pos > 0 || currencyAdapter == null) {
            return;
        }

        final ShopItem shopItem = currencyAdapter.getShopItem(pos);
        // With position 0 first visible, child 0 is that row's view; this is the only case where
        // the child index matches the adapter position.
        final View view = getChildAt(pos);

        if(shopItem == null || view == null || !(shopItem instanceof RookieShopItem)) {
            return;
        }

        final TextView tvDescription = view.findViewById(R.id.item_shop_currency_tv_description);
        if(tvDescription != null) {
            final RookiePromotion rookiePromotion = ((RookieShopItem)shopItem).getRookiePromotion();
            tvDescription.setText(Functions.getFormattedTextFromSecs(rookiePromotion.getCountdown()));

        }
    }

    /**
     * Cancelling stops future runs, but an update already posted to the UI thread may still run
     * once.
     */
    public void stopTimer() {
        if(timer != null) {
            timer.cancel();
        }
    }

    /**
     * Only a CurrencyAdapter is remembered, since it is the source onUpdateTime queries for items.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if(adapter instanceof CurrencyAdapter) {
            this.currencyAdapter = (CurrencyAdapter) adapter;
        }
    }
}
