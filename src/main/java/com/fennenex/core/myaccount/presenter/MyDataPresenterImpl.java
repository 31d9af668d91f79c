/*
 * Fills the my-data screen with the manager's name, account id, fan code and country, and lets the
 * user change country. initialize builds lPaises from Config.paises and selects the user's current
 * country by its code. onCountrySelected sends the chosen code through the UpdateCountry
 * interactor and, on success, shows the new country name. Error and event callbacks go to the base
 * presenter, so setView and setBasePresenter must be called before initialize and before any
 * selection.
 */
package com.fennenex.core.myaccount.presenter;

import com.fennenex.connect.ServerResponse;
import com.fennenex.core.R;
import com.fennenex.core.myaccount.interactor.UpdateCountry;
import com.fennenex.core.myaccount.view.MyDataView;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Pais;
import com.fennenex.data.user.UserManager;
import com.fennenex.executor.Interactor;
import com.fennenex.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

public class MyDataPresenterImpl implements MyDataPresenter
{
    private MyDataView myDataView;
    private BasePresenter basePresenter;
    /**
     * Countries in Config.paises iteration order. Spinner positions index into this list, so the
     * view must keep that order.
     */
    private List<Pais> lPaises;
    private UpdateCountry updateCountry;

    @Inject
    MyDataPresenterImpl(UpdateCountry updateCountry) {
        this.updateCountry = updateCountry;
    }

    // CONFIG ------------------------------------------------------------------------------------
    @Override
    public void setView(MyDataView myDataView)
    {
        this.myDataView = myDataView;
    }

    @Override
    public void setBasePresenter(BasePresenter basePresenter) {
        this.basePresenter = basePresenter;
    }

    // INITIALIZE ------------------------------------------------------------------------------------
    @Override
    public void initialize()
    {
        myDataView.tintSeparators();
        initViewTexts();
        lPaises = getAvailableCountries();
        // The cast holds because getAvailableCountries always returns an ArrayList.
        myDataView.setSpinnerCountries((ArrayList<Pais>) lPaises);
        // Matches the user's country code against each abreviatura. With no match the view gets
        // -1.
        myDataView.setCountrySpinnerSelection(getPaisPosition(UserManager.getInstance().getUser().getCountry()));
    }

    private void initViewTexts()
    {
        myDataView.setManagerNameTitle(Lang.get(R.string.myaccount_ManagerNameTitle));
        myDataView.setManagerName(UserManager.getInstance().getUser().getName());
        myDataView.setAccountIdTitle(Lang.get(R.string.myaccount_IdTitle));
        // The account id is the server id and the user id joined by a colon; for example, server 3
        // and user 12345 give "3:12345".
        myDataView.setAccountId(Config.config_id_servidor + ":" + UserManager.getInstance().getUser().getId());
        myDataView.setFancodeTitle(Lang.get(R.string.myaccount_FancodeTitle));
        // The fan code is shown from Config.config_min_nivel_socios upward. Below that level the
        // lock text appears with "$$$" replaced by the minimum; for example, a user at level 4
        // against a minimum of 5 sees the text with 5.
        myDataView.setFancode(
            UserManager.getInstance().getUser().getLevel() >= Config.config_min_nivel_socios
                ? UserManager.getInstance().getUser().getFanCode()
                : Lang.get(R.string.common_lockByLevel).replace("$$$", "" + Config.config_min_nivel_socios)
        );
        myDataView.setCountryTitle(Lang.get(R.string.myaccount_CountryTitle) + ":");
        myDataView.setUserCountry(UserManager.getInstance().getUser().getFullNameCountry());
        myDataView.setCountryButtonText(Lang.get(R.string.myaccount_change));
    }

    // ALL ------------------------------------------------------------------------------------
    @Override
    public void onCountrySelected(int position)
    {
        // Code and name are read into final locals before the request, so the callback shows the
        // name of the entry that was actually sent.
        final String sCountry = lPaises.get(position).abreviatura;
        final String sNombre  = lPaises.get(position).nombre;

        updateCountry.execute(sCountry, new UpdateCountry.UpdateCountryCallback() {
            @Override
            public void onCountryUpdated() {
                // The label changes only after the server confirms. If an error comes back, it
                // keeps showing the previous country.
                myDataView.setUserCountry(sNombre);
            }

            // Forwarded unchanged. basePresenter must implement Interactor.Callback, or this cast
            // throws ClassCastException.
            @Override
            public void onConnectionError(boolean reconnect, String msg) {
                ((Interactor.Callback) basePresenter).onConnectionError(reconnect, msg);
            }

            @Override
            public void onStatusServerError(ServerResponse serverResponse) {
                ((Interactor.Callback) basePresenter).onStatusServerError(serverResponse);
            }

            @Override
            public void onStatusServerError(JSONObject jsonObject) {
                ((Interactor.Callback) basePresenter).onStatusServerError(jsonObject);
            }

            @Override
            public void updateLevelUp() {
                ((Interactor.Callback) basePresenter).updateLevelUp();
            }

            @Override
            public void updateBuyMessage(BuyMessage buyMessage) {
                ((Interactor.Callback) basePresenter).updateBuyMessage(buyMessage);
            }

            @Override
            public void launchPlanetLevelUp() {
                ((Interactor.Callback) basePresenter).launchPlanetLevelUp();
            }

            @Override
            public void launchWorldCupPlanetLevelUp() {
                ((Interactor.Callback) basePresenter).launchWorldCupPlanetLevelUp();
            }
        });
    }

    private ArrayList<Pais> getAvailableCountries()
    {
        ArrayList<Pais> paises = new ArrayList<>();
        for (Map.Entry<String, Pais> entry : Config.paises.entrySet()) paises.add(entry.getValue());
        
        return paises;
    }

    private int getPaisPosition(String pais)
    {
        for(int i=0; i < lPaises.size(); i++) {
            if(lPaises.get(i).abreviatura.equals(pais)) return i;
        }

        return -1;
    }
}
