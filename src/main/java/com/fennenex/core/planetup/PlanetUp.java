/*
 * Shows the planet level-up screen and leaves every decision to the presenter. onActivityCreated
 * binds a PlanetUpPresenterImpl to this fragment, wires the continue button to it and calls
 * initialize. The presenter then pushes texts, image URLs, the footballer and the fade-in back
 * through the PlanetUpView methods. Text setters share one helper that writes into a TextView
 * found through vw, images go through the shared image downloader, and closing is handed to the
 * host.
 */
package com.fennenex.core.planetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.planetup.presenter.PlanetUpPresenter;
import com.fennenex.core.planetup.presenter.PlanetUpPresenterImpl;
import com.fennenex.core.planetup.presenter.PlanetUpView;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;

/**
 * Planet level-up: the user's new planet, the footballer the planet's gift goes to, and a button to
 * go on.
 */
public class PlanetUp extends CommonFragment implements PlanetUpView {
    private PlanetUpPresenter presenter;
    private Views vw;

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.planet_up, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here and not in a field initializer because getView() only returns the inflated
        // layout after onCreateView.
        vw = new Views(getView());
        presenter = new PlanetUpPresenterImpl();
        // The view must be set before initialize, since initialization may already call back into
        // these view methods.
        presenter.setView(this);
        vw.get(R.id.planet_up_bt_continue).setOnClickListener(v -> presenter.onContinueButtonClick());
        presenter.initialize();
    }

    @Override
    public void onDestroyView() {
        presenter.onDestroyView();
        super.onDestroyView();
    }

    /**
     * Casts without checking, so each id passed here, including the continue button, must be a
     * TextView or a subclass such as Button.
     */
    private void text(int id, String text) {
        ((TextView) vw.get(id)).setText(text);
    }

    @Override
    public void finishFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void startAnimations() {
        // Alpha drops to 0 first so the 300 ms animation fades in from invisible; the animator
        // starts on its own without an explicit start().
        getView().setAlpha(0f);
        getView().animate().alpha(1f).setDuration(300);
    }

    @Override
    public void loadPlanetImage(String url) {
        ImageDownloaderProvider.get().setImageCache(url, (ImageView) vw.get(R.id.planet_up_iv_planet));
    }

    @Override
    public void loadPlayerView(Footballer footballer) {
        text(R.id.planet_up_tv_player, footballer.getNickname());
    }

    @Override
    public void loadFootballerPlanetImage(String url) {
        ImageDownloaderProvider.get().setImageCache(url, (ImageView) vw.get(R.id.planet_up_iv_player_planet));
    }

    @Override public void setCongratsText(String text) { text(R.id.planet_up_tv_congrats, text); }
    @Override public void setPlanetText(String text) { text(R.id.planet_up_tv_planet, text); }
    @Override public void setContinueButtonText(String text) { text(R.id.planet_up_bt_continue, text); }
    @Override public void setTipText(String text) { text(R.id.planet_up_tv_tip, text); }
    @Override public void setGiftText(String text) { text(R.id.planet_up_tv_gift, text); }
}
