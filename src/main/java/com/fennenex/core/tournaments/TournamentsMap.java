/*
 * Shows the tournament map for one pack: it fetches the pack's tournament list from the server,
 * binds each entry to the child view at the same index in a fixed map layout, animates the entries
 * in, and opens a TournamentsInfo fragment when an unlocked entry is tapped. onActivityCreated
 * reads the arguments and then calls loadData; the server callback either jumps straight to the
 * info screen (when saltar is set) or posts loadEsquina and loadTorneos, and loadTorneos starts
 * loadAnimationTorneosMap, which in turn triggers the tutorial. The torneos array, id_pack and
 * id_torneo are shared by these steps and by the click listeners. An UpdateTournamentsMap event
 * reloads the data and flags that an UpdateTournaments event must be posted when the view is
 * destroyed.
 */
package com.fennenex.core.tournaments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.animations.CollapsableAnimationTypes;
import com.fennenex.busevents.tournaments.UpdateTournaments;
import com.fennenex.busevents.tournaments.UpdateTournamentsInfo;
import com.fennenex.busevents.tournaments.UpdateTournamentsMap;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.compat.Compatibility;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.R;
import com.fennenex.core.friends.sections.yourfriends.model.FacebookFriend;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.data.Config;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.ErrorManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.memory.MemoryHelper;
import com.fennenex.tools.Functions;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.FMBanner;
import com.fennenex.view.FacebookSocialAvatar;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

public class TournamentsMap extends TournamentsAbstract
{
	/**
	 * Set only by onEventMainThread; onDestroyView checks it to decide whether to post
	 * UpdateTournaments.
	 */
	private boolean hasToUpdateTournaments;
	/**
	 * Tournament entries from the last successful server response; stays null until then, and the
	 * layout helpers index into it by position.
	 */
	private JSONArray torneos = null;
	/**
	 * When true, the next successful load skips the map and opens the info screen for id_torneo;
	 * it is cleared there so a later reload shows the map.
	 */
	private boolean saltarMapa;
	private int ultimo_torneo = 0;
	private String nombreDivision;

	/**
	 * Zero-based index into torneos of the selected tournament, or -1 for none. A tap sets it, and
	 * on reload it selects which entry is sent in UpdateTournamentsInfo.
	 */
	private int id_torneo = -1;

	private int id_pack;
	private int conferenciaPack = -1;

	private View.OnClickListener unCollapseListener;
	private View.OnClickListener collapseListener;

	/**
	 * Only saltar and idTorneo are stored here, so onActivityCreated reads 0 for id_pack,
	 * conferencia_pack and ultimo_pack. For example, newInstance(true, 2) loads pack 0 and then
	 * jumps to the entry at index 2.
	 */
	public static TournamentsMap newInstance(boolean saltar, int id_torneo)
	{
		TournamentsMap tm = new TournamentsMap();
		Bundle args = new Bundle();
		args.putBoolean("saltar", saltar);
		args.putInt("idTorneo", id_torneo);

		tm.setArguments(args);
		return tm;
	}

	/**
	 * Without arguments, onActivityCreated skips argument parsing and the fields keep their
	 * defaults: id_torneo -1, conferenciaPack -1, ultimo_torneo 0.
	 */
	public static TournamentsMap newInstance()
	{
		TournamentsMap tm = new TournamentsMap();
		return tm;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.tournaments_map, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Keys absent from the bundle read as false, 0 or null. This replaces the -1 default of
		// conferenciaPack with 0 whenever arguments exist but lack that key.
		if (getArguments() != null)
		{
			saltarMapa = getArguments().getBoolean("saltar", false);
			id_torneo = getArguments().getInt("idTorneo", -1);
			id_pack = getArguments().getInt("id_pack");
			conferenciaPack = getArguments().getInt("conferencia_pack");
			ultimo_torneo = getArguments().getInt("ultimo_pack");
			getArguments().getInt("mundo");
			nombreDivision = getArguments().getString("nombre_division");
		}

		// The view from onCreateView already exists at this point, so the view lookups in these
		// loaders are available; loadData comes after the text and background setup.
		loadResources();
		loadTextos();
		loadData();
		loadAd();
	}

	private void loadResources()
	{
		loadBackground();
	}

	/**
	 * Builds a callback and hands it to the server task together with the request. The callback
	 * reads receivedData and gives up silently on an error or when datos.torneos is missing,
	 * leaving the map as it was.
	 */
	public void loadData()
	{
		Runnable runnable = new Runnable()
		{
			@Override
			public void run()
			{
				if (ErrorManager.isError(receivedData))
					return;

				if (receivedData.optJSONObject("datos") == null)
					return;

				if (receivedData.optJSONObject("datos").optJSONArray("torneos") == null)
					return;

				torneos = receivedData.optJSONObject("datos").optJSONArray("torneos");

				// Jumping ahead needs id_torneo to index an entry in torneos. The map fragment is
				// finished before the info fragment is shown, so going back does not return to
				// this map.
				if (saltarMapa)
				{
					saltarMapa = false;
					TournamentsInfo fragment = new TournamentsInfo();
					Bundle b = new Bundle();
					b.putInt("id_pack", id_pack);
					b.putInt("conferencia_pack", conferenciaPack);
					b.putInt("ultimo_pack", ultimo_torneo);
					b.putString("torneo", torneos.optJSONObject(id_torneo).toString());
					b.putString("nombre_division", nombreDivision);
					fragment.setArguments(b);
					miInterfaz.finishFragment();
					miInterfaz.cambiarDeFragment(fragment);
					return;
				}

				// The response can arrive after the view is gone; the jump branch above does not
				// touch the view, but everything below does.
				if (getView() == null)
					return;

				// After a tap has set id_torneo, a reload pushes that tournament's fresh data to
				// listeners of UpdateTournamentsInfo through the bus.
				if (id_torneo >= 0)
				{
					UpdateTournamentsInfo event = new UpdateTournamentsInfo();
					event.setPackId(id_pack);
					event.setConferencePack(conferenciaPack);
					event.setLastPack(ultimo_torneo);
					event.setTournament(torneos.optJSONObject(id_torneo).toString());
					event.setDivisionName(nombreDivision);

					EventBus.getDefault().post(event);
				}

				// View.post runs the layout work on the UI thread, after any layout already queued
				// on the view.
				getView().post(new Runnable()
				{
					@Override
					public void run()
					{
						loadEsquina();
						loadTorneos();
					}
				});
			}
		};

		// The query always carries id_pack and adds ultimo_torneo when it is non-negative. With
		// id_pack 3 and ultimo_torneo 0 the query is op=dame_datos&id_pack=3&ultimo_torneo=0.
		new CommonFragment.ConnectToServerAsyncTask().execute(new Connect_Holder(
				"torneos.php",
				"op=dame_datos&id_pack=" + id_pack + (ultimo_torneo >= 0 ? "&ultimo_torneo=" + ultimo_torneo : ""),
				2,
				null,
				runnable
		));
	}

	/**
	 * The corner image name is built from id_pack, and the header text comes from the first
	 * tournament entry, so torneos must have at least one entry.
	 */
	private void loadEsquina()
	{
		String url = Config.cdn.getUrl("torneos_packs.esquina_" + id_pack + ".png");
		ImageDownloaderProvider.get().setImageCacheTagged(url, (ImageView) getView().findViewById(R.id.torneos_mapa_iv_mapa_esquina));
		((TextView) getView().findViewById(R.id.torneos_mapa_tv_nombre)).setText(torneos.optJSONObject(0).optString("torneo_cabecera"));
	}

	/**
	 * Entry i of torneos is drawn into child i of the map layout, so the layout needs a child for
	 * every entry. An entry counts as active when its estado is 1.
	 */
	private void loadTorneos()
	{
		RelativeLayout ll_torneos = (RelativeLayout) getView().findViewById(R.id.torneos_mapa_rl_mapa);
		RelativeLayout torneoActivo = null;
		boolean tornActivoFound = false;

		for (int i = 0; i < torneos.length(); i++)
		{
			JSONObject torneo = torneos.optJSONObject(i);
			RelativeLayout ll_torneo = (RelativeLayout) ll_torneos.getChildAt(i);
			boolean activo = torneo.optInt("estado") == 1;

			// Each entry whose estado is not 1 overwrites this reference, so the ball ends up on
			// the last such entry in the list.
			if (!activo)
			{
				torneoActivo = ll_torneo;
			}

			// Passes a one-based number; updateTorneo hides every ball, which is why the ball is
			// shown only after this loop.
			updateTorneo(ll_torneo, torneo, i + 1);

			// The path image follows the index of the first entry with estado 1; for example, if
			// entries 0 and 1 are not 1 and entry 2 is, linea_2_torneos is used.
			if (activo && !tornActivoFound)
			{
				ImageView lineasCamino = (ImageView) getView().findViewById(R.id.tournaments_map_iv_lineas_camino);
				lineasCamino.setImageResource(getIconCamino(i));
				tornActivoFound = true;
			}
		}
		loadAnimationTorneosMap();


		if (torneoActivo != null)
		{
			View pelota = torneoActivo.findViewById(R.id.item_torneo_mapa_iv_ball);
			pelota.setVisibility(View.VISIBLE);
			pelota.setBackgroundResource(R.drawable.animacion_pelota);
			AnimationDrawable drawable = (AnimationDrawable) pelota.getBackground();
			drawable.start();
		}
	}

	/**
	 * Posted to the container so it runs after layout. It walks the container's children and reads
	 * the torneos entry at the same index, so torneos needs at least as many entries as the
	 * container has children.
	 */
	private void loadAnimationTorneosMap()
	{
		final RelativeLayout container = (RelativeLayout) getView().findViewById(R.id.torneos_mapa_rl_mapa);
		container.post(new Runnable()
		{
			@Override
			public void run()
			{
				View esquina = getView().findViewById(R.id.torneos_mapa_iv_mapa_esquina);
				float densityX = 100;
				ObjectAnimator traslation = ObjectAnimator.ofFloat(esquina, "translationX", densityX, 0f);
				ObjectAnimator fade = ObjectAnimator.ofFloat(esquina, "alpha", 0f, 1f, 1f);

				AnimatorSet set = new AnimatorSet();
				set.playTogether(traslation, fade);
				set.start();

				int count = 1;
				// Each entry slides up from the value at index 1 of Compatibility.getScreenSize
				// down to its laid-out position.
				int restar = Compatibility.getScreenSize(getActivity())[1];
				for (int i = 0; i < container.getChildCount(); i++, count++)
				{
					final RelativeLayout torneoLayout = (RelativeLayout) container.getChildAt(i);
					final JSONObject torneo = torneos.optJSONObject(i);
					String url = Config.cdn.getUrl("icono_torneo_" + torneo.optInt("id") + ".png");
					ImageDownloaderProvider.get().setImageCacheTagged(url, (ImageView) torneoLayout.findViewById(R.id.item_torneo_mapa_iv_icono));

					ImageView iconBack = (ImageView) torneoLayout.findViewById(R.id.item_torneo_mapa_iv_icono_back);
					boolean islock = (torneo.optInt("estado") == 1);

					ImageView darkMask = (ImageView) torneoLayout.findViewById(R.id.item_torneo_mapa_iv_darkmask);

					// Here estado 1 gets a half-transparent black tinted mask and the block icon,
					// and the back icon is hidden. Other states clear the tint and hide the block
					// icon.
					if (islock)
					{
						ImageUtils.setTint(darkMask, R.drawable.frame_torneos_big_mask, Color.WHITE,Color.parseColor("#000000"));
						darkMask.setAlpha(0.5f);
						iconBack.setVisibility(View.INVISIBLE);
						torneoLayout.findViewById(R.id.item_torneo_mapa_iv_block).setVisibility(View.VISIBLE);
					}
					else
					{
						darkMask.clearColorFilter();
						iconBack.setVisibility(View.VISIBLE);
						torneoLayout.findViewById(R.id.item_torneo_mapa_iv_block).setVisibility(View.GONE);
					}

					ValueAnimator traslationUp = ObjectAnimator.ofFloat(torneoLayout, "translationY", (float) restar, 0);

					// Any entry hidden beforehand becomes visible only when its slide starts, not
					// at its final spot during the start delay.
					traslationUp.addListener(new Animator.AnimatorListener()
					{
						@Override
						public void onAnimationStart(Animator animation)
						{
							torneoLayout.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationEnd(Animator animation)
						{

						}

						@Override
						public void onAnimationCancel(Animator animation)
						{

						}

						@Override
						public void onAnimationRepeat(Animator animation)
						{

						}
					});
					ObjectAnimator fadeTraslation = ObjectAnimator.ofFloat(torneoLayout, "alpha", 0f, 1f, 1f);

					AnimatorSet setTraslation = new AnimatorSet();
					setTraslation.playTogether(traslationUp, fadeTraslation);
					setTraslation.setInterpolator(new DecelerateInterpolator());
					setTraslation.setDuration(250);
					// count starts at 1, so entries start in a cascade: index 0 after 466 ms,
					// index 1 after 632 ms, index 2 after 798 ms.
					setTraslation.setStartDelay(300 + 166 * count);
					setTraslation.start();

					// The back icon pops in only for entries not marked by estado 1, 250 ms per
					// step; index 0 (count 1) starts at 800 ms.
					if (!islock)
					{
						ObjectAnimator growfadeX = ObjectAnimator.ofFloat(iconBack, "scaleX", 0f, 1f);
						ObjectAnimator growfadeY = ObjectAnimator.ofFloat(iconBack, "scaleY", 0f, 1f);
						ObjectAnimator growAlpha = ObjectAnimator.ofFloat(iconBack, "alpha", 0f, 1f, 1f);

						AnimatorSet growSet = new AnimatorSet();
						growSet.playTogether(growfadeX, growfadeY, growAlpha);
						growSet.setDuration(250);
						growSet.setStartDelay(300 + 250 * (count + 1));
						growSet.start();

					}
					// A trophy value above 0 shrinks the star from four times its size, 300 ms
					// after the back icon of the same entry would start; index 0 starts at 1100
					// ms.
					if (torneo.optInt("trofeo") > 0)
					{
						View star = torneoLayout.findViewById(R.id.item_torneo_mapa_iv_star);
						ObjectAnimator starScaleX = ObjectAnimator.ofFloat(star, "scaleX", 4f, 1f);
						ObjectAnimator starScaleY = ObjectAnimator.ofFloat(star, "scaleY", 4f, 1f);

						AnimatorSet starSet = new AnimatorSet();
						starSet.playTogether(starScaleX, starScaleY);
						starSet.setDuration(250);
						starSet.setStartDelay(600 + 250 * (count + 1));
						starSet.start();
					}

					// Only the first child schedules the tutorial, so each animation pass requests
					// it at most once, 850 ms after this point.
					if (i == 0)
					{
						loadTutorial(850);
					}
				}

				// count has been incremented once per child, so with five children it is 6 and the
				// path lines fade in after 850 + 250 × 6 = 2350 ms.
				ObjectAnimator lineasCaminoAnimator = ObjectAnimator.ofFloat(getView().findViewById(R.id.tournaments_map_iv_lineas_camino), "alpha", 0f, 1f, 1f);
				lineasCaminoAnimator.setDuration(500);
				lineasCaminoAnimator.setStartDelay(850 + 250 * count);
				lineasCaminoAnimator.start();
			}
		});
	}

	/**
	 * The tutorial fragment is opened only when a sequence is unfinished, no tutorial layer is
	 * already showing and the view still exists.
	 */
	private void loadTutorial(int delay)
	{
		boolean hasLayerOnScreen = TutorialManager.getInstance().hasLayerOnScreen();
		if (TutorialManager.getInstance().hasUndoneSequence() && !hasLayerOnScreen && getView() != null)
		{
			getView().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment());
				}
			}, delay);
		}
	}

	/**
	 * Accepts positions 0 to 4; any other position falls back to linea_0_torneos.
	 */
	private int getIconCamino(int i)
	{
		switch (i)
		{
			case 0: return R.drawable.linea_0_torneos;
			case 1: return R.drawable.linea_1_torneos;
			case 2: return R.drawable.linea_2_torneos;
			case 3: return R.drawable.linea_3_torneos;
			case 4: return R.drawable.linea_4_torneos;
			default: return R.drawable.linea_0_torneos;
		}
	}

	/**
	 * numTorneoForCurrentPack is one-based. Only entries whose estado is not 1 get a tap listener,
	 * so taps on the others do nothing.
	 */
	private void updateTorneo(RelativeLayout ll_torneo, final JSONObject torneo, final int numTorneoForCurrentPack)
	{
		torneo.optInt("estado");
		ImageView iconBack = (ImageView) ll_torneo.findViewById(R.id.item_torneo_mapa_iv_icono_back);
		if (torneo.optInt("estado") != 1)
		{
			ll_torneo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Converts back to the zero-based index so that a later reload through
					// loadData can select this entry again.
					id_torneo = numTorneoForCurrentPack - 1;
					TournamentsInfo fragment = new TournamentsInfo();
					Bundle b = new Bundle();
					b.putInt("id_pack", id_pack);
					b.putInt("conferencia_pack", conferenciaPack);
					b.putInt("ultimo_pack", ultimo_torneo);
					b.putString("torneo", torneo.toString());
					b.putString("nombre_division", nombreDivision);
					fragment.setArguments(b);
					miInterfaz.cambiarDeFragment(fragment);
				}
			});
		}
		// The clock icon shows only while the entry's cooldown is positive.
		if (torneo.optInt("cooldown") > 0)
			ll_torneo.findViewById(R.id.item_torneo_mapa_iv_reloj).setVisibility(View.VISIBLE);
		else
			ll_torneo.findViewById(R.id.item_torneo_mapa_iv_reloj).setVisibility(View.GONE);

		ImageView star = (ImageView) ll_torneo.findViewById(R.id.item_torneo_mapa_iv_star);
		star.setVisibility(View.VISIBLE);
		star.setImageResource(Functions.getIdImgCupTorneo(torneo.optInt("trofeo")));
		ll_torneo.findViewById(R.id.item_torneo_mapa_iv_ball).setVisibility(View.GONE);
		loadSocialAvatarsForThisTournament(ll_torneo, numTorneoForCurrentPack);
	}

	/**
	 * Rebuilds the avatar stack from scratch on every call, adding one avatar per in-game friend
	 * whose pack and tournament number match this entry.
	 */
	private void loadSocialAvatarsForThisTournament(RelativeLayout torneoContainer, int tournamentNumber)
	{
		final FrameLayout socialAvatarContainer = (FrameLayout) torneoContainer.findViewById(R.id.socialAvatarContainer);
		socialAvatarContainer.removeAllViews();
		socialAvatarContainer.setVisibility(View.VISIBLE);
		int sizeInDp = (int) getResources().getDimension(R.dimen.avatar_tournament_map_size);

		int count = 0;
		SparseArray<FacebookFriend> inGameFriends = UserManager.getInstance().getFacebookInGameFriends();
		for(int i = 0; i < inGameFriends.size(); i++)
		{
			final FacebookFriend currentFriend = inGameFriends.get(inGameFriends.keyAt(i));
			if(socialFriendPlayingThisTournament(currentFriend, tournamentNumber))
			{
				count++;
				FacebookSocialAvatar socialAvatar = new FacebookSocialAvatar(getActivity());
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(sizeInDp, sizeInDp);
				int topMargin = 0;
				// The top margin equals the number of avatars already added times
				// avatar_top_margin, truncated to int after each step, so the avatars stack
				// downward in a slight offset.
				for(int avatars = 0; avatars < socialAvatarContainer.getChildCount(); avatars++)
					topMargin = (int) (topMargin + getResources().getDimension(R.dimen.avatar_top_margin));
				params.setMargins(0, topMargin, 0, 0);

				socialAvatarContainer.addView(socialAvatar, params);
				String avatarUrl = "https://graph.facebook.com/" + currentFriend.getFacebookId() + "/picture?width=" + sizeInDp + "&height=" + sizeInDp;

				// The same size is used for the layout params and for the requested picture width
				// and height.
				ImageDownloaderProvider.get().setImageCache(avatarUrl, socialAvatar);

				socialAvatar.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.avatar_border_width));
				socialAvatar.setShadow(2.5f, 1.0f);
			}
		}

		// Tap toggling only exists for two or more avatars. The array lets each listener install
		// the other one when clicked, so taps alternate between expanding and collapsing. The two
		// fields keep only the pair made for the last entry processed.
		if(count > 1)
		{
			final View.OnClickListener[] listeners = new View.OnClickListener[2];
			unCollapseListener = listeners[0] = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					playCollapsableAnimation(socialAvatarContainer, getResources().getDimensionPixelSize(R.dimen.avatar_tournament_map_size), CollapsableAnimationTypes.UNCOLLAPSE);
					socialAvatarContainer.setOnClickListener(listeners[1]);
				}
			};
			collapseListener = listeners[1] = new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					playCollapsableAnimation(socialAvatarContainer, getResources().getDimensionPixelSize(R.dimen.avatar_tournament_map_size), CollapsableAnimationTypes.COLLAPSE);
					socialAvatarContainer.setOnClickListener(listeners[0]);
				}
			};
			socialAvatarContainer.setOnClickListener(unCollapseListener);
		}
	}

	/**
	 * The first half of the children, by integer division, move up and the rest move down, each by
	 * half an avatar size per step away from the center. With four children and a size of 48,
	 * translationY becomes -24, -48, 24, 48; with five children only two go up and three go down.
	 * COLLAPSE plays the same offsets back to 0.
	 */
	private void playCollapsableAnimation(FrameLayout socialAvatarContainer, int avatarSize, CollapsableAnimationTypes type)
	{
		int upElements = 1;
		int downELements = 1;
		for(int i = 0; i< socialAvatarContainer.getChildCount(); i++)
		{
			final FacebookSocialAvatar avatar = (FacebookSocialAvatar) socialAvatarContainer.getChildAt(i);
			if(type == CollapsableAnimationTypes.UNCOLLAPSE)
			{
				if(i + 1 <= socialAvatarContainer.getChildCount() / 2)
				{
					ValueAnimator translateUpNow = ObjectAnimator.ofFloat(avatar, "translationY", 0, -(avatarSize * upElements)/2);
					translateUpNow.setDuration(300).setInterpolator(new DecelerateInterpolator());
					translateUpNow.start();
					upElements++;
					continue;
				}
				ValueAnimator translateDownNow = ObjectAnimator.ofFloat(avatar, "translationY", 0, (avatarSize * downELements)/2);
				translateDownNow.setDuration(300).setInterpolator(new DecelerateInterpolator());
				translateDownNow.start();
			}
			else
			{
				if(i + 1 <= socialAvatarContainer.getChildCount() / 2)
				{
					ValueAnimator translateDownNow = ObjectAnimator.ofFloat(avatar, "translationY",  -(avatarSize * upElements)/2, 0);
					translateDownNow.setDuration(300).setInterpolator(new DecelerateInterpolator());
					translateDownNow.start();
					upElements++;
					continue;
				}
				ValueAnimator translateUpNow = ObjectAnimator.ofFloat(avatar, "translationY", (avatarSize * downELements)/2, 0);
				translateUpNow.setDuration(300).setInterpolator(new DecelerateInterpolator());
				translateUpNow.start();
			}
			// Reached only by avatars in the lower half, because the upper-half branches continue
			// before this line.
			downELements++;
		}
	}

	/**
	 * tournamentNumber is the one-based number from loadTorneos, compared directly with the
	 * friend's tournament id.
	 */
	private boolean socialFriendPlayingThisTournament(FacebookFriend currentFriend, int tournamentNumber)
	{
		return (currentFriend.getPack() == id_pack && currentFriend.getTournamentId() == tournamentNumber);
	}

	private void loadTextos()
	{
		setSectionText();
	}

	private void loadAd()
	{
		final FMBanner adView = (FMBanner) getView().findViewById(R.id.adview);
		// The banner is optional in the layout; without it no ad is requested.
		if (adView == null) return;
		adView.loadAd(AdLocation.TOURNAMENTS_MAP);
	}

	private void removeView()
	{
		MemoryHelper.releaseView(getView().findViewById(R.id.torneos_mapa_rl_contenedor));
	}

	/**
	 * The view is released before the superclass call, while getView still returns it.
	 */
	@Override
	public void onDestroyView()
	{
		removeView();
		super.onDestroyView();

		if(hasToUpdateTournaments)
			EventBus.getDefault().post(new UpdateTournaments());
	}

	@Override
	public boolean isFullScreenFragment()
	{
		return false;
	}

	/**
	 * EventBus delivers this on the main thread. The reload redraws the map, and the flag makes
	 * onDestroyView post UpdateTournaments afterwards.
	 */
	public void onEventMainThread(UpdateTournamentsMap event)
	{
		//If we are here, we have to update the tournaments section because the info has changed in this section
		hasToUpdateTournaments = true;
		loadData();
	}
}
