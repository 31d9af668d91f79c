/*
 * Builds the league status screen: a background image, the user's division and position, four
 * buttons and a league banner, all read from the LeaguesInfo and Promo singletons.
 * onActivityCreated sets the section title, builds the content through loadView and may then
 * replace this screen with a pending tutorial. loadView rebuilds everything each time it runs,
 * including when an UpdateLeague event arrives. It finishes the fragment when no leagues are
 * available. The banner calls back into launchLeague through LeagueBannerNavigator, and
 * onDestroyView releases the banner.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.busevents.leagues.UpdateLeague;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Promo;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.view.leaguebanner.LeagueBanner;
import com.fennenex.view.leaguebanner.LeagueBannerNavigator;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;

public class Liga extends CommonFragment implements LeagueBannerNavigator{
	/**
	 * Set each time the normal layout is inflated, and kept so that onDestroyView can release the
	 * banner.
	 */
	private LeagueBanner leagueBanner;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.liga_estado_base, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The title is set first because loadView may finish the fragment and loadTutorial may
		// switch away from it.
		loadTextos();
		loadView();	
		loadTutorial();
	}
	
	private void loadTutorial() {
		// A tutorial is started only when no tutorial layer is already showing.
		boolean hasLayerOnScreen = TutorialManager.getInstance().hasLayerOnScreen();
		if (!hasLayerOnScreen) {
			// Any unfinished sequence takes priority. The league sequence is checked only when no
			// other sequence is pending, and nothing happens when it is done as well.
			if (TutorialManager.getInstance().hasUndoneSequence()) {
				miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment());
			}else {
				boolean tutorialIsOver = !TutorialManager.getInstance().hasUndoneSequence(SequenceType.LEAGUE);
				if (tutorialIsOver) {
					return;
				}
				miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment(SequenceType.LEAGUE));
			}
		}
	}

	public void loadView(){
		// getView is null before onCreateView or after the view is destroyed, for example when an
		// update event arrives late, and in that case the rebuild is skipped.
		if (getView() != null){
			ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("personalizada.bg_liga_"+Config.id_franquicia+".jpg"), (ImageView)getView().findViewById(R.id.liga_estado_base_iv_background));
			
			// Si tiene ligas
			if (LeaguesInfo.getInstance().isLeaguesAvailable()) {
				loadDatosNormal();
				
			// Y si no..
			}else {
				// When no leagues are available the fragment finishes, including on a refresh
				// after the leagues have gone.
				miInterfaz.finishFragment();
			}			
		}
	}
	
	////////////////////////////////////////// MODO LIGA	///////////////////////////	
	private void loadDatosNormal(){
		if (getView() != null){			
			RelativeLayout container = (RelativeLayout)getView().findViewById(R.id.liga_estado_base_rl_container);
			View flipRoot = Layer.inflar(getActivity(), R.layout.liga_estado_normal, container, false);
			// Returning before removeAllViews keeps the previous content when inflation fails.
			if(flipRoot == null)
				return;
			
			// Clearing the container first stops repeated rebuilds from stacking layouts inside
			// it.
			container.removeAllViews();
			container.addView(flipRoot);
			
			// Boton Clasificacion
			TextView btnClasificacion = (TextView)flipRoot.findViewById(R.id.liga_estado_normal_tv_clasificacion);
			configBotonClasificacion(btnClasificacion);
			
			// Boton Jornada
			TextView btnJornada = (TextView)flipRoot.findViewById(R.id.liga_estado_normal_tv_jornada);
			configBotonJornadas(btnJornada);

			// Boton Premios
			TextView btnPremios = (TextView)flipRoot.findViewById(R.id.liga_estado_normal_tv_premios);
			configBotonPremios(btnPremios);	
			
			// Boton Recogida
			TextView btnRecogida = (TextView)flipRoot.findViewById(R.id.liga_estado_normal_tv_recogida);			
			configBotonRecogida(btnRecogida);
			
			// Division y Grupo
			TextView tvDivisionYGrupo = (TextView)flipRoot.findViewById(R.id.liga_estado_normal_tv_division_y_grupo);
			// Shows the division number followed by the localized label. For example, division 2
			// gives "2 " plus the label.
			tvDivisionYGrupo.setText(LeaguesInfo.getInstance().getUserDivision()+ " "+Lang.get("liga","division"));
			
			// Posicion
			int pos = LeaguesInfo.getInstance().getUserPosition();
			TextView tvposicion = (TextView)flipRoot.findViewById(R.id.liga_estado_normal_tv_posicion);
			// Zero or a negative value means there is no ranking position, so the line is hidden
			// instead of showing 0.
			if(pos > 0){
				tvposicion.setText(Lang.get("comun", "posicion")+": "+pos);
				tvposicion.setVisibility(View.VISIBLE);	
			}else{
				tvposicion.setVisibility(View.GONE);
			}
			leagueBanner = (LeagueBanner) flipRoot.findViewById(R.id.league_banner);			
			// Passing this fragment lets the banner call launchLeague.
			leagueBanner.update(this);
		}						
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// TEXTOS
	/////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void loadTextos(){
		((TextView)getView().findViewById(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion", "liga"));
	}

	@Override
	public void onDestroyView() {
		// leagueBanner is null when the normal layout was never inflated.
		if (leagueBanner != null)
			leagueBanner.onDestroyView();
		super.onDestroyView();	
	}
		
	@Override
	public boolean isFullScreenFragment() {
		return false;
	}
	
	///////////////////////////////////////// BOTONES //////////////////////////////////////////
	//////////////////
	// Jornadas
	private void configBotonJornadas(TextView btnJornada){
		btnJornada.setText(Lang.get("comun", "jornada"));
		// When there are no rounds, the listener is removed and the button is dimmed to 0.3 alpha.
		// Each rebuild inflates fresh buttons, so the dimming starts over every time.
		if(LeaguesInfo.getInstance().hasRounds()){
			btnJornada.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					miInterfaz.cambiarDeFragment(new LigaJornada());
				}
			});
		}else{
			btnJornada.setOnClickListener(null);
			btnJornada.setAlpha(0.3f);
		}
	}
	//////////////////
	// Clasificacion
	private void configBotonClasificacion(TextView btnClasificacion){
		btnClasificacion.setText(Lang.get("torneos", "clasificacion"));
		// Follows the same enable-or-dim rule as the rounds button, driven by hasRanking.
		if(LeaguesInfo.getInstance().hasRanking()){
			btnClasificacion.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					miInterfaz.cambiarDeFragment(new LigaClasificacion());
				}
			});
		}else{
			btnClasificacion.setOnClickListener(null);
			btnClasificacion.setAlpha(0.3f);
		}
	}
	//////////////////
	// Premios
	private void configBotonPremios(TextView btnPremios){
		btnPremios.setText(Lang.get("comun", "premios"));
		// Follows the same enable-or-dim rule, driven by hasAwards.
		if(LeaguesInfo.getInstance().hasAwards()){
			btnPremios.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					miInterfaz.cambiarDeFragment(new LigaPremios());
				}
			});
		}else{
			btnPremios.setOnClickListener(null);			
			btnPremios.setAlpha(0.3f);
		}
	}
	//////////////////
	// Recogida
	private void configBotonRecogida(final TextView btnRecogida){
		btnRecogida.setText(Lang.get("liga","recoger_premio_liga"));	
		// The button shows only when the promo string is non-empty and its type is PROMO_LIGA.
		// Otherwise it is hidden and has no listener.
		if(Promo.getInstance().getPromo().length() != 0 && Promo.getInstance().getTipoPromo() == Promo.PROMO_LIGA){
			btnRecogida.setVisibility(View.VISIBLE);
			btnRecogida.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View vv) {
					LeagueRewardCollector leagueRewardCollector = new LeagueRewardCollector(miInterfaz,new ConnectToServerAsyncTask(),new Runnable(){
						@Override
						public void run(){
							// The collector re-checks this same button when it completes, which
							// hides it once the promo no longer qualifies.
							configBotonRecogida(btnRecogida);
						}
					});
					leagueRewardCollector.show();
				}
			});
		}else{
			btnRecogida.setOnClickListener(null);
			btnRecogida.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Runs for each UpdateLeague event and rebuilds the whole screen through loadView.
	 */
	public void onEvent(UpdateLeague updateLeague){
		loadView();
	}
	
	@Override
	public void launchLeague() {		
		boolean isUserTakingPart = LeaguesInfo.getInstance().isUserTakingPart();		
		boolean isLive = LeaguesInfo.getInstance().isLive();
		boolean isFinished = LeaguesInfo.getInstance().isFinished();
		
		// The condition reduces to "taking part and either live or not yet finished". For example,
		// a participating user in a finished league that is not live gets no navigation.
		if(isUserTakingPart && ((!isLive && !isFinished) || isLive)){
			miInterfaz.cambiarDeFragment(new LigaJornada());
		}
	}

}
