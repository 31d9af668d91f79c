/*
 * Fragment that shows one league round at a time as a list of match rows, with buttons to step
 * back and forward through rounds. loadGeneral reads all rounds from LeaguesInfo, fills the header
 * texts and starts on the next round to be played, clamped to the last round. loadJornadaActual
 * then redraws the title, the date or countdown, and every row for the round in jornada_actual.
 * For the upcoming round, a one-second Timer updates a countdown on the UI thread and posts an
 * UpdateDelayedLeagueInfo event when it reaches zero.
 */
package com.fennenex.core.league.leagueround;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.busevents.leagues.UpdateDelayedLeagueInfo;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.challengeresult.RetosResultado;
import com.fennenex.core.league.league.model.leaguedata.LeagueMatch;
import com.fennenex.core.league.leagueround.presenter.LeagueRoundPresenter;
import com.fennenex.core.league.leagueround.presenter.LeagueRoundPresenterImpl;
import com.fennenex.core.league.leagueround.presenter.LeagueRoundView;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.tools.DataHolder;
import com.fennenex.tools.Functions;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LeagueRound extends CommonFragment implements LeagueRoundView {
    private LeagueRoundPresenter presenter;
    private Timer timer;
    /**
     * Round currently displayed; the previous and next buttons keep it within 1 and the round
     * count.
     */
    private int jornada_actual = 1;
    /**
     * Next round to be played, as read in loadGeneral; rounds below it show results and the rest
     * show the vs marker.
     */
    private int jornada_proxima = 1;
    /**
     * Maps a round number to a map of match number, starting at 1, to match; replaced from
     * LeaguesInfo in loadGeneral.
     */
    private Map<Integer, Map<Integer, LeagueMatch>> rounds = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.liga_jornada, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadGeneral();

        // Created after loadGeneral, so the rows are already drawn when the presenter initializes.
        presenter = new LeagueRoundPresenterImpl();
        presenter.setView(this);
        presenter.initialize();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    public void loadGeneral() {
        // Filled before any round is drawn, because loadJornadaActual looks up matches only in
        // this field.
        rounds = LeaguesInfo.getInstance().getRounds();

        loadTextos();
        loadCabeceraLiga();

        // Example: with 10 rounds and a next round of 11, the display starts at round 10, whose
        // results then show because 10 < 11.
        jornada_actual = jornada_proxima = LeaguesInfo.getInstance().getNextRound();
        int leagueJournals = LeaguesInfo.getInstance().getRoundsCount();
        if (jornada_actual > leagueJournals) {
            jornada_actual = leagueJournals;
        }

        loadJornadaActual();
    }

    /**
     * Carga los textos.
     */
    private void loadTextos() {
        View vista = getView();
        if (vista == null) {
            return;
        }

        TextView tvSeccion = (TextView) vista.findViewById(R.id.cabecera_02_tv_seccion);
        tvSeccion.setText(Lang.get("comun", "jornada"));

        TextView tvPartidos = (TextView) vista.findViewById(R.id.liga_jornada_tv_partidos);
        tvPartidos.setText(Lang.get("comun", "partidos"));
        tvPartidos.setTextColor(Functions.getPersonalizedColor());

        TextView tvLocalPos = (TextView) vista.findViewById(R.id.liga_jornada_tv_local_pos);
        tvLocalPos.setText(Lang.get("clasificacion", "pos"));

        TextView tvLocalEq = (TextView) vista.findViewById(R.id.liga_jornada_tv_local_eq);
        tvLocalEq.setText(Lang.get("liga", "equipo_local"));

        TextView tvResultado = (TextView) vista.findViewById(R.id.liga_jornada_tv_resultado);
        tvResultado.setText(Lang.get("liga", "resultado"));

        TextView tvVisitanteEq = (TextView) vista.findViewById(R.id.liga_jornada_tv_visitante_eq);
        tvVisitanteEq.setText(Lang.get("liga", "equipo_visitante"));

        TextView tvVisitantePos = (TextView) vista.findViewById(R.id.liga_jornada_tv_visitante_pos);
        tvVisitantePos.setText(Lang.get("clasificacion", "pos"));
    }

    /**
     * Redraws everything for jornada_actual; it runs again on each previous or next click, so the
     * timer and every row are reset before being set.
     */
    private void loadJornadaActual() {
        View view = getView();

        if (view == null) {
            return;
        }

        // Cargamos los partidos
        Map<Integer, LeagueMatch> leagueMatches = rounds.get(jornada_actual);

        // Título
        TextView tvTitulo = (TextView) view.findViewById(R.id.liga_jornada_tv_titulo);
        String tituloJornada = Lang.get("comun", "jornada_de");
        // The "$$$" placeholder takes the round number and the total is appended after a space;
        // e.g. round 3 of 10 gives the template with 3, followed by " 10".
        tituloJornada = tituloJornada.replace("$$$", jornada_actual + "");
        tvTitulo.setText(tituloJornada + " " + LeaguesInfo.getInstance().getRoundsCount());

        // Cargamos el texto cuando se juega
        // Si había un timer, lo cancelamos
        if (timer != null) {
            // Cancelled first so only one countdown runs while the user moves between rounds.
            timer.cancel();
            timer = null;
        }

        // Only the upcoming round gets a live countdown; other rounds show the fixed date of their
        // first match.
        if (jornada_actual == LeaguesInfo.getInstance().getNextRound()) {
            // Hay que crearlo
            timer = new Timer();
            // Captured so that ticks from a replaced timer can see they are stale and do nothing.
            final Timer countdownTimer = timer;
            // The first tick runs immediately and then every 1000 ms, on the Timer's background
            // thread.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // The fragment may be detached between ticks, and with no activity there is no
                    // UI thread to post to.
                    if (getActivity() == null) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the tick if a newer timer has replaced this one or the view or
                            // its countdown text is gone.
                            if (timer != countdownTimer || getView() == null || getView().findViewById(R.id.liga_jornada_tv_when) == null) {
                                return;
                            }

                            int secsRemaining = LeaguesInfo.getInstance().getCountdown();
                            TextView tvWhen = (TextView) getView().findViewById(R.id.liga_jornada_tv_when);
                            // Negative remaining seconds are shown as zero.
                            tvWhen.setText(Lang.get("liga", "se_juega_en") + " " + Functions.getFormattedTextFromSecs((secsRemaining >= 0 ? secsRemaining : 0L)));
                            if (secsRemaining <= 0) {
                                timer.cancel();
                                tvWhen.setText(Lang.get("liga", "procesando_jornada"));

                                // Posted once, when the countdown ends, on the default EventBus
                                // with the value 60000.
                                EventBus.getDefault().post(new UpdateDelayedLeagueInfo(60000));
                            }
                        }
                    });
                }
            }, 0, 1000);
        } else {
            // Hay que formatear la fecha
            long timestamp = leagueMatches.get(1).getTimestamp();

            // The timestamp of match 1 is in seconds; multiplying by 1000 gives the milliseconds
            // Calendar expects, shown as day/month/year with 24-hour time in the device locale.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
            String formattedDate = sdf.format(calendar.getTime());

            TextView tvWhen = (TextView) getView().findViewById(R.id.liga_jornada_tv_when);
            tvWhen.setText(formattedDate);
        }

        // ----------------------
        // Las filas
        // ----------------------
        LinearLayout llFilas = (LinearLayout) getView().findViewById(R.id.liga_jornada_ll_filas);
        // Each child row is paired with match x + 1, so the round's map must hold a match for
        // every row. Colors and badges are reset first because the same rows are reused for every
        // round shown.
        for (int x = 0; x < llFilas.getChildCount(); x++) {
            View fila = llFilas.getChildAt(x);
            TextView teamPos0 = (TextView) fila.findViewById(R.id.item_liga_jornada_fila_tv_local_pos);
            TextView teamName0 = (TextView) fila.findViewById(R.id.item_liga_jornada_fila_tv_local_nombre);
            TextView teamGoals0 = (TextView) fila.findViewById(R.id.item_liga_jornada_fila_tv_resultado_local);

            ImageView teamPosBack0 = (ImageView) fila.findViewById(R.id.item_liga_jornada_fila_iv_local_pos_back);

            View vs = fila.findViewById(R.id.item_liga_jornada_fila_iv_vs);
            View results = fila.findViewById(R.id.item_liga_jornada_fila_tv_resultados);

            TextView teamGoals1 = (TextView) fila.findViewById(R.id.item_liga_jornada_fila_tv_resultado_visitante);
            TextView teamName1 = (TextView) fila.findViewById(R.id.item_liga_jornada_fila_tv_visitante_nombre);
            TextView teamPos1 = (TextView) fila.findViewById(R.id.item_liga_jornada_fila_tv_visitante_pos);

            ImageView teamPosBack1 = (ImageView) fila.findViewById(R.id.item_liga_jornada_fila_iv_visitante_pos_back);

            // Ocultamos y reseteamos
            teamPosBack0.setVisibility(View.GONE);
            teamPosBack1.setVisibility(View.GONE);
            teamName0.setTextColor(Color.parseColor("#333333"));
            teamGoals0.setTextColor(Color.parseColor("#333333"));
            teamName1.setTextColor(Color.parseColor("#333333"));
            teamGoals1.setTextColor(Color.parseColor("#333333"));
            LeagueMatch leagueMatch = leagueMatches.get(x + 1);

            // Si es el usuario, marcamos
            if (leagueMatch.getHomeUser().getId() == UserManager.getInstance().getUser().getId()) {
                // The user's home side gets a white-tinted badge, and the personalized color on
                // its name and goals.
                teamPosBack0.setVisibility(View.VISIBLE);
                ImageUtils.setTint(teamPosBack0, R.drawable.liga_partido_usuario_mask, Color.WHITE);
                int colorP = Functions.getPersonalizedColor();
                teamName0.setTextColor(colorP);
                teamGoals0.setTextColor(colorP);
            } else if (leagueMatch.getAwayUser().getId() == UserManager.getInstance().getUser().getId()) {
                teamPosBack1.setVisibility(View.VISIBLE);
                ImageUtils.setTint(teamPosBack1, R.drawable.liga_partido_usuario_mask2, Color.WHITE);
                int colorP = Functions.getPersonalizedColor();
                teamName1.setTextColor(colorP);
                teamGoals1.setTextColor(colorP);
            }

            // Marcamos resultados o vs?
            if (jornada_actual < jornada_proxima) {
                // Marcamos los resultados y ponemos el equipo ganador a tope
                vs.setVisibility(View.GONE);
                // Rounds before the next one have been played, so goals are shown instead of the
                // vs marker.
                results.setVisibility(View.VISIBLE);
                int goals0 = leagueMatch.getHomeUser().getGoals();
                int goals1 = leagueMatch.getAwayUser().getGoals();
                teamGoals0.setText(goals0 + "");
                teamGoals1.setText(goals1 + "");

                // Los opacamos en función del ganador
                teamName1.setAlpha(goals1 < goals0 ? 0.4f : 1f);
                // The losing name fades to 0.4 alpha and a draw leaves both names at full; e.g.
                // 3-1 fades only the away name.
                teamName0.setAlpha(goals0 < goals1 ? 0.4f : 1f);
            } else {
                vs.setVisibility(View.VISIBLE);
                results.setVisibility(View.GONE);
                teamName1.setAlpha(1f);
                teamName0.setAlpha(1f);
            }

            teamName0.setText(leagueMatch.getHomeUser().getTeamName());
            // Each position is looked up by user id and shown as text.
            teamPos0.setText(LeaguesInfo.getInstance().getPlayerPosition(leagueMatch.getHomeUser().getId()) + "");

            teamName1.setText(leagueMatch.getAwayUser().getTeamName());
            teamPos1.setText(LeaguesInfo.getInstance().getPlayerPosition(leagueMatch.getAwayUser().getId()) + "");

            // Nuestro?
            if ((leagueMatch.getHomeUser().getId() == UserManager.getInstance().getUser().getId()
                    || leagueMatch.getAwayUser().getId() == UserManager.getInstance().getUser().getId())
                    && jornada_actual == LeaguesInfo.getInstance().getNextRound() - 1) {
                // Nuestro partido, le añadimos un listener para que lance el post-resultado de la liga
                fila.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.onViewLastMatchButtonClick();
                    }
                });
            } else {
                // Rows are reused, so any earlier listener is cleared. A row is clickable only
                // when it holds the user's match in the last played round (next round minus one),
                // and a click then calls the presenter's onViewLastMatchButtonClick.
                fila.setOnClickListener(null);
            }
        }

        // Botón anterior y posterior
        view.findViewById(R.id.liga_jornada_iv_anterior).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at round 1.
                if ((jornada_actual - 1) <= 0) {
                    return;
                }

                jornada_actual--;
                loadJornadaActual();
            }
        });

        view.findViewById(R.id.liga_jornada_iv_posterior).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last round; moving never changes jornada_proxima, so each round
                // keeps its results or vs mode.
                if ((jornada_actual + 1) > LeaguesInfo.getInstance().getRoundsCount()) {
                    return;
                }

                jornada_actual++;
                loadJornadaActual();
            }
        });
    }

    @Override
    public void launchChallengeResult(JSONObject data) {
        // Llamada al nuevo fragment
        RetosResultado retosResultado = new RetosResultado();
        Bundle bundle = new Bundle();

        // The JSON travels as a string through DataHolder under "key_retos_resultado", while the
        // bundle carries only the league flag set to true.
        DataHolder.INSTANCE.setData("key_retos_resultado", data.toString());
        bundle.putBoolean("league", true);
        retosResultado.setArguments(bundle);

        miInterfaz.cambiarDeFragment(retosResultado);
    }

    private void loadCabeceraLiga() {
        try {
            // Si falla leer los datos de la liga, directamente pasamos
            final TextView tvDivisionYGrupo = (TextView) getView().findViewById(R.id.liga_estado_2_tv_division_y_grupo);
            // A NullPointerException here, whether from a missing view or from the league data,
            // also skips the position line below.
            tvDivisionYGrupo.setText(LeaguesInfo.getInstance().getUserDivision() + " " + Lang.get("liga", "division"));
        } catch (NullPointerException ex) {
            return;
        }

        TextView tvPosicion = (TextView) getView().findViewById(R.id.liga_estado_2_tv_posicion);
        tvPosicion.setText(Lang.get("comun", "posicion") + ": " + LeaguesInfo.getInstance().getUserPosition());
    }

    @Override
    public void onDestroyView() {
        // Stops further ticks once the view is gone; each tick also checks getView() itself.
        if (timer != null) {
            timer.cancel();
        }

        super.onDestroyView();
    }
}
