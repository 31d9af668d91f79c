/*
 * Adds page-by-page loading to a RecyclerView. On each scroll, onScrolled compares the adapter's
 * item count with the visible window. When few items remain below it, onScrolled raises
 * currentPage and asks the callback for that page. A load counts as finished only when a later
 * scroll sees more items than before, and resetPage restarts the count at page 1.
 */
package com.fennenex.core.buymarket.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessRecyclerView extends RecyclerView {
    private int previousItemsCount;
    // The minimum amount of items to have below your current scroll position before loading more.
    private int visibleThreshold;

    /**
     * Starts true, so no page is requested until a scroll first sees items; while true, further
     * requests are held back.
     */
    private boolean                     isLoading;
    private int                         firstVisibleItem;
    private int                         visibleItemCount;
    private int                         totalItemCount;
    protected LinearLayoutManager       llManager;
    private int                         currentPage;
    private EndlessRecyclerViewCallback callback;

    public EndlessRecyclerView(Context context) {
        super(context);
        init();
    }

    public EndlessRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EndlessRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        previousItemsCount = 0;
        isLoading = true;
        visibleThreshold = 5;
        firstVisibleItem = 0;
        visibleItemCount = 0;
        totalItemCount = 0;
        currentPage = 1;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if(llManager != null) {
            visibleItemCount = getChildCount();
            totalItemCount = llManager.getItemCount();
            firstVisibleItem = llManager.findFirstVisibleItemPosition();

            if (isLoading) {
                // A load that adds no items keeps isLoading true, so no further page is requested
                // until the count grows.
                if (totalItemCount > previousItemsCount) {
                    isLoading = false;
                    previousItemsCount = totalItemCount;
                }
            }
            // Example: 20 items, 8 children and first visible position 7 give 12 <= 12, so page 2
            // is requested.
            if (!isLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // End has been reached
                currentPage++;
                isLoading = true;
                // Without a callback the page still advances and loading stays set.
                if(callback != null) callback.onLoadMoreItems(currentPage);
            }
        }
    }

    public void setCallback(EndlessRecyclerViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        // The layout is already applied by the time a non-linear one throws.
        if(!(layout instanceof LinearLayoutManager)) {
            throw new RuntimeException("LayoutManager has to be LinearLayoutManager");
        } else {
            llManager = (LinearLayoutManager)layout;
        }
    }

    public void resetPage() {
        init();
    }

    public interface EndlessRecyclerViewCallback {
        void onLoadMoreItems(int currentPage);
    }
}
