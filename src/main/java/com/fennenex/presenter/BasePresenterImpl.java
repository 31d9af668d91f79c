/*
 * Base presenter that passes interactor results (connection and server errors, level-ups, buy
 * messages) on to the attached BaseView, and opens any pending deep link once the tutorial ends.
 * Every handler uses `view`, so setView must run before any callback arrives. refreshUser runs
 * UserRefresh with this presenter as its callback. processDeepLink reads the DeepLink singleton,
 * acts on one section and then clears it.
 */
package com.fennenex.presenter;

import com.fennenex.commons.commonfragment.interactor.UserRefresh;
import com.fennenex.commons.commonfragment.interactor.UserRefreshImpl;
import com.fennenex.connect.ServerResponse;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.data.Data;
import com.fennenex.data.deeplink.interactor.ProcessLink;
import com.fennenex.data.deeplink.interactor.ProcessLinkImpl;
import com.fennenex.data.deeplink.model.DeepLink;
import com.fennenex.executor.Interactor;
import com.fennenex.model.ftblink.FTBLink;

import org.json.JSONObject;

public abstract class BasePresenterImpl implements BasePresenter, Interactor.Callback, UserRefresh.Callback, ProcessLink.Callback{
	protected BaseView view;

    protected UserRefresh userRefresh = new UserRefreshImpl();

    @Override
    public void onConnectionError(boolean showError, String message) {
        // The loading indicator is hidden before the showError check, so it is cleared even when
        // no dialog follows.
        view.hideLoading();

        if(showError)
            view.showNoConnectionDialog(message);
    }

    @Override
    public void onStatusServerError(ServerResponse serverResponse) {
        view.hideLoading();
        view.processServerError(serverResponse.getStatus(), serverResponse.getTitle(), serverResponse.getMessage());
    }

    @Override
    public void onStatusServerError(JSONObject jsonObject) {
        // The JSON variant reads the "status", "titulo" and "mensaje" keys, each through its own
        // Data.getInstance wrapper, and passes them in the same order as the ServerResponse
        // variant.
        view.hideLoading();
        view.processServerError(
                Data.getInstance(jsonObject).getInt("status").toInt(),
                Data.getInstance(jsonObject).getString("titulo").toString(),
                Data.getInstance(jsonObject).getString("mensaje").toString()
        );
    }

    @Override
    public void setView(BaseView view) {
        this.view = view;
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onProccesedLink() {

    }

    @Override
    public void updateLevelUp() {
        view.showLevelUp();
    }

    @Override
    public void updateBuyMessage(BuyMessage buyMessage) {
        view.showBuyMessageDialog(buyMessage);
    }

    @Override
    public void launchPlanetLevelUp() {
        view.launchPlanetLevelUp();
    }

    @Override
    public void launchWorldCupPlanetLevelUp() {
        view.launchWorldCupPlanetLevelUp();
    }

    @Override
    public void refreshUser() {
        // This presenter is the callback, so completion arrives in onUserRefreshed, which is empty
        // here and must be overridden by a subclass that needs to react.
        userRefresh.execute(this);
    }

    @Override
    public void onTutorialFinished() {
        processDeepLink();
    }

    @Override
    public void onUserRefreshed() {

    }

    protected void processDeepLink() {
        // The newspaper section is checked first, so a link that matches both checks only opens
        // the newspaper.
        if(DeepLink.getInstance().isSeccionPeriodico()){
            FTBLink ftbLink;
            try{
                ftbLink = DeepLink.getInstance().getFTBLink();
            }catch (Exception e){
                // If getFTBLink throws, FTBLink.NONE is used, so the newspaper section still
                // opens.
                ftbLink = FTBLink.NONE;
            }
            view.launchNewspaperSection(ftbLink);
        }else if(DeepLink.getInstance().isSeccionDeepLink()){
            try {
                int teamId = DeepLink.getInstance().getDeepLinkId();
                ProcessLink processLink = new ProcessLinkImpl();
                // Loading is shown just before execute; on failure, the error callbacks above hide
                // it again.
                view.showLoading();
                processLink.execute(teamId, this);
            } catch(Exception e) {
                // An exception here (for example from getDeepLinkId) hides any loading that may
                // already be shown.
                view.hideLoading();
                e.printStackTrace();
            }
        }

        // The reset runs after either branch and also when neither matched, so the next tutorial
        // end does not replay the same link.
        DeepLink.getInstance().reset();
    }
}
