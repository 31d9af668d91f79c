/*
 * Shows a team's details from JSON passed in the fragment arguments: its name, a section header, a
 * coloured team value label, its equipment in a grid, and its roster on a pitch view tuned against
 * a rival roster. onActivityCreated drives the whole setup and must parse data and dataRival
 * first, because loadTextos, setTeamValue, loadDatos and the posted pitch runnable all read them.
 * The equipment panel folds and unfolds through a height animation whose two heights are measured
 * after the first layout pass. The isUnfold field records which end the last animation reached.
 * Apart from opening a player card, the pitch callbacks do nothing.
 */
package com.fennenex.core;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.GridView;
import android.widget.TextView;

import com.fennenex.adapters.DetallesEquipAdapter;
import com.fennenex.busevents.tournaments.UpdateTournamentsDisableBack;
import com.fennenex.commons.AnimListener;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.playerprofile.FichaJugador;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.roster.Roster;
import com.fennenex.error.errortype.ErrorWithMessage;
import com.fennenex.lib.core.Views;
import com.fennenex.tools.Functions;
import com.fennenex.view.TerrenoView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the pitch callback interface so the pitch view can ask this fragment to open a player
 * card; the other callbacks return fixed values or have empty bodies.
 */
public class RetosDetalles extends CommonFragment implements TerrenoView.ITerreno {
    /**
     * Height animation length in milliseconds; the arrow rotation uses half of it, 250 ms.
     */
    private static final int FOLD_DURATION = 500;
    private DetallesEquipAdapter equipAdapter;
    private Views views;
    public static final String EXTRA_DATA = "extra_data";
    public static final String EXTRA_DATA_RIVAL = "extra_data_rival";
    public static final String EXTRA_LOCAL = "extra_local";
    public static final String IS_FROM_LEAGUE = "is_from_league";
    private Boolean isFromLeague;
    private JSONObject data;
    private JSONObject dataRival;
    /**
     * Changes only when a height animation ends, so a tap during an animation picks its direction
     * from the state the previous animation finished in.
     */
    private boolean isUnfold;
    /**
     * Pixel heights set in the runnable posted from onActivityCreated; until that runs both are 0.
     */
    private int unfoldedHeight;
    private int foldedHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.retos_detalles, container, false);
    }

    @Override
    public void onDestroyView() {
        // Posted before the superclass destroys the view, so subscribers hear about the close
        // while this fragment still exists.
        EventBus.getDefault().post(new UpdateTournamentsDisableBack());
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        views = new Views(getView());
        equipAdapter = new DetallesEquipAdapter();

        Bundle args = getArguments();
        if (args == null)
            miInterfaz.finishFragment();

        data = null;
        try {
            data = new JSONObject(args.getString(EXTRA_DATA));
            dataRival = new JSONObject(args.getString(EXTRA_DATA_RIVAL));
            // Falls back to false when the key is absent.
            isFromLeague = args.getBoolean(IS_FROM_LEAGUE, false);
        }
        catch (Exception e) {
            miInterfaz.finishFragment();
        }

        ((GridView)views.get(R.id.retos_detalles_gv)).setAdapter(equipAdapter);
        // Posting defers the measurement until after layout, when getHeight returns real sizes
        // instead of 0.
        views.get(R.id.retos_detalles_rl_container).post(new Runnable() {
            @Override
            public void run() {
                int imageHeight = views.get(R.id.retos_detalles_rl_equipamientos_bt).getHeight();
                int pantallaHeight = views.get(R.id.retos_detalles_rl_container).getHeight();
                // Example: a 1000 px container and a 100 px button give an unfolded height of 0.9
                // * 1000 - 100 = 800 px; the folded height equals the button height.
                unfoldedHeight = (int)(0.9f * pantallaHeight - imageHeight);
                foldedHeight = imageHeight;
                isUnfold = false;
                // Starts folded. Changing the layout params alone is not applied until
                // requestLayout is called.
                views.get(R.id.retos_detalles_rl_equipamientos_container).getLayoutParams().height = foldedHeight;
                views.get(R.id.retos_detalles_rl_equipamientos_container).requestLayout();
            };
        });

        loadTextos();
        setTeamValue();
        setListeners();

        final TerrenoView terrenoView = (TerrenoView)views.get(R.id.retos_detalles_terrenoview);
        terrenoView.setITerreno(this);

        // Posted so the pitch view is laid out before players are placed on it.
        terrenoView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each "plantilla" entry becomes a Footballer by turning the JSONObject back
                    // into a string and letting Gson map its fields.
                    final JSONArray jsonArray = Data.getInstance(data).getJSONArray("plantilla").toJSONArray();
                    final JSONArray jsonArrayRival = Data.getInstance(dataRival).getJSONArray("plantilla").toJSONArray();
                    Gson gson = new GsonBuilder().create();

                    List<Footballer> listPlayers = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject aux = Data.getInstance(jsonArray).getJSONObject(i).toJSONObject();
                        listPlayers.add(gson.fromJson(aux.toString(), Footballer.class));
                    }
                    Roster roster = new Roster(listPlayers);

                    List<Footballer> listPlayersRival = new ArrayList<>();
                    for (int i = 0; i < jsonArrayRival.length(); i++) {
                        JSONObject aux = Data.getInstance(jsonArrayRival).getJSONObject(i).toJSONObject();
                        listPlayersRival.add(gson.fromJson(aux.toString(), Footballer.class));
                    }
                    Roster rosterRival = new Roster(listPlayersRival);

                    // The league flag is set before loadPlayers. Only this team's roster is drawn,
                    // keyed by its id_franquicia. Dragging is then turned off, and the rival
                    // roster is used only to highlight lines from its skills.
                    terrenoView.setIsFromLeague(isFromLeague);
                    terrenoView.loadPlayers(roster, Data.getInstance(data).getInt("id_franquicia").toInt());
                    terrenoView.setNoDragFichaJugador();
                    terrenoView.setLineHighlightsFromRivalSkills(rosterRival);
                }
                catch(NullPointerException ee) {
                    // A roster that fails to load shows a localized error in place of the pitch.
                    new ErrorWithMessage(miInterfaz).process(null, Lang.get("error", "plantilla_invalida"), null);
                }
            }
        });

        loadDatos();
    }

    /**
     * Runs synchronously, so the grid fills before the posted pitch runnable executes; the whole
     * "equipamientos" array goes to the adapter in one call.
     */
    private void loadDatos() {
        JSONArray jsonArray = Data.getInstance(data).getJSONArray("equipamientos").toJSONArray();

        equipAdapter.add(jsonArray);
        equipAdapter.notifyDataSetChanged();
    }

    /**
     * Chooses the direction from the last finished animation, not from the current height.
     */
    private void toggleEquipamientos() {
        if(isUnfold)
            fold();
        else
            unfold();
    }

    /**
     * Shrinks the container from unfoldedHeight to foldedHeight over 500 ms with deceleration,
     * resizing on every frame. Meanwhile the arrow turns from 180 to 0 degrees in 250 ms.
     */
    private void fold() {
        final View v = views.get(R.id.retos_detalles_rl_equipamientos_container);
        ValueAnimator heightAnimator = ValueAnimator.ofFloat (unfoldedHeight, foldedHeight);
        heightAnimator.addUpdateListener (new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animator was created with ofFloat, so the value is a Float; the cast to int
                // drops the fraction.
                float value = (Float)valueAnimator.getAnimatedValue ();
                v.getLayoutParams().height = (int)value;
                v.requestLayout();
            }
        });
        heightAnimator.setDuration(FOLD_DURATION);
        heightAnimator.addListener(new AnimListener(){
            @Override
            public void onAnimationEnd(Animator animator) {
                // Cleared only at the end, so a second tap mid-fold starts another fold instead of
                // reversing.
                isUnfold = false;
            }
        });
        heightAnimator.setInterpolator(new DecelerateInterpolator());
        heightAnimator.start();

        ObjectAnimator rotarF = ObjectAnimator.ofFloat(views.get(R.id.retos_detalles_iv_equipamientos_arrow), "rotation", 180f, 0f);
        rotarF.setDuration(FOLD_DURATION / 2);
        rotarF.start();
    }

    /**
     * Mirror of fold: grows the container from foldedHeight to unfoldedHeight and turns the arrow
     * from 0 to 180 degrees.
     */
    private void unfold() {
        final View v = views.get(R.id.retos_detalles_rl_equipamientos_container);
        ValueAnimator heightAnimator = ValueAnimator.ofFloat (foldedHeight, unfoldedHeight);
        heightAnimator.addUpdateListener (new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float)valueAnimator.getAnimatedValue ();
                v.getLayoutParams().height = (int)value;
                v.requestLayout();
            }
        });
        heightAnimator.setDuration(FOLD_DURATION);
        heightAnimator.addListener(new AnimListener(){
            @Override
            public void onAnimationEnd(Animator animator) {
                // Set only at the end, so a second tap mid-unfold starts another unfold instead of
                // reversing.
                isUnfold = true;
            }
        });
        heightAnimator.setInterpolator(new DecelerateInterpolator());
        heightAnimator.start();

        ObjectAnimator rotarF = ObjectAnimator.ofFloat(views.get(R.id.retos_detalles_iv_equipamientos_arrow), "rotation", 0f, 180f);
        rotarF.setDuration(FOLD_DURATION / 2);
        rotarF.start();
    }

    /**
     * Reads the team name from data, so this must run after the arguments are parsed.
     */
    private void loadTextos() {
        ((TextView)views.get(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion", "retos"));
        ((TextView)views.get(R.id.retos_detalles_tv_nombre)).setText(Data.getInstance(data).getString("nombre").toString());
        ((TextView)views.get(R.id.retos_detalles_tv_equipamientos)).setText(Lang.get("comun", "equipamientos"));
    }

    /**
     * team_value includes team_value_skills_extra, so the label splits it into a base part and the
     * extra part. Example: team_value 1200 and extra 200 show base 1000 "+" 200 on gold.
     * Team_value 850 and extra -150 show base 1000 "-" 150 on red. Extra 0 shows team_value alone
     * on white.
     */
    private void setTeamValue() {
        int teamValue = Data.getInstance(data).getInt("team_value").toInt();
        int teamValueSkillsExtra = Data.getInstance(data).getInt("team_value_skills_extra").toInt();
        int teamValueWithoutExtra = teamValue - teamValueSkillsExtra;
        int teamValueColor;
        String textoComplementario;

        if (teamValueSkillsExtra > 0) {
            textoComplementario = Functions.formatNumber(teamValueWithoutExtra) + " + " + Functions.formatNumber(teamValueSkillsExtra);
            teamValueColor = R.color.gold;
        } else if (teamValueSkillsExtra < 0) {
            // Strips the minus from the formatted extra so the text shows "-" once, as the
            // operator.
            textoComplementario = Functions.formatNumber(teamValueWithoutExtra) + " - " + Functions.formatNumber(teamValueSkillsExtra).replace("-", "");
            teamValueColor = R.color.red;
        } else {
            textoComplementario = Functions.formatNumber(teamValue);
            teamValueColor = R.color.white;
        }

        ((TextView)views.get(R.id.retos_detalles_tv_team_value)).setText(textoComplementario);
        ((TextView) views.get(R.id.retos_detalles_tv_team_value)).setBackgroundColor(requireContext().getResources().getColor(teamValueColor, null));
        // On a gold or red background the text is forced to white; on a white background the text
        // colour from the layout is kept.
        if(teamValueColor != R.color.white) {
            ((TextView)views.get(R.id.retos_detalles_tv_team_value)).setTextColor(requireContext().getResources().getColor(R.color.white, null));
        }
    }

    /**
     * Called by the pitch view for a tapped player. It opens the player card with the footballer
     * serialized in the bundle, fixed flags and this team's id_franquicia, then switches fragments
     * through miInterfaz.
     */
    @Override
    public void launchFichaJugador(Footballer jugador) {
        final FichaJugador fJugador = new FichaJugador();
        Bundle args = new Bundle();
        args.putSerializable("JUGADOR_VALUE", jugador);
        args.putBoolean("extra_is_mine", true);
        args.putBoolean("is_opened_from_match_result", true);
        args.putInt("extra_id_franquicia", Data.getInstance(data).getInt("id_franquicia").toInt());
        fJugador.setArguments(args);

        miInterfaz.cambiarDeFragment(fJugador);
    }

    /**
     * Only the equipment icon toggles the panel; the arrow just rotates with it.
     */
    private void setListeners() {
        views.get(R.id.retos_detalles_iv_equipamientos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEquipamientos();
            }
        });
    }

    /**
     * Tells the host this fragment is not shown full screen.
     */
    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    /**
     * Empty here. This and the callbacks below take no action for the pitch.
     */
    @Override
    public void cargarNoConvocados() {

    }

    @Override
    public void foldNoConvocados() {

    }

    /**
     * Always false, so the pitch treats that section as folded.
     */
    @Override
    public boolean isNoConvocadosUnfold() {
        return false;
    }

    @Override
    public void updateAlineacionCabecera() {

    }

    /**
     * Returns null, so the pitch gets no button view from this screen.
     */
    @Override
    public View getFichaJugadorButtonView() {
        return null;
    }

    @Override
    public void updatePlayerValues() {

    }

    @Override
    public void setEditando(boolean editando) {

    }

    @Override
    public void showExtensions(boolean show) {

    }

    @Override
    public void updateTeamValueHeader() {

    }
}
