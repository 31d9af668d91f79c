/*
 * Draws a football lineup on a pitch background and lets the user rearrange it by drag and drop.
 * loadPlayers splits a roster into a goalkeeper, three outfield lines and a bench, and also into
 * per-position lists ranked by value; those ranked lists drive the best-lineup check and
 * setBestLineUp. Most methods rely on a fixed child order: index 0 is the pitch image, index 1 a
 * FrameLayout with four line-highlight bands, index 2 the goalkeeper and indexes 3 to 12 the
 * outfield players, each tagged with a DragInfo. Drops swap players between views or with the
 * bench, checked by isChangePossible, and results are reported through the ITerreno and
 * IBestLineUp callbacks and EventBus posts.
 */
package com.fennenex.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.fennenex.busevents.tutorial.UpdateDragStatus;
import com.fennenex.busevents.tutorial.UpdatePlayerValue;
import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.DragInfo;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.PositionType;
import com.fennenex.data.footballer.SkillPlayerValueChange;
import com.fennenex.data.footballer.StatusType;
import com.fennenex.data.roster.Roster;
import com.fennenex.data.user.UserManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.views.ResizableImageView;
import com.fennenex.tools.Functions;
import com.fennenex.tools.ImageUtils;
import com.fennenex.tools.deepcopy.DeepCopy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The outfield children are laid out purely through left and top margins computed from this view's
 * own width and height.
 */
public class TerrenoView extends RelativeLayout
{
	public TerrenoView(Context context)
	{
		super(context);
		// Every constructor runs init, so the margin, scale, default callbacks and background
		// image exist whichever way the view is inflated.
		init();
	}

	public TerrenoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public TerrenoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	
	/**
	 * The current lineup by line, plus the bench in noconv. They are rebuilt by loadPlayers,
	 * sortPlayers and setBestLineUp, and the outfield lists are read by index when their views are
	 * created.
	 */
	private List<Footballer> defensas		= new ArrayList<>();
	private List<Footballer> medios			= new ArrayList<>();
	private List<Footballer> delanteros		= new ArrayList<>();
	private List<Footballer> noconv			= new ArrayList<>();

	/**
	 * Every loaded player grouped by position, whatever their status. They are ranked by value
	 * without skills and used only to work out the best lineup.
	 */
	private List<Footballer> localPorteros = new ArrayList<>();
	private List<Footballer> localDefensas = new ArrayList<>();
	private List<Footballer> localMedios = new ArrayList<>();
	private List<Footballer> localDelanteros = new ArrayList<>();

	/**
	 * The goalkeeper currently shown. If several called-up goalkeepers are loaded, the last one
	 * classified wins.
	 */
	private Footballer portero				= null;
	private ResizableImageView iv			= null;

	/**
	 * Formation as goalkeepers, defenders, midfielders, forwards. isMyLineUpTheBest and
	 * setBestLineUp use it as the number of players to take from each ranked list.
	 */
	private int[] tactica = new int[]{1, 4, 4, 2};
	private int idFranquicia;
	private ITerreno iTerreno;
	private IBestLineUp iBestLineUp;
	private boolean isEditando;
	private float scale;
	/**
	 * Color resource id applied to each of the four line bands, indexed by line number minus one.
	 * setPositionLineHighlight reads it to detect a band that is already gold.
	 */
	private int[] highlightedPositions = new int[4];
	/**
	 * When true, the skill animations and the line highlights computed in setLineHighlights are
	 * skipped.
	 */
	private boolean isFromLeague = false;

	private int MARGIN_TOP;
	
	private void init()
	{
		// In the layout editor there is no display metric to convert, so the top offset is zero
		// there.
		if(isInEditMode()) {
			MARGIN_TOP = 0;
		}
		else {
			MARGIN_TOP = (int) Functions.convertDpToPixel(40);
		}

		TypedValue scaleValue = new TypedValue();
		// Reads the float dimension with resolveRefs enabled, so the per-device player scale may
		// be an alias to another resource.
		getResources().getValue(R.dimen.alineacion_jugadores_scale, scaleValue, true);
		scale = scaleValue.getFloat();

		// No-op callbacks, so drag handling and loading can call iTerreno before setITerreno is
		// used. getFichaJugadorButtonView returns null here, which onDragEnded dereferences, so a
		// real implementation is needed before drags happen.
		iTerreno = new ITerreno() {
			@Override
			public void updateTeamValueHeader() {
			}

			@Override
			public void updatePlayerValues() {
			}

			@Override
			public void updateAlineacionCabecera() {
			}

			@Override
			public void showExtensions(boolean show) {
			}

			@Override
			public void setEditando(boolean editando) {
			}

			@Override
			public void launchFichaJugador(Footballer footballer) {
			}

			@Override
			public View getFichaJugadorButtonView() {
				return null;
			}

			@Override
			public void foldNoConvocados() {

			}

			@Override
			public boolean isNoConvocadosUnfold() {
				return false;
			}

			@Override
			public void cargarNoConvocados() {

			}
		};
		// The background image is always the first child. Each rebuild re-adds this same instance
		// at index 0 after removeAllViews.
		iv = new ResizableImageView(getContext());
		iv.setImageResource(R.drawable.bg_lineup);
		scrollImageView();
		addView(iv);

		isEditando = false;
	}

	public boolean isEditando()
	{
		return isEditando;
	}

	private void scrollImageView()
	{
		if (!isInEditMode()) {
			// Shifts the background drawable's content up by 20dp inside its own view rather than
			// moving the view.
			iv.setScrollY((int) Functions.convertDpToPixel(20));
		}
	}

	/**
	 * Uses the current user's franchise id for drawing each player.
	 */
	public void loadPlayers(Roster roster)
	{
		loadPlayers(roster, UserManager.getInstance().getUser().getFranchiseId());
	}
	
	/**
	 * Position margins come from getWidth and getHeight, so this should run once the view has been
	 * laid out. Children are recreated from scratch on each call.
	 */
	public void loadPlayers(Roster roster, int idFranquicia)
	{
		clearAllPositions();
		this.idFranquicia = idFranquicia;

		List<Footballer> players = roster.getFootballersByStatus(StatusType.CALLED_UP);
		// Called-up players are classified first, then idle ones, and both kinds land in the
		// ranked position lists.
		players.addAll(roster.getFootballersByStatus(StatusType.IDLE));

		for (Footballer player : players) {
			Footballer tmpPlayer = player;
			// When DeepCopy.copy returns null, the roster's own object is used instead. In either
			// case the same object is shared by the lineup list and the ranked list it goes into.
			if (null != (tmpPlayer = DeepCopy.copy(player))) {
				player = tmpPlayer;
			}

			addPlayerToNormalPosition(player);
			addPlayerToLocalPosition(player);
		}

		// Ordenamos los jugadores alineados
		if (!isValidLineUp()) throw null;
		// Ranked lists are only sorted after every player has been added. The displayed lines are
		// ordered by FieldIdComparator so each line's left-to-right order is stable between
		// reloads.
		sortNormalPlayersPositions();
		sortLocalPlayersPositions();

		// Rebuilds the child order that the rest of the class indexes into: image, highlight frame
		// with its four bands, then goalkeeper and lines.
		removeAllViews();
		addView(iv);
		addView(new FrameLayout(getContext()));
		addPositionHighlightViews();

		// Cargamos los jugadores en el terreno de juego
		cargarPortero();
		cargarDefensas();
		cargarMedios();
		cargarDelanteros();
		// Highlights must be set after the players are added, because setLineHighlights reads the
		// tags of children 2 to 12.
		setLineHighlights();
	
		// tactica keeps its previous value (initially 1-4-4-2) when the roster has enough players
		// of every position. Otherwise it takes the shape of the loaded lineup, e.g. {1, 5, 3, 2},
		// so the best-lineup check stays within reach.
		if (!isPossibleMakeBestLineUp()) {
			tactica = new int[]{1, defensas.size(), medios.size(), delanteros.size()};
		}
		// This is the only caller that tolerates a missing IBestLineUp. onDragDrop and
		// setBestLineUp use the field directly.
		if (null != iBestLineUp) {
			iBestLineUp.setBestLineUpButton(isMyLineUpTheBest());
		}
	}

	/**
	 * The ranked lists feed isMyLineUpTheBest and setBestLineUp, which take the first tactica[k]
	 * entries of each.
	 */
	private void sortLocalPlayersPositions() {
		// Ordenamos los jugadores principal por el valor del jugador, excluyendo los skills que tenga
		sortPlayerListByValueExcludingSkills(localPorteros);
		sortPlayerListByValueExcludingSkills(localDefensas);
		sortPlayerListByValueExcludingSkills(localMedios);
		sortPlayerListByValueExcludingSkills(localDelanteros);
	}

	/**
	 * Ordena la lista de jugadores deseada por medio del valor de cada jugador, teniendo en cuenta
	 * solo el valor original, el cual no esta aumentado/disminuido por los skills, y deja a los
	 * jugadores afectados por skills en las ultimas posiciones
	 * @param playerList Lista de jugadores a ordenar
	 */
	void sortPlayerListByValueExcludingSkills(List<Footballer> playerList) {
		// Ordenamos los jugadores entregados por el valor original
		playerList.sort(Comparator.comparingInt(Footballer::getPlayerValueExcludingSkills).reversed());

		// Creamos dos nuevas listas, una de jugadores que no estan afectados por
		// ninguna habilidad, y otra para jugadores afectados por habilidad
		Set<Integer> idPlayersInPlayList = playerList.stream()
				.map(Footballer::getSkillPlayerOriginalId)
				.collect(Collectors.toSet());

		// Players whose own id appears as some list member's skill original id are moved to the
		// end. For example, with values A 9, B 7, C 5 and C naming B as its original, the result
		// is A, C, B. Iteration follows the already sorted order, so each group stays in
		// descending value.
		List<Footballer> skillFreePlayers = new ArrayList<>();
		List<Footballer> skillAffectedPlayers = new ArrayList<>();

		// Verificamos a todos los jugadores en la lista y los agregamos
		// a su respectiva lista segun su estado con respecto a skills
		for (Footballer player : playerList) {
			if (idPlayersInPlayList.contains(player.getId())) {
				skillAffectedPlayers.add(player);
			} else {
				skillFreePlayers.add(player);
			}
		}

		// Limpiamos la lista principal, y ahora la llenamos primero con los jugadores que no
		// tienen afectacion de skills, y al final agregamos en orden los jugadores afectados por skills
		playerList.clear();
		playerList.addAll(skillFreePlayers);
		playerList.addAll(skillAffectedPlayers);
	}

	/**
	 * FieldIdComparator decides the on-pitch order within each line, and cargarDefensas and its
	 * siblings place players left to right by that index.
	 */
	private void sortNormalPlayersPositions() {
		// Ordenamos los jugadores en las diferentes listas
		Collections.sort(defensas, new Functions.FieldIdComparator());
		Collections.sort(medios, new Functions.FieldIdComparator());
		Collections.sort(delanteros, new Functions.FieldIdComparator());
		Collections.sort(noconv, new Functions.FieldIdComparator());
	}

	/**
	 * Requires exactly ten outfield players, so a roster with nine or eleven called-up outfielders
	 * fails the check in loadPlayers.
	 */
	private boolean isValidLineUp() {
		// Por lo menos debe haber un portero
		// y 10 jugadores en cancha
		int jugadoresEnCancha = defensas.size() + medios.size() + delanteros.size();
		return portero != null && jugadoresEnCancha == 10;
	}

	/**
	 * Any player not called up goes to the bench regardless of position, including spare
	 * goalkeepers.
	 */
	private void addPlayerToNormalPosition(Footballer player) {
		// Clasificamos al jugador por estado y posicion
		if (!player.isCalledUp()) {
			noconv.add(player);
		} else {
			// El status es llamado, ahora clasificamos por su posicion
			switch (player.getPositionType()) {
				case GOALKEEPER:
					portero = player;
					break;
				case DEFENSE:
					defensas.add(player);
					break;
				case MIDFIELDER:
					medios.add(player);
					break;
				case FORWARD:
					delanteros.add(player);
					break;
			}
		}
	}

	/**
	 * Unlike the lineup split, this ignores status, so bench players compete for best-lineup
	 * places.
	 */
	private void addPlayerToLocalPosition(Footballer player) {
		switch (player.getPositionType()) {
			case GOALKEEPER:
				localPorteros.add(player);
				break;
			case DEFENSE:
				localDefensas.add(player);
				break;
			case MIDFIELDER:
				localMedios.add(player);
				break;
			case FORWARD:
				localDelanteros.add(player);
				break;
		}
	}

	private void clearAllPositions() {
		clearNormalPositions();
		clearLocalPositions();
	}

	private void clearLocalPositions() {
		localPorteros.clear();
		localDefensas.clear();
		localMedios.clear();
		localDelanteros.clear();
	}

	private void clearNormalPositions() {
		defensas.clear();
		medios.clear();
		delanteros.clear();
		noconv.clear();
	}

	/**
	 * True when each ranked list holds at least as many players as tactica asks for in that
	 * position, e.g. 4 defenders available against a 4 in tactica[1].
	 */
	private boolean isPossibleMakeBestLineUp()
	{
		if (localPorteros.size() < tactica[0]) return false;
		if (localDefensas.size() < tactica[1]) return false;
		if (localMedios.size() < tactica[2]) return false;
		return (localDelanteros.size() >= tactica[3]);
	}
	
	/**
	 * The goalkeeper is drawn smaller than the outfield lines: 0.78 of the base scale, against
	 * 0.84, 0.92 and 1.0 for defenders, midfielders and forwards.
	 */
	private void cargarPortero()
	{
		final float scale = this.scale * 0.78f;
		View layout = Layer.inflar(getContext(), R.layout.item_ali_jugador, this, false);
		layout.setScaleX(scale);
		layout.setScaleY(scale);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		params.topMargin = MARGIN_TOP;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layout.setLayoutParams(params);

		// Each loader forces CALLED_UP on the players it places, which also makes setBestLineUp's
		// newly chosen players count as called up.
		portero.setStatusType(StatusType.CALLED_UP);
		cargarVistaJugador(layout, portero);
		
		addView(layout);

		// The next three loaders share one scheme. Each inflates a player item, scales it,
		// measures it unconstrained and spreads the line evenly across the width.
		layout.requestLayout();
	}

	private void cargarDefensas()
	{
		float scaleFactor = 0.84f * this.scale;
		View layout;
		int mTerrenoWidth = getWidth();
		int mTerrenoHeight = getHeight();
		int numDefensas = defensas.size();

		float freeSpaceInitial = -1;
		float margenDoubleDerecha = -1;
		for (int i = 0; i < numDefensas; i++)
		{
			layout =  Layer.inflar(getContext(), R.layout.item_ali_jugador, this, false);
			layout.setPivotX(layout.getMeasuredWidth() / 2);
			layout.setPivotY(layout.getMeasuredHeight() / 2);
			layout.setScaleX(scaleFactor);
			layout.setScaleY(scaleFactor);

			// Measuring with unspecified specs gives the item's natural width, which is multiplied
			// by the scale factor to get the on-screen width used for spacing.
			layout.measure(0, 0);
			float tempAnchoLayout = layout.getMeasuredWidth() * scaleFactor;

			// Free space is split into numDefensas + 1 equal gaps. With width 1080, scaled item
			// 168 and 4 defenders: free = 408, gap = 81.6, so left margins are 81, 331, 580 and
			// 830. If the items are wider than the view, the free space stays non-positive and is
			// recomputed on each pass with the same result.
			if(freeSpaceInitial <= 0)
			{
				freeSpaceInitial = mTerrenoWidth - (tempAnchoLayout * numDefensas);
				margenDoubleDerecha = freeSpaceInitial / (numDefensas + 1);
			}

			int mPosMarginLeft = (int) (i * tempAnchoLayout + margenDoubleDerecha * (i + 1));
			float mPosMarginTop = mTerrenoHeight * 0.16f;
			if(i == 0 || i == (numDefensas - 1))
				mPosMarginTop += mTerrenoHeight * 0.02f;

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			params.leftMargin = mPosMarginLeft;
			params.topMargin = (int) mPosMarginTop + MARGIN_TOP;
			layout.setLayoutParams(params);

			layout.requestLayout();

			defensas.get(i).setStatusType(StatusType.CALLED_UP);
			cargarVistaJugador(layout, defensas.get(i));
			addView(layout);
		}
	}

	private void cargarMedios()
	{
		float scaleFactor = 0.92f * this.scale;
		View layout;
		int mTerrenoWidth = getWidth();
		int mTerrenoHeight = getHeight();
		int numMedios = medios.size();
		
		float freeSpaceInitial = -1;
		float margenDoubleDerecha = -1;
		for (int i = 0; i < numMedios; i++)
		{
			layout = Layer.inflar(getContext(),R.layout.item_ali_jugador, this, false);
			layout.setPivotX(layout.getMeasuredWidth()/2);
			layout.setPivotY(layout.getMeasuredHeight()/2);
			layout.setScaleX(scaleFactor);
			layout.setScaleY(scaleFactor);

			layout.measure(0, 0);
			float tempAnchoLayout = layout.getMeasuredWidth() * scaleFactor;

			if(freeSpaceInitial <= 0)
			{
				freeSpaceInitial = mTerrenoWidth - (tempAnchoLayout * numMedios);
				margenDoubleDerecha = freeSpaceInitial / (numMedios + 1);
			}

			int mPosMarginLeft = (int) (i * tempAnchoLayout + margenDoubleDerecha * (i + 1));
			// Midfielders sit at 35% of the height, outer ones 2% lower, matching the band that
			// starts at 35%.
			float mPosMarginTop = mTerrenoHeight * 0.35f;

			if(i == 0 || i == (numMedios - 1))
				mPosMarginTop += mTerrenoHeight * 0.02f;

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			params.leftMargin = mPosMarginLeft;
			params.topMargin = (int) mPosMarginTop + MARGIN_TOP;
			layout.setLayoutParams(params);

			layout.requestLayout();

			medios.get(i).setStatusType(StatusType.CALLED_UP);
			cargarVistaJugador(layout, medios.get(i));
			addView(layout);
		}
	}

	private void cargarDelanteros()
	{
		float scaleFactor = 1f * this.scale;
		View layout;
		int mTerrenoWidth = getWidth();
		int mTerrenoHeight = getHeight();
		int numDelanteros = delanteros.size();

		float freeSpaceInitial = -1;
		float margenDoubleDerecha = -1;
		for (int i = 0; i < numDelanteros; i++)
		{
			layout = Layer.inflar(getContext(), R.layout.item_ali_jugador, this, false);
			layout.setPivotX(layout.getMeasuredWidth() / 2);
			layout.setPivotY(layout.getMeasuredHeight() / 2);
			layout.setScaleX(scaleFactor);
			layout.setScaleY(scaleFactor);

			layout.measure(0, 0);
			float tempAnchoLayout = layout.getMeasuredWidth() * scaleFactor;

			if(freeSpaceInitial <= 0)
			{
				freeSpaceInitial = mTerrenoWidth - (tempAnchoLayout * numDelanteros);
				margenDoubleDerecha = freeSpaceInitial / (numDelanteros + 1);
			}

			int mPosMarginLeft = (int) (i * tempAnchoLayout + margenDoubleDerecha * (i + 1));
			// Forwards sit at 57% of the height, and here the inner players are pushed 2% lower
			// instead of the outer ones. With two forwards, both are outer, so neither moves.
			float mPosMarginTop = mTerrenoHeight * 0.57f;
			if(i != 0 && i != (numDelanteros - 1))
			{
				mPosMarginTop += mTerrenoHeight * 0.02f;
			}

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
			params.leftMargin = mPosMarginLeft;
			params.topMargin = (int) mPosMarginTop + MARGIN_TOP;
			layout.setLayoutParams(params);

			layout.requestLayout();

			delanteros.get(i).setStatusType(StatusType.CALLED_UP);
			cargarVistaJugador(layout, delanteros.get(i));
			addView(layout);
		}
	}

	/**
	 * Binds a player to an item view. The new DragInfo tag is what every drag handler,
	 * sortPlayers, getTeamValue and the parameter builder read back, so re-binding a view
	 * effectively moves that player into its slot.
	 */
	public void cargarVistaJugador(View layout, Footballer player)
	{
		layout.setTag(new DragInfo(player, layout));

		switch (player.getPositionType()) {
			case GOALKEEPER:
				((ImageView) layout.findViewById(R.id.item_ali_jugador_iv_pos)).setImageResource(R.drawable.position_circle_gk);
				break;
			case DEFENSE:
				((ImageView) layout.findViewById(R.id.item_ali_jugador_iv_pos)).setImageResource(R.drawable.position_circle_df);
				break;
			case MIDFIELDER:
				((ImageView) layout.findViewById(R.id.item_ali_jugador_iv_pos)).setImageResource(R.drawable.position_circle_md);
				break;
			case FORWARD:
				((ImageView) layout.findViewById(R.id.item_ali_jugador_iv_pos)).setImageResource(R.drawable.position_circle_fwd);
				break;
		}

		PlayerView jugadorView = (PlayerView) layout.findViewById(R.id.item_ali_jugador_jv);
		jugadorView.drawPlayer(player, true, idFranquicia);

		LottieAnimationView lottieAnimationView = layout.findViewById(R.id.item_ali_jugador_lottie);
		// The spark animation only shows for players with a points multiplier, but the animation
		// is still chosen and started in either case.
		lottieAnimationView.setVisibility(player.playerHasPointsMultiplier() ? View.VISIBLE : View.GONE);
		setLottieAnimationForPosition(lottieAnimationView, player);
		TextView playerValue = layout.findViewById(R.id.item_ali_jugador_tv_player_value);

		// With skills, the text splits the value into base and extra. Value 12 with extra 3 reads
		// "9 + 3". Value 8 with extra -2 reads "10 - 2": the base is 8 minus -2, and the minus
		// sign is stripped from the formatted extra.
		String playerValueString = Functions.formatNumber(player.getPlayerValue());
		if (player.playerHasPointsIncreasedBySkills()) {
			layout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.player_container_special, null));
			playerValueString = Functions.formatNumber(player.getPlayerValue() - player.getExtraPointsFromSkills()) +
					" + " + Functions.formatNumber(player.getExtraPointsFromSkills());
		}
		else if (player.playerHasPointsDecreasedByRivalSkills()) {
			layout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.player_container_reduced_points, null));
			playerValueString = Functions.formatNumber(player.getPlayerValue() - player.getExtraPointsFromSkills()) +
					" - " + Functions.formatNumber(player.getExtraPointsFromSkills()).replace("-", "");
		}

		((TextView) layout.findViewById(R.id.item_ali_jugador_tv_nombre)).setText(player.getNickname());
		playerValue.setText(playerValueString);

		// Cargamos el escudo de cada equipo
		ImageDownloaderProvider.get().setShieldImage(Config.cdn.getUrl(Functions.getTeamImgName(player.getRealTeamId())),
				(ImageView) layout.findViewById(R.id.item_ali_jugador_iv_escudo));

		//Modificamos el color del background el jugador_valor_background para que uso el color personalizado
		GradientDrawable gradient = (GradientDrawable)playerValue.getBackground();
		if(gradient != null)
		{
			gradient.setColor(Functions.getPersonalizedColor());
			playerValue.setBackground(gradient);
		}
	}

	/**
	 * Starts at child 2 because children 0 and 1 are the background image and the highlight frame.
	 */
	public void setDragListeners()
	{
		if (getChildCount() > 2)
		{
			for (int i = 2; i < getChildCount(); i++)
			{
				View view = getChildAt(i);
				view.setOnTouchListener(otl);
				view.setOnDragListener(odl);
			}
		}
	}

	/**
	 * A read-only alternative to setDragListeners, where a tap on a player opens their card
	 * through the callback.
	 */
	public void setNoDragFichaJugador()
	{
		if (getChildCount() > 2)
		{
			for (int i = 2; i < getChildCount(); i++)
			{
				View view = getChildAt(i);
				view.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						iTerreno.launchFichaJugador(((DragInfo) v.getTag()).footballer);
					}
				});
			}
		}
	}

	/**
	 * Works only on a complete lineup of 13 children. It rebuilds the line lists from the tags in
	 * child order, so after a cross-position swap each player is redrawn in the line of their own
	 * position.
	 */
	public void sortPlayers()
	{
		if (getChildCount() != 13) {
			return;
		}
		
		defensas.clear();
		medios.clear();
		delanteros.clear();
		
		for (int i = 3; i < getChildCount(); i++)
		{
			DragInfo info = (DragInfo) getChildAt(i).getTag();
			switch (info.footballer.getPositionType())
			{
				case DEFENSE:
					defensas.add(info.footballer);
					break;
				case MIDFIELDER:
					medios.add(info.footballer);
					break;
				case FORWARD:
					delanteros.add(info.footballer);
					break;
			}
		}
		
		// The goalkeeper is taken from slot 2, which a swap can only ever fill with another
		// goalkeeper.
		DragInfo info = (DragInfo) getChildAt(2).getTag();
		portero	= info.footballer;

		removeAllViews();
		addView(iv);
		addView(new FrameLayout(getContext()));
		addPositionHighlightViews();

		cargarPortero();
		cargarDefensas();
		cargarMedios();
		cargarDelanteros();
		setLineHighlights();

		setDragListeners();
	}
	
	
	/**
	 * Two called-up players may swap only within the same position, and two bench players never
	 * swap. For a pitch-bench swap, goalkeepers only swap with goalkeepers, and the resulting
	 * outfield counts must form one of seven allowed formations.
	 */
	public boolean isChangePossible(Footballer player, Footballer dragPlayer)
	{
		if (getChildCount() != 13) {
			return false;
		}
		
		if (!player.isCalledUp() && !dragPlayer.isCalledUp()) {
			return false;
		}
		
		if (player.isCalledUp() && dragPlayer.isCalledUp()) {
			if (player.getPositionType() == dragPlayer.getPositionType()) {
				return true;
			} else {
				return false;
			}
		}
		
		if (PositionType.GOALKEEPER == player.getPositionType() && PositionType.GOALKEEPER != dragPlayer
				.getPositionType()) {
			return false;
		} else if (PositionType.GOALKEEPER != player.getPositionType() && PositionType.GOALKEEPER == dragPlayer
				.getPositionType()) {

			return false;
		}
		
		// dragPlayer queda como el convocado y player como el no convocado
		if (player.isCalledUp()) {
			Footballer aux = dragPlayer;
			dragPlayer = player;
			player = aux;
		}
		
		int defensas 	= 0;
		int medios 		= 0;
		int delanteros 	= 0;

		// Counts the lineup minus the outgoing player, then adds the incoming one. Swapping a
		// defender off a 4-4-2 for a bench midfielder gives 3 defenders and 5 midfielders, i.e.
		// "352", which is allowed. Swapping a forward for a defender gives "531", which is not.
		for (int i = 2; i < getChildCount(); i++) {
			Footballer footballer = ((DragInfo) getChildAt(i).getTag()).footballer;
			switch (footballer.getPositionType()) {
				case DEFENSE:
					if (footballer.getId() != dragPlayer.getId()) {
						defensas++;
					}
					break;
				case MIDFIELDER:
					if (footballer.getId() != dragPlayer.getId()) {
						medios++;
					}
					break;
				case FORWARD:
					if (footballer.getId() != dragPlayer.getId()) {
						delanteros++;
					}
					break;
			}
		}
		
		switch (player.getPositionType()) {
			case DEFENSE:
				defensas++;
				break;
			case MIDFIELDER:
				medios++;
				break;
			case FORWARD:
				delanteros++;
				break;
		}

		String tactica = defensas + "" + medios + "" + delanteros;
		switch (tactica) {
			case "343":
			case "352":
			case "433":
			case "442":
			case "451":
			case "532":
			case "541":
				return true;
			default:
				return false;
		}
	}
	
	/**
	 * performClick runs on every touch event. A drag starts on ACTION_DOWN with the view's
	 * DragInfo as local state, which is how handlers recognise the dragged player.
	 */
	private OnTouchListener otl = new OnTouchListener()
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			v.performClick();

			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					iTerreno.showExtensions(true);
					View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
					// Returning false leaves the touch unconsumed, while the drag itself proceeds
					// through the system.
					v.startDrag(null, shadowBuilder, v.getTag(), 0);
					break;
			}

			return false;
		}
	};
	
	/**
	 * Returning true for every action keeps each registered view receiving the rest of the drag,
	 * including drop and end. getODL exposes this same listener to other views.
	 */
	private OnDragListener odl = new OnDragListener()
	{
		@Override
		public boolean onDrag(View v, DragEvent event)
		{
			int action 	= event.getAction();
			switch (action)
			{
				case DragEvent.ACTION_DRAG_STARTED:
					TerrenoView.this.onDragStarted(v, event);
					break;
				case DragEvent.ACTION_DRAG_ENTERED:
					TerrenoView.this.onDragEntered(v, event);
					break;
				case DragEvent.ACTION_DRAG_LOCATION:
					break;
				case DragEvent.ACTION_DRAG_EXITED:
					TerrenoView.this.onDragExited(v, event);
					break;
				case DragEvent.ACTION_DROP:
					TerrenoView.this.onDragDrop(v, event);
					break;
				case DragEvent.ACTION_DRAG_ENDED:
					TerrenoView.this.onDragEnded(v, event);
					break;
				default:
					break;
			}
			return true;
		}
	};
	
	public List<Footballer> getNoConvocados()
	{
		return noconv;
	}
	
	public void setITerreno(ITerreno iTerreno)
	{
		this.iTerreno = iTerreno;
	}
	
	/**
	 * Only a drop on a different player that passes isChangePossible changes anything. The
	 * selection overlay is reset in either case.
	 */
	private void onDragDrop(View v, DragEvent event)
	{
		DragInfo dragInfo = (DragInfo) event.getLocalState();
		DragInfo viewInfo = (DragInfo) v.getTag();
		if (dragInfo != null && viewInfo != null)
		{
			Footballer dragFootballer	= dragInfo.footballer;
			Footballer footballer 		= viewInfo.footballer;
			
			if (dragFootballer.getId() != footballer.getId())
			{
				ImageView overImage = (ImageView) v.findViewById(R.id.item_ali_jugador_iv_selected);
				ImageUtils.setTint(overImage, R.drawable.shape_jugador_selected, -1, Color.parseColor("#ffffff"));
				
				if (isChangePossible(dragFootballer, footballer))
				{
					// The dragged view was hidden in onDragStarted, so it is shown again before
					// being re-bound.
					dragInfo.view.setVisibility(View.VISIBLE);
					v.findViewById(R.id.item_ali_jugador_iv_selected).setAlpha(0);
					if (this.iTerreno.isNoConvocadosUnfold()) this.iTerreno.foldNoConvocados();
					
					// Statuses only flip for a pitch-bench swap. A swap within the lineup keeps
					// both players called up and just exchanges their slots.
					if (dragFootballer.isCalledUp() != footballer.isCalledUp()) {
						if (footballer.isCalledUp()) {
							footballer.setStatusType(StatusType.IDLE);
							dragFootballer.setStatusType(StatusType.CALLED_UP);
						} else {
							footballer.setStatusType(StatusType.CALLED_UP);
							dragFootballer.setStatusType(StatusType.IDLE);
						}
					}
					
					// Re-binding crosses the players over: the dragged view now shows the drop
					// target's player and the target view shows the dragged one.
					cargarVistaJugador(dragInfo.view, footballer);
					cargarVistaJugador(v, dragFootballer);

					// A cross-position swap leaves players in the wrong line's slots, so the whole
					// lineup is rebuilt. Same-position swaps keep the current views.
					if (dragFootballer.getPositionType() != footballer.getPositionType()) {
						sortPlayers();
					}
					
					iTerreno.setEditando(true);
					iBestLineUp.setBestLineUpButton(isMyLineUpTheBest());
					// Multiplier effects may have changed with the swap, so player values are
					// refreshed when the lineup or either swapped player has a multiplier.
					EventBus.getDefault().post(new UpdateDragStatus(3));
					// Actualizamos los valores de los jugadores si hay multiplicadores de puntos
					if (
							playerWithPointsMultiplierInLineup() ||
							footballer.getSkills().getPointsMultiplier() != null ||
							dragFootballer.getSkills().getPointsMultiplier() != null
					) { iTerreno.updatePlayerValues(); }

					iTerreno.updateTeamValueHeader();
				}
			}
		}
	}
	
	/**
	 * Restores the white tint applied to the selection overlay when the drag leaves a target.
	 */
	private void onDragExited(View v, DragEvent event)
	{
		DragInfo dragInfo = (DragInfo) event.getLocalState();
		DragInfo viewInfo = (DragInfo) v.getTag();
		if (dragInfo != null && viewInfo != null)
		{
			Footballer dragFootballer	= dragInfo.footballer;
			Footballer footballer 		= viewInfo.footballer;
			
			if (dragFootballer.getId() != footballer.getId())
			{
				ImageView overImage = (ImageView) v.findViewById(R.id.item_ali_jugador_iv_selected);
				ImageUtils.setTint(overImage, R.drawable.shape_jugador_selected, -1, Color.parseColor("#ffffff"));
			}
		}
	}
	
	/**
	 * Uses the default tint of the selection shape while a drag hovers over another player.
	 */
	private void onDragEntered(View v, DragEvent event)
	{
		DragInfo dragInfo = (DragInfo) event.getLocalState();
		DragInfo viewInfo = (DragInfo) v.getTag();
		if (dragInfo != null && viewInfo != null)
		{
			Footballer dragFootballer	= dragInfo.footballer;
			Footballer footballer 		= viewInfo.footballer;
			
			if (dragFootballer.getId() != footballer.getId())
			{
				ImageView overImage = (ImageView) v.findViewById(R.id.item_ali_jugador_iv_selected);
				ImageUtils.setTint(overImage, R.drawable.shape_jugador_selected, -1);
			}
		}
	}
	
	/**
	 * Runs on every view with the listener. It un-hides the dragged view, restores the full alpha
	 * of views dimmed in onDragStarted and fades out any selection overlay. Animation is used only
	 * while the bench is unfolded or the view shows a called-up player.
	 */
	private void onDragEnded(View v, DragEvent event)
	{
		DragInfo dragInfo = (DragInfo) event.getLocalState();
		DragInfo viewInfo = (DragInfo) v.getTag();
		if (dragInfo != null && viewInfo != null)
		{
			Footballer dragFootballer	= dragInfo.footballer;
			Footballer footballer 		= viewInfo.footballer;

			// The extensions are hidden only when the card button is at its full scale of 1.
			if (iTerreno.getFichaJugadorButtonView().getScaleX() == 1)
			{
				iTerreno.showExtensions(false);
			}

			if (dragFootballer.getId() == footballer.getId())
			{
				EventBus.getDefault().post(new UpdateDragStatus(4));
				v.setVisibility(View.VISIBLE);
			}
			else if (iTerreno.isNoConvocadosUnfold() || footballer.isCalledUp())
			{
				ObjectAnimator fadeOut = ObjectAnimator.ofFloat(v, "alpha", v.getAlpha(), 1f);
				fadeOut.setDuration(300);
				fadeOut.start();
			}
			else
			{
				v.setAlpha(1);
			}
			
			View overImage = v.findViewById(R.id.item_ali_jugador_iv_selected);
			if (overImage.getAlpha() != 0)
			{
				if (iTerreno.isNoConvocadosUnfold() || footballer.isCalledUp())
				{
					ObjectAnimator fadeOut = ObjectAnimator.ofFloat(overImage, "alpha", 1f, 0f);
					fadeOut.setDuration(300);
					fadeOut.start();
				}
				else
				{
					overImage.setAlpha(0f);
				}
			}
		}	
	}
	
	/**
	 * The lineup counts as best when each player in children 2 onward is within the first
	 * tactica[k] entries of their position's ranked list. For example, with 4 defenders in
	 * tactica, the top four defenders by value without skills. Membership uses the lists'
	 * contains.
	 */
	private boolean isMyLineUpTheBest()
	{
		List<Footballer> bestLineUpPortero = localPorteros.subList(0, Math.min(tactica[0], localPorteros.size()));
		List<Footballer> bestLineUpDefensa = localDefensas.subList(0, Math.min(tactica[1], localDefensas.size()));
		List<Footballer> bestLineUpMedio = localMedios.subList(0, Math.min(tactica[2], localMedios.size()));
		List<Footballer> bestLineUpDelantero = localDelanteros.subList(0, Math.min(tactica[3], localDelanteros.size()));
		
		for (int i = 2; i < getChildCount(); i++) {
			Footballer footballerInLineUp = ((DragInfo)getChildAt(i).getTag()).footballer;
			if (!bestLineUpPortero.contains(footballerInLineUp) && 
				!bestLineUpDefensa.contains(footballerInLineUp) && 
				!bestLineUpMedio.contains(footballerInLineUp) &&
				!bestLineUpDelantero.contains(footballerInLineUp)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Runs on every view with the listener when a drag starts. The dragged view is hidden, valid
	 * swap targets get the selection overlay and their value posted, and invalid targets are
	 * dimmed to half alpha.
	 */
	private void onDragStarted(View v, DragEvent event)
	{
		DragInfo dragInfo = (DragInfo) event.getLocalState();
		DragInfo viewInfo = (DragInfo) v.getTag();

		if (dragInfo != null && viewInfo != null)
		{
			Footballer dragFootballer	= dragInfo.footballer;
			Footballer footballer 		= viewInfo.footballer;
			
			// A matching id marks the view being dragged.
			if (dragFootballer.getId() == footballer.getId())
			{
				EventBus.getDefault().post(new UpdateDragStatus(1));
				v.setVisibility(View.GONE);
			}
			
			if (iTerreno.isNoConvocadosUnfold()) {
				iTerreno.foldNoConvocados();
			}

			if (dragFootballer.getId() != footballer.getId() && isChangePossible(dragFootballer, footballer))
			{
				int[] coordinates = new int[2];
				v.getLocationInWindow(coordinates);
				// The posted coordinates are the target's window position shifted to its
				// horizontal center, e.g. left 300 and width 200 gives x = 400.
				coordinates[0] += (v.getWidth() / 2);
				EventBus.getDefault().post(new UpdatePlayerValue(footballer.getPlayerValue(), coordinates));

				if (iTerreno.isNoConvocadosUnfold() || !footballer.isCalledUp())
				{
					ObjectAnimator fadeIn = ObjectAnimator.ofFloat(v.findViewById(R.id.item_ali_jugador_iv_selected), "alpha", 0, 1);
					fadeIn.setDuration(300);
					fadeIn.start();
				}
				else
				{
					v.findViewById(R.id.item_ali_jugador_iv_selected).setAlpha(1);
				}
			}
			else if (dragFootballer.getId() != footballer.getId() && !isChangePossible(dragFootballer, footballer))
			{
				if (iTerreno.isNoConvocadosUnfold() || !footballer.isCalledUp())
				{
					ObjectAnimator fadeOut = ObjectAnimator.ofFloat(v, "alpha", v.getAlpha(), .5f);
					fadeOut.setDuration(300);
					fadeOut.start();
				}
				else
				{
					v.setAlpha(.5f);
				}
			}
		}
	}
	
	public OnDragListener getODL()
	{
		return odl;
	}
	
	public OnTouchListener getOTL()
	{
		return otl;
	}
	
	/**
	 * Builds a JSON-like object mapping slot keys to player ids. The goalkeeper uses key 1,
	 * defenders count up from 2, midfielders from 7 and forwards from 12. A 4-4-2 gives keys 1,
	 * 2-5, 7-10 and 12-13, e.g. {"1":"10","2":"11",...}.
	 */
	public String getCurrentPlantillaParam()
	{
		String param = "";
		int numDef = 2;
		int numMed = 7;
		int numDel = 12;
		
		for (int i = 2; i < getChildCount(); i++) {
			Footballer footballer = ((DragInfo)getChildAt(i).getTag()).footballer;
			try {
				switch (footballer.getPositionType()) {
					case GOALKEEPER:
						param += "\"1\":\""+footballer.getId()+"\"";
						break;
					case DEFENSE:
						param += "\""+numDef+"\":\""+footballer.getId()+"\"";
						numDef++;
						break;
					case MIDFIELDER:
						param += "\""+numMed+"\":\""+footballer.getId()+"\"";
						numMed++;
						break;
					case FORWARD:
						param += "\""+numDel+"\":\""+footballer.getId()+"\"";
						numDel++;
						break;
				}
				
				// A comma is appended after every entry except the one for the last child, so the
				// list has no trailing separator.
				if (i+1 < getChildCount())
					param += ",";
				
			} catch (Exception e) {
			}
		}
		
		// Wraps the comma-separated entries in braces by replacing the placeholder inside "{$$$}".
		return "{$$$}".replace("$$$", param);
	}
	
	/**
	 * Sums the values of whatever players sit in children 2 onward, including skill adjustments in
	 * getPlayerValue.
	 */
	public int getTeamValue()
	{
		View view;
		Footballer footballer;
		int teamValue = 0;
		for (int i = 2; i < getChildCount(); i++)
		{
			if ((view = getChildAt(i)) != null)
			{
				footballer = ((DragInfo) view.getTag()).footballer;
				teamValue += footballer.getPlayerValue();
			}
		}
		
		return teamValue;
	}
	
	/**
	 * Rebuilds the lineup from the ranked lists. The top goalkeeper plays, each line takes the
	 * first tactica[k] ranked players, and everyone else goes to the bench sorted by
	 * FieldIdComparator.
	 */
	public void setBestLineUp()
	{
		if (isMyLineUpTheBest()) {
			iBestLineUp.setBestLineUpError();
			return;
		}

		// Whether the old lineup had a multiplier is captured before the rebuild, so values are
		// refreshed if either the old or the new lineup has one.
		boolean teamValueIncreasedBySkills = playerWithPointsMultiplierInLineup();
		defensas.clear();
		medios.clear();
		delanteros.clear();
		noconv.clear();
		
		for (int i = 0; i < localPorteros.size();i++) {
			if (i == 0) {
				portero = localPorteros.get(i);
			} else { 
				noconv.add(localPorteros.get(i));
			}
		}
		
		for (int i = 0; i < localDefensas.size();i++) {
			if (i < tactica[1]) {
				defensas.add(localDefensas.get(i));
			} else { 
				noconv.add(localDefensas.get(i));
			}
		}
		
		for (int i = 0; i < localMedios.size();i++) {
			if (i < tactica[2]) {
				medios.add(localMedios.get(i));
			} else { 
				noconv.add(localMedios.get(i));
			}
		}
		
		for (int i = 0; i < localDelanteros.size();i++) {
			if (i < tactica[3]) {
				delanteros.add(localDelanteros.get(i));
			} else { 
				noconv.add(localDelanteros.get(i));
			}
		}
		
		// Ordenamos los jugadores no alineados
		Collections.sort(noconv, new Functions.FieldIdComparator());

		removeAllViews();
		addView(iv);
		addView(new FrameLayout(getContext()));
		addPositionHighlightViews();

		cargarPortero();
		cargarDefensas();
		cargarMedios();
		cargarDelanteros();
		setLineHighlights();

		setDragListeners();
		// The button is set enabled only when the user's roster has no multiplier player at all.
		// Otherwise it keeps its previous state.
		if  (!UserManager.getInstance().getUser().getRoster().hasPlayerWithPointMultiplier()) {
			iBestLineUp.setBestLineUpButton(true);
		}

		iTerreno.cargarNoConvocados();
		iTerreno.setEditando(true);

		if (playerWithPointsMultiplierInLineup() || teamValueIncreasedBySkills) {
			iTerreno.updatePlayerValues();
		}

		iTerreno.updateTeamValueHeader();
	}
	
	public void setIBestLineUp(IBestLineUp iBestLineUp) {
		this.iBestLineUp = iBestLineUp;
	}
	
	/**
	 * Lets the host enable the best-lineup button and report when the lineup is already the best.
	 */
	public interface IBestLineUp {
		public void setBestLineUpButton(boolean isEnable);
		public void setBestLineUpError();
	}
	
	/**
	 * Host callbacks for player cards, the edit state, the bench panel and value headers. A no-op
	 * implementation is installed until setITerreno replaces it.
	 */
	public interface ITerreno
	{
		public void launchFichaJugador(Footballer footballer);
		public View getFichaJugadorButtonView();
		public void setEditando(boolean isEditando);
		public void showExtensions(boolean show);
		public void updateAlineacionCabecera();
		public void updateTeamValueHeader();
		public void updatePlayerValues();
		public boolean isNoConvocadosUnfold();
		public void foldNoConvocados();
		public void cargarNoConvocados();
	}

	/**
	 * Clears and nulls every list, the callbacks and tactica, and removes all children. No
	 * loading, drag or highlight method may be called afterwards.
	 */
	public void release() {
		defensas.clear();
		defensas = null;
		medios.clear();
		medios = null;
		delanteros.clear();
		delanteros = null;
		noconv.clear();
		noconv = null;
		localPorteros.clear();
		localPorteros = null;
		localDefensas.clear();
		localDefensas = null;
		localMedios.clear();
		localMedios = null;
		localDelanteros.clear();
		localDelanteros = null;
		portero = null;
		iv = null;
		iTerreno = null;
		iBestLineUp = null;
		tactica = null;
		removeAllViews();
	}

	/**
	 * Adds four full-width bands to the frame at child 1, so that frame must already be present.
	 * With height 1000, band 2 starts at MARGIN_TOP + 160 and is 180 tall. The bands follow the
	 * player rows: goalkeeper 0-15%, defenders 16-34%, midfielders 35-55%, forwards 57-77%.
	 */
	public void addPositionHighlightViews() {

		// Obtenemos medidas y margenes top para cada view
		final int terrenoWidth = this.getWidth();
		final int terrenoHeight = this.getHeight();
		double marginTopFactor = 0.0;
		double endTopFactor = 0.0;

		for (int i = 1;i < 5 ; i++) {
			switch (i) {
				case 1:
					marginTopFactor = 0.0;
					endTopFactor = 0.15;
					break;
				case 2:
					marginTopFactor = 0.16;
					endTopFactor = 0.34;
					break;
				case 3:
					marginTopFactor = 0.35;
					endTopFactor = 0.55;
					break;
				case 4:
					marginTopFactor = 0.57;
					endTopFactor = 0.77;
					break;
			}

			//Agregamos un view por linea para poder setear el highlight
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(terrenoWidth, (int)(terrenoHeight * (endTopFactor - marginTopFactor)));
			lp.topMargin = (int) (MARGIN_TOP + (terrenoHeight * marginTopFactor));
			View lineView = new View(getContext());
			lineView.setLayoutParams(lp);
			lineView.requestLayout();
			lineView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent, null));
			// The bands stay transparent until a highlight color is set. The half alpha keeps the
			// players' row visible beneath them.
			lineView.setAlpha(0.5f);
			((FrameLayout)this.getChildAt(1)).addView(lineView);
		}
	}

	/**
	 * Assumes a full lineup in children 2 to 12.
	 */
	private boolean playerWithPointsMultiplierInLineup() {
		for (int i = 2; i  < 13; i++ ) {
			if (((DragInfo)getChildAt(i).getTag()).footballer.playerHasPointsMultiplier()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Este metodo se encarga de pintar las lineas de una posicion en el terreno
	 * @param position Numero de posicion de la linea
	 * @param isRivalPlayer Indica si la linea se debe pintar de rojo o dorado
	 */
	public void setPositionLineHighlight(int position, boolean isRivalPlayer) {
		// El view de cada linea es el hijo (position - 1) del FrameLayout; una linea
		// ya dorada que recibe un highlight rival se pinta en gris
		int color = isRivalPlayer ? R.color.red : R.color.gold;
		ViewGroup lineViews = (ViewGroup) getChildAt(1);

		View linePosition = lineViews.getChildAt(position - 1);

		if (highlightedPositions[position - 1] == R.color.gold && isRivalPlayer) {
			color = R.color.grey7;
		}
		linePosition.setBackgroundColor(getContext().getResources().getColor(color, null));
		highlightedPositions[position - 1] = color;
	}

	/**
	 * True when some player in children 2 to 12 whose position type id equals the line number lost
	 * value from the given rival player.
	 */
	private boolean lineHasPlayerModifiedByRivalPlayer(int position, int playerId) {
		boolean hasChanges = false;
		for (int i = 2; i  < 13; i++ ) {
			DragInfo dragInfo = (DragInfo)getChildAt(i).getTag();

			if (playerValueHasBeenModifiedFromRivalPlayerId(dragInfo.footballer, playerId) &&
				dragInfo.footballer.getPositionType().getId() == position) {
				return true;
			}
		}
		return hasChanges;
	}

	/**
	 * Only negative changes from the given player count, so a rival's boost is ignored.
	 */
	private boolean playerValueHasBeenModifiedFromRivalPlayerId(Footballer footballer, int rivalPlayerId) {
		for (SkillPlayerValueChange playerValueChange : footballer.getSkillPlayerValueChanges()) {
			if (playerValueChange.getPlayerId() == rivalPlayerId && playerValueChange.getAmount() < 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Resets all bands, then paints gold on each line that a lineup player's multiplier targets. A
	 * multiplier for position 0 paints all four lines.
	 */
	private void setLineHighlights() {
		if (!isFromLeague) {
			clearHighlightedPositions();
			//Primero ponemos las lineas que contienen un jugador con modificador de puntos de su posicion
			for (int i = 1; i < 5; i++) {
				for (int j = 2; j < 13; j++) {
					if (((DragInfo) getChildAt(j).getTag()).footballer.playerHasPointsMultiplierForPosition(i)) {
						setPositionLineHighlight(i, false);
					}
				}
			}
			//Ahora ponemos las lineas que contienen un jugador con modificador de puntos para todas las posiciones
			for (int i = 2; i < 13; i++) {
				if (((DragInfo) getChildAt(i).getTag()).footballer.playerHasPointsMultiplierForPosition(0)) {
					setPositionLineHighlight(1, false);
					setPositionLineHighlight(2, false);
					setPositionLineHighlight(3, false);
					setPositionLineHighlight(4, false);
				}
			}
		}
	}

	private void clearHighlightedPositions() {
		ViewGroup lineViews = (ViewGroup) getChildAt(1);
		for (int i = 0;i < 4;i++) {
			highlightedPositions[i] = R.color.transparent;
			lineViews.getChildAt(i).setBackgroundColor(getContext()
				.getResources().getColor(R.color.transparent, null));
		}
	}

	/**
	 * The roster passed here is the rival's. Because loadPlayers calls setLineHighlights, which
	 * clears the bands, this must run after loading to survive. A line already gold turns grey
	 * instead of red.
	 */
	public void setLineHighlightsFromRivalSkills(Roster roster) {
		/*
		Inicialmente pintamos las lineas que tengan algún jugador modificado por skills y que
		pertenezcan a la misma posición del jugador rival
		 */
		List<Footballer> footballers = roster.getFootballersByStatus(StatusType.CALLED_UP);

		for (int i = 1; i < 5; i++) {
			for (Footballer footballer : footballers) {
				// A line is marked when one of its players lost value from this rival and the
				// rival's multiplier or nullifier targets that line's position.
				if ((lineHasPlayerModifiedByRivalPlayer(i, footballer.getId()) && footballer.playerHasRivalPointsMultiplierForPosition(i)) ||
					(lineHasPlayerModifiedByRivalPlayer(i, footballer.getId()) && footballer.playerHasRivalStatNullifierForPosition(i))) {
					setPositionLineHighlight(i, true);
				}
			}
		}

		/*
		Luego verificamos los jugadores que tengan modificadores que cubran todas las posiciones, y añadimos una línea por posición
		si ha sido modificada por el jugador rival
		 */
		for (Footballer footballer : footballers) {
			// Position 0 skills reach every line, so each line with a player hurt by that rival is
			// marked.
			if (footballer.playerHasRivalPointsMultiplierForPosition(0)) {
				for (int i = 1; i < 5; i++) {
					if (lineHasPlayerModifiedByRivalPlayer(i, footballer.getId())) {
						setPositionLineHighlight(i, true);
					}
				}
			}

			if (footballer.playerHasRivalStatNullifierForPosition(0)) {
				for (int i = 1; i < 5; i++) {
					if (lineHasPlayerModifiedByRivalPlayer(i, footballer.getId())) {
						setPositionLineHighlight(i, true);
					}
				}
			}
		}
	}

	/**
	 * Picks the spark animation for the position the multiplier targets. A multiplier for position
	 * 0 stops the scan immediately and keeps the player's own position. Otherwise the highest
	 * matching position wins, e.g. multipliers for 2 and 4 select position 4. With none, the
	 * player's own position is used.
	 */
	private void setLottieAnimationForPosition(LottieAnimationView lottieAnimationView, Footballer footballer) {
		if (isFromLeague) {
			return;
		}

		PositionType playerPositionType = footballer.getPositionType();
		for (int i = 0;i < 5;i++) {
			if (footballer.playerHasPointsMultiplierForPosition(i)) {
				if (i == 0) {
					break;
				}
				playerPositionType = PositionType.getPositionType(i);
			}
		}

		switch(playerPositionType) {
			case GOALKEEPER:
				lottieAnimationView.setAnimation(R.raw.gk_spark_lottie);
				break;
			case DEFENSE:
				lottieAnimationView.setAnimation(R.raw.df_spark_lottie);
				break;
			case MIDFIELDER:
				lottieAnimationView.setAnimation(R.raw.md_spark_lottie);
				break;
			case FORWARD:
				lottieAnimationView.setAnimation(R.raw.fw_spark_lottie);
				break;
		}
		lottieAnimationView.playAnimation();
	}

	/**
	 * Should be set before loading, since it is read while views are bound and highlights are
	 * drawn.
	 */
	public void setIsFromLeague(Boolean isFromLeague) {
		this.isFromLeague = isFromLeague;
	}
}
