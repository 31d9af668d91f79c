/*
 * Drives a planet level-up screen. The constructor captures the user's planet and the pending
 * PlanetLevelUp, then clears that pending value on the user. initialize either closes the screen
 * when nothing was pending, or finds the rewarded footballer in the roster, pushes localized texts
 * and image URLs to the view, and starts the animations. At teardown it either opens the
 * footballer's own level-up, when the roster entry has fusion info, or posts OnPlanetUpClose on
 * the EventBus.
 */
package com.fennenex.core.planetup.presenter;

import com.fennenex.busevents.usernotifications.OnPlanetUpClose;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.planets.Planet;
import com.fennenex.data.planets.planetimage.PlanetImage;
import com.fennenex.data.planets.planetimage.decorators.BigDecorator;
import com.fennenex.data.user.PlanetLevelUp;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

public class PlanetUpPresenterImpl extends BasePresenterImpl implements PlanetUpPresenter {

    /*
     *   ATTRIBUTES
     */
    private PlanetUpView view;
    /**
     * Captured in the constructor, so it reflects the user's planet when the presenter was
     * created.
     */
    private Planet planet;
    private Footballer footballer;
    /**
     * Null when nothing was pending. initialize then finishes the fragment without loading texts
     * or resources.
     */
    private PlanetLevelUp planetLevelUp;



    /*
     *   LIFECYCLE
     */
    public PlanetUpPresenterImpl() {
        planet = Config.planetsManager.getPlanet(UserManager.getInstance().getUser().getPlanetId());
        planetLevelUp = UserManager.getInstance().getUser().getPlanetLevelUp();
        // The value is cleared before initialize runs. A presenter created later finds null and
        // closes straight away.
        UserManager.getInstance().getUser().setPlanetLevelUp(null);
    }


    /*
     *   CUSTOM METHODS
     */
    @Override
    public void initialize() {
        // super.view must be set before initialize, and the cast requires it to implement
        // PlanetUpView.
        view = (PlanetUpView) super.view;

        if (planetLevelUp == null) {
            view.finishFragment();
            return;
        }

        int footballerId = planetLevelUp.getFootballerId();
        // footballer stays null on the early-return path. onDestroyView checks it to decide
        // whether only the close event is posted.
        footballer = UserManager.getInstance().getUser().getRoster().getFootballerById(footballerId);

        // Both loaders read footballer, so they run after the roster lookup above.
        loadTexts();
        loadResources();

        view.startAnimations();
    }

    private void loadResources() {
        //Planet
        PlanetImage planetImage = planet.getPlanetImage();
        // The planet image is wrapped in BigDecorator before get(). The footballer's planet image
        // below uses the plain get().
        String planetImageUrl = new BigDecorator(planetImage).get();
        view.loadPlanetImage(planetImageUrl);

        //Player
        view.loadPlayerView(footballer);
        String footballerPlanetImageUrl = Config.planetsManager.getPlanet(footballer.getPlanetId()).getPlanetImage().get();
        view.loadFootballerPlanetImage(footballerPlanetImageUrl);
    }

    private void loadTexts() {
        //Congrats
        String congratsText = Lang.get("new_planet", "congrats_title");
        view.setCongratsText(congratsText);

        //Planet category
        String planetCategoryKey = String.format("planet_category_%s", planet.getId());
        String planetCategoryText = Lang.get("new_planet", planetCategoryKey);
        view.setPlanetText(planetCategoryText);

        //Continue button
        String continueButtonText = Lang.get("comun", "continuar");
        view.setContinueButtonText(continueButtonText);

        //Tip
        String tipText = Lang.get("new_planet", "dandolo_todo");
        view.setTipText(tipText);

        //Bottom gift
        String rawGiftText = Lang.get("new_planet", "regalamos_a");
        // The nickname and the planet category text fill the gift template in that order. The
        // category text is the one already sent to the view.
        String giftText = Functions.replaceText(rawGiftText, footballer.getNickname(), planetCategoryText);
        view.setGiftText(giftText);
    }

    @Override
    public void onContinueButtonClick() {
        view.finishFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (footballer == null) {
            EventBus.getDefault().post(new OnPlanetUpClose());
            return;
        }

        //Start fusion
        int footballerId = footballer.getId();
        // Looks the footballer up again at teardown, so the fusion check uses the roster entry as
        // it is at that moment.
        Footballer rosterFootballer = UserManager.getInstance().getUser().getRoster().getFootballerById(footballerId);
        // Exactly one outcome happens. When the footballer's level-up is launched, OnPlanetUpClose
        // is not posted here.
        if (rosterFootballer.getFusionInfo() != null)
            view.launchFootballerPlanetUp(footballer);
        else
            EventBus.getDefault().post(new OnPlanetUpClose());
    }
}
