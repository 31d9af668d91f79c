/*
 * Fragment that receives one footballer through its arguments, stored by newInstance under a fixed
 * key, and reports itself as not full screen.
 */
package com.fennenex.core.footballerplanetup;

import android.os.Bundle;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.footballer.Footballer;

/**
 * Footballer planet level-up screen; for now only the members its callers use.
 */
public class FootballerPlanetUp extends CommonFragment {

    private static final String FOOTBALLER = "footballer";

    public static FootballerPlanetUp newInstance(Footballer footballer) {
        FootballerPlanetUp fragment = new FootballerPlanetUp();
        Bundle args = new Bundle();
        // Footballer must be Serializable for putSerializable to accept it.
        args.putSerializable(FOOTBALLER, footballer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
