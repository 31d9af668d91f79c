/*
 * Runs a two-step pick: a list of country leagues, then the teams of the chosen league, then a
 * confirmation layer for the chosen team, whose confirm button calls the SelectTeam interactor.
 * The step is held in leagueId and teamId, where -1 means not chosen yet. onItemSelected moves
 * forward, while onBackPressed and onChangeClick step back. If the device country maps to a league
 * with configured teams, the league step is skipped. initialize must run before any other call,
 * because it sets up the view used everywhere.
 */
package com.fennenex.core.leagueselector.presenter;

import com.fennenex.core.R;
import com.fennenex.core.leagueselector.model.LeagueSelectorItem;
import com.fennenex.core.login.login.interactor.SelectTeam;
import com.fennenex.core.login.login.model.SelectTeamResponse;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Equipo;
import com.fennenex.data.Lang;
import com.fennenex.data.Pais;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.json.JSONArray;

public class LeagueSelectorPresenterImpl extends BasePresenterImpl
        implements LeagueSelectorPresenter, SelectTeam.SelectTeamCallback {

    private final SelectTeam selectTeamInteractor;

    private LeagueSelectorView view;

    private boolean isLeagueSelectionLocked;

    /**
     * -1 while the league list is showing, otherwise the country id of the chosen league;
     * isSelectingLeague is derived from it.
     */
    private int leagueId;
    /**
     * -1 until a team is tapped; 0 or more means the confirmation layer is showing.
     */
    private int teamId;

    @Inject
    public LeagueSelectorPresenterImpl(SelectTeam selectTeamInteractor) {
        this.selectTeamInteractor = selectTeamInteractor;
    }

    @Override
    public void initialize() {
        // Keeps a typed reference to the base presenter's view; until this runs, view is null.
        view = (LeagueSelectorView) super.view;
        leagueId = -1;
        teamId = -1;

        view.loadBackground();
        loadTexts();
        hideConfirmationLayer();

        // For example, if the locale country lowercases to a key of Config.paises whose id is 3,
        // and config_league_teams has the key "3", the team list for league 3 opens directly.
        if (hasUserAMatchedLeague()) {
            isLeagueSelectionLocked = true;
            leagueId = getCountryId(Locale.getDefault().getCountry().toLowerCase());
            loadTeamSelector();
        } else {
            isLeagueSelectionLocked = false;
            loadLeagueSelector();
        }
    }

    private void hideConfirmationLayer() {
        view.hideConfirmationTeamShield();
        view.hideConfirmationTeamName();
        view.hideConfirmationChangeButton();
        view.hideConfirmationConfirmButton();
    }

    private void loadTeamSelector() {
        view.setChooseText(Lang.get("login", "elige_tu"));
        view.setChoiseText(Lang.get("comun", "equipo"));
        view.setLeagueText(Lang.get("login", "liga_" + leagueId));
        view.showLeagueFlag();
        view.showLeagueText();
        view.showBackButton();
        loadFlag();
        view.loadItems(obtainTeamItems());
    }

    private void loadFlag() {
        // League 0 has no country flag and uses the bundled default.
        if (leagueId == 0) {
            view.setLeagueFlagImage(R.drawable.login_flag_default);
            return;
        }
        String abbreviation = "";
        // Scans every country for one whose id equals leagueId; the loop does not stop early, so a
        // later match replaces an earlier one.
        for(String key : Config.paises.keySet()){
            Pais pais = Config.paises.get(key);

            if(pais.id != leagueId){
                continue;
            }

            abbreviation = pais.abreviatura;
        }
        // An abbreviation "es" becomes "flag_login_es.png", which the CDN config resolves to a
        // full URL.
        String url = Config.cdn.getUrl(String.format("flag_login_%s.png", abbreviation));
        view.setLeagueFlagImage(url);
    }

    private List<LeagueSelectorItem> obtainTeamItems() {
        List<LeagueSelectorItem> list = new ArrayList<>();
        // config_league_teams maps the league id, written as text, to an array of team keys; each
        // key is then looked up in config_todos_equipos.
        JSONArray jsonArray = Data.getInstance(Config.config_league_teams)
                .getJSONArray(leagueId+"")
                .toJSONArray();

        for (int i = 0; i < jsonArray.length(); i++) {
            String key = Data.getInstance(jsonArray).getString(i).toString();
            Equipo equipo = Config.config_todos_equipos.get(key);

            LeagueSelectorItem item = new LeagueSelectorItem();
            item.setName(equipo.nombre);
            item.setId(equipo.id);
            String url = Config.cdn.getUrl(Functions.getTeamImgName(equipo.id));
            item.setImageUrl(url);
            list.add(item);
        }

        return list;
    }

    private void loadLeagueSelector() {
        view.setChoiseText(Lang.get("login", "campeonato"));
        view.hideLeagueFlag();
        view.hideLeagueText();
        view.hideBackButton();
        view.loadItems(obtainLeagueItems());
    }

    private List<LeagueSelectorItem> obtainLeagueItems() {
        List<LeagueSelectorItem> list = new ArrayList<>();
        // config_ligas_paises is read as an array of country ids; each becomes one item in that
        // order, with its name from "liga_<id>" and a flag found by the same country scan as
        // loadFlag.
        for (int i = 0; i < Data.getInstance(Config.config_ligas_paises).toJSONArray().length(); i++) {
            int countryId = Data.getInstance(Config.config_ligas_paises).getInt(i).toInt();
            String leagueName = Lang.get("login", "liga_" + countryId);
            String abbreviation = "";
            for(String key : Config.paises.keySet()){
                Pais pais = Config.paises.get(key);

                if(pais.id != countryId){
                    continue;
                }

                abbreviation = pais.abreviatura;
            }

            String url = Config.cdn.getUrl(String.format("flag_login_%s.png", abbreviation));

            LeagueSelectorItem item = new LeagueSelectorItem();
            item.setId(countryId);
            item.setName(leagueName);
            item.setImageUrl(url);

            list.add(item);
        }
        return list;
    }

    /**
     * Default texts set before the branch; loadTeamSelector then overwrites both.
     */
    private void loadTexts() {
        view.setChooseText(Lang.get("login", "elige_tu"));
        view.setChoiseText(Lang.get("login", "campeonato"));
    }

    private boolean hasUserAMatchedLeague() {
        int leagueId = getCountryId(Locale.getDefault().getCountry().toLowerCase());
        if (leagueId == -1) return false;

        // The league ids are compared as text, so an id of 3 matches only the key "3".
        Iterator<String> configLeagueTeams = Config.config_league_teams.keys();
        while (configLeagueTeams.hasNext()) {
            String key = configLeagueTeams.next();
            if (key.equals(leagueId + "")) {
                return true;
            }
        }

        return false;
    }

    private int getCountryId(String abbreviation) {
        // Returns -1, the same "not chosen" value used by leagueId, for a null, empty or unknown
        // abbreviation; the caller lowercases it to match the keys.
        if (abbreviation == null || abbreviation.length() == 0 || !Config.paises.containsKey(abbreviation)) {
            return -1;
        }

        Pais pais = Config.paises.get(abbreviation);
        return pais == null ? -1 : pais.id;
    }

    @Override
    public void onItemSelected(LeagueSelectorItem item) {
        // With a league already set, the list shows teams, so the tapped item is a team; otherwise
        // its id becomes the league and the team list is loaded.
        if (leagueId >= 0) {
            teamId = item.getId();
            loadConfirmationLayer(item);
        } else {
            leagueId = item.getId();
            loadTeamSelector();
        }
    }

    /**
     * Shows the confirmation views and hides the list, flag and league text, then swaps the header
     * to "confirm your team" texts.
     */
    private void loadConfirmationLayer(LeagueSelectorItem item) {
        showConfirmationLayer();
        hideTeamSelectorLayer();

        view.setChooseText(Lang.get("login", "confirma_tu"));
        view.setChoiseText(Lang.get("comun", "equipo"));

        view.setConfirmationTeamShield(item.getImageUrl());
        view.setConfirmationTeamName(item.getName());

        view.setConfirmationChangeButtonText(Lang.get("comun", "cambiar"));
        view.setConfirmationConfirmButtonText(Lang.get("comun", "confirmar"));
    }

    private void hideTeamSelectorLayer() {
        view.hideList();
        view.hideLeagueText();
        view.hideLeagueFlag();
    }

    private void showConfirmationLayer() {
        view.showConfirmationTeamShield();
        view.showConfirmationTeamName();
        view.showConfirmationChangeButton();
        view.showConfirmationConfirmButton();
    }

    @Override
    public boolean onBackPressed() {
        // Steps back one level: from confirmation to the team list, then from the team list to the
        // league list. It returns false only on the league list, leaving the back press unhandled
        // there.
        if (leagueId >= 0 && teamId >= 0) {
            teamId = -1;
            hideConfirmationLayer();
            // The list and league views were hidden by the confirmation layer, so they are shown
            // again before reloading.
            showTeamSelectorLayer();
            loadTeamSelector();
            return true;
        } else if (leagueId >= 0) {
            leagueId = -1;
            loadLeagueSelector();
            return true;
        } else {
            return false;
        }
    }

    private void showTeamSelectorLayer() {
        view.showList();
        view.showLeagueText();
        view.showLeagueFlag();
    }

    @Override
    public boolean isSelectingLeague() {
        // True while leagueId holds the -1 sentinel, that is, while the league list is showing.
        return leagueId < 0;
    }

    @Override
    public void onChangeClick() {
        teamId = -1;
        hideConfirmationLayer();
        showTeamSelectorLayer();
        loadTeamSelector();
    }

    @Override
    public void onConfirmClick() {
        // The loading indicator stays up until onTeamSelected, which the interactor calls back on
        // this presenter.
        view.showLoading();
        selectTeamInteractor.execute(this);
    }

    @Override
    public void onTeamSelected(SelectTeamResponse response) {
        // The response's contents are not read; only its arrival matters.
        view.hideLoading();
        view.reportTeamSelected();
    }
}
