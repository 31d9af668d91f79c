/*
 * Supplies the ranking screen's data. initialize pushes, in order, a header image URL, then the
 * division, team and points labels, then the ranking from the LeaguesInfo singleton to the
 * attached LMRankingView. setView must come first, because every step dereferences the view.
 */
package com.fennenex.core.livematch.adapter.lmranking.presenter;

import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.planets.Planet;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.OrdinalNumbers;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;

public class LMRankingFragmentPresenterImpl extends BasePresenterImpl implements LMRankingFragmentPresenter{

    private LMRankingView view;
    private Planet planet;

    public LMRankingFragmentPresenterImpl() {
        // Reads the current user's planet at construction, so UserManager must already hold a
        // user.
        planet = Config.planetsManager.getPlanet(UserManager.getInstance().getUser().getPlanetId());
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (LMRankingView) view;
    }

    @Override
    public void initialize() {
        loadResources();
        loadTexts();

        view.refreshRanking(LeaguesInfo.getInstance().getRanking());
    }

    private void loadTexts() {
        // Gives the ordinal-formatted division number, a space, then the localized "division"
        // word.
        String userDivision = String.format("%s %s",
                /* Ordinal number of the user's division */
                OrdinalNumbers.getInstance().format(LeaguesInfo.getInstance().getUserDivision()),
                Lang.get("liga", "division"));
        view.setUserDivisionText(userDivision);
        view.setTeamText(Lang.get("comun", "equipo"));
        view.setPointsText(Lang.get("clasificacion", "ptos"));
    }

    private void loadResources() {
        // Config.lic is capped at 10000 in the asset name. For example, 42 gives
        // "personalizada.bg_ficha_42.jpg", while 12345 gives "personalizada.bg_ficha_10000.jpg",
        // which the CDN helper then turns into a URL.
        String headerUrl = Config.cdn.getUrl(String.format("personalizada.bg_ficha_%s.jpg", Config.lic < 10000 ? Config.lic : 10000));
        view.loadHeaderImage(headerUrl);
    }

}
