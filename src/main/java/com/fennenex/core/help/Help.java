/*
 * newInstance stores the help type as a Serializable argument; onActivityCreated reads it back and
 * pushes a HelpLayer on miInterfaz with this fragment as its callback. The layer is removed by the
 * safe layout id of R.layout.help, both when the layer asks to finish and on back.
 */
package com.fennenex.core.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.view.helplayer.HelpLayer;
import com.fennenex.view.helplayer.model.HelpType;

/**
 * Help screen for one help type: the fragment's own layout is empty, and the page (ayuda.php for
 * the type, in the user's language) shows on a HelpLayer pushed over it. Closing the layer closes
 * the fragment.
 */
public class Help extends CommonFragment implements HelpLayer.HelpLayerCallback {
    private static final String ARG_TYPE = "type";

    public static Help newInstance(HelpType type) {
        Help fragment = new Help();
        Bundle args = new Bundle();
        args.putSerializable(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vacio, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No arguments or no stored type gives null, which falls back to HelpType.HELP below.
        HelpType type = getArguments() == null ? null : (HelpType) getArguments().getSerializable(ARG_TYPE);
        HelpLayer layer = new HelpLayer(getActivity());
        // The callback is attached before the layer is pushed and given its type.
        layer.setHelpLayerCallback(this);
        miInterfaz.setLayer(layer);
        layer.setHelpType(type == null ? HelpType.HELP : type);
    }

    @Override
    public void finishHelpLayerView() {
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.help));
        miInterfaz.finishFragment();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public boolean onFMBackPressed() {
        // While another layer sits above the help layer, false leaves the back press unhandled
        // here; otherwise the help closes and the press is consumed.
        if (!isLastLayer(LayoutIds.getInstance().getSafeLayoutId(R.layout.help))) return false;
        finishHelpLayerView();
        return true;
    }
}
