/*
 * Shows one tournament and offers exactly one way in that fits its state. The tournament arrives
 * as a JSON string, either in the arguments or in an UpdateTournamentsInfo event; both paths parse
 * it into torneo and call loadTorneo, which redraws the texts, the button visibility and the
 * listeners. The cooldown button loads a reward video. onReward detaches the video callback and
 * registers the reward through VideoRewardRegister, whose success sets cooldown to 0 locally and
 * redraws the screen, so the play button appears. onError detaches the callback and shows a
 * message.
 */
package com.fennenex.core.tournaments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.tournaments.UpdateTournamentsInfo;
import com.fennenex.core.R;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.tournaments.interactor.RegisterTournamentRewardVideoWatched;
import com.fennenex.core.tournaments.interactor.RegisterTournamentRewardVideoWatchedImpl;
import com.fennenex.data.Lang;
import com.fennenex.data.MetricData;
import com.fennenex.error.errortype.ErrorOkWithMessage;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tournament of a pack, as the map hands it over: its name, rounds and prize, and the way in:
 * play (not started), continue (started) or the time left while it cools down. Playing and
 * continuing open TournamentInside. While it cools down, a reward video ends the wait
 * (RegisterTournamentRewardVideoWatched). TournamentsMap refreshes it through UpdateTournamentsInfo.
 */
public class TournamentsInfo extends TournamentsAbstract implements VideoCallback
{
	/**
	 * Never null: parse turns missing or bad JSON into an empty object, so the opt reads fall back
	 * to 0 or an empty string.
	 */
	private JSONObject torneo = new JSONObject();
	private String nombreDivision;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.tournaments_info, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null)
		{
			nombreDivision = getArguments().getString("nombre_division");
			torneo = parse(getArguments().getString("torneo"));
		}
		setSectionText();
		loadBackground();
		loadTorneo();
	}

	private static JSONObject parse(String json)
	{
		try
		{
			// With null or malformed input, the screen shows 0 rounds and a prize of 0, and offers
			// play, because the tournament counts as not started and not cooling down.
			return json == null ? new JSONObject() : new JSONObject(json);
		}
		catch (JSONException e)
		{
			return new JSONObject();
		}
	}

	private void loadTorneo()
	{
		// loadTorneo can also be reached from the event or the reward reply, and those can arrive
		// after the view has been destroyed.
		if (getView() == null)
			return;
		setText(R.id.torneo_entrada_tv_division, nombreDivision);
		setText(R.id.torneo_entrada_tv_nombre, torneo.optString("nombre"));
		setText(R.id.torneo_entrada_tv_jornadas, Lang.get("comun", "jornadas") + ": " + torneo.optInt("total_jornadas"));
		setText(R.id.torneo_entrada_tv_premio, Lang.get("torneos", "premio") + ": " + Functions.formatNumber(torneo.optInt("premio")));
		setText(R.id.torneo_entrada_tv_jugar, Lang.get("comun", "jugar"));
		setText(R.id.torneo_entrada_tv_continuar, Lang.get("comun", "continuar"));
		// The cooldown value is shown as seconds followed by " s", e.g. 90 gives "90 s".
		setText(R.id.skipCountDownBtn, Functions.formatNumber(torneo.optInt("cooldown")) + " s");

		// The three visibility rules leave exactly one button shown. A started tournament shows
		// continue. Otherwise a positive cooldown shows the skip button, and anything else shows
		// play. For example, jornada_actual 0 with cooldown 30 shows only the skip button.
		getView().findViewById(R.id.torneo_entrada_tv_continuar).setVisibility(isAlreadyStarted() ? View.VISIBLE : View.GONE);
		getView().findViewById(R.id.skipCountDownBtn).setVisibility(!isAlreadyStarted() && isInCooldown() ? View.VISIBLE : View.GONE);
		getView().findViewById(R.id.torneo_entrada_tv_jugar).setVisibility(!isAlreadyStarted() && !isInCooldown() ? View.VISIBLE : View.GONE);

		// Play and continue share one listener, and it passes only the tournament id to
		// TournamentInside.
		View.OnClickListener enter = v -> {
			TournamentInside inside = new TournamentInside();
			Bundle b = new Bundle();
			b.putInt("id_torneo", torneo.optInt("id"));
			inside.setArguments(b);
			miInterfaz.cambiarDeFragment(inside);
		};
		getView().findViewById(R.id.torneo_entrada_tv_jugar).setOnClickListener(enter);
		getView().findViewById(R.id.torneo_entrada_tv_continuar).setOnClickListener(enter);
		getView().findViewById(R.id.skipCountDownBtn).setOnClickListener(v -> {
			// The loading indicator stays up until onVideoLoaded or onError hides it. The callback
			// is attached before loadVideo, so the reward and error events reach this fragment.
			showLoading();
			((MainActivity) getActivity()).getFMAds().attachVideoCallback(this);
			((MainActivity) getActivity()).getFMAds().loadVideo(VideoLocation.TOURNAMENTS, this);
		});
	}

	@Override
	public void onVideoLoaded()
	{
		hideLoading();
	}

	@Override
	public void onError()
	{
		((MainActivity) getActivity()).getFMAds().detachVideoCallback(this);
		// The callback is detached before the error dialog, so later video events no longer reach
		// this screen.
		hideLoading();
		new ErrorOkWithMessage(miInterfaz).process(Lang.get("alertas", "info"), Lang.get("shieldcash", "videos_no_disponibles"));
	}

	@Override
	public void onReward(VideoLocation videoLocation, String rewardType, String network, MetricData metricData)
	{
		((MainActivity) getActivity()).getFMAds().detachVideoCallback(this);
		// The inner presenter takes this fragment as its view, and the interactor reports back to
		// it.
		VideoRewardRegister register = new VideoRewardRegister();
		register.setView(this);
		// The tournament id is sent as a string. Its reply ends in
		// onRegisterTournamentRewardVideoWatched.
		new RegisterTournamentRewardVideoWatchedImpl().execute(metricData, register, String.valueOf(torneo.optInt("id")));
	}

	/** The server's answer to the watched video: the wait is over. */
	private class VideoRewardRegister extends BasePresenterImpl implements RegisterTournamentRewardVideoWatched.Callback
	{
		@Override
		public void initialize()
		{
		}

		@Override
		public void onRegisterTournamentRewardVideoWatched(JSONObject response)
		{
			try
			{
				// Only the local copy is changed; the response body is not read. If the put fails,
				// the screen stays unchanged.
				torneo.put("cooldown", 0);
			}
			catch (JSONException e)
			{
				return;
			}
			// With cooldown at 0, the redraw replaces the skip button with play (or continue).
			loadTorneo();
		}
	}

	private void setText(int id, String text)
	{
		((TextView) getView().findViewById(id)).setText(text);
	}

	/** The user is playing it: it has a current round. */
	public boolean isAlreadyStarted()
	{
		// Also false when the key is missing, because optInt then returns 0.
		return torneo.optInt("jornada_actual") > 0;
	}

	public boolean isInCooldown()
	{
		// Any positive number of seconds counts as cooling down; 0, a negative value or a missing
		// key does not.
		return torneo.optInt("cooldown") > 0;
	}

	/**
	 * Replaces both the division name and the tournament as a whole; a null tournament string
	 * becomes an empty object.
	 */
	public void onEventMainThread(UpdateTournamentsInfo event)
	{
		nombreDivision = event.getDivisionName();
		torneo = parse(event.getTournament());
		loadTorneo();
	}

	@Override
	public boolean isFullScreenFragment()
	{
		return false;
	}
}
