/*
 * Shows the result of a finished challenge match from a JSON string passed in the fragment
 * arguments under "data", plus a "torneo" flag. onActivityCreated parses it, takes the local and
 * visiting team objects and their goals, works out the user's result (win, draw or loss) and a
 * tint color for it, then fills texts, images, rewards, a goal-by-goal table and scroll hint
 * arrows. A win can trigger an interstitial; outside tournaments a win also syncs Play Games
 * achievements and shows a Facebook share button when the opponent is a friend. The tutorial step
 * is resolved last, and leaving the view posts tournament and sprint refresh events.
 */
package com.fennenex.core;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.fennenex.ads.AdsConfig;
import com.fennenex.ads.AdsPercents;
import com.fennenex.busevents.sprints.UpdatePlaySprints;
import com.fennenex.busevents.tournaments.UpdateTournaments;
import com.fennenex.busevents.tutorial.OnRetosResultadoLoaded;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.data.AmigoFB;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.user.Usuario;
import com.fennenex.data.user.UsuarioGraph;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.libftbads.AdsManager;
import com.fennenex.playgames.GPSAchievements;
import com.fennenex.tools.Functions;
import com.fennenex.tools.ImageUtils;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Result screen fragment; every field below is filled once in onActivityCreated and then read by
 * the loader methods it calls.
 */
public class RetosResultado extends CommonFragment
{
	
	/**
	 * Result codes from the user's point of view; getStatus returns one of them and the banner
	 * text, tint color, ads, achievements and share button all branch on it.
	 */
	private static final int DERROTA = -1;
	private static final int EMPATE = 0;
	private static final int VICTORIA = 1;
	
	private Views vw;
	/**
	 * Goals read from each team's "goles" field; they decide the result and feed the share story,
	 * while the goal table keeps its own running count.
	 */
	private int golesLocal = 0, golesVisitante = 0;
	
	/**
	 * color depends on status, so getStatus must run before getColor.
	 */
	private int status, color;
	private JSONObject data, local, visitante;
	/**
	 * Taken from the "torneo" argument, false when absent; a tournament match gets a tournament
	 * background and no achievements or share button.
	 */
	private boolean isATournamentMatch; 
	/**
	 * Kept so onDestroyView can detach it from the scroll view's observer.
	 */
	private ViewTreeObserver.OnScrollChangedListener scrollListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.retos_resultado, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);

		// After recreation the arguments are rebuilt from the keys onSaveInstanceState wrote, so
		// the parsing below reads the same "data" and "torneo" values.
		if (savedInstanceState != null) 
		{
			Bundle b = new Bundle();
			b.putString("data", savedInstanceState.getString("data"));
			b.putBoolean("torneo", savedInstanceState.getBoolean("torneo"));
			setArguments(b);
		}
		
		try 
		{
			data = new JSONObject(getArguments().getString("data"));
			isATournamentMatch = getArguments().getBoolean("torneo", false);
			
			if(isATournamentMatch)
			{
				// Background image URL built from the current franchise id and loaded through the
				// tagged image cache.
				String url = Config.cdn.getUrl("personalizada.bg_tournaments_"+Config.id_franquicia+".jpg");
				ImageView iv = (ImageView) getView().findViewById(R.id.retos_resultado_iv_background);
				ImageDownloaderProvider.get().setImageCacheTagged(url, iv);
			}
		} 
		catch(Exception e) 
		{
			miInterfaz.finishFragment();
		}
		
		//Valores
		local = Data.getInstance(data).getJSONObject("local").toJSONObject();
		visitante = Data.getInstance(data).getJSONObject("visitante").toJSONObject();
		vw = new Views(getView());
		golesLocal = Data.getInstance(local).getInt("goles").toInt();
		golesVisitante = Data.getInstance(visitante).getInt("goles").toInt();
		// Order matters here: status needs local, visitante and both goal counts, and color needs
		// status.
		status = getStatus();
		color = getColor();
		
		//Carga de contenido
		setListeners();
		loadTextos();
		loadResources();
		loadData();
		checkPlayGamesAchievements();
		loadTutorial();
	}
	
	private void checkPlayGamesAchievements() 
	{
		// Achievements sync only on a win that is not a tournament match.
		if(status == RetosResultado.VICTORIA && !isATournamentMatch)
			GPSAchievements.syncMatchVictoryArchievements();
	}

	private void loadTextos()
	{
		//TEXTOS
		((TextView) vw.get(R.id.retos_resultado_tv_pancarta)).setText(getTextoPancartaFromResult());
		((TextView) vw.get(R.id.retos_resultado_tv_continuar)).setText(Lang.get("comun", "continuar"));
		((TextView) vw.get(R.id.cabecera_02_tv_seccion)).setText(Lang.get("retos", "resumen_partido"));
		((TextView) vw.get(R.id.retos_resultado_tvp_share_facebook)).setText(Lang.get("comun","compartir"));
	}
	
	private void loadResources()
	{
		//IMAGENES
		ImageUtils.setTint((ImageView)vw.get(R.id.retos_resultado_iv_pancarta), R.drawable.deco_title_resultado_victoria, R.drawable.deco_title_resultado_victoria_mask, color);

		// Each shield image comes from the CDN by the team's "id_franquicia".
		String url = Config.cdn.getUrl(Functions.getTeamImgName(Data.getInstance(local).getInt("id_franquicia").toInt()));
	    ImageDownloaderProvider.get().setImageCacheTagged(url, (ImageView)vw.get(R.id.retos_resultado_iv_shield_1));
	    url = Config.cdn.getUrl(Functions.getTeamImgName(Data.getInstance(visitante).getInt("id_franquicia").toInt()));
	    ImageDownloaderProvider.get().setImageCacheTagged(url, (ImageView)vw.get(R.id.retos_resultado_iv_shield_2));
	    
		ImageUtils.setTint((ImageView)vw.get(R.id.retos_resultado_iv_nombre_1), R.drawable.btn_team_details, R.drawable.btn_team_details_mask);
		ImageUtils.setTint((ImageView)vw.get(R.id.retos_resultado_iv_nombre_2), R.drawable.btn_team_details, R.drawable.btn_team_details_mask);
		ImageUtils.setTint((ImageView)vw.get(R.id.retos_resultado_iv_continuar), R.drawable.btn_aceptar, R.drawable.mask_aceptar, color);

	    loadAds();
	}
	
	private void loadAds()
	{
		// An interstitial needs four things: an ad manager with the MoPub provider, a win, no
		// undone tutorial sequence, and the percentage gate for INTERS_GAME_WON returning true.
		if(AdsManager.getInstance() != null && AdsManager.getInstance().hasProvider(AdsManager.AdProvider.MoPub))
		if(status == VICTORIA && !TutorialManager.getInstance().hasUndoneSequence())//HAY QUE COMPROBAR ADEMAS QUE NO ESTEMOS EN EL TUTORIAL
		{
			if(true == AdsManager.getInstance().getPercents().canShowAd(AdsManager.AdProvider.MoPub, AdsPercents.INTERS_GAME_WON))
			{
				final AdsManager adsMgr = AdsManager.getInstance();
				adsMgr.getMoPub().loadInterstitial(	(Activity) miInterfaz, 
													adsMgr.getMoPub().getConfig().getAdKey(AdsConfig.ID_INTERSTICIAL_MOPUB));
				
				// The show call runs 2000 ms after the load request on the view's queue; it does
				// not wait for a load callback.
				getView().postDelayed(new Runnable()
				{
					@Override
					public void run() 
					{
						adsMgr.getMoPub().showInterstitial();
					}
				}, 2000L);
			}
			else
				Functions.myLog("ADS", "No mostramos publi porque dio false 'canShowAd'");
		}
	}
	
	@Override
	public void onDestroyView() 
	{
		// Other screens are told to refresh tournaments and sprints, and back navigation is
		// enabled again, whenever this view goes away.
		EventBus.getDefault().post(new UpdateTournaments());
		EventBus.getDefault().post(new UpdatePlaySprints());
		miInterfaz.setBackEnabled(true);
		// The listener exists only when the goal table had rows, and removal needs a live
		// observer.
		if(scrollListener != null && vw.get(R.id.retos_resultado_sv).getViewTreeObserver().isAlive())
			vw.get(R.id.retos_resultado_sv).getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
		super.onDestroyView();
	}
	
	
	// QUE NO SE PANTALLA ENTERA
	@Override
	public boolean isFullScreenFragment() { return false; }
	
	
	// PANCARTA
	private String getTextoPancartaFromResult()
	{
		String pancarta = "";
		switch(status)
		{
		// status always holds one of the three codes, so one of these branches replaces the empty
		// default.
		case DERROTA:
			pancarta = Lang.get("retos", "derrota");
			break;
		case EMPATE:
			pancarta = Lang.get("comun", "empate");
			break;
		case VICTORIA:
			pancarta = Lang.get("retos", "victoria");
			break;
		}
		return pancarta;
	}
	private int getStatus()
	{
		// The user is the local side when the local team's "id" equals the user id. Example: local
		// 2 goals, visitor 1, user is the visitor, so the else branch returns DERROTA.
		boolean soyLocal = Data.getInstance(local).getInt("id").toInt() == Usuario.getInstance().getUserId() ? true : false;

		if(soyLocal)
		{
			if(golesLocal > golesVisitante) return VICTORIA;
			else if(golesLocal < golesVisitante) return DERROTA;
		}
		else
		{
			if(golesLocal < golesVisitante) return VICTORIA;
			else if(golesLocal > golesVisitante) return DERROTA;
		}
		// Equal goals fall through both branches to a draw.
		return EMPATE;
	}
	private int getColor()
	{
		// The default green equals the victory color.
		int color = Color.parseColor("#0e9869");
		switch(status)
		{
		case DERROTA:
			color = Color.parseColor("#c42f44");
			break;
		case EMPATE:
			color = Color.parseColor("#dfa11b");
			break;
		case VICTORIA:
			color = Color.parseColor("#0e9869");
			break;
		}
		return color;
	}
	
	
	// DATA
	private void loadData()
	{
		//RECOMPENSA
		JSONObject jRec = Data.getInstance(data).getJSONObject("recompensa").toJSONObject();
		// Each reward row is shown only for a positive amount and prefixed with "+"; zero or
		// negative hides the row entirely (GONE, so it takes no space).
		if(Data.getInstance(jRec).getInt("experiencia").toInt() > 0)
		{
			vw.get(R.id.retos_resultado_ll_exp).setVisibility(View.VISIBLE);
			((TextView) vw.get(R.id.retos_resultado_tv_exp)).setText("+"+Functions.formatNumber(Data.getInstance(jRec).getInt("experiencia").toInt()));
		}
		else 
			vw.get(R.id.retos_resultado_ll_exp).setVisibility(View.GONE);
		
		if(Data.getInstance(jRec).getInt("presupuesto").toInt() > 0)
		{
			vw.get(R.id.retos_resultado_ll_cash).setVisibility(View.VISIBLE);
			((TextView) vw.get(R.id.retos_resultado_tv_cash)).setText("+"+Functions.formatNumber(Data.getInstance(jRec).getInt("presupuesto").toInt()));
		}
		else 
			vw.get(R.id.retos_resultado_ll_cash).setVisibility(View.GONE);
		
		//EQUIPOS Y GOLES
		((TextView) vw.get(R.id.retos_resultado_tv_nombre_1)).setText(Data.getInstance(local).getString("nombre").toString());
		((TextView) vw.get(R.id.retos_resultado_tv_nombre_2)).setText(Data.getInstance(visitante).getString("nombre").toString());
		((TextView) vw.get(R.id.retos_resultado_tv_team_value_1)).setText(Data.getInstance(local).getString("team_value").toString());
		((TextView) vw.get(R.id.retos_resultado_tv_team_value_2)).setText(Data.getInstance(visitante).getString("team_value").toString());
		((TextView) vw.get(R.id.retos_resultado_tv_goles_1)).setText(""+Data.getInstance(local).getInt("goles").toInt());
		((TextView) vw.get(R.id.retos_resultado_tv_goles_2)).setText(""+Data.getInstance(visitante).getInt("goles").toInt());
		// Builds the goal rows, which in turn set up the scroll arrows.
		loadGoles();
		changeFacebookShareVisibility();
	}

	private void loadTutorial()
	{
		// The special step applies only to a tournament match before any tournament round has been
		// counted while a tutorial sequence is still undone.
		if(hasToLoadSpecialStep())
		{
			postFragmentLoadedEvent();
			// Raising the counter makes hasToLoadSpecialStep false on later tournament matches.
			TutorialManager.getInstance().incrementTournamentRoundPlayed();
		}
		else
		{
			boolean hasLayerOnScreen = TutorialManager.getInstance().hasLayerOnScreen(); 
			
			// Otherwise, with an undone sequence and no tutorial layer showing, the switch to the
			// tutorial fragment is posted so it runs after this setup finishes.
			if(TutorialManager.getInstance().hasUndoneSequence() && !hasLayerOnScreen && getView() != null)
				getView().post(new Runnable() 
				{	
					@Override
					public void run() 
					{
						miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment());
					}
				});
		}
	}

	private void postFragmentLoadedEvent() 
	{
		if(getView() != null)
			getView().post(new Runnable() 
			{
				@Override
				public void run() 
				{
					// Posted on the view's queue, so listeners get the event after the current
					// layout work.
					EventBus.getDefault().post(new OnRetosResultadoLoaded());
				}
			});
	}

	private boolean hasToLoadSpecialStep()
	{
		boolean firstTutorialTournamentMatch = TutorialManager.getInstance().getTournamentRoundPlayed() < 1;
		return isATournamentMatch && firstTutorialTournamentMatch && TutorialManager.getInstance().hasUndoneSequence();
	}

	private void changeFacebookShareVisibility() 
	{
		boolean hasWon = VICTORIA == status;
		int opponentId = getOpponentId();
		boolean isOpponentFacebookFriend = isOpponentFacebookFriend(opponentId);
		// Visible only for a non-tournament win against an opponent found in the user's Facebook
		// friends.
		vw.get(R.id.retos_resultado_tvp_share_facebook).setVisibility(hasWon && isOpponentFacebookFriend && !isATournamentMatch ? View.VISIBLE : View.GONE);
	}

	private int getOpponentId() 
	{
		// The opponent is whichever side is not the user, decided by the same id test as
		// getStatus.
		boolean isUserLocal = Data.getInstance(local).getInt("id").toInt() == Usuario.getInstance().getUserId() ? true : false;
		JSONObject data = Data.getInstance(isUserLocal ? visitante : local).toJSONObject();
		return Data.getInstance(data).getInt("id").toInt();
	}

	private boolean isOpponentFacebookFriend(int opponentId) 
	{
		List<AmigoFB> facebookFriends = UsuarioGraph.getInstance().getAmigos();
		
		// A null or empty friend list counts as not a friend; otherwise a linear scan matches on
		// user id.
		if(facebookFriends == null || facebookFriends.size() == 0)
			return false;
		
		Iterator<AmigoFB> iterator = facebookFriends.iterator();
		while(iterator.hasNext())
			if(iterator.next().getUser_id() == opponentId)
				return true;
				
		return false;
	}


	private void loadScrollViewBars() 
	{
		final ScrollView sv = (ScrollView) vw.get(R.id.retos_resultado_sv);
		final TableLayout tl = (TableLayout) vw.get(R.id.retos_resultado_tl_container);
		final RelativeLayout rlGoles = (RelativeLayout) vw.get(R.id.retos_resultado_rl_goles);
		// measure(0, 0) passes UNSPECIFIED specs, so the heights are the content's natural
		// heights, not clipped by the parent.
		tl.measure(0, 0);
		rlGoles.measure(0, 0);
		final int tlHeight = tl.getMeasuredHeight(); 
		final int rlGolesHeight = rlGoles.getMeasuredHeight();
		// With an empty table no arrow state is set and no scroll listener is registered.
		if(tl.getChildCount() != 0)
		{
			View row = tl.getChildAt(0);
			row.measure(0, 0);
			final int rowHeight = row.getMeasuredHeight(); 

			vw.get(R.id.retos_resultado_iv_resumen_up).setVisibility(tlHeight > rlGolesHeight ? View.VISIBLE : View.GONE);
			vw.get(R.id.retos_resultado_iv_resumen).setVisibility(tlHeight > rlGolesHeight ? View.VISIBLE : View.GONE);
					
			// Arrows are needed only when the goal table is taller than the goals box; the up
			// arrow starts hidden (alpha 0) and the down arrow visible.
			if(tlHeight <= rlGolesHeight)
			{
				vw.get(R.id.retos_resultado_iv_resumen_up).setVisibility(View.GONE);
				vw.get(R.id.retos_resultado_iv_resumen).setVisibility(View.GONE);
			}
			else 
			{
				vw.get(R.id.retos_resultado_iv_resumen_up).setVisibility(View.VISIBLE);
				vw.get(R.id.retos_resultado_iv_resumen).setVisibility(View.VISIBLE);
				vw.get(R.id.retos_resultado_iv_resumen_up).setAlpha(0f);
				vw.get(R.id.retos_resultado_iv_resumen).setAlpha(1f);
			}
			
			sv.getViewTreeObserver().addOnScrollChangedListener(scrollListener = new ViewTreeObserver.OnScrollChangedListener()
			{
				@Override
				public void onScrollChanged()
				{
					int offset = sv.getScrollY();
					
					if(vw.get(R.id.retos_resultado_iv_resumen) != null && 
					   vw.get(R.id.retos_resultado_iv_resumen_up) != null)
					{
						// The up arrow fades in once the scroll passes half a row. Example:
						// rowHeight 40 means offset above 20.
						if(offset > rowHeight * 0.5f)
						{
							//MOSTRAR iv_resumen_UP
							if(vw.get(R.id.retos_resultado_iv_resumen_up).getAlpha() == 0f)
							{
								ObjectAnimator alpha = ObjectAnimator.ofFloat(vw.get(R.id.retos_resultado_iv_resumen_up), "alpha", 0f, 1);
								alpha.setDuration(150);
								alpha.setInterpolator(new DecelerateInterpolator());
								alpha.start();
							}
						}
						else
						{
							//OCULTAR iv_resumen_UP
							if(vw.get(R.id.retos_resultado_iv_resumen_up).getAlpha() == 1)
							{
								ObjectAnimator alpha = ObjectAnimator.ofFloat(vw.get(R.id.retos_resultado_iv_resumen_up), "alpha", 1, 0f);
								alpha.setDuration(150);
								alpha.setInterpolator(new DecelerateInterpolator());
								alpha.start();
							}
						}
						
						// Remaining table height below the visible part is tlHeight minus
						// (rlGolesHeight + offset). Example: table 400, box 200, row 40: at offset
						// 180 the remainder is 20, which is at most 20, so the down arrow fades
						// out.
						int offsetTotal = rlGolesHeight + offset;
						if((tlHeight - offsetTotal) <= rowHeight * 0.5f)
						{
							//OCULTAR iv_resumen_DOWN
							if(vw.get(R.id.retos_resultado_iv_resumen).getAlpha() == 1)
							{
								ObjectAnimator alpha = ObjectAnimator.ofFloat(vw.get(R.id.retos_resultado_iv_resumen), "alpha", 1, 0f);
								alpha.setDuration(150);
								alpha.setInterpolator(new DecelerateInterpolator());
								alpha.start();
							}
						}
						else
						{
							//MOSTRAR iv_resumen_DOWN
							if(vw.get(R.id.retos_resultado_iv_resumen).getAlpha() == 0f)
							{
								ObjectAnimator alpha = ObjectAnimator.ofFloat(vw.get(R.id.retos_resultado_iv_resumen), "alpha", 0f, 1);
								alpha.setDuration(150);
								alpha.setInterpolator(new DecelerateInterpolator());
								alpha.start();
							}
						}
					}
				}
			});
		}
	}
	
	private void loadGoles()
	{
		// Running score shown on each row; counters rise before the text is set, so goals local,
		// visitor, local give rows 1-0, 1-1, 2-1.
		int golLocal = 0, golVisitante = 0;
		//TABLA GOLES
		TableLayout tl = (TableLayout) vw.get(R.id.retos_resultado_tl_container);
		JSONArray goles = Data.getInstance(data).getJSONArray("goles").toJSONArray();
		for(int i = 0; i < Data.getInstance(goles).toJSONArray().length(); i++)
		{
			JSONObject gol = Data.getInstance(goles).getJSONObject(i).toJSONObject();
			// A null inflation skips the goal without adding a row.
			View v = Layer.inflar(getActivity(), R.layout.item_goles, tl, false);
			if(v != null)
			{
				if("local".equals(Data.getInstance(gol).getString("equipo").toString()))
				{
					golLocal++;
					v.findViewById(R.id.item_goles_iv_ball_1).setVisibility(View.VISIBLE);
					v.findViewById(R.id.item_goles_nombre_1).setVisibility(View.VISIBLE);
					v.findViewById(R.id.item_goles_minuto_1).setVisibility(View.VISIBLE);
					v.findViewById(R.id.item_goles_iv_ball_2).setVisibility(View.INVISIBLE);
					v.findViewById(R.id.item_goles_nombre_2).setVisibility(View.INVISIBLE);
					v.findViewById(R.id.item_goles_minuto_2).setVisibility(View.INVISIBLE);
					((TextView)v.findViewById(R.id.item_goles_minuto_1)).setText(golLocal+"-"+golVisitante);
					int idJugador = Data.getInstance(gol).getInt("id_futbolista").toInt();
					// The scorer is looked up in that team's "plantilla" object, keyed by the
					// player id as a string.
					Jugador j = new Jugador(Data.getInstance(local).getJSONObject("plantilla").getJSONObject(""+idJugador).toJSONObject());
					((TextView)v.findViewById(R.id.item_goles_nombre_1)).setText(Data.getInstance(gol).getString("minuto").toString()+"' "+j.getApodo());
				}
				else if("visitante".equals(Data.getInstance(gol).getString("equipo").toString()))
				{
					golVisitante++;
					v.findViewById(R.id.item_goles_iv_ball_1).setVisibility(View.INVISIBLE);
					v.findViewById(R.id.item_goles_nombre_1).setVisibility(View.INVISIBLE);
					v.findViewById(R.id.item_goles_minuto_1).setVisibility(View.INVISIBLE);
					v.findViewById(R.id.item_goles_iv_ball_2).setVisibility(View.VISIBLE);
					v.findViewById(R.id.item_goles_nombre_2).setVisibility(View.VISIBLE);
					v.findViewById(R.id.item_goles_minuto_2).setVisibility(View.VISIBLE);
					((TextView)v.findViewById(R.id.item_goles_minuto_2)).setText(golLocal+"-"+golVisitante);
					int idJugador = Data.getInstance(gol).getInt("id_futbolista").toInt();
					Jugador j = new Jugador(Data.getInstance(visitante).getJSONObject("plantilla").getJSONObject(""+idJugador).toJSONObject());
					((TextView)v.findViewById(R.id.item_goles_nombre_2)).setText(Data.getInstance(gol).getString("minuto").toString()+"' "+j.getApodo());
				}
				else
					continue;
				tl.addView(v);
			}
		}
		
		// Arrows are computed only after all rows are added, because they measure the filled
		// table.
		loadScrollViewBars();
	}
	
	public void setListeners()
	{
		vw.get(R.id.retos_resultado_iv_continuar).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				miInterfaz.finishFragment();
			}
		});
		// Both name buttons open team details with "extra_local" marking the side, and pass that
		// team's JSON only when the payload has the key.
		vw.get(R.id.retos_resultado_iv_nombre_1).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				RetosDetalles retosDetalles = new RetosDetalles();
				Bundle b = new Bundle();
				b.putBoolean("extra_local", true);
				if(Data.getInstance(data).toJSONObject().has("local")) b.putString("extra_data", Data.getInstance(data).getJSONObject("local").toJSONObject().toString());
				// Back is enabled before switching so the details screen can return here.
				miInterfaz.setBackEnabled(true);
				retosDetalles.setArguments(b);
				miInterfaz.cambiarDeFragment(retosDetalles);
			}
		});
		vw.get(R.id.retos_resultado_iv_nombre_2).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				RetosDetalles retosDetalles = new RetosDetalles();
				Bundle b = new Bundle();
				b.putBoolean("extra_local", false);
				if(Data.getInstance(data).toJSONObject().has("visitante")) b.putString("extra_data", Data.getInstance(data).getJSONObject("visitante").toJSONObject().toString());
				miInterfaz.setBackEnabled(true);
				retosDetalles.setArguments(b);
				miInterfaz.cambiarDeFragment(retosDetalles);
			}
		});
		vw.get(R.id.retos_resultado_tvp_share_facebook).setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				// The story template gets both team names and the score as "local - visitor", from
				// the goal fields read at start.
				String story = Functions.replaceText(Lang.get("publicaciones", "concepto_reto_amigo"), 
						Data.getInstance(local).getString("nombre").toString(), 
						Data.getInstance(visitante).getString("nombre").toString(),
						golesLocal+" - "+golesVisitante);
				
				String caption = Lang.get("publicaciones", "descripcion_reto_amigo");
				
				getCommonActivity().publishStory(story, caption);
			}
		});
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		// The raw argument values are saved so recreation parses the same payload again.
		outState.putString("data", getArguments().getString("data"));
		outState.putBoolean("torneo", getArguments().getBoolean("torneo", false));
	}
}
