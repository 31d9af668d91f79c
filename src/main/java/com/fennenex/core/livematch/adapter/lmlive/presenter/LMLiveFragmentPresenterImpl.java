/*
 * Drives the live-match screen as a timed replay of a match narration. initialize picks a mode
 * from the league phase and a stored seen marker: finished summary with replay controls, pre-match
 * countdown, or playing film. The film annotates both halves' narration with side, running score,
 * colour and footballer into pendingMessages. The view's timer then calls onTimerUpdate once per
 * period, and each call advances one narration minute and moves at most one due message into
 * shownMessages. Speed buttons scale the period by powers of two, a goal pauses the timer until
 * onGoalAnimationEnded, and an empty queue stores the seen marker and posts OnLiveMatchSeen.
 */
package com.fennenex.core.livematch.adapter.lmlive.presenter;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.fennenex.busevents.leagues.OnLiveMatchSeen;
import com.fennenex.core.livematch.model.FirebaseMatchData;
import com.fennenex.core.livematch.model.LeaguePlayer;
import com.fennenex.core.livematch.model.LineUpNarrationMessage;
import com.fennenex.core.livematch.model.LiveMatch;
import com.fennenex.core.livematch.model.NarrationMessage;
import com.fennenex.core.livematch.model.NarrationMessageCoordinates;
import com.fennenex.core.livematch.model.NarrationMessageType;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.roster.Roster;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LMLiveFragmentPresenterImpl extends BasePresenterImpl implements LMLiveFragmentPresenter{
    /**
     * Used twice in onGetNarration: as a floor on the narration's minute count and, multiplied by
     * 1000, as the film's total wall time in ms.
     */
    private static final int MATCH_DURATION = Config.config_league_live_movie_time;
    /**
     * Timer period restored by stopFilm; onGetNarration replaces it with basePeriod before any
     * timer starts.
     */
    private static final int STEP_MILLIS = 1000;
    /**
     * Bounds speed to -3..3, so the period ranges from basePeriod * 8 down to basePeriod / 8.
     */
    private static final int MAX_SPEED_DIFFERENCE = 3;
    /**
     * Period in ms currently handed to the view: basePeriod multiplied or divided by 2^|speed|.
     */
    private int currentPeriod;
    /**
     * Period for normal speed, fixed for each film by onGetNarration.
     */
    private int basePeriod;
    /**
     * pendingMessages holds messages not yet shown, oldest first. shownMessages holds the shown
     * list, newest first, and is passed to the view as is.
     */
    private List<NarrationMessage> pendingMessages;
    private List<NarrationMessage> shownMessages;
    private LMLiveFragmentView view;
    /**
     * Guards startFilm and the speed controls; startFilm sets PLAYING and stopFilm sets it back to
     * STOPPED.
     */
    private FilmStatus filmStatus;
    /**
     * Narration minute the film has reached; onTimerUpdate shows it and then adds one per tick,
     * and resumeFilmIfNeeded can jump it forward.
     */
    private int accMinutes;
    /**
     * Speed step from -3 to 3, where 0 is normal; positive values shorten the period, negative
     * values lengthen it.
     */
    private int speed;
    private LiveMatch liveMatch;

    /**
     * Starts STOPPED with empty queues; nothing reaches the view until setView and initialize run.
     */
    public LMLiveFragmentPresenterImpl(LiveMatch liveMatch) {
        this.liveMatch = liveMatch;
        pendingMessages = new ArrayList<>();
        shownMessages = new ArrayList<>();
        filmStatus = FilmStatus.STOPPED;
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // Keeps a typed reference that every later view call goes through, so setView must come
        // before initialize.
        this.view = (LMLiveFragmentView)view;
    }

    @Override
    public void initialize() {
        loadResources();
        loadTexts();
        loadRosters();
        onRefreshFirebaseMatchData(liveMatch.getFirebaseMatchData());
        // Controllers start hidden; only onCheckSummaryButtonClick or markAsSeen shows them.
        view.hideVideoControllers();
        // Summary mode: the match was seen or the live window has passed, so the final score is
        // shown instead of a film.
        if(hasToShowVideoControllers()){
            setFinalScore();
            setEndTimeLabel();
            view.showCheckSummaryButton();
        }
        else{
            // Any user who is not the home player gets the away-side indicators.
            int currentUserId = UserManager.getInstance().getUser().getId();
            if(currentUserId == liveMatch.getHomePlayer().getId()){
                view.showHomeConnectedItems();
            }
            else{
                view.showAwayConnectedItems();
            }
            if(LeaguesInfo.getInstance().isPrimeTime()){
                setLiveTimeLabel();
                // stopFilm resets status, speed and timers first, so startFilm's PLAYING guard
                // cannot skip the start.
                stopFilm();
                startFilm();
            }
            else{
                setClockTimeLabel();
                // The warm-up countdown is given in seconds and converted to ms for the view.
                view.startCountdownTimer(LeaguesInfo.getInstance().getWarmingUpCountdown() * 1000);
            }
        }
    }

    @Override
    public void onCheckSummaryButtonClick() {
        view.hideCheckSummaryButton();
        view.showVideoControllers();
    }

    private void setFinalScore(){
        // Uses the goal totals stored on each player rather than counting goal messages.
        view.setLeftScoreText(""+liveMatch.getHomePlayer().getGoals());
        view.setRightScoreText(""+liveMatch.getAwayPlayer().getGoals());
    }

    private void setClockTimeLabel(){
        view.hideTimeSpinner();
        view.hideTimeText();
        view.showClock();
        view.showClockTime();
    }

    private void setLiveTimeLabel(){
        view.hideClock();
        view.hideClockTime();
        view.showTimeText();
        view.showTimeSpinner();
        view.setMinuteText(String.format("'%s", 0));
    }

    private void setEndTimeLabel(){
        view.hideTimeSpinner();
        view.setMinuteText(Lang.get("league", "end"));
        view.hideClock();
        view.hideClockTime();
    }

    private void loadRosters(){
        // Shows the line-ups alone, section first, before any narration is loaded; onGetNarration
        // later replaces the list with the reversed order.
        view.refreshNarrationMessages(obtainRosterNarrationMessages(false));
        if(LeaguesInfo.getInstance().isPreMatch()){
            // The warming-up box appears only before prime time and outside summary mode;
            // resumeFilmIfNeeded hides it when the film loads.
            if(!LeaguesInfo.getInstance().isPrimeTime() && !hasToShowVideoControllers()) {
                view.showMessageBox();
                view.setMessageUpperText(Lang.get("liga", "players_warming"));
                view.placeMessageBox();
            }
        }
    }

    /**
     * true gives home, away, section, which is the reverse of false. It matches the newest-first
     * order of shownMessages, where these sit at the bottom.
     */
    private List<NarrationMessage> obtainRosterNarrationMessages(boolean isHome){
        NarrationMessage sectionMessage = new NarrationMessage();
        sectionMessage.setMessage(Lang.get("comun", "alineaciones"));
        sectionMessage.setType(NarrationMessageType.SECTION);
        List<NarrationMessage> narrationMessages = new ArrayList<>();
        narrationMessages.add(obtainRosterNarrationMessage(isHome));
        narrationMessages.add(obtainRosterNarrationMessage(!isHome));
        if(isHome){
            narrationMessages.add(sectionMessage);
        }
        else{
            // Example: false yields [section, away, home].
            narrationMessages.add(0, sectionMessage);
        }
        return narrationMessages;
    }

    private NarrationMessage obtainRosterNarrationMessage(boolean isHome){
        LineUpNarrationMessage narrationMessage;
        LeaguePlayer leaguePlayer = isHome ? liveMatch.getHomePlayer() : liveMatch.getAwayPlayer();
        List<Footballer> footballers = leaguePlayer.getRoster();
        StringBuilder stringBuilder = new StringBuilder();
        // Joins the names with ", " and then trims the final separator, e.g. "A, B, C".
        for(Footballer footballer : footballers){
            stringBuilder.append(footballer.getName());
            stringBuilder.append(", ");
        }
        stringBuilder.delete(stringBuilder.length() - 2, stringBuilder.length());
        narrationMessage = new LineUpNarrationMessage();
        narrationMessage.setType(NarrationMessageType.NORMAL);
        narrationMessage.setMessage(stringBuilder.toString());
        // The same fixed side background values that loadNarrationMessages gives non-goal
        // messages.
        narrationMessage.setBackgroundColor(isHome ? -1 : -724237);
        narrationMessage.setUserId(leaguePlayer.getId());
        narrationMessage.setFranchiseId(leaguePlayer.getFranchiseId());
        narrationMessage.setUserTeamName(leaguePlayer.getTeamName());
        narrationMessage.setUsername(leaguePlayer.getName());
        narrationMessage.setHome(isHome);
        return narrationMessage;
    }

    private boolean hasToShowVideoControllers(){
        // && binds before ||, so this is true when the match was seen, or when it is neither prime
        // time nor pre-match.
        return hasUserSeenTheMatch() || !LeaguesInfo.getInstance().isPrimeTime() && !LeaguesInfo.getInstance().isPreMatch();
    }

    private boolean hasUserSeenTheMatch(){
        if(view.getCustomContext() == null)
            return false;
        // markAsSeen stores the marker as round#matchId; e.g. "12#m7" matches only when the
        // current round is 12 and the match id is "m7".
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(view.getCustomContext());
        String value = preferences.getString(LiveMatch.ARG_LIVE_MATCH_SEEN, "");
        String[] values = value.split("#");
        // A missing marker, or one that does not split into exactly two parts, counts as not seen.
        if(values.length != 2)
            return false;
        int seenLiveMatchRound = Integer.parseInt(values[0]);
        String seenLiveMatchId = values[1];
        return seenLiveMatchRound == liveMatch.getCurrentRound() && seenLiveMatchId.equals(liveMatch.getMatchId());
    }

    private void loadTexts(){
        view.setCheckSummaryText(Lang.get("liga", "ver_resumen"));
        view.setLeftUsernameText(liveMatch.getHomePlayer().getName());
        view.setRightUsernameText(liveMatch.getAwayPlayer().getName());
        view.setHomeTeamName(liveMatch.getHomePlayer().getTeamName());
        view.setAwayTeamName(liveMatch.getAwayPlayer().getTeamName());
        view.setHomeTeamValue(Functions.formatNumber(liveMatch.getHomePlayer().getTeamValue()));
        view.setAwayTeamValue(Functions.formatNumber(liveMatch.getAwayPlayer().getTeamValue()));
        view.setLeftScoreText("0");
        view.setRightScoreText("0");
        view.setLeftConnectedText(Lang.get("liga", "connected"));
        view.setRightConnectedText(Lang.get("liga", "connected"));
        view.setLeftBonusText("BONUS");
        view.setRightBonusText("BONUS");
        view.setLeftDisconnectedText(Lang.get("liga", "disconnected"));
        view.setRightDisconnectedText(Lang.get("liga", "disconnected"));
    }

    private void loadNarrationMessages(){
        // First half then second half, so later steps treat list order as play order.
        List<NarrationMessage> messages = new ArrayList<>();
        messages.addAll(liveMatch.getNarration().getFirstHalfMessages());
        messages.addAll(liveMatch.getNarration().getSecondHalfMessages());
        Roster homeRoster = new Roster(liveMatch.getHomePlayer().getRoster());
        Roster awayRoster = new Roster(liveMatch.getAwayPlayer().getRoster());
        // Running totals stamped on each goal message; e.g. goals by home, away, home are stamped
        // 1-0, 1-1, 2-1.
        int accHomeScore = 0;
        int accAwayScore = 0;
        for(NarrationMessage message : messages){
            // A message belongs to the home side only when its user id equals the home player's;
            // every other id is treated as away.
            boolean isHomeLocale = message.getUserId() == liveMatch.getHomePlayer().getId();
            message.setHome(isHomeLocale);
            int backgroundColor;
            if(NarrationMessageType.GOAL == message.getType()){
                // Goals take the scoring side's personalized franchise colour instead of the fixed
                // side colour.
                backgroundColor = isHomeLocale ? Functions.getPersonalizedColor(liveMatch.getHomePlayer().getFranchiseId()) : Functions.getPersonalizedColor(liveMatch.getAwayPlayer().getFranchiseId());
                if(isHomeLocale){
                    accHomeScore++;
                }
                else{
                    accAwayScore++;
                }
                message.setHomeScore(accHomeScore);
                message.setAwayScore(accAwayScore);
            }
            else{
                backgroundColor = isHomeLocale ? -1 : -724237;
            }
            message.setBackgroundColor(backgroundColor);
            // Section headers get no footballer or team data.
            if(NarrationMessageType.SECTION != message.getType()){
                Footballer footballer = isHomeLocale ? homeRoster.getFootballerById(message.getFootballerId()) : awayRoster.getFootballerById(message.getFootballerId());
                message.setFootballer(footballer);
                message.setFranchiseId(isHomeLocale ? liveMatch.getHomePlayer().getFranchiseId() : liveMatch.getAwayPlayer().getFranchiseId());
                message.setUserTeamName(isHomeLocale ? liveMatch.getHomePlayer().getTeamName() : liveMatch.getAwayPlayer().getTeamName());
                message.setUsername(isHomeLocale ? liveMatch.getHomePlayer().getName() : liveMatch.getAwayPlayer().getName());
            }
        }
        onGetNarration(messages);
    }

    private void onGetNarration(List<NarrationMessage> messages){
        // Copies the list, so removals from the queue do not change the list passed in.
        pendingMessages = new ArrayList<>(messages);
        shownMessages.clear();
        // Rosters become the oldest entries, below every narration message later added at index 0.
        shownMessages.addAll(obtainRosterNarrationMessages(true));
        currentPeriod = STEP_MILLIS;
        // The last message's minute sets the film length, floored at MATCH_DURATION.
        int maxMinutes = messages.get(messages.size() - 1).getMinute();
        if(maxMinutes < MATCH_DURATION){
            maxMinutes = MATCH_DURATION;
        }
        // Example with hypothetical values MATCH_DURATION 90 and last minute 120: round(90000 /
        // 120) = 750 ms per narration minute, so all 120 minutes play in 90 s.
        basePeriod = Math.round((MATCH_DURATION * 1000f) / (float) maxMinutes);
        currentPeriod = basePeriod;
        // Runs before startTimer, so a late join starts from the minute that has already elapsed.
        resumeFilmIfNeeded(maxMinutes);
        view.startTimer(currentPeriod);
    }

    private enum FilmStatus{
        STOPPED,
        PLAYING
    }

    private void loadResources(){

    }

    private void resumeFilmIfNeeded(int maxMinutes) {
        // Clears the warming-up box left by loadRosters.
        view.hideMessageBox();
        if(liveMatch.getFirebaseMatchData() != null){
            long currentMillis = System.currentTimeMillis();
            long seconds = currentMillis / 1000;
            // The processed timestamp is compared against whole seconds of the system clock.
            long secondsSinceLiveMatchStart = seconds - liveMatch.getFirebaseMatchData().getProcessedTimestamp();
            // Each basePeriod since the processed timestamp is one narration minute.
            // Resuming only happens while that value is inside the film length.
            long minutesSinceLiveMatchStart = secondsSinceLiveMatchStart * 1000 / basePeriod;
            if(secondsSinceLiveMatchStart > 0 && minutesSinceLiveMatchStart < maxMinutes){
                // Scans from the head and ends on the index of the last message whose minute has
                // already elapsed; the scan stops at the first message still in the future.
                int messagesToSkip = 0;
                int i = 0;
                while(i < pendingMessages.size() && pendingMessages.get(i).getMinute() <= minutesSinceLiveMatchStart){
                    messagesToSkip = i;
                    i++;
                }
                if(messagesToSkip > 0){
                    // Moves that message and all before it into shownMessages, reversed to newest
                    // first.
                    List<NarrationMessage> narrationMessages = new ArrayList<>(pendingMessages.subList(0, messagesToSkip + 1));
                    Collections.reverse(narrationMessages);
                    shownMessages.addAll(0, narrationMessages);
                    // The rest of the queue stays in play order; later removals in onTimerUpdate
                    // go through this sublist.
                    pendingMessages = pendingMessages.subList(messagesToSkip + 1, pendingMessages.size());
                    accMinutes = (int)minutesSinceLiveMatchStart;
                    int homeScore = 0;
                    int awayScore = 0;
                    // In the newest-first list, the first goal found carries the latest running
                    // score; with no goal the score stays 0-0.
                    for(NarrationMessage lastMessageShown : narrationMessages){
                        if(NarrationMessageType.GOAL == lastMessageShown.getType()){
                            homeScore = lastMessageShown.getHomeScore();
                            awayScore = lastMessageShown.getAwayScore();
                            break;
                        }
                    }
                    view.setLeftScoreText("" + homeScore);
                    view.setRightScoreText("" + awayScore);
                    view.refreshNarrationMessages(shownMessages);
                    view.setMinuteText(String.format("'%s", accMinutes));
                }
            }
        }
    }

    private void startFilm(){
        // Ignores repeat starts while playing.
        if(FilmStatus.PLAYING == filmStatus){
            return;
        }
        setLiveTimeLabel();
        filmStatus = FilmStatus.PLAYING;
        accMinutes = 0;
        view.setLeftScoreText("0");
        view.setRightScoreText("0");
        // Leads to onGetNarration, which rebuilds both lists and starts the timer.
        loadNarrationMessages();
    }

    private void stopFilm(){
        // Leaves both message lists as they are; only the next startFilm rebuilds them.
        filmStatus = FilmStatus.STOPPED;
        currentPeriod = STEP_MILLIS;
        speed = 0;
        accMinutes = 0;
        view.stopTimer();
        view.stopCountdownTimer();
    }

    @Override
    public void onTimerUpdate() {
        // An empty queue ends the film: timers stop and the seen marker is written, so later opens
        // go to summary mode.
        if(pendingMessages.size() == 0){
            stopFilm();
            markAsSeen();
            return;
        }
        // A message is due once its minute is at most accMinutes. Example: a message at minute 3
        // appears on the fourth tick, labelled '3, after ticks labelled '0, '1 and '2 only advance
        // the clock.
        boolean isWaitingForNextMessage = pendingMessages.get(0).getMinute() > accMinutes;
        view.setMinuteText(String.format("'%s", accMinutes));
        accMinutes++;
        if(isWaitingForNextMessage){
            Functions.myLog("livematch", String.format("Wait for message: accMinutes: %s, nextMessageMinute: %s", accMinutes, pendingMessages.get(0).getMinute()));
            return;
        }
        Functions.myLog("livematch", String.format("Displaying message: accMinutes: %s, message minute: %s", accMinutes, pendingMessages.get(0).getMinute()));
        // Only one message leaves the queue per tick, so messages that share a minute appear on
        // successive ticks.
        NarrationMessage message = pendingMessages.remove(0);
        shownMessages.add(0, message);
        view.refreshNarrationMessages(shownMessages);
        // Line-up messages only join the list; they get no box and no field item.
        if(message instanceof LineUpNarrationMessage){
            return;
        }
        loadMessageBox(message);
        // Without coordinates the text goes to the message box, and the field item is hidden.
        if(message.getCoordinates() == null){
            view.hideItem();
            return;
        }
        loadFieldItem(message);
        if(NarrationMessageType.GOAL == message.getType()){
            // The timer stays stopped during the goal animation; onGoalAnimationEnded restarts it
            // at the current period if the film is still playing.
            view.stopTimer();
            view.launchGoalAnimation(currentPeriod, message.getCoordinates(), new NarrationMessageCoordinates(0.5f, 1f));
            view.setHomeScoreText(String.format("%s", message.getHomeScore()));
            view.setAwayScoreText(String.format("%s", message.getAwayScore()));
            refreshGoalData(message);
        }
    }

    private void markAsSeen() {
        // Without a context nothing is stored, and the screen stays as it is.
        if(view.getCustomContext() == null){
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(view.getCustomContext());
        // commit writes synchronously, so the marker is in place before OnLiveMatchSeen is posted.
        preferences.edit().putString(LiveMatch.ARG_LIVE_MATCH_SEEN, String.format("%s#%s", liveMatch.getCurrentRound(), liveMatch.getMatchId())).commit();
        view.hideHomeConnectedItems();
        view.hideAwayConnectedItems();
        view.hideHomeDisconnected();
        view.hideAwayDisconnected();
        view.showVideoControllers();
        setEndTimeLabel();
        EventBus.getDefault().post(new OnLiveMatchSeen());
    }

    private void refreshGoalData(NarrationMessage message) {
        // A goal whose footballer was not found in the roster skips the scorer banner.
        if(message.getFootballer() == null)
            return;
        view.setGoalFootballerName(String.format("\u00b4%s %s", message.getMinute(), message.getFootballer().getName()));
        view.setGoalFootballer(message.getFootballer());
    }

    private void loadMessageBox(NarrationMessage message) {
        // Messages placed on the field use the field item instead of this box.
        if(message.getCoordinates() != null){
            view.hideMessageBox();
            return;
        }
        view.showMessageBox();
        view.setMessageUpperText(message.getMessage());
        view.setMessageLowerColor(message.isHome() ? Color.parseColor("#004F96") : Color.parseColor("#ED1C24"));
        view.setMessageLowerText(message.isHome() ? liveMatch.getHomePlayer().getName() : liveMatch.getAwayPlayer().getName());
        view.placeMessageBox();
    }

    private void loadFieldItem(NarrationMessage narrationMessage) {
        // The item moves from the message's coordinates toward mid-height at x=1 for home or x=0
        // for away, with the side colour.
        boolean isLocale = narrationMessage.getUserId() == liveMatch.getHomePlayer().getId();
        view.showItem();
        NarrationMessageCoordinates targetCoordinates = new NarrationMessageCoordinates();
        targetCoordinates.setY(0.5f);
        if(isLocale){
            targetCoordinates.setX(1f);
            view.setFieldItemCustomColor(Color.parseColor("#004F96"));
        }
        else{
            targetCoordinates.setX(0f);
            view.setFieldItemCustomColor(Color.parseColor("#ED1C24"));
        }
        view.setFieldItemPosition(narrationMessage.getCoordinates(), targetCoordinates);
        view.setFieldItemUpperText(narrationMessage.getMessage());
        String playerName;
        // Falls back to the manager's name when no footballer is attached.
        if(narrationMessage.getFootballer() != null){
            playerName = narrationMessage.getFootballer().getName();
            view.loadFieldItemPlayerView(narrationMessage.getFootballer());
        }
        else{
            playerName = isLocale ? liveMatch.getHomePlayer().getName() : liveMatch.getAwayPlayer().getName();
        }
        view.setFieldItemLowerText(playerName);
    }

    @Override
    public void onVideoControllerStop() {
        stopFilm();
    }

    @Override
    public void onVideoControllerPlay() {
        // While playing, Play only resets the speed; 1 << 0 is 1, so the period returns to
        // basePeriod.
        if(FilmStatus.PLAYING == filmStatus){
            if(speed == 0){
                return;
            }
            speed = 0;
            currentPeriod = basePeriod * (1 << Math.abs(speed));
            view.changeSpeed(currentPeriod);
        }
        else{
            // When stopped, Play replays from the start: the list is reset to the line-ups, then a
            // fresh film begins.
            stopFilm();
            loadRosters();
            startFilm();
        }
    }

    @Override
    public void onVideoControllerForward() {
        if(FilmStatus.PLAYING != filmStatus){
            return;
        }
        // Increments and then checks, undoing any step beyond +3. Example with basePeriod 800:
        // speeds 1, 2, 3 give 400, 200, 100 ms, and stepping from -2 to -1 gives 800 * 2 = 1600
        // ms.
        speed++;
        int pSpeed = speed;
        if(speed > MAX_SPEED_DIFFERENCE){
            speed--;
            return;
        }
        if(pSpeed <= 0){
            currentPeriod = basePeriod * (1 << Math.abs(pSpeed));
        }
        else{
            currentPeriod = basePeriod / (1 << Math.abs(pSpeed));
        }
        view.changeSpeed(currentPeriod);
    }

    @Override
    public void onGoalAnimationEnded() {
        if(FilmStatus.PLAYING == filmStatus){
            view.startTimer(currentPeriod);
        }
    }

    @Override
    public void onVideoControllerRewind() {
        if(FilmStatus.PLAYING != filmStatus){
            return;
        }
        // Mirror of forward, stopping at -3, where the period is basePeriod * 8.
        speed--;
        int pSpeed = speed;
        if(speed < -MAX_SPEED_DIFFERENCE){
            speed++;
            return;
        }
        if(pSpeed <= 0){
            currentPeriod = basePeriod * (1 << Math.abs(pSpeed));
        }
        else{
            currentPeriod = basePeriod / (1 << Math.abs(pSpeed));
        }
        view.changeSpeed(currentPeriod);
    }

    @Override
    public void onRefreshFirebaseMatchData(FirebaseMatchData firebaseMatchData) {
        // Summary mode and missing data hide every presence indicator; otherwise each side shows
        // either connected or disconnected.
        if(hasToShowVideoControllers() || firebaseMatchData == null){
            view.hideHomeConnectedItems();
            view.hideHomeDisconnected();
            view.hideAwayConnectedItems();
            view.hideAwayDisconnected();
            return;
        }
        if(firebaseMatchData.isHomeUserConnected()){
            view.showHomeConnectedItems();
        }
        else{
            view.showHomeDisconnected();
        }
        if(firebaseMatchData.isAwayUserConnected()){
            view.showAwayConnectedItems();
        }
        else{
            view.showAwayDisconnected();
        }
    }

    @Override
    public void onCountDownTimerUpdate(long millisUntilFinished) {
        // Integer division floors, e.g. 59999 ms shows as 59 seconds.
        long secondsUntilFinished = millisUntilFinished / 1000;
        String countDownTimerText = Functions.getFormattedChronoMMSS((int)secondsUntilFinished);
        view.setCountdownTimerText(countDownTimerText);
    }
}
