/*
 * Shows one live daily contest event: a header whose countdown is refreshed every second by a
 * Timer, and three tabs (the user's pick, the games, the ranking) that are switched by toggling
 * the visibility of their containers. onActivityCreated runs every setup step after the layout is
 * inflated, because each step reads getView(). The ranking is fetched from the server the first
 * time its tab is shown; the response builds rankingData, which is handed to the ranking adapter.
 * Tapping another user in that list sends a second request for that user's players and shows them
 * in a popup. When the countdown reaches zero, the fragment tells the list callback and closes
 * itself, and the timer is cancelled in onDestroyView.
 */
package com.fennenex.core.dailycontest;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.DailyContest;
import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.dailycontest.DailyContestData;
import com.fennenex.data.dailycontest.DailyContestRanking;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.lib.views.ResizableImageView;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class DailyContestDetalleLive extends CommonFragment 
{
	/**
	 * Tab ids held in currentTab; setTab compares against them to pick which container is visible.
	 */
	static final int TAB_LINEUP = 0;
	static final int TAB_GAMES = 1;
	static final int TAB_RANKING = 2;
	
	/**
	 * Contest data, shared with the games adapter and the pick view; evento supplies the pick, the
	 * players, the points and the id used in both server requests.
	 */
	DailyContestData datos;
	DailyContestData.EventData evento;
	
	/**
	 * Stays null until the first ranking response is parsed; loadDatosRanking treats a non-null
	 * value as already loaded and never fetches again.
	 */
	DailyContestRanking rankingData;
	
	/**
	 * May be null; refreshTimer checks it before notifying.
	 */
	DailyContest.DataContestListCallback listListener;
	
	DailyContestGamesLiveAdapter gamesAdapter = new DailyContestGamesLiveAdapter();
	DailyContestEventRankingAdapter rankingAdapter = new DailyContestEventRankingAdapter();
	
	/**
	 * At most one timer is kept; setCabecera cancels the previous one before scheduling a new one.
	 */
	Timer timer = null;
	
	/**
	 * Starts on the pick tab, matching the setLineup call at the end of onActivityCreated, so a
	 * first tap on the pick tab is ignored by setTab.
	 */
	int currentTab = TAB_LINEUP;

	DailyContestInfoApuestas infoApuestas;
	
	public DailyContestDetalleLive(DailyContestData datos, DailyContestData.EventData evento, DailyContest.DataContestListCallback listListener)
	{
		super(); 
		this.datos = datos;
		this.evento = evento;
		this.listListener = listListener;
	} 
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.daily_contest_detalle_live, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		// Each step looks views up through getView(), so all of them need the layout from
		// onCreateView. setTexts paints the tab bar from currentTab, and setLineup runs last to
		// make the pick tab the visible one.
		super.onActivityCreated(savedInstanceState); 
		
		setCabecera(); 
		
		setupGamesAdapter();
		
		setupRankingAdapter();
		
		setupPlayers();
		
		setTexts();
		
		setListeners();
		
		setBackground();
		
		setLineup();
	} 
	
	private void setTexts() 
	{
		View v = getView();
		
		((TextView)v.findViewById(R.id.daily_contest_detalle_tv_tab_lineup)).setText(Lang.get("daily_contest", "mi_apuesta"));
		((TextView)v.findViewById(R.id.daily_contest_detalle_tv_tab_games)).setText(Lang.get("daily_contest", "partidos"));
		((TextView)v.findViewById(R.id.daily_contest_detalle_tv_tab_ranking)).setText(Lang.get("daily_contest", "ranking"));

		v.findViewById(R.id.inc_daily_contest_detalle_iv_bordeinferior).setBackgroundColor(Functions.getDailyContestColor());
		v.findViewById(R.id.daily_contest_detalle_iv_borde_tabbar).setBackgroundColor(Functions.getDailyContestColor());
		
		setTabbarColors();
	}
	
	private void setCabecera() 
	{
		View view = getView();
		
		((TextView)view.findViewById(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion", "daily_contest_live"));
		
		((TextView)view.findViewById(R.id.inc_daily_contest_header_tv_nombre)).setText(datos.name);
		
		// A live contest shows the formatted seconds left; any other state shows the localized
		// processing text instead.
		if (datos.isLive())
			((TextView)view.findViewById(R.id.inc_daily_contest_header_tv_tiempo_restante)).setText(Functions.getFormattedTextFromSecs(datos.getCountdown(), true, false));
		else
			((TextView)view.findViewById(R.id.inc_daily_contest_header_tv_tiempo_restante)).setText(Lang.get("daily_contest", "procesando"));
		
		// Without this cancel, a second call would leave two timers updating the same label.
		if (timer != null)
			timer.cancel();
		
		// Refreshes the countdown every second until the view is gone
		timer = new Timer();
		// The first tick runs at once (delay 0), then every 1000 ms. The task runs on the timer's
		// thread, so the label update is posted to the UI thread.
		timer.scheduleAtFixedRate(new TimerTask()
		{
			@Override
			public void run()
			{
				if (getView() == null)
				{
					timer.cancel();
					
					return;
				}
				
				getActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// Checked again on the UI thread, because the view can be destroyed
						// between posting the runnable and running it.
						if (getView() == null)
						{
							timer.cancel();
							
							return;
						}
						
						refreshTimer();
					}
				});
			}
		}, 0, 1000);
	}
	
	private void setupGamesAdapter()
	{
		final RecyclerView rv = (RecyclerView)getView().findViewById(R.id.inc_daily_contest_detalle_rv_games);

		rv.setHasFixedSize(false);
		
		LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		rv.setLayoutManager(llm);
		
		rv.setAdapter(gamesAdapter);
		
		// The data is set after the adapter is attached, and the notify makes the list draw it.
		gamesAdapter.setData(datos);
		gamesAdapter.notifyDataSetChanged();
	}
	
	private void setupRankingAdapter()
	{
		// The adapter is attached with no data; it reports zero items until showRanking supplies
		// the ranking.
		final RecyclerView rv = (RecyclerView)getView().findViewById(R.id.inc_daily_contest_ranking_lv);

		rv.setHasFixedSize(false);
		
		LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		rv.setLayoutManager(llm);
		
		rv.setAdapter(rankingAdapter);
	}

	
	private void setupPlayers()
	{
		// The created object is kept in infoApuestas; it gets the event's pick, the container
		// inside the pick tab, the contest and the event's players.
		infoApuestas = new DailyContestInfoApuestas(evento.pick, getView().findViewById(R.id.inc_daily_contest_datos_miapuesta), datos, evento.jugadores);
	}
	
	private void setTabbarColors()
	{
		View v = getView();
		
		TextView lineup = (TextView)v.findViewById(R.id.daily_contest_detalle_tv_tab_lineup);
		TextView games = (TextView)v.findViewById(R.id.daily_contest_detalle_tv_tab_games);
		TextView ranking = (TextView)v.findViewById(R.id.daily_contest_detalle_tv_tab_ranking);
		
		// currentTab only ever holds one of the three constants, so exactly one of these flags is
		// true.
		boolean tabLineup = currentTab == TAB_LINEUP;
		boolean tabGames = currentTab == TAB_GAMES;
		boolean tabRanking = currentTab == TAB_RANKING;
		
		// Tabs that are not selected get a dark background with white text; the selected tab takes
		// the contest's main and secondary colors.
		int tabsel = Color.parseColor("#2f2f2f");
		int tabdesel = Color.parseColor("#ffffff");
		
		lineup.setTextColor(tabLineup? Functions.getDailyContestSecondaryColor() : tabdesel);
		lineup.setBackgroundColor(tabLineup? Functions.getDailyContestColor() : tabsel);
		
		games.setTextColor(tabGames? Functions.getDailyContestSecondaryColor() : tabdesel);
		games.setBackgroundColor(tabGames? Functions.getDailyContestColor() : tabsel);
		
		ranking.setTextColor(tabRanking? Functions.getDailyContestSecondaryColor() : tabdesel);
		ranking.setBackgroundColor(tabRanking? Functions.getDailyContestColor() : tabsel);
	}

	private void setListeners()
	{
		View view = getView();
		
		view.findViewById(R.id.daily_contest_detalle_tv_tab_lineup).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setTab(TAB_LINEUP);
			}
		});
		
		view.findViewById(R.id.daily_contest_detalle_tv_tab_games).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setTab(TAB_GAMES);
			}
		});
		
		view.findViewById(R.id.daily_contest_detalle_tv_tab_ranking).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setTab(TAB_RANKING);
			}
		});
	}

	private void setTab(int tab)
	{
		// Ignoring a repeat tap also keeps the ranking tab from reloading or redrawing.
		if (tab == currentTab)
			return;
		
		currentTab = tab;
		
		setTabbarColors();
		
		if (currentTab == TAB_LINEUP)
			setLineup();
		else if (currentTab == TAB_GAMES)
			setGames();
		else if (currentTab == TAB_RANKING)
			setRanking();
	}
	
	private void setLineup()
	{
		View view = getView();
		
		view.findViewById(R.id.daily_contest_detalle_tab_lineup).setVisibility(View.VISIBLE);
		view.findViewById(R.id.daily_contest_detalle_tab_games).setVisibility(View.GONE);
		view.findViewById(R.id.daily_contest_detalle_tab_ranking).setVisibility(View.GONE);
		
		TextView puntos = (TextView)view.findViewById(R.id.daily_contest_detalle_infapuesta_puntos);
		// The event's own points followed by the localized word, e.g. 120 gives "120 <puntos>".
		puntos.setText(evento.points + " " + Lang.get("daily_contest", "puntos"));
		puntos.setTextColor(Functions.getDailyContestColor());
		
		((TextView)view.findViewById(R.id.inc_daily_contest_apuesta_tv_label_eligejugador)).setText("");
	}
	
	private void setGames()
	{
		View view = getView();
		
		view.findViewById(R.id.daily_contest_detalle_tab_lineup).setVisibility(View.GONE);
		view.findViewById(R.id.daily_contest_detalle_tab_games).setVisibility(View.VISIBLE);
		view.findViewById(R.id.daily_contest_detalle_tab_ranking).setVisibility(View.GONE);
		
		// Grey when the last game is processed, contest color otherwise; an empty schedule has no
		// last game to colour.
		if (datos.schedule.isEmpty()) return;
		// The final game in the schedule, e.g. a size of 3 gives index 2.
		DailyContestData.GamesData last = datos.schedule.get(datos.schedule.size() - 1);
		view.findViewById(R.id.item_daily_contest_games_iv_flowfull).setBackgroundColor(last.processed? Color.parseColor("#909090") : Functions.getDailyContestColor());
	}
	
	private void setRanking()
	{
		View view = getView();
		
		view.findViewById(R.id.daily_contest_detalle_tab_lineup).setVisibility(View.GONE);
		view.findViewById(R.id.daily_contest_detalle_tab_games).setVisibility(View.GONE);
		view.findViewById(R.id.daily_contest_detalle_tab_ranking).setVisibility(View.VISIBLE);
		
		((TextView)view.findViewById(R.id.daily_contest_detalle_tab_ranking_tv_pos)).setText(Lang.get("daily_contest", "pos"));
		((TextView)view.findViewById(R.id.daily_contest_detalle_tab_ranking_tv_manager)).setText(Lang.get("daily_contest", "manager"));
		((TextView)view.findViewById(R.id.daily_contest_detalle_tab_ranking_tv_points)).setText(Lang.get("daily_contest", "puntos"));
		((TextView)view.findViewById(R.id.daily_contest_detalle_tab_ranking_tv_prize)).setText(Lang.get("daily_contest", "premio"));
		
		// Only the first visit fetches; later visits just show what the adapter already holds.
		loadDatosRanking();
	}
	
	private void setBackground()
	{
		((ResizableImageView)getView().findViewById(R.id.daily_contest_detalle_iv_background)).setOnHeight(!Config.is_mobile);
		((ImageView)getView().findViewById(R.id.daily_contest_detalle_iv_background)).setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.background_friends, null));
	}

	private void refreshTimer()
	{
		// While the contest is processing, the header keeps whatever text it already has.
		if (getView() == null || datos == null || datos.isProcesando())
			return;
		
		// Seconds left; a value of 0 or less ends the contest below.
		int diferencia = datos.getCountdown();

		((TextView)getView().findViewById(R.id.inc_daily_contest_header_tv_tiempo_restante)).setText(Functions.getFormattedTextFromSecs(diferencia, true, false));
		
		// Contest finished: notify the list and close this screen
		if (diferencia <= 0)
		{
			if (listListener != null)
				listListener.setDataChanged();
			
			miInterfaz.finishFragment();
		}
	}
	
	private void loadDatosRanking()
	{
		// A failed or empty response leaves rankingData null, so the next visit to the tab tries
		// again.
		if (rankingData != null)
			return;
		
		Runnable reload = new Runnable()
		{
			@Override
			public void run()
			{
				// An error response or a body without the DailyContest key leaves rankingData
				// unset and the list empty.
				if (ErrorManager.getInstance().check(receivedData))
					return;
				
				if (receivedData.has("DailyContest") == false)
					return;
				
				rankingData = new DailyContestRanking(receivedData.optJSONObject("DailyContest"));
				
				showRanking();
			}
		};
		
		// Requests the event ranking with a query such as "id=57"; the callback above runs with
		// the response.
		new ConnectToServerAsyncTask(false).execute(new Connect_Holder("DailyContest/getEventRanking", "id=" + evento.id, 2, null,  reload));
	}
	
	public void showRanking()
	{
		// The listener routes a tapped rival to getRivalInfo and a tap on a prize to the prizes
		// dialog; miInterfaz is cast to CommonActivity for that dialog.
		rankingAdapter.setRanking(rankingData, evento, new DailyContestEventRankingAdapter.DailyContestEventRankingListener()
			{ 
				@Override
				public void usuarioElegido(DailyContestRanking.DailyContestRankingPosition usuario)
				{
					getRivalInfo(usuario);
				}
		
				@Override
				public void showPrices()
				{
					DailyContestPrizes.showPrizes(evento, (CommonActivity)miInterfaz);
				}
			});
		 
		rankingAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Fetches the chosen user's players for this event and shows them, with that user's name and
	 * points, in a popup.
	 */
	public void getRivalInfo(final DailyContestRanking.DailyContestRankingPosition user)
	{
		Runnable reload = new Runnable()
		{
			@Override
			public void run()
			{
				if (ErrorManager.getInstance().check(receivedData))
					return;
				
				if (receivedData.has("DailyContest") == false)
					return;
				
				ArrayList<Footballer> players = new ArrayList<Footballer>();

				JSONArray players_array = receivedData.optJSONObject("DailyContest").optJSONArray("players");
				
				Gson gson = new GsonBuilder().create();
				
				for (int i = 0; i < players_array.length(); i++)
				{
					// Each entry is wrapped with Data.getInstance, turned back into JSON text,
					// then parsed by Gson into a Footballer.
					Footballer jugador = gson.fromJson(Data.getInstance(players_array.optJSONObject(i)).toJSONObject().toString(), Footballer.class);
					
					players.add(jugador);
				}
				
				// Shows the rival's lineup in a popup
				View info_apuesta = DailyContestInfoApuestas.createRivalPopup((CommonActivity)miInterfaz);
				
				TextView puntos = (TextView)info_apuesta.findViewById(R.id.daily_contest_detalle_infapuesta_puntos);
				// The popup shows the rival's points from the ranking row, not the current user's
				// event points.
				puntos.setText(user.points + " " + Lang.get("daily_contest", "puntos"));
				puntos.setTextColor(Functions.getDailyContestColor());
				
				((TextView)info_apuesta.findViewById(R.id.daily_contest_detalle_infapuesta_manager)).setText(user.name);
				((TextView)info_apuesta.findViewById(R.id.inc_daily_contest_apuesta_tv_label_eligejugador)).setText("");
				
				// Fills the popup with the rival's players, using the same pick and contest as the
				// pick tab; the instance is not kept.
				new DailyContestInfoApuestas(evento.pick, info_apuesta, datos, players);
			}
		};
		
		// Query built from the event and the ranking row, e.g. "id_event=57&id_user=9&id_world=3".
		new ConnectToServerAsyncTask(false).execute(new Connect_Holder("DailyContest/getUserPlayers", "id_event=" + evento.id + "&id_user=" + user.id + "&id_world=" + user.server, 2, null,  reload));
	}

	@Override 
	public void onDestroyView() 
	{
		super.onDestroyView(); 
		
		// Stops the per-second ticks once the view is gone.
		cancelTimer();
	}

	private void cancelTimer()
	{
		if (timer != null)
			timer.cancel();
	}

	@Override
	public boolean isFullScreenFragment() 
	{
		return false;
	} 
}
