/*
 * Drives the match-result screen: it turns the server's result JSON into texts, images and colours
 * on RetosResultadoView, and runs an optional reward-video flow that pays extra cash. setData and
 * setView must both be called before initialize. initialize normalises the squad data, works out
 * the outcome from the user's side, then fills the view. The outcome kept in status feeds the
 * banner text, the colours, the posted events, the achievement sync and the share button. The
 * reward read in loadTexts is shared with the video flow, whose events arrive through
 * VideoCallback and, after the server registers the view, through
 * RegisterMatchesRewardVideo.Callback.
 */
package com.fennenex.core.challengeresult.presenter;

import android.graphics.Color;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.AdAction;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.network.videorewardssections.Matches;
import com.fennenex.busevents.ads.OnAdAction;
import com.fennenex.busevents.tapjoy.OnTapjoyEvent;
import com.fennenex.busevents.tapjoy.TapjoyEvent;
import com.fennenex.core.R;
import com.fennenex.core.challengeresult.interactor.RegisterMatchesRewardVideo;
import com.fennenex.core.challengeresult.interactor.RegisterMatchesRewardVideoImpl;
import com.fennenex.core.challengeresult.model.ChallengeResult;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.MetricData;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetosResultadoPresenterImpl extends BasePresenterImpl implements RetosResultadoPresenter, VideoCallback, RegisterMatchesRewardVideo.Callback
{
    private RetosResultadoView view;

    /**
     * Outcome codes from the user's point of view, produced by getStatus and stored in status.
     */
    private static final int VICTORIA = 1;
    private static final int EMPATE = 0;
    private static final int DERROTA = -1;

    /**
     * Goal counts for each side, read in initialize from the local and visitante objects.
     */
    private int golesLocal = 0;
    private int golesVisitante = 0;
    private int status;
    /**
     * Outcome colour from getColor, used to tint both the banner and the continue button.
     */
    private int color_2;

    private JSONObject data;
    private boolean isATournamentMatch;
    private boolean isLeagueMatch;
    private int victoryPoints;

    private ChallengeResult challengeResult;
    private JSONObject local, visitante;

    /**
     * Base cash reward taken from recompensa.presupuesto. It stays 0 when that value is not
     * positive, and in that case the video button is hidden.
     */
    private int reward;
    private Gson gson = new GsonBuilder().create();

    @Override
    public void initialize() {
        // Convierto los objetos del plantel a JSONArray
        validateAndConvertJSONData(data);

        // The team objects are read only after validateAndConvertJSONData has run on the same
        // data.
        local = Data.getInstance(data).getJSONObject("local").toJSONObject();
        visitante = Data.getInstance(data).getJSONObject("visitante").toJSONObject();

        golesLocal = Data.getInstance(local).getInt("goles").toInt();
        golesVisitante = Data.getInstance(visitante).getInt("goles").toInt();

        // status must be set before color_2 and before loadTexts, loadResources and
        // checkPlayGamesAchievements, because all of them read it. A draw posts neither an ad
        // event nor a Tapjoy event.
        status = getStatus();
        color_2 = getColor();

        if (VICTORIA == status) {
            EventBus.getDefault().post(new OnAdAction(AdAction.WIN_MATCH));
            EventBus.getDefault().post(new OnTapjoyEvent(TapjoyEvent.EVENT_PLAYER_WON_MATCH));
        } else if (DERROTA == status) {
            EventBus.getDefault().post(new OnAdAction(AdAction.LOST_MATCH));
        }

        loadTexts();
        loadResources();
        checkPlayGamesAchievements();

        view.loadTutorial(hasToLoadSpecialStep());
        view.loadTacticsButton(challengeResult, Lang.get("challenge_result", "see_tactic"));
        view.loadAd();
    }

    @Override
    public void setView(BaseView baseView) {
        super.view = baseView;
        // The view is kept as the screen-specific type so RetosResultadoView methods can be
        // called. A view of any other BaseView type throws ClassCastException here.
        this.view = (RetosResultadoView) baseView;
    }

    @Override
    public void setData(JSONObject data, boolean isATournamentMatch, boolean isLeagueMatch, int victoryPoints) {
        this.data = data;
        this.isATournamentMatch = isATournamentMatch;
        this.isLeagueMatch = isLeagueMatch;
        this.victoryPoints = victoryPoints;
    }

    private void loadTexts() {
        // rewardData is the recompensa object, and its experiencia and presupuesto values drive
        // the two reward rows.
        JSONObject rewardData = Data.getInstance(data).getJSONObject("recompensa").toJSONObject();
        view.setNoticeAdText(Lang.get("video_reward", "notice_of_ad"));
        view.setPancartaText(getTextoPancartaFromResult());
        view.setContinuarText(Lang.get("comun", "continuar"));
        view.setHeaderSectionText(Lang.get("retos", "resumen_partido"));
        view.setShareText(Lang.get("comun", "compartir"));
        view.setInfo1(Lang.get("retos", "more_info"));
        view.setInfo2(Lang.get("retos", "more_info"));

        // Server experience takes priority over victoryPoints. victoryPoints is shown only when
        // experience is not positive, and the row is hidden when neither is positive.
        if (Data.getInstance(rewardData).getInt("experiencia").toInt() > 0) {
            view.showExperience();
            view.setExperienceText("+" + Functions.formatNumber(Data.getInstance(rewardData).getInt("experiencia").toInt()));
        } else if (victoryPoints > 0) {
            view.showExperience();
            view.setExperienceText("+" + Functions.formatNumber(victoryPoints));
        } else {
            view.hideExperience();
        }

        // reward must be assigned before configureVideoRewardButton, which computes the bonus from
        // it.
        if (Data.getInstance(rewardData).getInt("presupuesto").toInt() > 0) {
            reward = Data.getInstance(rewardData).getInt("presupuesto").toInt();
            view.showCash();
            view.setCashText("+" + Functions.formatNumber(reward));
            configureVideoRewardButton();
        } else {
            view.hideCash();
            view.hideVideoRewardButton();
        }

        view.setName1(Data.getInstance(local).getString("nombre").toString());
        view.setName2(Data.getInstance(visitante).getString("nombre").toString());
        view.setTeam1(Data.getInstance(local).getString("nombre_equipo").toString());
        view.setTeam2(Data.getInstance(visitante).getString("nombre_equipo").toString());
        view.setGoals1("" + Data.getInstance(local).getInt("goles").toInt());
        view.setGoals2("" + Data.getInstance(visitante).getInt("goles").toInt());

        int skillsExtraLocal = Data.getInstance(local).getInt("team_value_skills_extra").toInt();
        int skillsExtraVisitante = Data.getInstance(visitante).getInt("team_value_skills_extra").toInt();

        int teamValueLocal = Data.getInstance(local).getInt("team_value").toInt();
        int teamValueVisitante = Data.getInstance(visitante).getInt("team_value").toInt();

        // The displayed base value removes the skills bonus from team_value, and the bonus is
        // shown beside it. team_value 1200 with skills_extra -50 shows 1250 and "- 50" in red;
        // with 30 it shows 1170 and "+ 30" in green. With 0, only team_value is shown and no
        // skills value is set.
        if (skillsExtraLocal < 0) {
            view.setTeam1Value(String.valueOf(teamValueLocal - skillsExtraLocal));
            view.setTeam1SkillsValue("- " + String.valueOf(skillsExtraLocal).replace("-", ""), R.color.red);
        } else if (skillsExtraLocal > 0) {
            view.setTeam1Value(String.valueOf(teamValueLocal - skillsExtraLocal));
            view.setTeam1SkillsValue("+ " + skillsExtraLocal, R.color.light_green);
        } else {
            view.setTeam1Value(String.valueOf(teamValueLocal));
        }

        // The visiting team follows the same rule as the local team above.
        if (skillsExtraVisitante < 0) {
            view.setTeam2Value(String.valueOf(teamValueVisitante - skillsExtraVisitante));
            view.setTeam2SkillsValue("- " + String.valueOf(skillsExtraVisitante).replace("-", ""), R.color.red);
        } else if (skillsExtraVisitante > 0) {
            view.setTeam2Value(String.valueOf(teamValueVisitante - skillsExtraVisitante));
            view.setTeam2SkillsValue("+ " + skillsExtraVisitante, R.color.light_green);
        } else {
            view.setTeam2Value(String.valueOf(teamValueVisitante));
        }
    }

    private void loadResources() {
        // The banner and the continue button share the outcome colour.
        view.tintPancarta(color_2);
        view.setShield1Image(Config.cdn.getUrl(Functions.getTeamImgName(Data.getInstance(local).getInt("id_franquicia").toInt())));
        view.setShield2Image(Config.cdn.getUrl(Functions.getTeamImgName(Data.getInstance(visitante).getInt("id_franquicia").toInt())));
        view.setName1Mask();
        view.setName2Mask();
        view.tintContinueButton(color_2);
        view.loadGoals(data, local, visitante);
        changeFacebookShareVisibility();
    }

    /**
     * The button is shown only when the matches section config exists, is enabled, and the capping
     * manager allows a video at the MATCHES location; otherwise nothing is changed here.
     */
    private void configureVideoRewardButton()
    {
        Matches matchesConfig = AdsManagerSingleton.getInstance().getVideoRewards()
                .getSections().getMatches();

        if (matchesConfig != null && matchesConfig.isEnabled() && AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.MATCHES))
        {
            // The bonus on the label is reward times the configured fraction, rounded. Reward 1000
            // with extraCashPct 0.25 gives 250, which replaces the "$$$%" marker in the text.
            int pctLabel = Math.round(reward * matchesConfig.getExtraCashPct());
            String textButton = Lang.get("video_reward", "extra_cash_pct")
                    .replace("$$$%", "" + pctLabel);

            view.tintVideoRewardButton(Color.parseColor("#dfa11b"));
            view.setVideoRewardButtonText(textButton);
            view.showVideoRewardButton();
        }
    }

    @Override
    public void onContinueClick() {
        view.closeFragment();
    }

    @Override
    public void onName1Click() {
        // Each side is passed as its JSON string, or as null when data lacks that key; true marks
        // the local side as the one tapped.
        String local = (Data.getInstance(data).toJSONObject().has("local"))
                ? Data.getInstance(data).getJSONObject("local").toJSONObject().toString() : null;

        String visitante = (Data.getInstance(data).toJSONObject().has("visitante"))
                ? Data.getInstance(data).getJSONObject("visitante").toJSONObject().toString() : null;


        view.goToDetailsFragment(true, local, visitante, isLeagueMatch);
    }

    @Override
    public void onName2Click() {
        // Arguments are swapped relative to onName1Click: the tapped visitor comes first and false
        // is passed.
        String visitante = (Data.getInstance(data).toJSONObject().has("visitante"))
                ? Data.getInstance(data).getJSONObject("visitante").toJSONObject().toString() : null;

        String local = (Data.getInstance(data).toJSONObject().has("local"))
                ? Data.getInstance(data).getJSONObject("local").toJSONObject().toString() : null;

        view.goToDetailsFragment(false, visitante, local, isLeagueMatch);
    }

    @Override
    public void onShareClick() {
        String name1 = Data.getInstance(local).getString("nombre").toString();
        String name2 = Data.getInstance(visitante).getString("nombre").toString();
        String resultado = golesLocal + " - " + golesVisitante;

        String concepto = Functions.replaceText(Lang.get("publicaciones", "concepto_reto_amigo"), name1, name2, resultado);
        String description = Lang.get("publicaciones", "descripcion_reto_amigo");

        String link = Config.config_appstore_url_twitter;
        // Config.lic is capped at 10000 in the image name, so lic 12345 selects
        // post_facebook_10000.jpg while lic 250 selects post_facebook_250.jpg.
        String image = Config.cdn.getUrl("personalizada.post_facebook_" + ((Config.lic < 10000) ? Config.lic : 10000) + ".jpg");

        int opponentId = getOpponentId();

        view.shareContent(link, description, image, concepto, opponentId);
    }

    @Override
    public void onVideoRewardClick() {
        // The loading indicator stays on until onError or onRegisterMatchesRewardVideo hides it.
        // The callback is attached before the video is requested so that the video's events reach
        // this presenter.
        view.showLoading();
        view.attachVideoCallback(this);
        view.showVideoReward(VideoLocation.MATCHES, this);
    }

    @Override
    public void onReward(VideoLocation type, String token, String hash, MetricData metricData) {
        // Registration runs asynchronously with the reward value taken now. The video callback is
        // detached at once, while the cash text is updated later in onRegisterMatchesRewardVideo.
        new RegisterMatchesRewardVideoImpl().execute(metricData, this, reward);
        view.detachVideoCallback(this);
    }

    @Override
    public void onVideoLoaded() {
        // The reward button is hidden as soon as a video has loaded.
        view.hideVideoRewardButton();
    }

    @Override
    public void onError() {
        // Undoes everything onVideoRewardClick set up, then tells the user that no video is
        // available.
        view.hideVideoRewardButton();
        view.hideLoading();
        view.detachVideoCallback(this);
        view.showInfoDialog(Lang.get("shieldcash", "videos_no_disponibles"));
    }

    @Override
    public void onRegisterMatchesRewardVideo(JSONObject jsonResponse) {
        Matches matchesConfig = AdsManagerSingleton.getInstance().getVideoRewards()
                .getSections().getMatches();

        // The shown total is the base reward plus the rounded bonus, computed the same way as the
        // button label. Reward 1000 with extraCashPct 0.25 shows "+" followed by 1250 as formatted
        // by formatNumber.
        view.setCashText("+" + Functions.formatNumber(reward + (Math.round(reward * matchesConfig.getExtraCashPct()))));
        view.hideLoading();
    }

    /**
     * Normalises each team's plantilla: when reading it as an array gives length 0, it is rebuilt
     * from an object of players and put back under the same key. A JSONException on put is printed
     * and that team is left unchanged. The whole data is then parsed into challengeResult with
     * Gson; when data is null the fragment is closed instead and challengeResult stays unset.
     */
    private void validateAndConvertJSONData(JSONObject data) {
        JSONObject localData = Data.getInstance(data).getJSONObject("local").toJSONObject();
        if (hasToConvertToJSONArray(localData)) {
            try {
                localData.put("plantilla", convertJSONObjectToJSONArray(localData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONObject visitanteData = Data.getInstance(data).getJSONObject("visitante").toJSONObject();
        if (hasToConvertToJSONArray(visitanteData)) {
            try {
                visitanteData.put("plantilla", convertJSONObjectToJSONArray(visitanteData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (data != null)
            challengeResult = gson.fromJson(data.toString(), ChallengeResult.class);
        else
            view.closeFragment();
    }

    /**
     * Collects the values of the plantilla object into an array, in the order keys() returns them,
     * and drops the keys. For example {"a":{...},"b":{...}} becomes [{...},{...}].
     */
    private JSONArray convertJSONObjectToJSONArray(JSONObject jsonTeam) {
        JSONObject jsonObject = Data.getInstance(jsonTeam).getJSONObject("plantilla").toJSONObject();
        JSONArray jsonArray = new JSONArray();
        Iterator<String> keys = Data.getInstance(jsonObject).toJSONObject().keys();

        while (keys.hasNext()) {
            String key = keys.next();
            jsonArray.put(Data.getInstance(jsonObject).getJSONObject(key).toJSONObject());
        }

        return jsonArray;
    }

    /**
     * Conversion is needed exactly when reading plantilla as an array gives length 0.
     */
    private boolean hasToConvertToJSONArray(JSONObject jsonTeam) {
        return Data.getInstance(jsonTeam).getJSONArray("plantilla").toJSONArray().length() == 0;
    }

    /**
     * Any status outside the three codes gets the victory colour. The draw colour is the same one
     * used to tint the video reward button.
     */
    private int getColor() {
    	switch (status){
            case DERROTA: return Color.parseColor("#c42f44");
            case EMPATE: return Color.parseColor("#dfa11b");
            case VICTORIA: return Color.parseColor("#0e9869");
            default: return Color.parseColor("#0e9869");
    	}
    }

    /**
     * Compares goals from the user's side: when the user is the local player, more local goals
     * means a win, and otherwise the comparison flips. A user playing as visitor with a 1-2 score
     * gets VICTORIA, and equal scores give EMPATE either way.
     */
    private int getStatus() {
    	if (Data.getInstance(local).getInt("id").toInt() == UserManager.getInstance().getUser().getId()) {
    	    if (golesLocal > golesVisitante)
                return VICTORIA;
            else if (golesLocal < golesVisitante)
                return DERROTA;
        }
        else {
    	    if (golesLocal < golesVisitante)
                return VICTORIA;
            else if (golesLocal > golesVisitante)
                return DERROTA;
        }

    	return EMPATE;
    }
    
    /**
     * Banner text chosen by outcome; an unknown status gives an empty string.
     */
    private String getTextoPancartaFromResult() {
        switch (status){
            case DERROTA: return Lang.get("retos", "derrota");
            case EMPATE: return Lang.get("comun", "empate");
            case VICTORIA: return Lang.get("retos", "victoria");
            default: return "";
        }
    }

    /**
     * Tournament victories never sync this achievement.
     */
    private void checkPlayGamesAchievements() {
        // Si he ganado un reto
        if (VICTORIA == status && !isATournamentMatch)
            view.syncMatchVictoryAchievement();
    }

    /**
     * The share button is visible only for a non-tournament victory against an opponent who is in
     * the user's in-game Facebook friend map.
     */
    private void changeFacebookShareVisibility() {
        boolean isVictory = (VICTORIA == status);

        int opponentId = getOpponentId();
        boolean isOponnetFriend = isOpponentFacebookFriend(opponentId);

        view.setShareVisibility(isVictory && isOponnetFriend && !isATournamentMatch);
    }

    /**
     * The opponent is the visitor when the local id equals the user's id, and otherwise the local
     * side.
     */
    private int getOpponentId() {
        JSONObject opponent = (Data.getInstance(local).getInt("id").toInt() == UserManager.getInstance().getUser().getId())
                ? visitante : local;

        return Data.getInstance(opponent).getInt("id").toInt();
    }

    /**
     * The opponent counts as a friend when the map from getFacebookInGameFriends has a non-null
     * entry for that id.
     */
    private boolean isOpponentFacebookFriend(int opponentId) {
        return UserManager.getInstance().getFacebookInGameFriends().get(opponentId) != null;
    }

    /**
     * The special tutorial step applies only to a tournament match where fewer than one tournament
     * round has been played and a tutorial sequence is still undone.
     */
    private boolean hasToLoadSpecialStep() {
        boolean isFirstRound = TutorialManager.getInstance().getTournamentRoundPlayed() < 1;
        return isATournamentMatch && isFirstRound && TutorialManager.getInstance().hasUndoneSequence();
    }
}
