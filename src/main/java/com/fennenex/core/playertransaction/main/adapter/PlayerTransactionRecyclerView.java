/*
 * Extends RecyclerView with a one-second ticker that refreshes the countdowns of the visible
 * transaction rows. startTimer schedules a background TimerTask that posts a message to a
 * DataHandler. The handler runs updateData on the thread that constructed this view; updateData
 * redraws each child holder's countdown and asks the Callback to reload players when a shown
 * item's countdown has reached zero. stopTimer cancels the ticker.
 */
package com.fennenex.core.playertransaction.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.playertransaction.main.model.PlayerTransaction;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class PlayerTransactionRecyclerView extends RecyclerView {

    private Timer timer;
    private DataHandler handler;
    private Callback callback;

    public PlayerTransactionRecyclerView(Context context) {
        super(context);
        init();
    }

    public PlayerTransactionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerTransactionRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        handler = new DataHandler(this);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Cancels any earlier timer first, so repeated calls never leave two tickers running. The
     * first tick comes after one second.
     */
    public void startTimer() {
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so it only posts a message and
                // leaves the view work to the handler.
                handler.sendEmptyMessage(0);
            }
        }, 1000, 1000);
    }

    public void stopTimer() {
        if (timer != null) timer.cancel();
    }

    private void updateData() {
        // Only attached children are visited, so off-screen items neither refresh nor trigger a
        // reload.
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder viewHolder = getChildViewHolder(getChildAt(i));
            if (viewHolder instanceof PlayerTransactionMainAdapterViewHolder) {
                PlayerTransactionMainAdapterViewHolder holder = (PlayerTransactionMainAdapterViewHolder) viewHolder;
                holder.redrawCountdown();

                PlayerTransaction playerTransaction = holder.getPlayerTransaction();
                if (playerTransaction != null && playerTransaction.getNegotiationCountdown() <= 0 && callback != null)
                    callback.updatePlayers();
            }
        }
    }

    /**
     * The class is static and holds only a weak reference, so pending messages do not keep a
     * detached view alive. Once the view has been collected, a message does nothing.
     */
    private static class DataHandler extends Handler {

        private final WeakReference<PlayerTransactionRecyclerView> recyclerViewWeakReference;

        DataHandler(PlayerTransactionRecyclerView recyclerView) {
            recyclerViewWeakReference = new WeakReference<>(recyclerView);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            PlayerTransactionRecyclerView recyclerView = recyclerViewWeakReference.get();
            if (recyclerView == null) return;

            recyclerView.updateData();
        }
    }

    public interface Callback {
        void updatePlayers();
    }
}
