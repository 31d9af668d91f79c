/*
 * A grid of sales that, while its timer runs, rewrites the countdown text of each visible sale
 * once a second from that Sale's current cooldown. It reads the cooldown and never changes it.
 * When a visible sale's cooldown reaches zero or less, the timer stops and the callback's
 * onUpdateRequest is posted to the main thread, which leaves the owner to rebuild the list and
 * call startTimer again. setLayoutManager and setAdapter capture the grid manager and the adapter
 * that each tick needs, and onScrollStateChanged pauses updates while the user drags.
 */
package com.fennenex.core.buymarket.moreoffers.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.buymarket.model.Sale;
import com.fennenex.tools.Functions;

import java.util.Timer;
import java.util.TimerTask;

public class MoreOffersRecyclerView extends RecyclerView {

	private Timer timer;
	private GridLayoutManager glManager;
	private MoreOffersAdapter moreOffersAdapter;
	/**
	 * True from the start of a drag until the list is idle again; onUpdateTime does nothing while
	 * it is set.
	 */
	private boolean isScrolling;

	public interface MoreOffersRecyclerViewCallback	{
		void onUpdateRequest();
	}
	private MoreOffersRecyclerViewCallback callback;

	public MoreOffersRecyclerView(Context context) {
		super(context);
		init();
	}

	public MoreOffersRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MoreOffersRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		isScrolling = false;
	}

	/**
	 * Cancels any running timer first so two never tick at once. A cancelled Timer cannot be
	 * rescheduled, so a new one is made each time. It fires immediately, then every 1000 ms, each
	 * tick handed from the Timer's own thread to the main thread.
	 */
	public void startTimer()	{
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

	/**
	 * Each timer tick posts this to the main thread, where it runs. Needs a
	 * GridLayoutManager and a MoreOffersAdapter set first. Ticks are skipped while the user drags.
	 */
	private void onUpdateTime() {
		if(glManager != null && !isScrolling)	{
			// Clamped to 0 because the manager gives -1 when nothing is visible; last is then also
			// -1, so last − first is -1 and the loop does not run.
			int first = Math.max(glManager.findFirstVisibleItemPosition(), 0);
			int last = glManager.findLastVisibleItemPosition();
			for(int i = 0; i <= last - first; i++){
				Sale sale = moreOffersAdapter.getSale(first + i);
				// Looked up by adapter position, so the view is the one bound to this sale; a
				// position with no laid-out view is skipped.
				final View childAt = glManager.findViewByPosition(first + i);
				if(sale != null && childAt != null){
					updateSaleTimer(childAt, sale);
					if(sale.getCooldown() <= 0){
						// One expired sale ends this round, and later cells are not updated;
						// startTimer must be called again to resume updates.
						stopTimer();
						doRequestUpdate();
						break;
					}
				}
			}
		}
	}

	private void updateSaleTimer(View childAt, final Sale sale)	{
		// Must be the id of the countdown view in the cell layout that the adapter inflates.
		final TextView tvCountdown = childAt.findViewById(R.id.buymarket_item_sale_tv_countdown);
		// Posting defers the write to the view's queue, so the text shows the cooldown as read
		// when the runnable runs, not when the tick fired.
		tvCountdown.post(new Runnable() {
			@Override
			public void run() {
				if(tvCountdown == null){
					return;
				}
				tvCountdown.setText(Functions.getFormattedTextFromSecs(sale.getCooldown()));
			}
		});
	}

	private void doRequestUpdate()	{
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(callback != null)	{
					callback.onUpdateRequest();
				}
			}
		});
	}

	/**
	 * Leaves the cancelled Timer in the field; calling this with no timer yet, or a second time,
	 * has no further effect.
	 */
	public void stopTimer()	{
		if(timer != null){
			timer.cancel();
		}
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		// SETTLING is not handled, so a fling that follows a drag leaves the flag set until the
		// list reaches IDLE.
		switch (state) {
			case RecyclerView.SCROLL_STATE_IDLE: isScrolling = false; break;
			case RecyclerView.SCROLL_STATE_DRAGGING:
				this.isScrolling = true;
				break;
		}
	}

	@Override
	public void setAdapter(Adapter adapter) {
		super.setAdapter(adapter);
		// Other adapter types are still set on the list but are not kept, so moreOffersAdapter
		// keeps its previous value.
		if(adapter instanceof MoreOffersAdapter)	{
			this.moreOffersAdapter = (MoreOffersAdapter) adapter;
		}
	}

	@Override
	public void setLayoutManager(LayoutManager layout) {
		super.setLayoutManager(layout);
		// Each tick reads visible positions through this field; any other manager is first set on
		// the base class and then rejected with an exception.
		if(layout instanceof GridLayoutManager)	{
			this.glManager = (GridLayoutManager) layout;
		}else	{
			throw new RuntimeException("LayoutManager has to be GridLayoutManager");
		}
	}

	public void setCallback(MoreOffersRecyclerViewCallback callback) {
		this.callback = callback;
	}
}
