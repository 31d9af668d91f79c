/*
 * Drives a help screen: loadHelpType chooses a localized title and a page URL for the given help
 * type. It then sets the header colour, employee image and title styling and text on the view, and
 * finally loads the URL. setView must be called first because every step calls into the view.
 * onCloseButtonClick just finishes the view.
 */
package com.fennenex.view.helplayer.presenter;

import com.fennenex.controllers.employees.FMEmployeeManager;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.tools.Functions;
import com.fennenex.view.helplayer.model.HelpType;

public class HelpLayerPresenterImpl implements HelpLayerPresenter {

    /**
     * The two %s receive the section key and then the user's language; built once from Config when
     * the class initialises.
     */
    private final static String URL_RAW = Config.gameURL + "ayuda.php?seccion=%s&idioma=%s&lic=" + Config.lic;
    private HelpLayerView view;
    private String title;
    private String url;
    private HelpType helpType;


    @Override
    public void loadHelpType(HelpType helpType) {
        // loadData must run first because it sets the title and url fields that loadTexts and the
        // final loadUrl read.
        this.helpType = helpType;
        loadData();
        loadResources();
        loadTexts();
        view.loadUrl(url);
    }

    @Override
    public void setView(HelpLayerView view) {
        this.view = view;
    }

    private void loadData() {
        String language = UserManager.getInstance().getUser().getLanguage();
        // Switching on a null helpType throws NullPointerException; each of the five constants has
        // a case, so title and url are always set otherwise.
        switch (helpType) {
            case HELP:
                title = Lang.get("seccion", "ayuda");
                url = String.format(URL_RAW, "ayuda", language);
                break;
            case LEGAL:
                title = Lang.get("comun", "bases_premios");
                url = String.format(URL_RAW, "bases", language);
                break;
            case POLICY:
                title = Lang.get("comun", "politica_privacidad");
                url = String.format(URL_RAW, "politica", language);
                break;
            case NOTICE:
                title = Lang.get("comun", "aviso_legal");
                url = String.format(URL_RAW, "aviso", language);
                break;
            case PERSONAL_DATA:
                title = Lang.get("login", "cesion_datos");
                url = String.format(URL_RAW, "optin_cesion_datos", language);
                break;
        }
    }

    private void loadTexts() {
        view.setTitleText(title);
    }

    private void loadResources() {
        // The same personalized colour is used for both the header and the title text.
        view.setHeaderColor(Functions.getPersonalizedColor());
        view.setEmployeeImage(FMEmployeeManager.getInstance().getExecutive());
        view.setTitleTextColor(Functions.getPersonalizedColor());
        view.setTitleTextSize(16);
    }

    @Override
    public void onCloseButtonClick() {
        view.finish();
    }

}
