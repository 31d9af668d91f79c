/*
 * Hosts a league banner that shows one of two child views, a NormalLeague or a NotNormalLeague,
 * and lets a LeagueBannerPresenter decide which one through the LeagueBannerView callbacks.
 * update() stores the navigator and asks the presenter to refresh, and the presenter then calls
 * back into the inflate methods, which hand that navigator to the child. The banner registers
 * itself on the default EventBus when it is built, so bus events can schedule a delayed re-update
 * or refresh the normal-league child. onDestroyView() must be called to tear down the child and
 * presenter and to unregister from the bus.
 */
package com.fennenex.view.leaguebanner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.fennenex.busevents.league.OnLeagueBannerStatusChanged;
import com.fennenex.busevents.leagues.UpdateDelayedLeagueInfo;
import com.fennenex.core.R;
import com.fennenex.view.button.Button;
import com.fennenex.view.leaguebanner.normalleague.NormalLeague;
import com.fennenex.view.leaguebanner.notnormalleague.NotNormalLeague;
import com.fennenex.view.leaguebanner.presenter.LeagueBannerPresenter;
import com.fennenex.view.leaguebanner.presenter.LeagueBannerPresenterImpl;
import com.fennenex.view.leaguebanner.presenter.LeagueBannerView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class LeagueBanner extends FrameLayout implements LeagueBannerView{
	private LeagueBannerNavigator navigator;
	private LeagueBannerPresenter presenter;
	private Handler handler;
	/**
	 * Holds the banner only through a weak reference, so a pending delayed message does not keep a
	 * discarded banner reachable.
	 */
	private static final class MyHandler extends Handler{
		private static final int UPDATE = 1;
		WeakReference<LeagueBanner> leagueBannerWeakReference;
		
		MyHandler(LeagueBanner leagueBanner) {
			leagueBannerWeakReference = new WeakReference<>(leagueBanner);
		}
		
		@Override
		public void handleMessage(Message msg) {
			LeagueBanner leagueBanner = leagueBannerWeakReference.get();
			if(leagueBanner == null)return;
			// Re-runs the update with the navigator saved by the last update() call.
			leagueBanner.update(leagueBanner.navigator);
		}
	}
	
	public LeagueBanner(Context context) {
		super(context);
		init();
	}
	
	public LeagueBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LeagueBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Runs from every constructor, so each banner instance is registered on the bus and must be
	 * paired with onDestroyView().
	 */
	private void init(){
		EventBus.getDefault().register(this);
		handler = new MyHandler(this);
		presenter = new LeagueBannerPresenterImpl();
		presenter.setView(this);
	}
	
	public void update(LeagueBannerNavigator navigator){
		// The navigator is stored before the presenter refreshes because the inflate callbacks it
		// triggers pass this field to the new child.
		this.navigator = navigator;
		presenter.update();
	}
	
	public void onDestroyView(){
		if(getChildAt(0) instanceof NotNormalLeague) ((NotNormalLeague)getChildAt(0)).onDestroyView();
		if(getChildAt(0) instanceof NormalLeague) ((NormalLeague)getChildAt(0)).onDestroyView();
		presenter.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void hideNotViewStubViews() {
		for(int i=0; i<getChildCount(); i++){
			View child = getChildAt(i);
			if(!(child instanceof ViewStub)) child.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void inflateNormalLeagueViewsStubs() {
		// An existing NormalLeague child is reused and made visible again instead of being
		// rebuilt.
		if(getChildCount()>0 && getChildAt(0) instanceof NormalLeague){
			 getChildAt(0).setVisibility(VISIBLE);
			 // This banner is itself a bus subscriber, so this post reaches onEventMainThread
			 // below and makes the reused child refresh its state.
			 EventBus.getDefault().post(new OnLeagueBannerStatusChanged());
		}
		else{
			// Any other child, such as the other league view, is dropped before the new view is
			// added, keeping the league view at index 0.
			removeAllViews();
			NormalLeague normalLeague = new NormalLeague(getContext());
			addView(normalLeague);
			normalLeague.initialize(navigator);
		}
	}

	@Override
	public void inflateNotNormalLeagueViewsStubs() {
		if(getChildCount()>0 && getChildAt(0) instanceof NotNormalLeague) getChildAt(0).setVisibility(VISIBLE);
		else{
			removeAllViews();
			NotNormalLeague notNormalLeague = new NotNormalLeague(getContext());
			addView(notNormalLeague);
			notNormalLeague.initialize(navigator);
		}
	}
	
	public void onEventMainThread(UpdateDelayedLeagueInfo event){
		// Only one delayed update is pending at a time; events arriving while one is queued are
		// ignored, so the first event's delay decides when the update runs.
		if(!handler.hasMessages(MyHandler.UPDATE)){
			handler.sendMessageDelayed(handler.obtainMessage(MyHandler.UPDATE), event.getDelay());
		}
	}
	
	public void onEventMainThread(OnLeagueBannerStatusChanged e){
		if(getChildCount()>0 && getChildAt(0) instanceof NormalLeague){
			((NormalLeague)getChildAt(0)).refreshState(); 
		}
	}
	
	public Button getLeagueButton(){
		// The button id is chosen from the presenter's current league type; if that view is not
		// inflated, findViewById finds nothing and null is returned.
		return (Button) findViewById(presenter.isNormalLeague() ? R.id.normal_league_bt_league : R.id.not_normal_league_bt_league);
	}

	@Override
	public Context getCustomContext() {
		return getContext();
	}

	public void onHiddenChanged(boolean hidden) {
		View view = getChildAt(0);
		if (view != null && view instanceof NormalLeague)
			((NormalLeague)view).onHiddenChanged(hidden);
	}

}
