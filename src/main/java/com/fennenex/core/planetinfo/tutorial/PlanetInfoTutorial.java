package com.fennenex.core.planetinfo.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fennenex.commons.commonfragment.CommonFragment;

/**
 * Tutorial that points at the header planet (view info: window x, y, width, height). For now it
 * holds only what Home uses and is never due, so the home steps go on.
 */
public class PlanetInfoTutorial extends CommonFragment {
    private static final String ARG_VIEW_INFO = "viewInfo";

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
        return false;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
