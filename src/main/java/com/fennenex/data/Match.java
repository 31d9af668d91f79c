package com.fennenex.data;

import android.os.Bundle;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.challengeresult.RetosResultado;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.ErrorManager;
import com.fennenex.error.errortype.ErrorNoEnergy;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.tools.DataHolder;

/**
 * Funciones comunes de juego de un reto
 *
 */
public class Match {

	private MiInterfaz miInterfaz; // Contexto para los mensajes
	private CommonFragment.ConnectToServerAsyncTask at; // Tarea asíncrona para realizar
												// las conexiones al servidor
	private ErrorManager errorManager;
	private int oldExperience;

	private int id;
	private String server;
	private String postExtra;
	private boolean isReplace;
	private boolean isRematch;

	/**
	 * Constructor
	 *
	 * @param miInterfaz
	 *            Contexto para los mensajes
	 * @param at
	 *            Tarea asíncrona para realizar las conexiones al servidor
	 */
	public Match(MiInterfaz miInterfaz,
				CommonFragment.ConnectToServerAsyncTask at)
	{
		this.miInterfaz = miInterfaz;
		this.at = at;
		this.errorManager = new ErrorManager(miInterfaz);
		this.isRematch = false;
	}

	/**
	 * Lanza un reto contra un equipo en concreto
	 *
	 * @param id
	 *            Id del equipo rival
	 * @param server
	 *            Servidor del equipo contrincante
	 * @param postExtra
	 *            Parámetros extra que se añaden al post
	 * @param isReplace
	 *            Indica el tipo de cambio de fragment
	 */
	public void process(int id, String server, String postExtra, boolean isReplace)
	{
		this.id = id;
		this.server = server;
		this.postExtra = postExtra;
		this.isReplace = isReplace;
		processMatch();

	}


	/**
	 * Desarrolla un reto
	 */
	private void processMatch() {

		// Nothing is sent unless energy covers the configured match cost. Otherwise the no-energy
		// error is shown.
		if (UserManager.getInstance().getUser().getEnergy() >= Config.config_reto_coste_energia) {
			oldExperience = UserManager.getInstance().getUser().getExperience();

			Runnable rDisputedMatch = getOnDisputedMatch();

			String op;
			// postExtra is appended to the query, so it must start with "&". For example, "a=1"
			// becomes "&a=1". Null becomes "".
			if (postExtra != null && postExtra.length() > 0) {
				if (!postExtra.startsWith("&"))
					postExtra = "&" + postExtra;
			} else {
				postExtra = "";
			}

			// A rematch takes precedence over the tutorial check.
			if (isRematch) {
				op = "Matches/playRematch";
			} else {
				op = isMatchTutorial() ? "Matches/playMatchTutorial" : "Matches/playMatch";
			}

			at.execute(new Connect_Holder(op,
					"op=lanzar_reto&rival=" + id + "&servidor=" + server + postExtra, 2,
					null, rDisputedMatch, 4));
		} else {
			new ErrorNoEnergy(miInterfaz).process();
		}

	}

	private boolean isMatchTutorial() {

		// Only a current, unfinished tutorial sequence of type MATCHES sends a tutorial match.
		if (!TutorialManager.getInstance().hasUndoneSequence()) {
			return false;
		}

		SequenceType type = TutorialManager.getInstance().getCurrentSequence().getType();
		return SequenceType.MATCHES == type;

	}

	private Runnable getOnDisputedMatch() {
		return new Runnable() {
			@Override
			public void run() {

				// When the server returns an error, the result screen is not opened.
				if (ErrorManager.isError(at.getReceivedData())) {
					return;
				}

				goToMatchResult();
			}
		};
	}

	private void goToMatchResult() {
		RetosResultado rr = new RetosResultado();
		Bundle bundle = new Bundle();
		// The result travels through DataHolder under "key_retos_resultado", not in the bundle.
		// Only the "Matches" object is passed.
		DataHolder.INSTANCE.setData(
				"key_retos_resultado",
				Data.getInstance(at.getReceivedData())
						.getJSONObject("Matches")
						.toJSONObject().toString()
		);
		rr.setArguments(bundle);
		miInterfaz.cambiarDeFragment(rr, isReplace);
	}

	/**
	 * Must be set before process to change the request. It stays set for later calls.
	 */
	public void setRematch(boolean rematch) {
		isRematch = rematch;
	}

}
