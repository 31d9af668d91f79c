/*
 * Fragment that requests the user's sprints, stores the array and builds one pager page per
 * sprint; only a sprint with estado 1 shows the play button, and the pager opens on the first such
 * sprint. Play hands that sprint's id, total matches, name and rivals JSON to SprintsJugar. The
 * static category helpers map a category string to its index and an index to its image.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.error.ErrorManager;
import com.fennenex.tools.Functions;
import com.fennenex.view.HorizontalPager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Sprints screen: the user's sprints (Sprints/getData) in a pager, each with its ranking category,
 * points, position, matches played and time left; the active one opens its rivals (SprintsJugar).
 * Also the ranking-category helpers that the sprint match summary reads.
 */
public class Sprints extends CommonFragment {
    /**
     * Ordered from lowest to highest, so a category's index is its rank, e.g. "E+" is 3.
     */
    private static final List<String> CATEGORIES = Arrays.asList("F", "F+", "E", "E+", "D", "D+", "C", "C+", "B", "B+", "A", "A+");

    private JSONArray sprints = new JSONArray();

    /**
     * Returns -1 for any string not in the list.
     */
    public static int getCategoriaFromStr(String categoria) {
        return CATEGORIES.indexOf(categoria);
    }

    /**
     * Any index outside 0 to 11, including the -1 from an unknown string, gets the image for the
     * empty name; e.g. "B+" gives 9 and then the image for "B+".
     */
    public static int getDrawableFromCategoria(int categoria) {
        if (categoria < 0 || categoria >= CATEGORIES.size())
            return Functions.getIdImgSprintsCategoria("");
        return Functions.getIdImgSprintsCategoria(CATEGORIES.get(categoria));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sprints, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) getView().findViewById(R.id.cabecera_02_tv_seccion)).setText(Lang.get("seccion", "sprints"));
        loadData();
    }

    private void loadData() {
        // Runs after the request and does nothing on an error reply or when the view is gone,
        // since loadSprints looks up views.
        Runnable onLoaded = () -> {
            if (ErrorManager.isError(receivedData) || getView() == null)
                return;
            // Replaces the stored array, which getActiveSprintIndex also reads.
            sprints = Data.getInstance(receivedData).getJSONObject("Sprints").getJSONArray("sprints").toJSONArray();
            loadSprints();
        };
        new CommonFragment.ConnectToServerAsyncTask().execute(new Connect_Holder("Sprints/getData", "", 2, null, onLoaded));
    }

    private void loadSprints() {
        HorizontalPager pager = (HorizontalPager) getView().findViewById(R.id.sprints_hp);
        // Clears the old pages so that a reload does not append duplicates.
        pager.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < sprints.length(); i++) {
            // Final so that the play listener captures this sprint rather than the loop index.
            final JSONObject sprint = sprints.optJSONObject(i);
            View page = inflater.inflate(R.layout.item_sprints_live, pager, false);
            ((TextView) page.findViewById(R.id.item_sprints_live_tv_nombre)).setText(sprint.optString("nombre"));
            ((ImageView) page.findViewById(R.id.item_sprints_live_iv_categoria)).setImageResource(getDrawableFromCategoria(getCategoriaFromStr(sprint.optString("categoria"))));
            ((TextView) page.findViewById(R.id.item_sprints_live_tv_puntos)).setText(Lang.get("sprints", "puntos") + ": " + Functions.formatNumber(sprint.optInt("puntos")));
            ((TextView) page.findViewById(R.id.item_sprints_live_tv_posicion)).setText(Lang.get("sprints", "rank") + " " + Functions.formatNumber(sprint.optInt("posicion")));
            ((TextView) page.findViewById(R.id.item_sprints_live_tv_jugados)).setText(Lang.get("sprints", "jugados") + ": " + sprint.optInt("jugados") + "/" + sprint.optInt("partidos_totales"));
            ((TextView) page.findViewById(R.id.item_sprints_live_tv_tiempo)).setText(Functions.getFormattedTextFromSecs(sprint.optInt("countdown")));
            ((TextView) page.findViewById(R.id.item_sprints_live_tv_play)).setText(Lang.get("comun", "jugar"));
            // The listener is set on every page, but the play image and text are visible only for
            // estado 1, so only that sprint can be opened.
            boolean active = sprint.optInt("estado") == 1;
            page.findViewById(R.id.item_sprints_live_iv_play).setVisibility(active ? View.VISIBLE : View.GONE);
            page.findViewById(R.id.item_sprints_live_tv_play).setVisibility(active ? View.VISIBLE : View.GONE);
            page.findViewById(R.id.item_sprints_live_iv_play).setOnClickListener(v -> openSprint(sprint));
            pager.addView(page);
        }
        // Picks the first sprint with estado 1; when there is none, the pager's current page is
        // left unchanged.
        int active = getActiveSprintIndex();
        if (active >= 0)
            pager.setCurrentScreen(active, false);
    }

    /** The sprint's rivals, to play them (SprintsJugar). */
    private void openSprint(JSONObject sprint) {
        SprintsJugar jugar = new SprintsJugar();
        Bundle args = new Bundle();
        args.putInt("id_sprint", sprint.optInt("id"));
        args.putInt("partidos_totales", sprint.optInt("partidos_totales"));
        // The rivals array travels in the bundle as a JSON string.
        args.putString("data", Data.getInstance(sprint).getJSONArray("rivales").toJSONArray().toString());
        args.putString("nombre", sprint.optString("nombre"));
        jugar.setArguments(args);
        miInterfaz.cambiarDeFragment(jugar);
    }

    /** The pager page of the sprint in play (estado 1), or -1. */
    public int getActiveSprintIndex() {
        // Returns the first match; an empty array, as before the first reply, gives -1.
        for (int i = 0; i < sprints.length(); i++)
            if (sprints.optJSONObject(i).optInt("estado") == 1)
                return i;
        return -1;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
