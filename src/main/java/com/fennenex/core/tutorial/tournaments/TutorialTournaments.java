/*
 * Overlays the tournaments tutorial on the app's own screens, acting as both view and navigator
 * for TutorialTournamentPresenterImpl. For a step, it looks up the live screen fragment by
 * class-name tag, places the arrow centered above or, rotated, below a target control, and dims
 * all but that control; a matching config method then fits the touch view over the control and
 * hooks it through hookButtonListener. That listener forwards touches to the real control and
 * reports in-bounds releases to the presenter by button type. Missing fragments, views or controls
 * are reported through presenter.onTutorialException.
 */
package com.fennenex.core.tutorial.tournaments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fennenex.busevents.tutorial.OnRetosResultadoLoaded;
import com.fennenex.core.R;
import com.fennenex.core.challengeresult.RetosResultado;
import com.fennenex.core.home.Home;
import com.fennenex.core.tournaments.TournamentInside;
import com.fennenex.core.tournaments.Tournaments;
import com.fennenex.core.tournaments.TournamentsInfo;
import com.fennenex.core.tournaments.TournamentsMap;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.TutorialNavigator;
import com.fennenex.core.tutorial.base.TutorialBase;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.core.tutorial.tournaments.presenter.TutorialTournamentPresenter;
import com.fennenex.core.tutorial.tournaments.presenter.TutorialTournamentPresenterImpl;
import com.fennenex.core.tutorial.tournaments.presenter.TutorialTournamentsView;
import com.fennenex.view.ScrollHorizontalPager;

public class TutorialTournaments extends TutorialBase implements TutorialTournamentsView, TutorialNavigator
{
	private TutorialTournamentPresenter presenter;


	/**
	 * Stores hasToUnlock in the arguments, where onActivityCreated reads it to jump straight into
	 * the tournament sequence.
	 */
	public static TutorialTournaments newInstance(boolean hasToUnlock)
	{
		TutorialTournaments fragment = new TutorialTournaments();
		Bundle args = new Bundle();
		args.putBoolean("hasToUnlock", hasToUnlock);
		fragment.setArguments(args);
		return fragment;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Nothing is set up, not even the presenter, when the base class left vw null.
		if (vw == null) return;
		Bundle args = getArguments();

		// Missing arguments count as hasToUnlock false; when true, the manager switches to the
		// TOURNAMENT sequence and sets its minimum level to -1 before the presenter is built.
		if(args != null)
			if (args.getBoolean("hasToUnlock"))
			{
				TutorialManager.getInstance().moveToSequence(SequenceType.TOURNAMENT);
				TutorialManager.getInstance().getCurrentSequence().setMinLevel(-1);
			}

		// The presenter gets this fragment as navigator and view and is registered with the base
		// class before initialize runs, so anything initialize triggers finds both in place.
		presenter = new TutorialTournamentPresenterImpl(this);
		presenter.setView(this);
		setTutorialBasePresenter(presenter);

		presenter.initialize();
	}

	@Override
	public void moveArrowToTournamentButton()
	{
		// Screens are found by their class name used as fragment tag; most target methods below
		// open with this same lookup and null check.
		Home homeFragment = (Home) miInterfaz.getFragmentByTag(Home.class.getName());

		if(homeFragment == null)
		{
			presenter.onTutorialException();
			return;
		}

		View homeView = homeFragment.getView();
		if(homeView == null)
		{
			presenter.onTutorialException();
			return;
		}

		final View tournamentButton = homeView.findViewById(R.id.home_bt_tournaments);

		// Posting waits until the button's queued layout has run, so its measured width and window
		// location are current when the arrow is placed.
		tournamentButton.post(() -> {
			if(tournamentButton == null)
			{
				presenter.onTutorialException();
				return;
			}

			// The arrow and touch views live in this fragment's own layout, reached through vw,
			// while targets are found in the other fragment's view.
			View arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);
			if(arrow == null)
			{
				presenter.onTutorialException();
				return;
			}

			int arrowWidth = arrow.getMeasuredWidth();
			int arrowHeight = arrow.getMeasuredHeight();
			int buttonWidth = tournamentButton.getMeasuredWidth();

			int[] locButton = new int[2];
			tournamentButton.getLocationInWindow(locButton);

			// Centers the arrow on the button and rests its bottom on the button's top; e.g. a
			// button at (100, 500) with width 200 and a 40x60 arrow gives arrow X 180 and Y 440.
			arrow.setY(locButton[1] - arrowHeight);
			arrow.setX(locButton[0] + buttonWidth / 2f - arrowWidth / 2f);

			showDimmingBehindView(tournamentButton);
		});
	}

	@Override
	public void configTournamentButton()
	{
		Home homeFragment = (Home) miInterfaz.getFragmentByTag(Home.class.getName());

		if(homeFragment == null)
		{
			presenter.onTutorialException();
			return;
		}

		View homeView = homeFragment.getView();
		if(homeView == null)
		{
			presenter.onTutorialException();
			return;
		}

		// Deferred to after the Home layout pass, so the button has its final size when the touch
		// view is resized to it.
		homeView.post(() -> {
			View t = vw.get(R.id.tutorial_employee_touch);
			View tournamentButton = homeView.findViewById(R.id.home_bt_tournaments);

			resizeTouchViewToViewSize(t, tournamentButton);

			hookTournamentButtonListener(t, tournamentButton);
		});
	}

	private void hookTournamentButtonListener(View t, View tournamentButton)
	{
		hookButtonListener(tournamentButton, t, ButtonTypes.TOURNAMENTS);
	}


	@Override
	public void moveArrowToPackImage()
	{
		Tournaments fragment = (Tournaments) miInterfaz.getFragmentByTag(Tournaments.class.getName());

		if(fragment == null || fragment.getView() == null)
		{
			presenter.onTutorialException();
			return;
		}
		View tournamentsView = fragment.getView();

		final View arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);

		if(arrow == null || tournamentsView == null)
		{
			presenter.onTutorialException();
			return;
		}

		// The arrow stays hidden during the one-second wait for the pager to fill, then is shown
		// at its new place.
		arrow.setVisibility(View.INVISIBLE);

		tournamentsView.postDelayed(() -> {
			ScrollHorizontalPager viewPager = (ScrollHorizontalPager) tournamentsView.findViewById(R.id.torneos_hp);

			if(viewPager == null || viewPager.getChildCount() == 0)
			{
				presenter.onTutorialException();
				return;
			}

			// Only the pack image on the pager's first child is targeted.
			View packButton = viewPager.getChildAt(0).findViewById(R.id.item_torneos_pack_iv_packimg);

			arrow.setVisibility(View.VISIBLE);

			int arrowWidth = arrow.getWidth();
			int arrowHeight = arrow.getHeight();

			int[] locShop = new int[2];
			// Same centering as the Home arrow, but with laid-out sizes instead of measured ones.
			packButton.getLocationInWindow(locShop);

			arrow.setX(locShop[0] + packButton.getWidth()/2f - arrowWidth/2f);
			arrow.setY(locShop[1] - arrowHeight);

			showDimmingBehindView(packButton);
		}, 1000);
	}


	@Override
	public void configurePackButton()
	{
		Tournaments fragment = (Tournaments) miInterfaz.getFragmentByTag(Tournaments.class.getName());

		if(fragment == null || fragment.getView() == null)
		{
			presenter.onTutorialException();
			return;
		}

		View tournamentsView = fragment.getView();

		tournamentsView.postDelayed(() -> {
			View t = vw.get(R.id.tutorial_employee_touch);
			ScrollHorizontalPager viewPager = (ScrollHorizontalPager) tournamentsView.findViewById(R.id.torneos_hp);

			// An empty pager just returns here, without the onTutorialException that
			// moveArrowToPackImage reports for the same case.
			if(viewPager.getChildCount() == 0)
				return;

			View packImageView = viewPager.getChildAt(0).findViewById(R.id.item_torneos_pack_iv_packimg);

			resizeTouchViewToViewSize(t, packImageView);

			hookPackButtonListener(t, packImageView);
		}, 1000);
	}

	private void hookPackButtonListener(View t, View packImageView)
	{
		hookButtonListener(packImageView, t, ButtonTypes.PACK);
	}


	@Override
	public void moveArrowToFirstTournamentInPack()
	{
		Fragment fragment = miInterfaz.getFragmentByTag(TournamentsMap.class.getName());

		if(fragment == null)
		{
			presenter.onTutorialException();
			return;
		}

		View mapView = fragment.getView();
		if(mapView == null)
		{
			presenter.onTutorialException();
			return;
		}

		ViewGroup mapContainer = mapView.findViewById(R.id.torneos_mapa_rl_mapa);

		if(mapContainer == null)
		{
			presenter.onTutorialException();
			return;
		}

		// The first child of the map container is taken as the first tournament.
		ViewGroup firstTournament = (ViewGroup) mapContainer.getChildAt(0);

		if(firstTournament == null)
		{
			presenter.onTutorialException();
			return;
		}

		// Both views are measured unconstrained before sizes are read; the arrow uses its measured
		// size, while the tournament's placement uses its laid-out width.
		firstTournament.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		View arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);

		if(arrow == null)
		{
			presenter.onTutorialException();
			return;
		}
		arrow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int arrowWidth = arrow.getMeasuredWidth();
		int arrowHeight = arrow.getMeasuredHeight();

		int[] locTournament = new int[2];
		firstTournament.getLocationInWindow(locTournament);

		arrow.setX(locTournament[0] + firstTournament.getWidth()/2f - arrowWidth/2f);
		arrow.setY(locTournament[1] - arrowHeight);

		// Here the dimming is applied at once, without the post or delay used for the Home and
		// Tournaments screens.
		showDimmingBehindView(firstTournament);
	}

	@Override
	public void configFirstTournamentInPackButton()
	{
		TournamentsMap fragment = (TournamentsMap) miInterfaz.getFragmentByTag(TournamentsMap.class.getName());

		if(fragment == null)
		{
			presenter.onTutorialException();
			return;
		}

		View mapView = fragment.getView();
		if(mapView == null)
		{
			presenter.onTutorialException();
			return;
		}

		View t = vw.get(R.id.tutorial_employee_touch);

		ViewGroup mapContainer = mapView.findViewById(R.id.torneos_mapa_rl_mapa);

		// Unlike the pack and Home config methods, this one fits the touch view at once, with no
		// post.
		ViewGroup firstTournament = (ViewGroup) mapContainer.getChildAt(0);

		resizeTouchViewToViewSize(t, firstTournament);

		hookFirstTournamentButtonListener(t, firstTournament);
	}

	private void hookFirstTournamentButtonListener(View t, ViewGroup firstTournament)
	{
		hookButtonListener(firstTournament, t, ButtonTypes.FIRST_TOURNAMENT);
	}

	@Override
	public void moveArrowToStartTournamentButton()
	{
		TournamentsInfo fragment = (TournamentsInfo) miInterfaz.getFragmentByTag(TournamentsInfo.class.getName());

		if(fragment == null)
		{
			presenter.onTutorialException();
			return;
		}

		View tournamentInfoView = fragment.getView();
		if(tournamentInfoView == null)
		{
			presenter.onTutorialException();
			return;
		}

		//here we need to decide to which button arrow needs to be moved
		TextView button;
		// The target is Continue for a started tournament, the skip-countdown button during
		// cooldown, else Play; configStartTournamentButton repeats this choice, and both must
		// agree so the touch view lands where the arrow points.
		if(fragment.isAlreadyStarted())
			button = tournamentInfoView.findViewById(R.id.torneo_entrada_tv_continuar);
		else if(fragment.isInCooldown())
			button = tournamentInfoView.findViewById(R.id.skipCountDownBtn);
		else
			button = tournamentInfoView.findViewById(R.id.torneo_entrada_tv_jugar);

		if(button == null)
		{
			presenter.onTutorialException();
			return;
		}

		button.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		View arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);

		if(arrow == null)
		{
			presenter.onTutorialException();
			return;
		}

		arrow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		int arrowWidth = arrow.getMeasuredWidth();
		int arrowHeight = arrow.getMeasuredHeight();

		int[] loc = new int[2];
		button.getLocationInWindow(loc);

		arrow.setX(loc[0] + button.getWidth()/2f - arrowWidth/2f);
		arrow.setY(loc[1] - arrowHeight);


		// The dimmed hole is trimmed at the bottom by a sixth of the button height; e.g. a 120 px
		// tall button at Y 400 leaves the hole from 400 to 500.
		int padding = button.getHeight()/6;
		showDimmingBehindLocation(
				loc[0],
				loc[1],
				loc[0] + button.getWidth(),
				loc[1] + button.getHeight() - padding);
	}

	@Override
	public void configStartTournamentButton()
	{
		TournamentsInfo fragment = (TournamentsInfo) miInterfaz.getFragmentByTag(TournamentsInfo.class.getName());

		if(fragment == null)
		{
			presenter.onTutorialException();
			return;
		}

		View tournamentInfoView = fragment.getView();
		if(tournamentInfoView == null)
		{
			presenter.onTutorialException();
			return;
		}

		View t = vw.get(R.id.tutorial_employee_touch);

		//here we need to decide which button the touch view has to cover
		TextView button;
		if(fragment.isAlreadyStarted())
			button = tournamentInfoView.findViewById(R.id.torneo_entrada_tv_continuar);
		else if(fragment.isInCooldown())
			button = tournamentInfoView.findViewById(R.id.skipCountDownBtn);
		else
			button = tournamentInfoView.findViewById(R.id.torneo_entrada_tv_jugar);

		// Posted so the chosen button is laid out before the touch view is fitted to it.
		button.post(() -> {
			resizeTouchViewToViewSize(t, button);

			hookStartTournamentButtonListener(t, button);
		});
	}

	private void hookStartTournamentButtonListener(View t, View jugarButton)
	{
		hookButtonListener(jugarButton, t, ButtonTypes.START_TOURNAMENT);
	}

	@Override
	public void moveArrowToContinueTournamentButton()
	{
		TournamentInside fragment = (TournamentInside) miInterfaz.getFragmentByTag(TournamentInside.class.getName());

		if(fragment == null || fragment.getView() == null)
		{
			presenter.onTutorialException();
			return;
		}

		View tournamentInsideView = fragment.getView();

		ViewGroup jugarJornadaButton = tournamentInsideView.findViewById(R.id.torneos_inside_rl_jugar_jornada);

		if(jugarJornadaButton == null)
		{
			presenter.onTutorialException();
			return;
		}

		jugarJornadaButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		View arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);

		if(arrow == null)
		{
			presenter.onTutorialException();
			return;
		}

		arrow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		int arrowWidth = arrow.getMeasuredWidth();
		int arrowHeight = arrow.getMeasuredHeight();

		int[] loc = new int[2];
		jugarJornadaButton.getLocationInWindow(loc);

		arrow.setX(loc[0] + jugarJornadaButton.getWidth()/2f - arrowWidth/2f);
		arrow.setY(loc[1] - arrowHeight);

		// Same trim as the start button: only the bottom edge loses height/6.
		int padding = jugarJornadaButton.getHeight()/6;
		showDimmingBehindLocation(
				loc[0],
				loc[1],
				loc[0] + jugarJornadaButton.getWidth(),
				loc[1] + jugarJornadaButton.getHeight() - padding);
	}

	@Override
	public void configContinueTournamentButton()
	{
		Fragment fragment = miInterfaz.getFragmentByTag(TournamentInside.class.getName());

		if(fragment == null)
		{
			presenter.onTutorialException();
			return;
		}

		View tournamentInsideView = fragment.getView();
		if(tournamentInsideView == null)
		{
			presenter.onTutorialException();
			return;
		}

		// Fitting waits for a posted layout pass on the TournamentInside view.
		tournamentInsideView.post(() -> {
			View t = vw.get(R.id.tutorial_employee_touch);

			ViewGroup jugarJornadaButton = tournamentInsideView.findViewById(R.id.torneos_inside_rl_jugar_jornada);

			resizeTouchViewToViewSize(t, jugarJornadaButton);

			hookContinueTournamentButtonListener(t, jugarJornadaButton);
		});
	}

	private void hookContinueTournamentButtonListener(View t, View jugarJornadaButton)
	{
		hookButtonListener(jugarJornadaButton, t, ButtonTypes.CONTINUE_TOURNAMENT);
	}

	@Override
	public void moveArrowToPreviewButton()
	{
		Fragment fragment = miInterfaz.getFragmentByTag(TournamentInside.class.getName());

		if(fragment == null)
		{
			presenter.onTutorialException();
			return;
		}

		View tournamentInsideView = fragment.getView();

		if(tournamentInsideView == null)
		{
			presenter.onTutorialException();
			return;
		}

		View button = tournamentInsideView.findViewById(R.id.inc_torneos_inside_preview_iv_entrar);

		if(button == null)
		{
			presenter.onTutorialException();
			return;
		}

		button.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		View arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);

		if(arrow == null)
		{
			presenter.onTutorialException();
			return;
		}

		arrow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		// The arrow is flipped and placed under the button, pointing up at it; e.g. a button at Y
		// 300 with height 60 puts the arrow top at 360.
		arrow.setRotation(180f);

		int arrowWidth = arrow.getMeasuredWidth();

		int[] loc = new int[2];
		button.getLocationInWindow(loc);

		arrow.setX(loc[0] + button.getWidth()/2f - arrowWidth/2f);
		arrow.setY(loc[1] + button.getHeight());


		// Here the hole is trimmed on left, right and bottom; e.g. a 300x60 button at (0, 300)
		// gives padding 10 and a hole from (10, 300) to (290, 350).
		int padding = button.getHeight()/6;
		showDimmingBehindLocation(
				loc[0] + padding,
				loc[1],
				loc[0] + button.getWidth() - padding,
				loc[1] + button.getHeight() - padding);
	}

	@Override
	public void configurePreviewButton()
	{
		Fragment fragment = miInterfaz.getFragmentByTag(TournamentInside.class.getName());

		if(fragment == null)
		{
			presenter.onTutorialException();
			return;
		}

		View tournamentInside = fragment.getView();

		if(tournamentInside == null)
		{
			presenter.onTutorialException();
			return;
		}

		tournamentInside.post(() -> {
			View t = vw.get(R.id.tutorial_employee_touch);

			View button = tournamentInside.findViewById(R.id.inc_torneos_inside_preview_iv_entrar);

			resizeTouchViewToViewSize(t, button);

			hookPreviewButtonListener(t, button);
		});
	}

	private void hookPreviewButtonListener(View t, View previewButton)
	{
		hookButtonListener(previewButton, t, ButtonTypes.PREVIEW_BUTTON);
	}

	private void hookButtonListener(View realButton, View t, ButtonTypes buttonType)
	{
		// The touch view sits above the real control and consumes every event, so the control only
		// sees what is forwarded here.
		t.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// clickValid is the real control's answer for this very event; on ACTION_UP it is
				// what the presenter receives, telling it whether the control handled the release.
				boolean clickValid = realButton.dispatchTouchEvent(event);

				// El listener está colocado por encima de las views reales de las que va a capturar el evento.
				// Sin embargo, queremos que, además de capturar el evento, el botón sea pulsado
				// (simplemente queremos mostrar un listener de pulsaciones accesorio).
				// Por tanto, le pasamos el evento manualmente con el método:
				// "realButton.dispatchTouchEvent".
				hideDimmingOverlay();

				// The dimming is hidden on the first event of any kind, but only a release inside
				// the touch view reaches the presenter.
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					// Comprobamos de forma manual si el evento ha sido insertado dentro del rectángulo requerido.
					Rect actionItemRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
					// Rectangle and point are both offset by the view's left and top, so this
					// tests the event's local coordinates against the view's size; e.g. a 100x40
					// view with release at x 30, y 10 passes, while x -5 after dragging off fails
					// and no callback runs.
					if (actionItemRect.contains(v.getLeft() + (int)event.getX(), v.getTop() + (int)event.getY()))
					{
						// HOME has no case and, like any unmatched type, does nothing.
						switch (buttonType)
						{
							case FIRST_TOURNAMENT:
								presenter.onFirstPackTournamentClick(clickValid);
								break;
							case PACK:
								presenter.onPackButtonClick(clickValid);
								break;
							case TOURNAMENTS:
								presenter.onTournamentButtonClick(clickValid);
								break;
							case START_TOURNAMENT:
								presenter.onStartTournamentClick(clickValid);
								break;
							case PREVIEW_BUTTON:
								presenter.onPreviewButtonClick(clickValid);
								break;
							case CONTINUE_TOURNAMENT:
								presenter.onContinueTournamentClick(clickValid);
								break;
							case RETOS_RESULTADO_CONTINUE_BTN:
								presenter.onRetosResultadoContinueBtnClick(clickValid);
								break;
							default:
								break;
						}
					}
				}

				// Returning true keeps the whole gesture on the touch view.
				return true;
			}
		});
	}

	/**
	 * Hands the OnRetosResultadoLoaded event to the presenter as onRetosResultadoFinalizeLoading.
	 */
	public void onEventMainThread(OnRetosResultadoLoaded event)
	{
		presenter.onRetosResultadoFinalizeLoading();
	}

	@Override
	public boolean isFirstMatch()
	{
		String tag = TournamentInside.class.getName();
		TournamentInside tournamentInsideFragment = (TournamentInside) miInterfaz.getFragmentByTag(tag);

		int currentJornada = tournamentInsideFragment.getCurrentJornada();

		// Jornada 0 or 1 counts as the first match.
		return currentJornada <= 1;
	}

	@Override
	public void moveArrowToChallengeResultContinueButton()
	{
		RetosResultado retosResultado = (RetosResultado) miInterfaz.getFragmentByTag(RetosResultado.class.getName());

		if(retosResultado == null)
		{
			presenter.onTutorialException();
			return;
		}

		View retosResultadoView = retosResultado.getView();

		if(retosResultadoView == null)
		{
			presenter.onTutorialException();
			return;
		}

		// After a one-second delay for the result screen, the action components are shown and the
		// arrow is flipped to sit under Continue, pointing up.
		retosResultadoView.postDelayed(() -> {
			View continueButton = retosResultadoView.findViewById(R.id.retos_resultado_iv_continuar);
			View arrow = vw.get(R.id.tutorial_employee_iv_action_arrow);

			if(arrow == null)
			{
				presenter.onTutorialException();
				return;
			}

			showActionComponents();
			arrow.setRotation(180f);

			int arrowWidth = arrow.getWidth();

			int[] loc = new int[2];

			if(continueButton == null)
			{
				presenter.onTutorialException();
				return;
			}

			continueButton.getLocationInWindow(loc);

			// E.g. a 200x80 Continue at (100, 900) with a 40 px wide arrow puts the arrow at (180,
			// 980), and padding 13 ends the hole at 967.
			float x = loc[0] + continueButton.getWidth()/2f - arrowWidth/2f;
			float y = loc[1] + continueButton.getHeight();

			arrow.setX(x);
			arrow.setY(y);

			int padding = continueButton.getHeight()/6;
			showDimmingBehindLocation(
					loc[0],
					loc[1],
					loc[0] + continueButton.getWidth(),
					loc[1] + continueButton.getHeight() - padding);
		}, 1000);
	}

	//    Metodo de implementación de un listener sobre el botón 'Continuar' de la pantalla del
	//    resultado de un reto.
	@Override
	public void configChallengeResultContinueButton(){
		RetosResultado retosResultado = (RetosResultado) miInterfaz.getFragmentByTag(RetosResultado.class.getName());

		if(retosResultado == null){
			presenter.onTutorialException();
			return;
		}

		View retosResultadoView = retosResultado.getView();

		if(retosResultadoView == null){
			presenter.onTutorialException();
			return;
		}

		// Uses the same one-second delay as moveArrowToChallengeResultContinueButton before
		// fitting the touch view.
		retosResultadoView.postDelayed(() -> {

			View t = vw.get(R.id.tutorial_employee_touch);

			// Without the touch view, a tutorial whose root view still exists reports an
			// exception; otherwise the tutorial is closed through the base class.
			if (t == null)
			{
				if(vw != null &&
						vw.get(R.id.tutorial_employee_rl_root) != null)
					presenter.onTutorialException();
				else
					super.closeTutorial();

				return;
			}

			View continueButton = retosResultadoView.findViewById(R.id.retos_resultado_iv_continuar);

			resizeTouchViewToViewSize(t, continueButton);

			hookRetosResultadoContinueBtnListener(t, continueButton);

		}, 1000);
	}

	private void hookRetosResultadoContinueBtnListener(View t, View continueButton)
	{
		hookButtonListener(continueButton, t, ButtonTypes.RETOS_RESULTADO_CONTINUE_BTN);
	}

	@Override
	public boolean hasToMoveArrowToHome()
	{
		// True when the current non-tutorial screen is neither Home nor Tournaments, including a
		// null result, since instanceof fails on null.
		boolean result = false;

		Fragment fragment = getCurrentNonTutorialFragment();

		if(!(fragment instanceof Home) && !(fragment instanceof Tournaments))
			result = true;

		return result;
	}

	@Override
	public boolean hasToMoveArrowToTournament()
	{
		// True unless Tournaments is showing; a null fragment also yields true.
		return !(getCurrentNonTutorialFragment() instanceof Tournaments);
	}

	/**
	 * Selects which presenter callback hookButtonListener fires on an in-bounds release.
	 */
	public enum ButtonTypes
	{
		HOME,
		TOURNAMENTS,
		PACK,
		FIRST_TOURNAMENT,
		START_TOURNAMENT,
		CONTINUE_TOURNAMENT,
		PREVIEW_BUTTON,
		RETOS_RESULTADO_CONTINUE_BTN
	}
}
