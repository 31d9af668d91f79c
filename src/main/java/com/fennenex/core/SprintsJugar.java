/*
 * Shows the rivals of one sprint, lets the user play each one, and shows a sprint summary layer
 * once the shared response data carries a summary. Fragment arguments supply the sprint id, the
 * total match count, a display name and a JSON array of rivals, which RivalAdapter parses into row
 * holders for the ListView. Tapping a row's play image sends a playMatch request whose callback
 * opens the match result fragment and, one second later, stores the returned result status on that
 * rival and refreshes the played counter. Bus events re-read the summary in receivedData: when it
 * is empty only the tutorial is reconsidered, otherwise shouldFinish builds the summary layer.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.busevents.sprints.UpdatePlaySprints;
import com.fennenex.busevents.tutorial.OnMatchResultClosed;
import com.fennenex.busevents.tutorial.OnPlaySprintClosed;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.challengeresult.RetosResultado;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.error.ErrorManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.DataHolder;
import com.fennenex.tools.Functions;
import com.fennenex.view.FMBanner;
import com.fennenex.view.PlayerView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * miInterfaz and receivedData, used throughout, are not declared here and come from the
 * CommonFragment side of the hierarchy.
 */
public class SprintsJugar extends CommonFragment {
	/**
	 * Row states read from each rival's "estado" field; getView switches on these four values and
	 * the played counters count every value other than SIN_JUGAR.
	 */
	private static final int SIN_JUGAR = 0;
	private static final int GANADO = 1;
	private static final int EMPATADO = 2;
	private static final int PERDIDO = 3;
	/**
	 * Stays -1 when the arguments are missing, and is sent as id_sprint in every playMatch
	 * request.
	 */
	private int id_sprint = -1;
	private int partidos_totales;
	private JSONArray jRivales;
	private RivalAdapter rivalAdapter;
	/**
	 * Shown as the round title on the summary layer.
	 */
	private String nombre;

	/**
	 * attachToRoot is false because the fragment machinery adds the returned view to the container
	 * itself.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sprints_jugar, container, false);
	}

	/**
	 * Runs after onCreateView, so getView() is non-null for the lookups below.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The reads happen in order, so a failure keeps earlier results: with null arguments
		// id_sprint stays -1; with invalid "data" JSON id_sprint is kept but the catch resets the
		// total to 0 and the rival list to empty.
		try {
			id_sprint = getArguments().getInt("id_sprint");
			partidos_totales = getArguments().getInt("partidos_totales");
			jRivales = new JSONArray(getArguments().getString("data"));
			nombre = getArguments().getString("nombre");
		} catch (Exception e) {
			jRivales = new JSONArray();
			partidos_totales = 0;
			nombre = "";
		}

		loadTextos();

		// The adapter is filled before it is set on the ListView, and updateList below needs
		// rivalAdapter to be non-null.
		rivalAdapter = new RivalAdapter();
        rivalAdapter.add(jRivales);

		ListView lv = (ListView) getView().findViewById(R.id.sprints_jugar_lv);
		lv.setAdapter(rivalAdapter);

		updateList();
		loadTutorial();
		loadAd();
	}

	/**
	 * Counts the raw argument array rather than the adapter rows; for example two rivals gives
	 * false and three gives true.
	 */
	public boolean hasEnoughOpponents() {
		return jRivales.length() >= 3;
	}

	private void loadTutorial() {
		// The tutorial fragment replaces this one only when a sequence is still pending and no
		// layer is currently on screen, so an open summary layer is never covered.
		boolean hasLayerOnScreen = TutorialManager.getInstance().hasLayerOnScreen();
		if(TutorialManager.getInstance().hasUndoneSequence() && !hasLayerOnScreen)
			miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment());
	}

	/**
	 * Método para añadir los textos a la Interfaz.
	 *
	 */
	private void loadTextos() {
		((TextView)getView().findViewById(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion", "sprints"));
		((TextView)getView().findViewById(R.id.sprints_jugar_tv_oponentes)).setText(Lang.get("sprints", "oponentes"));
	}

	/**
	 * Método para actualizar la etiqueta con el número de partidos que el usuario ha jugado en el sprint actual.
	 *
	 */
	private void updateList() {
		// Can be reached from the delayed updateSprint after the view is gone; the early return
		// leaves the row states updated but skips the UI.
		if(getView() == null) return;

		rivalAdapter.notifyDataSetChanged();

		// With two rivals played out of five the label reads the localized "jugados" text followed
		// by ": 2/5".
		String playedText = String.format("%s: %s/%s", Lang.get("sprints", "jugados"), rivalAdapter.getPartidosJugados(), partidos_totales);
		((TextView)getView().findViewById(R.id.sprints_jugar_tv_played)).setText(playedText);
	}

	/**
	 * Método para comprobar si se deben dar como finalizados todos los partidos o no.
	 * 
	 */
	public void shouldFinish() {
		JSONObject jResumen;
		// Reads Sprints → sprint → resumen_sprint from the shared response; the same path is read
		// in the OnMatchResultClosed handler.
		jResumen = Data.getInstance(receivedData).getJSONObject("Sprints").getJSONObject("sprint").getJSONObject("resumen_sprint").toJSONObject();

        // An empty summary object means there is nothing to show yet, so only the tutorial check
        // runs.
        if(jResumen.length() == 0) { // El sprint sigue en juego.
            loadTutorial();
            return;
        }

		// If inflation returns null nothing is shown and the summary in receivedData is left as it
		// was.
		View layerView = Layer.inflar(getActivity(), R.layout.inc_sprints_jugar_resumen, miInterfaz.getParentViewContainer(), false);
        if(layerView != null) {
            // The same safe id is computed again in the close listener, which is how
            // removeLayerById finds this layer.
            layerView.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_sprints_jugar_resumen));

            final ImageView iv_close = (ImageView) layerView.findViewById(R.id.iv_close);
            TextView inc_sprints_jugar_resumen_tv_tus_puntos = (TextView) layerView.findViewById(R.id.inc_sprints_jugar_resumen_tv_tus_puntos);
            final TextView inc_sprints_jugar_resumen_tv_tus_puntos_diff = (TextView) layerView.findViewById(R.id.inc_sprints_jugar_resumen_tv_tus_puntos_diff);
            final TextView inc_sprints_jugar_resumen_tv_tus_puntos_value = (TextView) layerView.findViewById(R.id.inc_sprints_jugar_resumen_tv_tus_puntos_value);
            final TextView inc_srpints_jugar_resumen_nivel_actual = (TextView) layerView.findViewById(R.id.inc_srpints_jugar_resumen_nivel_actual);
            final TextView inc_srpints_jugar_resumen_nivel_actual_value = (TextView) layerView.findViewById(R.id.inc_srpints_jugar_resumen_nivel_actual_value);
            final TextView inc_sprints_jugar_resumen_tv_recompensas = (TextView) layerView.findViewById(R.id.inc_sprints_jugar_resumen_tv_recompensas);
            final RelativeLayout inc_sprints_jugar_resumen_rl_victorias = (RelativeLayout) layerView.findViewById(R.id.inc_sprints_jugar_resumen_rl_victorias);
            final RelativeLayout inc_sprints_jugar_resumen_rl_victorias_seguidas = (RelativeLayout) layerView.findViewById(R.id.inc_sprints_jugar_resumen_rl_victorias_seguidas);
            final RelativeLayout inc_sprints_jugar_resumen_rl_victorias_totales = (RelativeLayout) layerView.findViewById(R.id.inc_sprints_jugar_resumen_rl_victorias_totales);
            final TextView inc_sprints_jugar_resumen_tv_victorias = (TextView) layerView.findViewById(R.id.inc_sprints_jugar_resumen_tv_victorias);
            final TextView inc_sprints_jugar_resumen_tv_victorias_puntos = (TextView) layerView.findViewById(R.id.inc_sprints_jugar_resumen_tv_victorias_puntos);
            final TextView inc_sprints_jugar_resumen_tv_victorias_seguidas = (TextView) layerView.findViewById(R.id.inc_sprints_jugar_resumen_tv_victorias_seguidas);
            final TextView inc_sprints_jugar_resumen_tv_victorias_seguidas_puntos = (TextView) layerView.findViewById(R.id.inc_sprints_jugar_resumen_tv_victorias_seguidas_puntos);
            final TextView inc_sprints_jugar_resumen_tv_victorias_totales = (TextView) layerView.findViewById(R.id.inc_sprints_jugar_resumen_tv_victorias_totales);
            final TextView inc_sprints_jugar_resumen_tv_victorias_totales_puntos = (TextView) layerView.findViewById(R.id.inc_sprints_jugar_resumen_tv_victorias_totales_puntos);
            final TextView inc_sprints_jugar_resumen_tv_suma_puntos = (TextView) layerView.findViewById(R.id.inc_sprints_jugar_resumen_tv_suma_puntos);
            ImageView inc_sprints_jugar_resumen_iv_categoria = (ImageView) layerView.findViewById(R.id.inc_sprints_jugar_resumen_iv_categoria);
            TextView inc_sprints_jugar_resumen_tv_round = (TextView) layerView.findViewById(R.id.inc_sprints_jugar_resumen_tv_round);

            // Back stays disabled while the summary is up; only the close button turns it on
            // again.
            miInterfaz.setBackEnabled(false);

            inc_sprints_jugar_resumen_tv_round.setText(nombre);

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order matters: the layer is removed and back re-enabled before the fragment
                    // finishes, and OnPlaySprintClosed is posted last so listeners see the screen
                    // already closed.
                    miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_sprints_jugar_resumen));
                    miInterfaz.setBackEnabled(true);
                    miInterfaz.finishFragment();
                    EventBus.getDefault().post(new OnPlaySprintClosed());
                }
            });

            inc_sprints_jugar_resumen_tv_tus_puntos.setText(Lang.get("sprints", "tus_puntos"));
            inc_sprints_jugar_resumen_tv_tus_puntos_value.setText(Functions.formatNumber(Data.getInstance(jResumen).getInt("ptos_actual").toInt()));
            inc_srpints_jugar_resumen_nivel_actual.setText(Lang.get("sprints", "tu_posicion"));
            inc_srpints_jugar_resumen_nivel_actual_value.setText(Functions.formatNumber(Data.getInstance(jResumen).getInt("posicion_ranking").toInt()));
            inc_sprints_jugar_resumen_tv_recompensas.setText(Lang.get("sprints", "recompensas"));

            // Each reward row is shown only when its points are positive; with zero points the row
            // is GONE even though its texts are still filled below.
            if(Data.getInstance(jResumen).getInt("ptos_victoria").toInt() > 0) {
                inc_sprints_jugar_resumen_rl_victorias.setVisibility(View.VISIBLE);
            } else {
                inc_sprints_jugar_resumen_rl_victorias.setVisibility(View.GONE);
            }

            if(Data.getInstance(jResumen).getInt("ptos_victorias_seguidas").toInt() > 0) {
                inc_sprints_jugar_resumen_rl_victorias_seguidas.setVisibility(View.VISIBLE);
            } else {
                inc_sprints_jugar_resumen_rl_victorias_seguidas.setVisibility(View.GONE);
            }

            if(Data.getInstance(jResumen).getInt("ptos_victorias_totales").toInt() > 0) {
                inc_sprints_jugar_resumen_rl_victorias_totales.setVisibility(View.VISIBLE);
            } else {
                inc_sprints_jugar_resumen_rl_victorias_totales.setVisibility(View.GONE);
            }

            inc_sprints_jugar_resumen_tv_victorias.setText(Data.getInstance(jResumen).getInt("num_victoria").toInt() + " " + Lang.get("sprints", "victorias"));
            inc_sprints_jugar_resumen_tv_victorias_puntos.setText(Data.getInstance(jResumen).getInt("ptos_victoria").toInt() + " " + Lang.get("sprints", "puntos"));
            inc_sprints_jugar_resumen_tv_victorias_seguidas.setText(Data.getInstance(jResumen).getInt("num_victoria_seguidas").toInt() + " " + Lang.get("sprints", "racha_ganados"));
            inc_sprints_jugar_resumen_tv_victorias_seguidas_puntos.setText(Data.getInstance(jResumen).getInt("ptos_victorias_seguidas").toInt() + " " + Lang.get("sprints", "puntos"));
            inc_sprints_jugar_resumen_tv_victorias_totales.setText(Data.getInstance(jResumen).getInt("num_victoria_totales").toInt() + " " + Lang.get("sprints", "total_ganados"));
            inc_sprints_jugar_resumen_tv_victorias_totales_puntos.setText(Data.getInstance(jResumen).getInt("ptos_victorias_totales").toInt() + " " + Lang.get("sprints", "puntos"));

            // The total is the sum of the three point fields; for 10 win points, 5 streak points
            // and 0 total-win points it shows "+15", zero shows "0" with no sign, and a negative
            // sum keeps its own minus.
            int puntobtenidos = Data.getInstance(jResumen).getInt("ptos_victoria").toInt() + Data.getInstance(jResumen).getInt("ptos_victorias_seguidas").toInt() + Data.getInstance(jResumen).getInt("ptos_victorias_totales").toInt();
            inc_sprints_jugar_resumen_tv_suma_puntos.setText((puntobtenidos > 0 ? "+" : "")+puntobtenidos+" "+Lang.get("sprints", "puntos"));

            inc_sprints_jugar_resumen_tv_suma_puntos.setTextColor(Functions.getPersonalizedColor());
            inc_sprints_jugar_resumen_tv_tus_puntos_diff.setText((puntobtenidos > 0 ? "+" : "")+puntobtenidos);
            inc_sprints_jugar_resumen_tv_tus_puntos_diff.setTextColor(Functions.getPersonalizedColor());

            // The ranking category string is converted by Sprints into a category and then into
            // the drawable for the badge.
            String categoria = Data.getInstance(jResumen).getString("categoria_ranking").toString();
            int im = Sprints.getDrawableFromCategoria(Sprints.getCategoriaFromStr(categoria));
            inc_sprints_jugar_resumen_iv_categoria.setImageResource(im);

            // After the layer is set, the summary entry in the shared sprint object is replaced
            // with an empty string; a JSONException there is only logged.
            miInterfaz.setLayer(layerView);
            try {
                Data.getInstance(receivedData).getJSONObject("Sprints").getJSONObject("sprint").toJSONObject().put("resumen_sprint", "");
            } catch (JSONException e) {
                e.printStackTrace();
                Functions.myLog("SPRINTS", "No se ha podido borrar la información del resumen del JSON.");
            }
        }
	}

	/**
	 * Event handler named by the event-bus convention; each UpdatePlaySprints triggers a full
	 * shouldFinish check.
	 */
	public void onEvent(UpdatePlaySprints update){
		shouldFinish();
	}

    /**
     * When the match result screen closes, an empty summary means the sprint goes on, so only the
     * tutorial is reconsidered; a filled summary is left for shouldFinish.
     */
    public void onEvent(OnMatchResultClosed event){
        JSONObject jResumen = Data.getInstance(receivedData).getJSONObject("Sprints").getJSONObject("sprint").getJSONObject("resumen_sprint").toJSONObject();
        if(jResumen.length() == 0) // El sprint sigue en juego.
            loadTutorial();
    }

    /**
     * Reports to CommonFragment that this screen is not full screen.
     */
    @Override
	public boolean isFullScreenFragment() {
		return false;
	}

    /**
     * Holds one Holder per rival and binds it to a recycled row; the row state is kept in the
     * Holder, so updateSprint only has to change estado and refresh.
     */
    public class RivalAdapter extends BaseAdapter {
        private List<Holder> list;

        public RivalAdapter() {
            list = new ArrayList<>();
        }

        public void clear() {
            list.clear();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Holder getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Counts rivals whose state is anything but SIN_JUGAR, the same rule as
         * getPartidosJugados.
         */
        public int getPlayedSprintsNumber() {
            int played = 0;
            for(Holder rival : list) {
                if (rival.estado != SIN_JUGAR)
                    played++;
            }
            return played;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // The item is final so the click listener below captures the rival of this bind, not
            // of a later one using the same recycled view.
            final Holder item = list.get(position);
            ViewHolder mViewHolder;
            // New rows look up their child views once and keep them in a ViewHolder tag; recycled
            // rows reuse the tag.
            if (v == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                v = inflater.inflate(R.layout.item_sprints_jugar, parent, false);

                mViewHolder = new ViewHolder();
                mViewHolder.item_sprints_jugar_tv_nombre_usuario = (TextView) v.findViewById(R.id.item_sprints_jugar_tv_nombre_usuario);
                mViewHolder.item_sprints_jugar_tv_nombre_equipo = (TextView) v.findViewById(R.id.item_sprints_jugar_tv_nombre_equipo);
                mViewHolder.item_sprints_jugar_tv_best_player_label = (TextView) v.findViewById(R.id.item_sprints_jugar_tv_best_player_label);
                mViewHolder.item_sprints_jugar_tv_nombre_jugador = (TextView) v.findViewById(R.id.item_sprints_jugar_tv_nombre_jugador);
                mViewHolder.item_sprints_jugar_jv = (PlayerView) v.findViewById(R.id.item_sprints_jugar_jv);
                mViewHolder.item_sprints_jugar_iv_escudo = (ImageView) v.findViewById(R.id.item_sprints_jugar_iv_escudo);
                mViewHolder.item_sprints_jugar_tv_player_value = (TextView) v.findViewById(R.id.item_sprints_jugar_tv_player_value);
                mViewHolder.item_sprints_jugar_tv_rank = (TextView) v.findViewById(R.id.item_sprints_jugar_tv_rank);
                mViewHolder.item_sprints_jugar_tv_rank_value = (TextView) v.findViewById(R.id.item_sprints_jugar_tv_rank_value);
                mViewHolder.item_sprints_jugar_tv_team_value = (TextView) v.findViewById(R.id.item_sprints_jugar_tv_team_value);
                mViewHolder.item_sprints_jugar_tv_resultado = (TextView) v.findViewById(R.id.item_sprints_jugar_tv_resultado);
                mViewHolder.item_sprints_jugar_rl_jugar = (RelativeLayout) v.findViewById(R.id.item_sprints_jugar_rl_jugar);
                mViewHolder.item_sprints_jugar_iv_jugar = (ImageView) v.findViewById(R.id.item_sprints_jugar_iv_jugar);
                mViewHolder.item_sprints_jugar_tv_jugar = (TextView) v.findViewById(R.id.item_sprints_jugar_tv_jugar);
                mViewHolder.item_sprints_jugar_rl_capa = (RelativeLayout) v.findViewById(R.id.item_sprints_jugar_rl_capa);
                v.setTag(mViewHolder);
            } else
                mViewHolder = (ViewHolder) v.getTag();

            Footballer bestPlayer = item.bestPlayer;
            // The shield image comes from the CDN path built from the best player's real team id.
            ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl(Functions.getTeamImgName(bestPlayer.getRealTeamId())), mViewHolder.item_sprints_jugar_iv_escudo);

            mViewHolder.item_sprints_jugar_tv_nombre_usuario.setText(item.nombre);
            mViewHolder.item_sprints_jugar_tv_nombre_equipo.setText(item.teamName);
            mViewHolder.item_sprints_jugar_jv.drawPlayer(bestPlayer);
            mViewHolder.item_sprints_jugar_tv_best_player_label.setText(Lang.get("comun", "player_on_fire"));
            mViewHolder.item_sprints_jugar_tv_nombre_jugador.setText(bestPlayer.getName());
            mViewHolder.item_sprints_jugar_tv_player_value.setText(Functions.formatNumber(bestPlayer.getPlayerValue()));
            mViewHolder.item_sprints_jugar_tv_rank.setText(Lang.get("sprints", "rank"));
            mViewHolder.item_sprints_jugar_tv_rank_value.setText(Functions.formatNumber(item.posicion));
            mViewHolder.item_sprints_jugar_tv_team_value.setText(Functions.formatNumber(item.teamValue));
            mViewHolder.item_sprints_jugar_tv_jugar.setText(Lang.get("animacion", "jugar"));

            // Unplayed rows show the play area and hide the overlay and result; played rows hide
            // the play area and show the overlay with a green, yellow or red result text.
            switch (item.estado){
                case SIN_JUGAR:
                    mViewHolder.item_sprints_jugar_rl_jugar.setVisibility(View.VISIBLE);
                    mViewHolder.item_sprints_jugar_rl_capa.setVisibility(View.GONE);
                    mViewHolder.item_sprints_jugar_tv_resultado.setVisibility(View.GONE);
                    break;
                case GANADO:
                    mViewHolder.item_sprints_jugar_rl_jugar.setVisibility(View.GONE);
                    mViewHolder.item_sprints_jugar_rl_capa.setVisibility(View.VISIBLE);
                    mViewHolder.item_sprints_jugar_tv_resultado.setVisibility(View.VISIBLE);
                    mViewHolder.item_sprints_jugar_tv_resultado.setText(Lang.get("sprints", "win_match"));
                    mViewHolder.item_sprints_jugar_tv_resultado.setTextColor(getResources().getColor(R.color.green));
                    break;
                case EMPATADO:
                    mViewHolder.item_sprints_jugar_rl_jugar.setVisibility(View.GONE);
                    mViewHolder.item_sprints_jugar_rl_capa.setVisibility(View.VISIBLE);
                    mViewHolder.item_sprints_jugar_tv_resultado.setVisibility(View.VISIBLE);
                    mViewHolder.item_sprints_jugar_tv_resultado.setText(Lang.get("sprints", "draw_match"));
                    mViewHolder.item_sprints_jugar_tv_resultado.setTextColor(getResources().getColor(R.color.yellow));
                    break;
                case PERDIDO:
                    mViewHolder.item_sprints_jugar_rl_jugar.setVisibility(View.GONE);
                    mViewHolder.item_sprints_jugar_rl_capa.setVisibility(View.VISIBLE);
                    mViewHolder.item_sprints_jugar_tv_resultado.setVisibility(View.VISIBLE);
                    mViewHolder.item_sprints_jugar_tv_resultado.setText(Lang.get("sprints", "lost_match"));
                    mViewHolder.item_sprints_jugar_tv_resultado.setTextColor(getResources().getColor(R.color.red));
                    break;
                default:
                    break;
            }

            // The listener is set again on every bind because recycled rows would otherwise keep
            // the previous rival's listener.
            mViewHolder.item_sprints_jugar_iv_jugar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Callback handed to the server task with the playMatch request; it reads the
                    // match and resultado_status from receivedData, so it depends on the response
                    // being stored there.
                    Runnable func = new Runnable() {
                        @Override
                        public void run() {
                            // An error in the response stops the callback before any fragment
                            // change or state update.
                            if(ErrorManager.isError(receivedData)){
                                return;
                            }

                            RetosResultado resultadoPartido = new RetosResultado();
                            Bundle bundle = new Bundle();
                            // The match JSON reaches RetosResultado through DataHolder under
                            // key_retos_resultado rather than through the Bundle.
                            DataHolder.INSTANCE.setData("key_retos_resultado", Data.getInstance(receivedData).getJSONObject("Sprints").getJSONObject("sprint").getJSONObject("partido").toJSONObject().toString());
                            resultadoPartido.setArguments(bundle);

                            // Handler() binds to the looper of the thread running the callback;
                            // the row update lands one second after the result fragment is opened.
                            new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									// resultado_status is read when the delayed task runs, not
									// when the click happens.
									updateSprint(item.id, Data.getInstance(receivedData).getJSONObject("Sprints").getJSONObject("sprint").getInt("resultado_status").toInt());
								}
							}, 1000);

                            miInterfaz.cambiarDeFragment(resultadoPartido);
                        }
                    };
                    // The request carries the sprint id plus this rival's id and server as form
                    // parameters, with func passed in the Connect_Holder.
                    new ConnectToServerAsyncTask().execute(new Connect_Holder("Sprints/playMatch", "id_sprint="+id_sprint+"&id_rival="+item.id+"&id_server="+item.server, 2, null, func));
                }
            });

            return v;
        }
        
        /**
         * Every rival whose id matches gets the new state, then updateList refreshes the rows and
         * the played counter.
         */
        private void updateSprint(int id_rival, int estado){
        	for(Holder rival : list){
        		if(rival.id == id_rival)
        			rival.estado = estado;
        	}
            updateList();
        }

        /**
         * For example states [1, 0, 3] give 2, because only SIN_JUGAR rows are not counted.
         */
        public int getPartidosJugados(){
            int partidos_jugados = 0;
            for(Holder rival : list){
                if(rival.estado != SIN_JUGAR)
                    partidos_jugados++;
            }
            return partidos_jugados;
        }

        /**
         * Replaces the current rows: the list is cleared first, so calling it twice does not
         * duplicate rivals.
         */
        public void add(JSONArray jRivales) {
            clear();
            Gson gson = new GsonBuilder().create();

            // The array length is re-read through Data on each iteration; for an empty array no
            // rows are added.
            for(int i = 0; i < Data.getInstance(jRivales).toJSONArray().length(); i++){
                Holder holder = new Holder();

                JSONObject jResumen = Data.getInstance(jRivales).getJSONObject(i).toJSONObject();
                holder.estado = Data.getInstance(jResumen).getInt("estado").toInt();
                holder.server = Data.getInstance(jResumen).getInt("server").toInt();
                holder.id_franquicia = Data.getInstance(jResumen).getInt("id_franquicia").toInt();
                holder.id_franquicia = Data.getInstance(jResumen).getInt("id_franquicia").toInt();
                holder.id_juego = Data.getInstance(jResumen).getInt("id_juego").toInt();
                holder.id = Data.getInstance(jResumen).getInt("id").toInt();
                holder.nombre = Data.getInstance(jResumen).getString("nombre").toString();
                holder.teamName = Data.getInstance(jResumen).getString("team_name").toString();
                // The rival's "player" object is converted back to a string and mapped onto
                // Footballer by Gson.
                holder.bestPlayer = gson.fromJson(Data.getInstance(jResumen).getJSONObject("player").toJSONObject().toString(), Footballer.class);
                holder.posicion = Data.getInstance(jResumen).getInt("posicion").toInt();
                holder.teamValue = Data.getInstance(jResumen).getInt("teamvalue").toInt();

                list.add(holder);
            }
        }

        /**
         * Parsed row data for one rival; only estado changes after add, through updateSprint.
         */
        private class Holder {
            int estado;
            int posicion;
            int server;
            int id_franquicia;
            int id_juego;
            int id;
            int teamValue;
            String nombre;
            String teamName;
            Footballer bestPlayer;
        }

        /**
         * Cached child views of one row, stored as the row view's tag.
         */
        private class ViewHolder {
            TextView item_sprints_jugar_tv_nombre_usuario;
            TextView item_sprints_jugar_tv_nombre_equipo;
            TextView item_sprints_jugar_tv_best_player_label;
            TextView item_sprints_jugar_tv_nombre_jugador;
            PlayerView item_sprints_jugar_jv;
            ImageView item_sprints_jugar_iv_escudo;
            TextView item_sprints_jugar_tv_player_value;
            TextView item_sprints_jugar_tv_rank;
            TextView item_sprints_jugar_tv_rank_value;
            TextView item_sprints_jugar_tv_team_value;
            TextView item_sprints_jugar_tv_resultado;
            RelativeLayout item_sprints_jugar_rl_jugar;
            ImageView item_sprints_jugar_iv_jugar;
            TextView item_sprints_jugar_tv_jugar;
            RelativeLayout item_sprints_jugar_rl_capa;
        }
    }

	/**
	 * Both the fragment view and the banner are null-checked, so a layout without an adview simply
	 * shows no ad.
	 */
	private void loadAd(){
		if(getView() != null){
			FMBanner bannerAd = (FMBanner) getView().findViewById(R.id.adview);

			if(bannerAd != null)
				bannerAd.loadAd(AdLocation.SPRINTS_JUGAR);
		}
	}
}
