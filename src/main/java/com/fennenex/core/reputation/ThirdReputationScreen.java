/*
 * Inflates an empty layout for itself and, in onViewCreated, hands the inc_reputation_ly_3 view to
 * the host as a layer. The injected presenter then fills that layer's texts and reacts to the ball
 * button. Closing removes the layer by its LayoutIds id and then finishes the fragment. Back
 * presses are consumed only while this layer is the top one.
 */
package com.fennenex.core.reputation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.reputation.presenter.ThirdReputationScreenPresenter;
import com.fennenex.core.reputation.view.ThirdReputationScreenView;
import com.fennenex.lib.data.LayoutIds;

import javax.inject.Inject;

/**
 * Last reputation screen: as the first two, an empty fragment whose content is a layer over the
 * screen; the ball closes it.
 */
public class ThirdReputationScreen extends CommonFragment implements ThirdReputationScreenView {

    @Inject
    ThirdReputationScreenPresenter presenter;
    private View rootView;

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vacio, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflated with no parent because it is handed to the host through setLayer rather than
        // added to this fragment's view tree.
        rootView = Layer.inflar(getActivity(), R.layout.inc_reputation_ly_3, null, false);
        // The id comes from LayoutIds for this layout, so removeLayerById and isLastLayer later
        // find the same layer; all three calls must name the same layout.
        rootView.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_reputation_ly_3));
        miInterfaz.setLayer(rootView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.setView(this);
        // rootView was set in onViewCreated, which runs before onActivityCreated, so the listener
        // can be attached here.
        rootView.findViewById(R.id.inc_reputacion_ly_3_iv_ball_off).setOnClickListener(v -> presenter.onPlayButtonClick());
        presenter.initialize();
    }

    @Override
    protected void injectCustomDependencies() {
        commonFragmentComponent.inject(this);
    }

    @Override
    public void setRewardsText(String text) {
        ((TextView) rootView.findViewById(R.id.inc_reputation_ly_3_tv_recompensas)).setText(text);
    }

    @Override
    public void setPlayText(String text) {
        ((TextView) rootView.findViewById(R.id.inc_reputation_ly_3_tv_ball)).setText(text);
    }

    @Override
    public void closeReputationScreen() {
        // The layer belongs to the host, so it is removed explicitly before the fragment itself is
        // finished.
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_reputation_ly_3));
        miInterfaz.finishFragment();
    }

    @Override
    public boolean onFMBackPressed() {
        // When another layer sits above this one, false lets the back press go elsewhere;
        // otherwise back closes the screen and is consumed.
        if (!isLastLayer(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_reputation_ly_3))) return false;
        closeReputationScreen();
        return true;
    }
}
