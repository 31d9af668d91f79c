/*
 * A list that refreshes countdown labels on its visible rows once a second while the user is not
 * scrolling. A Timer thread sends an empty message to a Handler, which calls updateValues and then
 * notifies an optional external listener. The scroll listener keeps the scrolling flag that the
 * handler checks. Callers start ticking with restartTimer, and detaching from the window stops it.
 */
package com.fennenex.core.freeagents.recycler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.adapters.animationadapters.AnimationAdapter;
import com.fennenex.core.R;
import com.fennenex.core.freeagents.mvp.model.FreeAgentsType;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.LimitedType;
import com.fennenex.tools.Functions;
import com.fennenex.tools.RecyclerViewPauseOnScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class FreeAgentRecyclerView extends RecyclerView {
    private ExternalUpdateCountdownListener externalListener;
    private Timer timer;
    private boolean scrolling;
    private TimerHandler handler;
    private FreeAgentsType type;

    public FreeAgentRecyclerView(Context context) {
        super(context);
        init();
    }

    public FreeAgentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FreeAgentRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Skips setup in the layout editor, so neither the scroll listener nor the handler is
        // created there.
        if (isInEditMode())
            return;
        setOnScrollListener(new RecyclerViewPauseOnScrollListener(ImageLoader.getInstance(), true, true, new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // SETTLING is not handled, so a fling keeps scrolling true until the list reaches
                // IDLE.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        scrolling = true;
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        scrolling = false;
                        break;
                }
            }
        }));
        // A no-argument Handler binds to the constructing thread's looper, which is normally the
        // UI thread, so ticks from the Timer thread reach the views on that thread.
        handler = new TimerHandler(this);
    }

    public void attachExternalUpdateCountdownListener(ExternalUpdateCountdownListener externalListener) {
        this.externalListener = externalListener;
    }

    public void updateValues() {
        // Returns while the list is computing its layout, so child positions are never read during
        // a layout pass.
        if (isComputingLayout()) return;

        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            // Rows without an adapter position, such as those being removed, are skipped.
            if (row == null || getChildAdapterPosition(row) == NO_POSITION)
                continue;
            View name = row.findViewById(R.id.item_subastas_tv_nombre);
            if (name != null && name.getTag() != null) {
                // The name view's tag must hold a numeric string, because it is parsed as the
                // footballer id.
                int footballerId = Integer.parseInt(name.getTag().toString());
                Footballer footballer = getFreeAgentsAdapter().getFootballerById(footballerId);
                if (footballer == null)
                    continue;
                // Limited players and a DIRECT_BUY list use the offer-time label, as does player
                // of the day, while ordinary auctions use the bid-time label.
                boolean isDirectBuy = footballer.getLimitedType() == LimitedType.LIMITED
                        || FreeAgentsType.DIRECT_BUY == type;
                boolean isPlayerOfTheDay = footballer.getLimitedType() == LimitedType.PLAYER_OF_THE_DAY;
                TextView timerView = row.findViewById((!isDirectBuy && !isPlayerOfTheDay) ? R.id.item_subastas_tv_tiempo_puja : R.id.item_subastas_tv_tiempo_oferta);
                // Only players with fewer than one unit get a countdown, so a row with 0 units is
                // updated and a row with 3 units is left as it is.
                if (timerView != null && footballer.getUnits() < 1) {
                    timerView.post(() -> timerView.setText(Functions.getFormattedTextFromSecsChronoSubastas(footballer.getFreeAgentsEndTime())));
                }
            }
        }
    }

    private FreeAgentsRecyclerAdapter getFreeAgentsAdapter() {
        // Unwraps any depth of AnimationAdapter layers: an animation adapter wrapping another one
        // that wraps a FreeAgentsRecyclerAdapter returns the inner adapter, and any other adapter
        // gives null.
        Adapter adapter = getAdapter();
        while (adapter instanceof AnimationAdapter)
            adapter = ((AnimationAdapter) adapter).getWrappedAdapter();
        if (adapter instanceof FreeAgentsRecyclerAdapter)
            return (FreeAgentsRecyclerAdapter) adapter;
        return null;
    }

    public void stopTimer() {
        if (timer != null)
            timer.cancel();
    }

    /**
     * A cancelled Timer cannot be scheduled again, so a new one is created after the old one is
     * stopped.
     */
    public void restartTimer() {
        stopTimer();
        timer = new Timer();
        // The first tick comes after 1000 ms and then one follows every 1000 ms. Each tick runs on
        // the Timer thread, so it only sends a message to the handler.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 1000, 1000);
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public void notifyExternalListener() {
        if (externalListener != null)
            externalListener.updateCountdown();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // For upward checks, this also reports true when the first child's top is above zero, even
        // if the base class says false. For example, a top of -12 gives true, which is the same as
        // original || (a first child exists && its top < 0).
        if (direction < 1) {
            boolean original = super.canScrollVertically(direction);
            return !original && getChildAt(0) != null && getChildAt(0).getTop() < 0 || original;
        }
        return super.canScrollVertically(direction);
    }

    public void setFreeAgentsType(FreeAgentsType type) {
        this.type = type;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels ticking so no countdown messages follow once the view leaves the window.
        stopTimer();
    }

    static class TimerHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding a detached list in memory.
         */
        private final WeakReference<FreeAgentRecyclerView> timerRecyclerView;

        TimerHandler(FreeAgentRecyclerView timerRecyclerView) {
            this.timerRecyclerView = new WeakReference<>(timerRecyclerView);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (timerRecyclerView.get() != null && !timerRecyclerView.get().isScrolling()) {
                timerRecyclerView.get().updateValues();
                timerRecyclerView.get().notifyExternalListener();
            }
        }
    }
}
