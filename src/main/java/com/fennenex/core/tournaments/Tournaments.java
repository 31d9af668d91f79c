/*
 * Loads the user's tournament packs from the server, shows one pager page per pack, and sends a
 * tap either to the unlock layer (locked pack) or to that pack's map. onActivityCreated calls
 * loadData, whose callback stores the reply in packs and calls loadPacks, which rebuilds every
 * page from scratch. alreadyVisitedPacks is the state shared across these steps: onPackClick
 * appends to it, loadPacks reads its last entry to put the pager back on that pack, and
 * cleanAlreadyVisitedPacks empties it. The UnlockTournament callbacks close the layer, open the
 * tasks screen or finish this fragment.
 */
package com.fennenex.core.tournaments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.controllers.dailytasks.DailyTasks;
import com.fennenex.core.R;
import com.fennenex.core.tasks.Tasks;
import com.fennenex.core.tasks.model.TasksType;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.error.ErrorManager;
import com.fennenex.interfaces.BaseBehavior;
import com.fennenex.view.ScrollHorizontalPager;
import com.fennenex.view.unlocktournaments.UnlockTournament;
import com.fennenex.view.unlocktournaments.model.TournamentPack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Tournaments screen: the user's tournament packs (torneos.php, op=dame_datos) in a pager. An open
 * pack leads to its map (TournamentsMap); a locked one shows the unlock alert (UnlockTournament).
 */
public class Tournaments extends TournamentsAbstract implements UnlockTournament.Callback
{
	/**
	 * Replaced as a whole on each successful reply; until then it is empty.
	 */
	private JSONArray packs = new JSONArray();
	/** Packs whose map was opened, in order; the pager comes back to the last of them. */
	private final List<Integer> alreadyVisitedPacks = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.tournaments, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setSectionText();
		loadBackground();
		loadData();
	}

	@Override
	public void loadData()
	{
		// The reply is dropped on a server error or once the fragment has no view, because
		// loadPacks looks up the pager through getView().
		Runnable onLoaded = () -> {
			if (ErrorManager.isError(receivedData) || getView() == null)
				return;
			packs = Data.getInstance(receivedData).getJSONObject("datos").getJSONArray("packs").toJSONArray();
			loadPacks();
		};
		// The request runs off the UI thread; onLoaded runs afterwards and reads the reply from
		// receivedData.
		new CommonFragment.ConnectToServerAsyncTask().execute(new Connect_Holder("torneos.php", "op=dame_datos", 2, null, onLoaded));
	}

	private void loadPacks()
	{
		ScrollHorizontalPager pager = (ScrollHorizontalPager) getView().findViewById(R.id.torneos_hp);
		// Old pages are cleared first, so a repeated loadData does not stack a second set of
		// pages.
		pager.removeAllViews();
		// Stays at the first page when no pack has been visited or the last visited pack is no
		// longer in the list.
		int current = 0;
		for (int i = 0; i < packs.length(); i++)
		{
			final JSONObject pack = packs.optJSONObject(i);
			View page = LayoutInflater.from(getActivity()).inflate(R.layout.item_torneos_pack, pager, false);
			((TextView) page.findViewById(R.id.item_torneos_pack_tv_nombre)).setText(pack.optString("nombre"));
			// Only a "bloqueado" value of 1 locks a pack; a missing key reads as 0, which means
			// open. For an open pack with ganados 2 and num_torneos 5, the status text is "2/5".
			boolean locked = pack.optInt("bloqueado") == 1;
			// A locked pack says so; an open one counts its tournaments won.
			((TextView) page.findViewById(R.id.item_torneos_pack_tv_estado)).setText(locked
					? Lang.get("torneos", "bloqueado")
					: pack.optInt("ganados") + "/" + pack.optInt("num_torneos"));
			// A locked pack's image is drawn at 40% opacity.
			page.findViewById(R.id.item_torneos_pack_iv_packimg).setAlpha(locked ? 0.4f : 1f);
			// The same listener goes on both the page and its image, so a tap on either one
			// reaches onPackClick.
			View.OnClickListener onPack = v -> onPackClick(pack);
			page.setOnClickListener(onPack);
			page.findViewById(R.id.item_torneos_pack_iv_packimg).setOnClickListener(onPack);
			pager.addView(page);
			// The Integer from the list is unboxed for this comparison. With visited packs [3, 7]
			// and pack 7 at index 2, the pager opens on page 2.
			if (!alreadyVisitedPacks.isEmpty() && alreadyVisitedPacks.get(alreadyVisitedPacks.size() - 1) == pack.optInt("id"))
				current = i;
		}
		pager.setCurrentScreen(current, false);
	}

	private void onPackClick(JSONObject pack)
	{
		// A locked pack only shows the unlock layer. This fragment is its callback and receives
		// closeUnlockTournament, launchTasks or finishFragment.
		if (pack.optInt("bloqueado") == 1)
		{
			UnlockTournament unlockTournament = new UnlockTournament(getActivity());
			unlockTournament.initialize(this, TournamentPack.newInstance(pack));
			miInterfaz.setLayer(unlockTournament);
			return;
		}
		// Removing the id before adding it moves it to the end without making a duplicate, e.g.
		// [3, 7, 5] becomes [3, 5, 7] when 7 is tapped. Integer.valueOf makes this call
		// remove(Object) and not remove by index.
		alreadyVisitedPacks.remove(Integer.valueOf(pack.optInt("id")));
		alreadyVisitedPacks.add(pack.optInt("id"));

		TournamentsMap map = TournamentsMap.newInstance();
		Bundle args = new Bundle();
		// The map fragment receives the pack's id, conference, last tournament and name under
		// these keys.
		args.putInt("id_pack", pack.optInt("id"));
		args.putInt("conferencia_pack", pack.optInt("conferencia"));
		args.putInt("ultimo_pack", pack.optInt("ultimo_torneo"));
		args.putString("nombre_division", pack.optString("nombre"));
		map.setArguments(args);
		miInterfaz.cambiarDeFragment(map);
	}

	@Override
	public void closeUnlockTournament()
	{
		miInterfaz.removeLayerById(UnlockTournament.SAFE_LAYOUT_ID);
	}

	@Override
	public void launchTasks(DailyTasks dailyTasks)
	{
		// Opens the tasks screen in tournament mode, with the tasks handed over by the unlock
		// flow.
		miInterfaz.cambiarDeFragment(Tasks.newInstance(TasksType.TOURNAMENT, dailyTasks));
	}

	@Override
	public void finishFragment()
	{
		miInterfaz.finishFragment();
	}

	@Override
	public void cleanAlreadyVisitedPacks()
	{
		// After this, the next loadPacks starts at the first page.
		alreadyVisitedPacks.clear();
	}

	@Override
	public BaseBehavior getBaseBehaviour()
	{
		return miInterfaz;
	}

	@Override
	public boolean isFullScreenFragment()
	{
		return false;
	}
}
