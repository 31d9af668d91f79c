/*
 * Redraws, once a second while a timer runs, the countdown text of the first two sales in each
 * visible player row. It reads the time left from the Sale objects of the PlayersAdapter captured
 * in setAdapter. Ticks are skipped while the user drags the list; onScrollStateChanged tracks that
 * and also pauses and resumes the ImageLoader. When a visible sale's cooldown reaches zero, the
 * timer is cancelled and onUpdateRequest fires, and ticking resumes only when startTimer is called
 * again.
 */
package com.fennenex.core.buymarket.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.core.buymarket.model.Player;
import com.fennenex.core.buymarket.model.Sale;
import com.fennenex.tools.Functions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

public class BuyMarketRecyclerView extends EndlessRecyclerView {
    private PlayersAdapter        playersAdapter;
    /**
     * Each startTimer makes a new one; stopTimer cancels it but keeps the reference, so a second
     * stopTimer just cancels it again.
     */
    private Timer                 timer;
    /**
     * True from a drag until the list goes idle; settling after a fling leaves it as it was, so a
     * fling that began with a drag keeps ticks paused.
     */
    private boolean               isScrolling;
    /**
     * Kept apart from the base class's paging callback; setCallback here is an overload chosen by
     * parameter type.
     */
    private BuyMarketRecyclerViewCallback callback;

    public BuyMarketRecyclerView(Context context) {
        super(context);
        init();
    }

    public BuyMarketRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BuyMarketRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        isScrolling = false;
    }

    public void startTimer() {
        // Cancels any earlier timer so only one ever ticks; the first tick runs at once, then
        // every 1000 ms, each tick handed from the Timer thread to the main thread.
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onUpdateTime();
                    }
                });
            }
        }, 0, 1000);
    }

    private void onUpdateTime() {
        if(llManager != null && !isScrolling) {
            final int firstVisibleItemPosition = llManager.findFirstVisibleItemPosition();
            final int lastVisibleItemPosition = llManager.findLastVisibleItemPosition();
            // When the list is empty both positions are -1, so the loop runs once with index 0,
            // and getPlayer returns null for the empty list.
            for(int pos = 0; pos <= lastVisibleItemPosition-firstVisibleItemPosition; pos++) {
                // Child views are indexed from the first visible item, adapter positions are not
                final Player player = playersAdapter.getPlayer(Math.max(firstVisibleItemPosition, 0) + pos);
                final View child = getChildAt(pos);
                if(player != null && child != null) {
                    final View[] salesViewContainer = new View[2];
                    salesViewContainer[0] = child.findViewById(R.id.buymarket_item_rl_sale_1_container);
                    salesViewContainer[1] = child.findViewById(R.id.buymarket_item_rl_sale_2_container);
                    // Only redraws the seconds already held by the Sale; nothing in this class
                    // lowers them.
                    updateSalemanTimer(salesViewContainer[0], player.getSales().get(0));
                    if (player.getSales().size() > 1) updateSalemanTimer(salesViewContainer[1], player.getSales().get(1));
                    // Stops at the first row with an expired sale, so the request fires once per
                    // timer cycle rather than once per row or tick.
                    if(hasToRequestUpdate(player)) {
                        stopTimer();
                        doRequestUpdate();
                        break;
                    }
                }
            }
        }
    }

    private void doRequestUpdate() {
        // Posting defers the callback until the current tick has finished, still on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(callback != null) callback.onUpdateRequest();
            }
        });
    }

    private boolean hasToRequestUpdate(Player player) {
        // Needs at least one sale; true when the first sale, or the second if there is one, has a
        // cooldown of exactly zero.
        boolean hasToUpdate = player.getSales().get(0).getCooldown() == 0;
        if(!hasToUpdate && player.getSales().size() > 1) hasToUpdate = player.getSales().get(1).getCooldown() == 0;
        return hasToUpdate;
    }

    private void updateSalemanTimer(View container, final Sale sale) {
        final TextView tvCountdown = container.findViewById(R.id.buymarket_item_sale_tv_countdown);
        // The text is set in a later main-thread message, not during the tick itself.
        tvCountdown.post(new Runnable() {
            @Override
            public void run() {
                if(tvCountdown == null) return;
                tvCountdown.setText(Functions.getFormattedTextFromSecs(sale.getCooldown()));
            }
        });
    }

    public void stopTimer() {
        if(timer != null) timer.cancel();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter type leaves playersAdapter unchanged.
        if(adapter instanceof PlayersAdapter) playersAdapter = (PlayersAdapter)adapter;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        switch(state) {
            case SCROLL_STATE_IDLE:         //The RecyclerView is not currently scrolling.
                ImageLoader.getInstance().resume();
                isScrolling = false;
                break;
            case SCROLL_STATE_DRAGGING:     //The RecyclerView is currently being dragged by outside input such as user touch input.
                ImageLoader.getInstance().pause();
                isScrolling = true;
                break;
            case SCROLL_STATE_SETTLING:     //The RecyclerView is currently animating to a final position while not under outside control.
                ImageLoader.getInstance().pause();
                break;
        }
    }

    public void setCallback(BuyMarketRecyclerViewCallback callback) {
        this.callback = callback;
    }

    public interface BuyMarketRecyclerViewCallback {
        void onUpdateRequest();
    }
}
