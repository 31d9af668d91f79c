/*
 * Fragment that shows a reputation screen as a layer over its host. onCreateView returns a
 * placeholder layout, onViewCreated inflates inc_reputation_ly and hands it to miInterfaz as a
 * layer, and onActivityCreated binds the presenter, wires the continue button and starts it. The
 * presenter then calls back to fill the texts, to show either the single-game icon or the
 * multi-game grid, and to read the grid's selection. It ends either by closing the screen or by
 * moving to SecondReputationScreen. The layer is always looked up through the same LayoutIds id,
 * both for removal and for the back-press check.
 */
package com.fennenex.core.reputation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.reputation.adapter.MultilicenciaAdapter;
import com.fennenex.core.reputation.model.GetReputationDataResponse;
import com.fennenex.core.reputation.presenter.FirstReputationScreenPresenter;
import com.fennenex.core.reputation.view.FirstReputationScreenView;
import com.fennenex.data.Config;
import com.fennenex.data.user.model.ReputationGame;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.interfaces.IMultilicenceUpdate;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;

import java.util.List;

import javax.inject.Inject;

public class FirstReputationScreen extends CommonFragment implements FirstReputationScreenView {
    /**
     * Null when Layer.inflar failed; every display method dereferences it, so they rely on
     * initialize being skipped in that case.
     */
    private View rootView;
    private MultilicenciaAdapter multiLicenseAdapter;

    @Inject FirstReputationScreenPresenter presenter;

    @Override
    public boolean isFullScreenFragment() { return true; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.vacio, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = Layer.inflar(getActivity(), R.layout.inc_reputation_ly, null, false);
        // Without a layout the screen closes at once instead of leaving an empty fragment.
        if (rootView == null) {
            closeReputationScreen();
            return;
        }

        // Setting this id lets removeLayerById and isLastLayer find this exact layer later.
        rootView.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_reputation_ly));
        miInterfaz.setLayer(rootView);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setView runs before the null check, so the presenter is bound even when the screen is
        // already closing, but initialize is not called.
        presenter.setView(this);
        if (rootView == null) return;

        (rootView.findViewById(R.id.inc_reputation_ly_iv_continuar)).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                presenter.onContinueButtonClick();
            }
        });

        presenter.initialize();
    }

    @Override
    public void closeReputationScreen() {
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_reputation_ly));
        miInterfaz.finishFragment();
    }

    @Override
    public void setScreenTitle(String title) {
        ((TextView) rootView.findViewById(R.id.inc_reputacion_ly_tv_title)).setText(title);
    }

    @Override
    public void tintScreenTitle() {
        ((TextView) rootView.findViewById(R.id.inc_reputacion_ly_tv_title)).setTextColor(Functions.getPersonalizedColor());
    }

    @Override
    public void setSubtitle(String text) {
        ((TextView) rootView.findViewById(R.id.inc_reputacion_ly_tv_desc)).setText(text);
    }

    @Override
    public void setContinueButtonText(String text) {
        ((TextView) rootView.findViewById(R.id.inc_reputation_ly_tv_continuar)).setText(text);
    }

    @Override
    public void displayMultilicenseVersion(final List<ReputationGame> data) {
        rootView.findViewById(R.id.inc_reputacion_ly_rl_monolicencia).setVisibility(View.GONE);
        rootView.findViewById(R.id.inc_reputacion_ly_gv_multilicencia).setVisibility(View.VISIBLE);
        // The adapter gets this callback to enable or dim the continue button; show() is the only
        // shown path that re-enables the button after the disabled state set below.
        IMultilicenceUpdate update = new IMultilicenceUpdate() {
            @Override
            public void show() {
                rootView.findViewById(R.id.inc_reputacion_ly_rl_continuar).setAlpha(1.f);
                rootView.findViewById(R.id.inc_reputation_ly_iv_continuar).setEnabled(true);
            }

            @Override
            public void hide() {
                rootView.findViewById(R.id.inc_reputacion_ly_rl_continuar).setAlpha(0.5f);
                rootView.findViewById(R.id.inc_reputation_ly_iv_continuar).setEnabled(false);
            }
        };

        multiLicenseAdapter = new MultilicenciaAdapter(update, getActivity());
        multiLicenseAdapter.add(data);
        ((GridView) rootView.findViewById(R.id.inc_reputacion_ly_gv_multilicencia)).setAdapter(multiLicenseAdapter);
        multiLicenseAdapter.notifyDataSetChanged();

        // Continue starts at half alpha and disabled, and stays that way until the adapter calls
        // show().
        rootView.findViewById(R.id.inc_reputacion_ly_rl_continuar).setAlpha(0.5f);
        rootView.findViewById(R.id.inc_reputation_ly_iv_continuar).setEnabled(false);
    }

    @Override
    public void displaySingleLicenseVersion(ReputationGame data) {
        rootView.findViewById(R.id.inc_reputacion_ly_rl_monolicencia).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.inc_reputacion_ly_gv_multilicencia).setVisibility(View.GONE);

        // The icon URL is built from the game id, e.g. id 7 passes "iconapp_7.png" to
        // Config.cdn.getUrl.
        ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("iconapp_" + data.getGameId() + ".png"),
                (ImageView) rootView.findViewById(R.id.inc_reputacion_ly_iv_monolicencia));
    }

    @Override
    public void moveToSecondReputationScreen(GetReputationDataResponse data) {
        SecondReputationScreen fragment = SecondReputationScreen.newInstance(data);
        // Same teardown as closeReputationScreen, done before the new fragment is switched in.
        miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_reputation_ly));
        miInterfaz.finishFragment();
        miInterfaz.cambiarDeFragment(fragment);
    }

    @Override
    public ReputationGame getMultilicenseSelectedGame() {
        // Returns null when the single-game version was shown, because the adapter is only created
        // in displayMultilicenseVersion.
        return multiLicenseAdapter != null ? multiLicenseAdapter.getSelectedGame() : null;
    }

    @Override
    protected void injectCustomDependencies() {
        // presenter stays null until this injection has run.
        commonFragmentComponent.inject(this);
    }

    @Override
    public boolean onFMBackPressed() {
        // Returns false when another layer is on top, leaving the back press to other handlers.
        if (!isLastLayer(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_reputation_ly))) return false;
        closeReputationScreen();
        return true;
    }
}
