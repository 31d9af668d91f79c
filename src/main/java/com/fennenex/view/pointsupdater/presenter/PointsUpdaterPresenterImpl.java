/*
 * Drives a screen that reports how each footballer's points changed, backing a view it only talks
 * to through PointsUpdaterView. initialize locks back navigation, sets colors and texts, then
 * walks the footballer list once to fill one row per footballer and its point details while
 * summing the differences into totalPointsDifference. That sum, read only after the walk, colors
 * the headline difference and turns the user's current team value back into the value before the
 * update. The skip button swaps the rows for a before/after team value panel. The accept and
 * line-up buttons both close the screen, but only accept calls processStep.
 */
package com.fennenex.view.pointsupdater.presenter;

import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.user.UserManager;
import com.fennenex.tools.Functions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class PointsUpdaterPresenterImpl implements PointsUpdaterPresenter {

    private List<Footballer> footballers;
    /**
     * Sum of matchPoints minus previousPoints over every row shown; it starts at zero and is only
     * ever added to in loadFootballersInfo, so initialize may read it only after that call.
     */
    private int totalPointsDifference;
    private PointsUpdaterView view;

    public PointsUpdaterPresenterImpl(PointsUpdaterView view) {
        this.view = view;
    }

    @Override
    public void initialize(List<Footballer> footballers) {

        // With nothing to show, the step is processed and the view closed right away, before back
        // is locked or any text is set.
        if(footballers == null || footballers.size() == 0) {
            view.processStep();
            view.closeView();
            return;
        }
        view.lockBack();

        loadResources();
        loadTexts();
        // Must be stored before loadFootballersInfo, which iterates this field rather than a
        // parameter.
        this.footballers = footballers;
        view.startBackgroundAnimation();
        loadFootballersInfo();

        int color = 0;
        String sign = "";
        // A total of zero falls into the red branch with no sign, unlike a zero row difference,
        // which is grey.
        if(totalPointsDifference > 0) {
            color = R.color.green;
            sign = "+";
        } else {
            color = R.color.red;
        }

        String pointsCad = String.format("%s%s", sign, Functions.formatNumber(totalPointsDifference));
        view.setTeamValueDifferenceText(pointsCad);
        view.setTeamValueDifferenceTextColor(color);

        // Shows the value before the update: the current team value minus the total change, e.g.
        // 500 with a total of +12 gives 488.
        int teamValue = UserManager.getInstance().getUser().getTeamValue() - totalPointsDifference;
        view.setTeamValueText(Functions.formatNumber(teamValue));
    }

    @Override
    public void onFootballerSwitchClick(int focID) {
        if(view.isItemDetailsExpanded(focID)) {
            view.collapseItemDetails(focID);
        } else {
            view.expandItemDetails(focID);
        }
    }

    @Override
    public void onSkipButtonClick() {
        view.removeFootballerContainer();

        int teamValue = UserManager.getInstance().getUser().getTeamValue();
        // Passes the before and after values, e.g. 488 and 500 with the numbers above.
        view.showTeamValueContainer(teamValue - totalPointsDifference, teamValue);
    }

    @Override
    public void onLineUpButtonClick() {
        // This path closes the screen and opens the line-up without calling processStep, unlike
        // onAcceptButtonClick.
        view.closeView();
        view.launchLineUp();
    }

    @Override
    public void onAcceptButtonClick() {
        view.processStep();
        view.closeView();
    }

    private void loadResources() {
        int color = Functions.getPersonalizedColor();
        view.setTeamValueTextColor(color);
        view.setCircleColor(color);
    }

    private void loadTexts() {
        view.setMainTitle(Lang.get("puntos", "actualizacion_rendimiento"));
        view.setSkipButtonText(Lang.get("comun", "saltar"));
        view.setMessageText(Lang.get("puntos", "team_value_cambiado"));
        view.setLineUpButtonText(Lang.get("seccion", "alineacion"));
        view.setAcceptButtonText(Lang.get("comun", "btn_aceptar"));
    }

    private void loadFootballersInfo() {
        // Only the first footballer that passes the zero filter has its details expanded; count
        // then becomes 2 and never changes again.
        int count = 1;
        for (Footballer footballer : footballers) {

            int previousPoints = footballer.getPreviousPoints();
            int points = footballer.getMatchPoints();

            // Rows with zero points both before and after are skipped entirely: they get no view
            // calls and add nothing to the total.
            if(previousPoints == 0 && points == 0) {
                continue;
            }

            int color;
            String sign = "";

            view.setFootballerPlayerName(footballer.getId(), footballer.getNickname());
            view.setFootballerPreviousPoints(footballer.getId(), Functions.formatNumber(footballer.getPreviousPoints()));
            view.setFootballerCurrentPoints(footballer.getId(), Functions.formatNumber(footballer.getMatchPoints()));
            view.setFootballerTotalPoints(footballer.getId(), Functions.formatNumber(footballer.getMatchPoints()));
            view.setFootballerDate(footballer.getId(), formatDate(footballer.getModificationDate()));


            // e.g. previous 10 and match 14 give 4, shown as "+4" in green; 14 and 10 give -4 in
            // red. Only positive values get an explicit "+" prefix.
            int pointsDifference = footballer.getMatchPoints() - footballer.getPreviousPoints();
            totalPointsDifference += pointsDifference;
            if(pointsDifference > 0) {
                color = R.color.green;
                sign = "+";
            } else if(pointsDifference < 0) {
                color = R.color.red;
            } else {
                color = R.color.grey3;
            }

            String pointsCad = String.format("%s%s", sign, Functions.formatNumber(pointsDifference));
            view.setFootballerPointsDifference(footballer.getId(), pointsCad);
            view.setFootballerPointsDifferenceColor(footballer.getId(), color);
            view.setFootballerView(footballer.getId(), footballer);
            //footballer shield
            view.setFootballerShield(footballer.getId(), Config.cdn.getUrl(Functions.getTeamImgName(footballer.getRealTeamId())));

            //points details
            loadPointsDetails(footballer.getId(), footballer);

            if(count == 1) {
                count++;
                view.expandItemDetails(footballer.getId());
            }
        }
    }

    /**
     * Fills a footballer's details from its update JSON: first the match title, then one
     * action/points row for each key that begins with "ptos_x".
     */
    private void loadPointsDetails(int footballerId, Footballer footballer) {
        JSONObject json = footballer.getUpdateData();
        String matchTitle = Data.getInstance(json).getString("partido_largo").toString();

        view.setFootballerMatchTitle(footballerId, matchTitle);

        for (Iterator<String> itr = json.keys(); itr.hasNext();) {

            String key = itr.next();
            if(!key.startsWith("ptos_x")) {
                continue;
            }


            String action = "";
            String points = "";

            points = Data.getInstance(json).getString(key).toString();
            if(key.equals("ptos_x_marcar_gol") || key.equals("ptos_x_asistencias")) {
                // For these two keys the value holds colon-separated fields: the first replaces
                // "$$$" in the localized action text and the second becomes the points, e.g. "2:6"
                // gives the action with 2 and the points 6. With fewer than two fields, both are
                // set to "-".
                String parts[] = points.split(":");
                if(parts.length >= 2) {
                    action = Lang.get("puntos", key).replace("$$$", parts[0]);
                    points = parts[1];
                } else {
                    action = points = "-";
                }
            } else {
                action = Lang.get("puntos", key);
            }


            view.setFootballerItemDetailsAction(footballerId, key, action);
            view.setFootballerItemDetailsPoints(footballerId, key, points);
        }
    }

    /**
     * Converts a yyyy-MM-dd string into the default locale's abbreviated month, day, comma and
     * year. On a ParseException it prints the trace and returns "-".
     */
    private String formatDate(String date) {
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date dateNew = sdf1.parse(date);
            SimpleDateFormat sdf2 = new SimpleDateFormat("MMM d,y", Locale.getDefault());
            return sdf2.format(dateNew);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "-";
    }
}
