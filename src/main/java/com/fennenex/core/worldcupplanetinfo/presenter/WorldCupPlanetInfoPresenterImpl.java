/*
 * Fills a world-cup planet info screen and handles its two buttons. initialize takes the view from
 * the base presenter, picks the planet of type 2, then sets the texts and the button colours. The
 * texts depend on the special planet's status: status 1 shows a congratulation and a countdown to
 * the start, and any other status shows the planet's name, requirements and description. Both
 * branches label the back button with the name of the planet the user is on. Back closes this
 * screen and opens the general planet info, while close only closes it.
 */
package com.fennenex.core.worldcupplanetinfo.presenter;

import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.planets.Planet;
import com.fennenex.data.specialplanet.SpecialPlanetManager;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;

public class WorldCupPlanetInfoPresenterImpl extends BasePresenterImpl implements WorldCupPlanetInfoPresenter
{

    private WorldCupPlanetInfoView view;
    private Planet planet;


    @Override
    public void initialize()
    {
        // The view and planet must be set first, because loadTexts and loadResources both read
        // them and would throw a NullPointerException otherwise.
        view = (WorldCupPlanetInfoView) super.view;
        planet = Config.planetsManager.getPlanetByType(2);
        loadTexts();
        loadResources();
    }


    @Override
    public void onBackButtonClick()
    {
        // The fragment is finished before the planet info fragment is requested, so the user lands
        // on that screen rather than returning to this one.
        view.finishFragment();
        view.goPlanetInfoFragment();
    }


    @Override
    public void onCloseButtonClick()
    {
        view.finishFragment();
    }


    private void loadTexts()
    {
        // Status 1: the user is already classified
        if (SpecialPlanetManager.getInstance().getSpecialPlanet().getSpecialPlanetStatus() == 1) {
            loadClassifiedTexts();
        } else {
            loadNonClassifiedTexts();
        }
    }


    private void loadResources() {
        view.setInfoButtonColor(planet.getColor());
        view.setBackButtonColor(planet.getColor());
    }


    private void loadClassifiedTexts()
    {
        view.setTitleText(Lang.get("comun", "enhorabuena"));
        view.setSubtitleText(Lang.get("world_cup", "already_classified"));
        view.setCountdownTitleText(Lang.get("world_cup", "worldcup_starts"));
        view.startCountdown(SpecialPlanetManager.getInstance().getSpecialPlanet().getMillisUntilStart());
        view.setInfoButtonText(String.format("+ %s", Lang.get("alertas", "info")));

        Planet myCurrentPlanet = Config.planetsManager.getPlanet(
            UserManager.getInstance().getUser().getPlanetId()
        );

        // The "$$$" token in the localized template is replaced by the current planet's name. For
        // example, a template "See $$$" with the name "Mars" gives "See Mars".
        String backButtonText =
            Lang.get("world_cup", "see_current_planet_info")
                .replace("$$$",
                    myCurrentPlanet.getName());
        view.setBackButtonText(backButtonText);
    }


    private void loadNonClassifiedTexts()
    {
        view.setPlanetName(planet.getName());
        view.setRequirements(planet.getRequirements());
        view.setDescriptionText(Lang.get("world_cup", "txt_requirements"));
        view.setInfoButtonText(String.format("+ %s", Lang.get("alertas", "info")));

        Planet myCurrentPlanet = Config.planetsManager.getPlanet(
            UserManager.getInstance().getUser().getPlanetId()
        );

        String backButtonText =
            Lang.get("world_cup", "see_current_planet_info")
                .replace("$$$",
                    myCurrentPlanet.getName());
        view.setBackButtonText(backButtonText);
    }

}
