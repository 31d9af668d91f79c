/*
 * A list of offers that, while its timer runs, rewrites once a second the title text of visible
 * ON_SALE rows from each Offer's current countdown. It reads the countdown but never changes it,
 * and it skips rows of other sell types. When a visible ON_SALE offer's countdown reaches zero or
 * less, the timer stops and the callback's onUpdateRequest is posted to the main thread, so the
 * owner must call startTimer again after refreshing. The layout manager must be a
 * LinearLayoutManager and the adapter a MyOffersAdapter, and updates pause while the user drags.
 */
package com.fennenex.core.buymarket.myoffers.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.buymarket.myoffers.model.Offer;
import com.fennenex.core.buymarket.myoffers.model.SellType;
import com.fennenex.tools.Functions;

import java.util.Timer;
import java.util.TimerTask;

public class MyOffersRecyclerView extends RecyclerView {

	private Timer timer;
	private LinearLayoutManager llManager;
	private MyOffersAdapter myOffersAdapter;
	private boolean isScrolling;

	public interface MyOffersRecyclerViewCallback	{
		void onUpdateRequest();
	}
	private MyOffersRecyclerViewCallback callback;

	public MyOffersRecyclerView(Context context) {
		super(context);
		init();
	}

	public MyOffersRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyOffersRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		isScrolling = false;
	}

	/**
	 * A cancelled Timer cannot be scheduled again, so each start cancels the old one and makes a
	 * new one; the first tick runs at once, then every 1000 ms.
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
	 * Each timer tick posts this to the UI thread, where it runs. Needs a MyOffersAdapter set.
	 * Ticks are skipped while the user drags.
	 */
	private void onUpdateTime() {
		if(llManager != null && !isScrolling)	{
			// Not clamped here; obtainOfferIndex maps each position into range. With nothing
			// visible, first and last are both -1, so the loop runs once and index -1 becomes 0.
			int first = llManager.findFirstVisibleItemPosition();
			int last = llManager.findLastVisibleItemPosition();
			for(int i = 0; i <= last - first; i++){
				Offer offer = myOffersAdapter.getOffer(obtainOfferIndex(first, i));
				// Takes the i-th attached child rather than looking up a view by adapter position,
				// so the row view is paired with offer first + i by child order.
				final View childAt = getChildAt(i);
				if(offer != null && childAt != null && SellType.ON_SALE == offer.getSellType()){
					updateOfferTimer(childAt, offer);
					if(offer.getOfferCountdown() <= 0){
						// One expired offer ends this round; rows after it are not updated until
						// startTimer is called again.
						stopTimer();
						doRequestUpdate();
						break;
					}
				}
			}
		}
	}

	/**
	 * Clamps into 0..count−1: with 5 offers, index -1 gives 0 and index 7 gives 4. With no
	 * adapter, only the lower bound applies. With an empty adapter, any index of 0 or more gives
	 * -1, and getOffer then returns null for the empty list.
	 */
	private int obtainOfferIndex(int first, int offset)	{
		int index = first+offset;
		if(index < 0){
			return 0;
		}
		if(myOffersAdapter != null && index >= myOffersAdapter.getItemCount()){
			return myOffersAdapter.getItemCount() - 1;
		}
		return index;
	}

	private void updateOfferTimer(View childAt, final Offer offer)	{
		// An ON_SALE row shows its countdown in the title view, so that is the view rewritten.
		final TextView tvCountdown = childAt.findViewById(R.id.myoffers_item_tv_title);
		tvCountdown.post(new Runnable() {
			@Override
			public void run() {
				if(tvCountdown == null){
					return;
				}
				tvCountdown.setText(Functions.getFormattedTextFromSecs(offer.getOfferCountdown()));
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

	public void stopTimer()	{
		if(timer != null){
			timer.cancel();
		}
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		switch (state) {
			// Only IDLE clears the flag, so a fling after a drag keeps updates paused until the
			// list stops.
			case RecyclerView.SCROLL_STATE_IDLE: isScrolling = false; break;
			case RecyclerView.SCROLL_STATE_DRAGGING:
				this.isScrolling = true;
				break;
		}
	}

	@Override
	public void setAdapter(Adapter adapter) {
		super.setAdapter(adapter);
		// Other adapter types are set on the list but not kept, so myOffersAdapter keeps its
		// previous value.
		if(adapter instanceof MyOffersAdapter)	{
			this.myOffersAdapter = (MyOffersAdapter) adapter;
		}
	}

	@Override
	public void setLayoutManager(LayoutManager layout) {
		super.setLayoutManager(layout);
		// GridLayoutManager extends LinearLayoutManager, so grids pass this check too; any other
		// manager is set and then rejected with an exception.
		if(layout instanceof LinearLayoutManager)	{
			this.llManager = (LinearLayoutManager) layout;
		}else	{
			throw new RuntimeException("LayoutManager has to be GridLayoutManager");
		}
	}

	public void setCallback(MyOffersRecyclerViewCallback callback) {
		this.callback = callback;
	}
}
