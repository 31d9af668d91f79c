package com.fennenex.core.login.signupanimation.loginsequences;

import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.PositionType;
import com.fennenex.data.footballer.StatusType;
import com.fennenex.data.roster.Roster;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Shows the called-up squad one position at a time, from goalkeepers up to forwards, and
 * highlights the most expensive called-up player. It is driven by animator callbacks, and each
 * callback returns early once running is false.
 */
public class PlayersPresentationSequence extends SignUpSequence implements PlayersPresentationAnimator.LoginPlayersPresentationListener {

	private Queue<Footballer> footballersToShow;
	private Roster roster;
	private int nextPlayerPosition;
	private int idBestPlayer;

	private PlayersPresentationAnimator animator;
	
	public PlayersPresentationSequence(SignUpSequenceListener listener, ViewStub vStub, View rootView) {
		super(listener, vStub, rootView, 2);
		footballersToShow = new LinkedList<>();
		// Positions are walked by incrementing this id, so the order relies on PositionType ids
		// running consecutively from GOALKEEPER to FORWARD.
		nextPlayerPosition = PositionType.GOALKEEPER.getId();
		animator = new PlayersPresentationAnimator(this);
	}
	
	public void startPresentation(Roster roster) {
		this.roster = roster;
		computeBestPlayer();

		inflateLayout();
		
		running = true;
		// Posted so the texts and logo animations start only after the inflated layout is
		// attached.
		root.post(new Runnable() {public void run() {
			loadLogosTexts();
			animator.showLogos();
			listener.enableSkip(true);
		}});
	}

	//Calculo de jugador más caro
	private void computeBestPlayer() {
		// Starting at 0 with a strict comparison means ties keep the first player found. If no
		// called-up player has more than 0 coins, idBestPlayer keeps its previous value.
		int bestCoins = 0;
		for (Footballer f : roster.getFootballersByStatus(StatusType.CALLED_UP)) {
			if (f.getCoins() > bestCoins) {
				bestCoins = f.getCoins();					
				idBestPlayer = f.getId();
			}
		}
	}


	private void loadLogosTexts() {
		//Carga los textos. No tiene animaciones
		TextView packTextWelcome = (TextView) root.findViewById(R.id.team_presentation_tv_player_pack01);
		TextView packTextPlayers = (TextView) root.findViewById(R.id.team_presentation_tv_player_pack02);
		TextView packTextPack = (TextView) root.findViewById(R.id.team_presentation_tv_player_pack03);
		packTextWelcome.setText(Lang.get("login", "presentacion_welcome"));
		packTextPlayers.setText(Lang.get("login", "presentacion_players"));
		packTextPack.setText(Lang.get("login", "presentacion_pack"));
	}
	
	//Ya se han mostrado los logos y sus textos. Ahora nos preparamos con los jugadores de cada posición a mostrar
	@Override
	public void logosReady() {if(!running) return;

		footballersToShow.clear();

		showNextPlayersBatch();
	}

	@Override
	public void playersHiddenReady() {if(!running) return;
		//Ya se han cargado los jugadores ocultos. Los mostramos
		animator.revealPlayersHidden();
	}

	@Override
	public void playersGone() {if(!running) return;
		//Ocultados los de la posición actual. Mostramos los siguientes
		showNextPlayersBatch();
	}

	private void showNextPlayersBatch() {
		// loadPlayers may hand back players it has not shown yet; only an empty queue moves on to
		// the next position.
		if(footballersToShow.size() == 0) {
			loadTeamPresentationPlayersNextGroup();
		}

		int posToBeBold = checkHasBestPlayer(footballersToShow);

		footballersToShow = animator.loadPlayers(footballersToShow, posToBeBold);
	}

	//Se comprueba el jugador más caro de la plantilla para destacarlo
	private int checkHasBestPlayer(Queue<Footballer> footballersToShow) {
		// This is the index in queue order, so the best player third in the queue gives 2. It is
		// -1 when the player is absent.
		int position = 0;
		for (Footballer f : footballersToShow) {
			if (f.getId() == idBestPlayer) {
				return position;
			}
			position++;
		}
		return -1;
	}

	private void loadTeamPresentationPlayersNextGroup() {
		//Cambia la etiqueta de posición a medida que estos cambian
		changePositionLabel();

		//Obtiene la lista de jugadores para cada posición
		footballersToShow.clear();
		PositionType positionType = PositionType.getPositionType(nextPlayerPosition);
		footballersToShow.addAll(roster.getFootballersByPosition(positionType));
		nextPlayerPosition++;
	}

	private void changePositionLabel() {
		// An id matching none of the checks leaves colour 0 and an empty label.
		int color = 0;
		String label = "";
		if(nextPlayerPosition == PositionType.FORWARD.getId()) {
			color = root.getResources().getColor(R.color.delantero);
			label = "delanteros";
		}
		if(nextPlayerPosition == PositionType.MIDFIELDER.getId()) {
			color = root.getResources().getColor(R.color.medio);
			label = "medios";
		}
		if(nextPlayerPosition == PositionType.DEFENSE.getId()) {
			color = root.getResources().getColor(R.color.defensa);
			label = "defensas";
		}
		if(nextPlayerPosition == PositionType.GOALKEEPER.getId()) {
			color = root.getResources().getColor(R.color.portero);
			label = "porteros";
		}

		animator.showPositionLabel(label, color);
	}

	@Override
	public void playersRevealed() {if(!running) return;
		//Establecemos la última posición de la secuencia
		final int lastPosition = PositionType.FORWARD.getId();
		//Esperamos un poco para que se pueda leer la etiqueta antes de ocultar los jugadores
		new Handler().postDelayed(new Runnable() {public void run() {if(!running) return;

			//Si aún quedan jugadores, se lanza su cortinilla, si no, se lanza la finalización de la secuencia
			if(nextPlayerPosition <= lastPosition || !footballersToShow.isEmpty())
				animator.hidePlayers(true);
			else
				end(false);

		}}, 1125);
	}
	
	@Override
	protected void end(boolean accelerate) {
		listener.enableSkip(false);

		if(!accelerate) animator.finishScene();
		else animator.hideAllSkipping(root);
	}
	
	@Override
	public void finished() {if(!running) return;

		animator.stopAllAnimations();
		root.setVisibility(View.GONE);
		listener.onSequenceFinished(sequence);
		// Cleared last, after notifying, so any later callbacks are ignored.
		running = false;
	}

	@Override
	public void releaseAnimations() {
		if(animator != null)
			animator.stopAllAnimations();
	}
}
