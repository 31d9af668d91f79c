/*
 * Drives the planet info screen for the user's current planet. initialize takes the view from the
 * base presenter, fills texts, drops inactive planets, sets colours and world cup (special planet)
 * state, builds five division items, starts the entry animation and only then requests
 * requirements. The requirements come back through onGetPlanetRequirementsSuccess, which creates
 * one holder per requirement and fills it. The current planet, the planet list and the user's
 * division are read once from the global managers in the constructor, so later changes there are
 * not seen.
 */
package com.fennenex.core.planetinfo.presenter;

import com.fennenex.core.R;
import com.fennenex.core.planetinfo.interactor.GetPlanetRequirements;
import com.fennenex.core.planetinfo.interactor.GetPlanetRequirementsImpl;
import com.fennenex.core.planetinfo.model.PlanetRequirement;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.planets.Planet;
import com.fennenex.data.planets.planetimage.decorators.ProgressDecorator;
import com.fennenex.data.specialplanet.SpecialPlanet;
import com.fennenex.data.specialplanet.SpecialPlanetManager;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;

import java.util.ArrayList;
import java.util.List;

public class PlanetInfoPresenterImpl extends BasePresenterImpl implements PlanetInfoPresenter, GetPlanetRequirements.Callback{

    private Planet planet;
    private List<Planet> planets;
    private PlanetInfoView view;
    private List<PlanetRequirement> planetRequirements;
    private GetPlanetRequirements getPlanetRequirements;
    /**
     * Compared in loadDivision against division numbers 1 to 5.
     */
    private int userDivision;

    public PlanetInfoPresenterImpl() {
        this.planet = Config.planetsManager.getPlanet(UserManager.getInstance().getUser().getPlanetId());
        this.planets = Config.planetsManager.getPlanets();
        this.getPlanetRequirements = new GetPlanetRequirementsImpl();
        this.userDivision = LeaguesInfo.getInstance().getUserDivision();
    }

    @Override
    public void initialize() {
        // Every other method uses this field, so no view call can happen before initialize.
        view = (PlanetInfoView) super.view;

        loadTexts();
        // Must run before loadDivisions, because obtainNextLeagueName searches the filtered list.
        removeInactivePlanets();
        loadResources();
        loadDivisions();
        view.startInAnimation();
        // Requested last, once the division items exist. The result arrives later through the
        // callback.
        loadPlanetRequirements();
    }

    private void removeInactivePlanets(){
        List<Planet> newPlanets = new ArrayList<>();

        // Keeps only planets whose active flag is exactly 1, in their original order, which
        // defines which planet counts as next.
        for (Planet planetIte : planets)
            if (planetIte.getActive() == 1)
                newPlanets.add(planetIte);

        planets = newPlanets;
    }

    private void loadPlanetRequirements(){
        view.showLoading();
        getPlanetRequirements.execute(this);
    }

    private void loadDivisions(){
        // Five items are built in order, so the creation index equals the position passed to every
        // view call.
        int divisions = 5;

        for (int i = 0; i < divisions; i++) {
            view.createDivisionItem();
            loadDivision(i, planet);
        }
    }

    private boolean isLeagueActive(){
        return LeaguesInfo.getInstance().hasLeagueInfo()
                && LeaguesInfo.getInstance().isUserTakingPart()
                && !LeaguesInfo.getInstance().isFinished();
    }

    private void loadDivision(int divisionNumber, Planet planet){
        int divisionItemPosition = divisionNumber;
        // Positions are reversed into division numbers: position 0 is division 5 and position 4 is
        // division 1.
        divisionNumber = 5 - divisionNumber;

        boolean divisionItemLeagueActive = isLeagueActive();
        boolean blockedDivision = false;
        boolean userDivisionDivision;
        boolean arrowDivision = false;

        // With no active league only division 5 (position 0) is blocked. With one, every division
        // numbered above userDivision is blocked; for example, userDivision 3 blocks divisions 5
        // and 4.
        if ((!divisionItemLeagueActive && divisionNumber == 5) | (divisionItemLeagueActive && userDivision < divisionNumber))
            blockedDivision = true;

        userDivisionDivision = divisionNumber == userDivision;

        // The arrow sits at position 6 - userDivision. For example, userDivision 3 puts it on
        // position 3, which is division 2. userDivision 6 would give position 0, excluded by the
        // check, and userDivision 1 gives position 5, which is never reached.
        if (divisionItemPosition > 0 && 6 - divisionItemPosition == userDivision)
            arrowDivision = true;

        String imagePlanet = new ProgressDecorator(planet.getPlanetImage(), blockedDivision, userDivisionDivision, divisionNumber).get();

        view.loadPlanetItemImage(divisionItemPosition, imagePlanet);

        // Positions 0 to 3 show a status image, a tick when blocked and a circle otherwise.
        // Position 4 hides it.
        if (divisionItemPosition + 1 < 5){
            view.showPlanetItemStatus(divisionItemPosition);

            if (blockedDivision)
                view.setPlanetImageStatus(divisionItemPosition, R.drawable.planet_tick);
            else
                view.setPlanetImageStatus(divisionItemPosition, R.drawable.planet_circle);
        }
        else {
            view.hidePlanetItemStatus(divisionItemPosition);
        }

        if (arrowDivision) {
            view.showPlanetItemArrow(divisionItemPosition);
            view.setTintPlanetItemArrow(divisionItemPosition, planet.getColor());
        }
        else {
            view.hidePlanetItemArrow(divisionItemPosition);
        }

        // Only the last item, division 1, sets the next division name.
        if (divisionNumber == 1) {
            String nextDivisionName = obtainNextLeagueName();
            view.setNextDivisionName(nextDivisionName);
        }
    }

    private String obtainNextLeagueName(){
        // Returns the name of the entry after the current planet in the filtered list. It returns
        // an empty string when the current planet is last or was removed as inactive.
        for (int i = 0; i < planets.size(); i++)
            if (planets.get(i).getId() == planet.getId())
                if (i + 1 < planets.size())
                    return planets.get(i + 1).getName();

        return "";
    }

    private Planet getPlanetById(int planetId){
        for (Planet planetItem : planets)
            if (planetItem.getId() == planetId)
                return planetItem;

        return null;
    }

    private void loadArrowPlanet(int position, Planet planet){
        view.loadArrowPlanetItemImage(position, getArrowPlanet(planet));
    }

    private String getArrowPlanet(Planet planet){
        // Ids 1 to 7 each map to a fixed image name. Any other id gives an empty string.
        switch (planet.getId()) {
            case 1:
                return "arrow_beginner";
            case 2:
                return "arrow_bronze";
            case 3:
                return "arrow_silver";
            case 4:
                return "arrow_gold";
            case 5:
                return "arrow_platinum";
            case 6:
                return "arrow_diamond";
            case 7:
                return "arrow_challenger";
            default:
                return "";
        }
    }

    private void loadResources(){
        SpecialPlanet specialPlanet = SpecialPlanetManager.getInstance().getSpecialPlanet();
        // The user counts as competing when their planet is the special planet and its start time
        // has passed, meaning millisUntilStart is zero or negative.
        boolean userCompeting = UserManager.getInstance().getUser().getPlanetId() == specialPlanet.getSpecialPlanetId()
                && specialPlanet.getMillisUntilStart() <= 0;

        view.setBigCircleColor(planet.getColor());
        view.setSmallCircleColor(planet.getColor());
        view.setGoToWorldCupPlanetColor(planet.getColor());

        // nextPlanet 0 marks the last planet. loadTexts uses the same test.
        if(planet.getNextPlanet() == 0)
            view.hideNextPlanetText();

        // A special planet id of 0 means there is none, so the requirements are shown and every
        // world cup view is hidden.
        if (specialPlanet.getSpecialPlanetId() != 0){

            if (!userCompeting) {
                view.showWorldCupPlanetButton();
            }
            else {
                // While competing, the requirements area is swapped for a countdown to the special
                // planet's end. The requirements are still fetched in initialize.
                view.hideRequirements();

                view.showSpecialPlanetCountdown();
                view.setCompetingText(Lang.get("world_cup", "already_competing"));
                view.setCountdownTitleText(Lang.get("world_cup", "worldcup_ends"));
                view.startCountdown(SpecialPlanetManager.getInstance().getSpecialPlanet().getMillisUntilEnd());

                view.setInfoButtonText(String.format("+ %s", Lang.get("alertas", "info")));
                view.setInfoButtonColor(planet.getColor());
            }

            view.showWorldCupPlanetImage();
        }
        else {
            view.showRequirements();

            view.hideSpecialPlanetCountdown();
            view.hideWorldCupPlanetButton();
            view.hideWorldCupPlanetImage();
        }
    }

    private void loadTexts(){
        view.setPlanetName(planet.getName());
        view.setNextText(String.format("%s:", Lang.get("comun", "siguiente")));

        // Integer arithmetic: a multiplier of 2 becomes "200", which replaces the $$$ placeholder.
        int percent = planet.getPlayersMultiplier() * 100;
        String playersText = planet.getNextPlanet() == 0
                ? Lang.get("new_planet", "last_planet")
                : Lang.get("new_planet", "players_points").replace("$$$", "" + percent);

        view.setPlayersMultiplierText(playersText);

        view.setGoToWorldCupPlanetText(Lang.get("world_cup", "see_world_cup_planet_info"));

        SpecialPlanet specialPlanet = SpecialPlanetManager.getInstance().getSpecialPlanet();
        boolean userCompeting = UserManager.getInstance().getUser().getPlanetId() == specialPlanet.getSpecialPlanetId()
                && specialPlanet.getMillisUntilStart() <= 0;

        // When competing, this overwrites the next label set at the top.
        if (userCompeting)
            view.setNextText(Lang.get("world_cup", "world_cup_progress_info"));
    }

    @Override
    public void onCloseButtonClick() {
        view.finishFragment();
    }

    @Override
    public void onWorldCupPlanetClick() {
        // Closes this fragment before asking the view to open the world cup planet screen.
        view.finishFragment();
        view.goToWorldCupPlanetFragment();
    }

    @Override
    public void onGetPlanetRequirementsSuccess(List<PlanetRequirement> planetRequirements) {
        view.hideLoading();

        this.planetRequirements = planetRequirements;

        // Holders are created first so that positions 0 to size - 1 exist for the setters below.
        view.loadHoldersForPlanetRequirements(planetRequirements.size());

        refreshPlanetRequirements();
    }

    private void refreshPlanetRequirements(){
        for (int i = 0; i < planetRequirements.size(); i++){
            PlanetRequirement planetRequirement = planetRequirements.get(i);

            view.setPlanetRequirementTitle(i, planetRequirement.getTitle());

            // A completed requirement shows the localized done text, a tick and a fixed colour.
            // Otherwise it shows progress over total, for example "3/10", with the incomplete
            // image and another fixed colour.
            if (planetRequirement.isCompleted()) {
                view.setPlanetRequirementProgress(i, Lang.get("alertas", "hecho"));
                view.setPlanetRequirementStatusImage(i, R.drawable.planet_tick);
                view.setPlanetRequirementProgressColor(i, -11179217);
            }
            else {
                String progress = String.format("%s/%s", planetRequirement.getProgress(), planetRequirement.getTotal());

                view.setPlanetRequirementProgress(i, progress);
                view.setPlanetRequirementStatusImage(i, R.drawable.planet_incompleted);
                view.setPlanetRequirementProgressColor(i, -9868951);
            }
        }
    }
}
