/*
 * Shows the leagues tutorial as a fragment that also acts as navigator for its own presenter,
 * pointing an arrow at the league button on the home screen. onActivityCreated can force the
 * league sequence, then builds and initializes the presenter. The presenter calls back into
 * moveArrowToLeagueButton and the hasToMove checks. The arrow is placed once the button has laid
 * out, and the touch overlay is sized over the button. Taps inside the overlay are passed to the
 * real button and reported to the presenter.
 */
package com.fennenex.core.tutorial.leagues;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.fennenex.core.R;
import com.fennenex.core.home.Home;
import com.fennenex.core.league.league.League;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.TutorialNavigator;
import com.fennenex.core.tutorial.base.TutorialBase;
import com.fennenex.core.tutorial.leagues.presenter.TutorialLeaguePresenter;
import com.fennenex.core.tutorial.leagues.presenter.TutorialLeaguePresenterImpl;
import com.fennenex.core.tutorial.leagues.presenter.TutorialLeaguesView;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.view.button.Button;
import com.fennenex.view.leaguebanner.LeagueBanner;

public class TutorialLeague extends TutorialBase implements TutorialLeaguesView, TutorialNavigator {
	private TutorialLeaguePresenter		presenter;


	public TutorialLeague(){}


	/**
	 * The flag is stored under "hasToUnlock" and read back in onActivityCreated.
	 */
	public static TutorialLeague newInstance(boolean spEnfocarSeccion){
		TutorialLeague blTutorial = new TutorialLeague();

		Bundle args = new Bundle();
		args.putBoolean("hasToUnlock", spEnfocarSeccion);
		blTutorial.setArguments(args);

		return blTutorial;
	}

	@Override
	public void onActivityCreated(Bundle bundle){
		super.onActivityCreated(bundle);
		// If the base did not set vw, no presenter is created.
		if (vw == null) return;


		Bundle args = getArguments();

		if(args != null)
		{
			// With the flag set, the league sequence is made current and its minimum level set to
			// -1, before the presenter is built.
			if(args.getBoolean("hasToUnlock")){
				TutorialManager.getInstance().moveToSequence(SequenceType.LEAGUE);
				TutorialManager.getInstance().getCurrentSequence().setMinLevel(-1);
			}
		}

		presenter = new TutorialLeaguePresenterImpl(this);
		presenter.setView(this);
		setTutorialBasePresenter(presenter);

		presenter.initialize();
	}

	@Override
	public void moveArrowToLeagueButton(){
		Fragment home = miInterfaz.getFragmentByTag(Home.class.getName());
		final View root = home.getView();


		// A missing home view or banner button is reported to the presenter instead of placing the
		// arrow.
		if(root==null){
			presenter.onTutorialException();
			return;
		}


		LeagueBanner blLeagueBanned = (LeagueBanner) root.findViewById(R.id.league_banner);

		if(blLeagueBanned==null || blLeagueBanned.getLeagueButton()==null)
		{
			presenter.onTutorialException();
			return;
		}

		final Button btLeague = blLeagueBanned.getLeagueButton();

		// Posting defers the work until after the button's pending layout, so its width, height
		// and window location are filled in.
		btLeague.post(new Runnable(){
			@Override
			public void run() {
				final View arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);

				arrow.measure(0, 0);
				arrow.setRotation(180);
				int arrowWidth = arrow.getMeasuredWidth();
				int buttonWidth = btLeague.getWidth();

				int[] buttonLocationInWindow = new int[2];
				btLeague.getLocationInWindow(buttonLocationInWindow);

				// The arrow, turned 180 degrees, sits just below the button and centered on it. A
				// button at window (100, 400), 200 wide and 60 high, with a 40-wide arrow gives y
				// 460 and x 100 + 100 - 20 = 180.
				arrow.setY(buttonLocationInWindow[1] + btLeague.getHeight());
				arrow.setX(buttonLocationInWindow[0] + (buttonWidth / 2) - (arrowWidth / 2));

				configLeagueButton(btLeague);
				showDimmingBehindView(btLeague);
			}
		});

	}


	private void configLeagueButton(final Button btLeague) {
		final View actionHitbox = vw.get(R.id.tutorial_employee_touch);
		resizeTouchViewToViewSize(actionHitbox, btLeague);
		hookLeagueButtonListener(actionHitbox, btLeague);
	}

	private void hookLeagueButtonListener(final View actionHitbox, final Button btLeague)
	{
		actionHitbox.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				// Only down and up are handled. Moves are swallowed too, since the listener
				// returns true for every event.
				if(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)
				{
					Rect hitBox = new Rect(actionHitbox.getLeft(), actionHitbox.getTop(), actionHitbox.getRight(), actionHitbox.getBottom());

					int ex = (int) event.getX();
					int ey = (int) event.getY();

					// The bounds are in parent coordinates and the event is local to the overlay,
					// so adding left and top makes this true only when 0 <= x < width and 0 <= y <
					// height.
					if(hitBox.contains(actionHitbox.getLeft()+ex, actionHitbox.getTop()+ey))
					{
						// The presenter is told only on a release inside, but both the down and
						// the up reach the button, so it sees a full press.
						if(MotionEvent.ACTION_UP == event.getAction())
						{
							presenter.onLeagueButtonClicked(true);
							hideDimmingOverlay();
						}
						//Push the event down to the targetted view
						btLeague.dispatchTouchEvent(event);
					}
					else if(action == MotionEvent.ACTION_UP)
					{
						// Released outside the overlay: cancel the press on the button.
						MotionEvent cancel = MotionEvent.obtain(event);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						btLeague.dispatchTouchEvent(cancel);
						cancel.recycle();
					}
				}

				return true;
			}
		});
	}



	/**
	 * From any screen other than home or league, the presenter first points to home.
	 */
	@Override
	public boolean hasToMoveArrowToHome() {
		Fragment currentFragment = getCurrentNonTutorialFragment();

		return !(currentFragment instanceof Home) && !(currentFragment instanceof League); //Si estas en home o liga, no hacen falta mas mensajes
	}


	/**
	 * False when the league screen is already current, so the presenter skips the league arrow.
	 */
	@Override
	public boolean hasToMoveArrowToLeague(){
		Fragment currentFragment = getCurrentNonTutorialFragment();

		return !( currentFragment instanceof League);
	}

}
