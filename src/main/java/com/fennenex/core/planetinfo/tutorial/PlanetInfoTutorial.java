package com.fennenex.core.planetinfo.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.busevents.home.OnPlanetInfoClose;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.commons.commonfragment.animators.MainHeaderAnimator;
import com.fennenex.core.R;
import com.fennenex.core.tutorial.base.DimOverlay;
import com.fennenex.data.Config;
import com.fennenex.data.user.UserManager;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.LayoutIds;

import de.greenrobot.event.EventBus;

/**
 * Tutorial that points at the header planet (view info: window x, y, width, height), shown once (a
 * flag in the app's preferences). As the tutorials do, a layer dims everything but the planet; a
 * tap on the planet opens the header planet's screen, which tells Home when it closes; a tap
 * elsewhere, or Back, closes the tutorial and tells Home (OnPlanetInfoClose).
 */
public class PlanetInfoTutorial extends CommonFragment {
    private static final String ARG_VIEW_INFO = "viewInfo";
    private static final String PREF_SHOWN = "planet_info_tutorial_shown";

    private int layoutId;
    private boolean planetOpened;

    public static PlanetInfoTutorial newInstance(int[] viewInfo) {
        PlanetInfoTutorial fragment = new PlanetInfoTutorial();
        Bundle args = new Bundle();
        args.putIntArray(ARG_VIEW_INFO, viewInfo);
        fragment.setArguments(args);
        return fragment;
    }

    public static int[] obtainViewInfo(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new int[]{location[0], location[1], view.getWidth(), view.getHeight()};
    }

    public static boolean hasToShowPlanetInfoTutorial(Context context) {
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_SHOWN, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's own view is an empty layout; the tutorial is the layer over the whole screen.
        return inflater.inflate(R.layout.vacio, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getCustomContext()).edit().putBoolean(PREF_SHOWN, true).apply();
        int[] viewInfo = getArguments().getIntArray(ARG_VIEW_INFO);
        View view = Layer.inflar(getCustomContext(), R.layout.planet_info_tutorial, miInterfaz.getParentViewContainer(), false);
        view.setId(layoutId = LayoutIds.getInstance().getSafeLayoutId(R.layout.planet_info_tutorial));
        // Window coordinates go straight to the layer, as the tutorials place theirs.
        ((DimOverlay) view.findViewById(R.id.planet_info_tutorial_dim_overlay))
                .setParams(viewInfo[0], viewInfo[1], viewInfo[0] + viewInfo[2], viewInfo[1] + viewInfo[3]);
        View planet = view.findViewById(R.id.planet_info_tutorial_touch);
        planet.getLayoutParams().width = viewInfo[2];
        planet.getLayoutParams().height = viewInfo[3];
        planet.setX(viewInfo[0]);
        planet.setY(viewInfo[1]);
        planet.setContentDescription(Config.planetsManager.getPlanet(UserManager.getInstance().getUser().getPlanetId()).getName());
        planet.setOnClickListener(v -> openPlanetInfo());
        view.setOnClickListener(v -> miInterfaz.finishFragment());
        MiInterfaz ui = miInterfaz;
        // As Newspaper's: the close clears the handler (onDestroyView), so Back is marked handled again.
        miInterfaz.checkBackRunnable(true, () -> {
            ui.finishFragment();
            ui.checkBackRunnable(true, null);
        });
        miInterfaz.setLayer(view);
    }

    private void openPlanetInfo() {
        MiInterfaz ui = miInterfaz;
        planetOpened = true;
        ui.finishFragment();
        ui.cambiarDeFragment(MainHeaderAnimator.newPlanetInfoFragment());
    }

    @Override
    public void onDestroyView() {
        miInterfaz.checkBackRunnable(false, null);
        miInterfaz.removeLayerById(layoutId);
        // The planet's screen tells Home when it closes.
        if (!planetOpened)
            EventBus.getDefault().post(new OnPlanetInfoClose());
        super.onDestroyView();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public boolean hasTransparencies() {
        // Home, with the header's planet, stays shown under the layer.
        return true;
    }
}
