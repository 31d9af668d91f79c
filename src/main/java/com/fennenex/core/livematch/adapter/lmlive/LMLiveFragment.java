/*
 * Renders the narration page of a live match and carries out what its presenter asks, while the
 * presenter, built on the match MainActivity holds, decides what happens. Two clocks feed the
 * presenter: a self-reposting Runnable on a main-thread Handler that steps the match every delay
 * milliseconds, and a CountDownTimer that reports the time left before the kick-off. Updates from
 * the realtime feed arrive through onEventMainThread, taps on the summary button and the rewind,
 * stop, play and forward controls are forwarded, and the goal animation reports its end back. Both
 * clocks are stopped when the view is destroyed.
 */
package com.fennenex.core.livematch.adapter.lmlive;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fennenex.busevents.leagues.OnRefreshFirebaseMatchData;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.livematch.adapter.lmlive.adapter.LMLiveAdapter;
import com.fennenex.core.livematch.adapter.lmlive.presenter.LMLiveFragmentPresenter;
import com.fennenex.core.livematch.adapter.lmlive.presenter.LMLiveFragmentPresenterImpl;
import com.fennenex.core.livematch.adapter.lmlive.presenter.LMLiveFragmentView;
import com.fennenex.core.livematch.model.NarrationMessage;
import com.fennenex.core.livematch.model.NarrationMessageCoordinates;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.data.Config;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.imagedownloader.ImageDownloaderProvider;

import java.util.List;

/**
 * The live match's narration page: the header with the score and the sides' connection, the
 * pitch with the ball and the play's text, the narration list, the goal layer, the countdown to
 * the kick-off and the film's controls once the match is over.
 */
public class LMLiveFragment extends CommonFragment implements LMLiveFragmentView {
    /** How long the goal layer shows, in milliseconds. */
    private static final long GOAL_LAYER_DURATION = 1500;
    /**
     * Created in onCreateView, so every view method needs onCreateView to have run first.
     */
    private LMLiveViewHolder viewHolder;
    private LMLiveFragmentPresenter presenter;
    /**
     * Final and outside the view holder, so the same adapter is reattached if the view is
     * recreated.
     */
    private final LMLiveAdapter adapter = new LMLiveAdapter();
    /**
     * Bound to the main looper so the tick and the goal layer's delayed hide run on the UI thread,
     * where views may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read anew each time tick reposts, which is how changeSpeed takes effect without restarting
     * the loop.
     */
    private int delay;
    private CountDownTimer countDownTimer;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The presenter runs first; the repost uses delay as it stands after that call, so a
            // speed change made inside onTimerUpdate already sets the next wait.
            presenter.onTimerUpdate();
            handler.postDelayed(this, delay);
        }
    };

    public static LMLiveFragment newInstance() {
        return new LMLiveFragment();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.lmlive, container, false);
        viewHolder = new LMLiveViewHolder(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        viewHolder.recyclerView.setAdapter(adapter);
        // The match comes from MainActivity, where the hosting screen stored it before showing
        // this page.
        presenter = new LMLiveFragmentPresenterImpl(((MainActivity) requireActivity()).getLiveMatch());
        presenter.setView(this);
        viewHolder.tvCheckSummary.setOnClickListener(v -> presenter.onCheckSummaryButtonClick());
        viewHolder.videoControllerViewHolder.ivRewind.setOnClickListener(v -> presenter.onVideoControllerRewind());
        viewHolder.videoControllerViewHolder.ivStop.setOnClickListener(v -> presenter.onVideoControllerStop());
        viewHolder.videoControllerViewHolder.ivPlay.setOnClickListener(v -> presenter.onVideoControllerPlay());
        viewHolder.videoControllerViewHolder.ivForward.setOnClickListener(v -> presenter.onVideoControllerForward());
        // Called last so that any view methods the presenter triggers at once find setView and the
        // listeners already in place.
        presenter.initialize();
    }

    @Override
    public void onDestroyView() {
        // Both clocks hold callbacks into the presenter and the views; stopping them here keeps
        // them from firing against a destroyed view.
        stopTimer();
        stopCountdownTimer();
        super.onDestroyView();
    }

    public void onEventMainThread(OnRefreshFirebaseMatchData event) {
        presenter.onRefreshFirebaseMatchData(event.getFirebaseMatchData());
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view gives up its space in the layout.
     */
    private static void show(View view, boolean shown) {
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override public void setLeftUsernameText(String text) { viewHolder.headerViewHolder.tvLeftUsername.setText(text); }
    @Override public void setRightUsernameText(String text) { viewHolder.headerViewHolder.tvRightUsername.setText(text); }
    @Override public void setHomeTeamName(String text) { viewHolder.headerViewHolder.tvHomeTeamName.setText(text); }
    @Override public void setAwayTeamName(String text) { viewHolder.headerViewHolder.tvAwayTeamName.setText(text); }
    @Override public void setHomeTeamValue(String text) { viewHolder.headerViewHolder.tvHomeTeamValue.setText(text); }
    @Override public void setAwayTeamValue(String text) { viewHolder.headerViewHolder.tvAwayTeamValue.setText(text); }
    @Override public void setLeftScoreText(String text) { viewHolder.headerViewHolder.tvLeftScore.setText(text); }
    @Override public void setRightScoreText(String text) { viewHolder.headerViewHolder.tvRightScore.setText(text); }

    /** Each period of the film, the presenter moves the match on one step. */
    @Override
    public void startTimer(int currentDelay) {
        delay = currentDelay;
        // Dropping any pending tick first means a second startTimer restarts the loop instead of
        // running two at once.
        handler.removeCallbacks(tick);
        // The first step comes one full delay after the start, not immediately.
        handler.postDelayed(tick, delay);
    }

    @Override
    public void changeSpeed(int currentDelay) {
        // Only stores the value; a tick already posted still fires at its old time, e.g. a pending
        // 1000 ms tick followed by changeSpeed(500) fires at 1000 ms and the next one 500 ms after
        // it.
        delay = currentDelay;
    }

    @Override
    public void stopTimer() {
        // Removes only tick; the goal layer's delayed hide, posted on the same handler, stays
        // queued.
        handler.removeCallbacks(tick);
    }

    @Override public void setMinuteText(String text) { viewHolder.headerViewHolder.tvTime.setText(text); }
    @Override public void setLeftConnectedText(String text) { viewHolder.headerViewHolder.tvHomeLiveConnected.setText(text); }
    @Override public void setRightConnectedText(String text) { viewHolder.headerViewHolder.tvAwayLiveConnected.setText(text); }
    @Override public void setLeftBonusText(String text) { viewHolder.headerViewHolder.tvHomeLiveBonus.setText(text); }
    @Override public void setRightBonusText(String text) { viewHolder.headerViewHolder.tvAwayLiveBonus.setText(text); }
    @Override public void setLeftDisconnectedText(String text) { viewHolder.headerViewHolder.tvHomeLiveDisconnected.setText(text); }
    @Override public void setRightDisconnectedText(String text) { viewHolder.headerViewHolder.tvAwayLiveDisconnected.setText(text); }
    @Override public void showItem() { show(viewHolder.ivBall, true); }
    @Override public void hideItem() { show(viewHolder.ivBall, false); }

    @Override
    public void loadFieldItemPlayerView(Footballer footballer) {
        viewHolder.pvGoal.drawPlayer(footballer);
    }

    @Override public void setFieldItemUpperText(String text) { viewHolder.tvUpperMessage.setText(text); }
    @Override public void setFieldItemLowerText(String text) { viewHolder.tvLowerMessage.setText(text); }
    @Override public void setFieldItemCustomColor(int color) { viewHolder.ivBall.setColorFilter(color); }

    /** The ball goes to its place on the pitch; the second point is where the play heads. */
    @Override
    public void setFieldItemPosition(NarrationMessageCoordinates coordinates, NarrationMessageCoordinates target) {
        View field = viewHolder.fieldView;
        // Coordinates are fractions of the pitch: the ball goes x times the pitch's width from its
        // left edge, minus half the ball's width to centre it; a pitch at x 20 and 400 wide, with
        // x 0.5 and a 30-wide ball, gives 20 + 200 - 15 = 205.
        viewHolder.ivBall.setX(field.getX() + coordinates.getX() * field.getWidth() - viewHolder.ivBall.getWidth() / 2f);
        // The same centring along the vertical axis, using the pitch's height.
        viewHolder.ivBall.setY(field.getY() + coordinates.getY() * field.getHeight() - viewHolder.ivBall.getHeight() / 2f);
    }

    @Override public void showMessageBox() { show(viewHolder.tvUpperMessage, true); show(viewHolder.tvLowerMessage, true); }
    @Override public void hideMessageBox() { show(viewHolder.tvUpperMessage, false); show(viewHolder.tvLowerMessage, false); }
    @Override public void setMessageUpperText(String text) { viewHolder.tvUpperMessage.setText(text); }
    @Override public void setMessageLowerText(String text) { viewHolder.tvLowerMessage.setText(text); }
    @Override public void setMessageLowerColor(int color) { viewHolder.tvLowerMessage.setTextColor(color); }

    /** The message box sits under the pitch. */
    @Override
    public void placeMessageBox() {
        viewHolder.tvUpperMessage.setTranslationY(0);
        viewHolder.tvLowerMessage.setTranslationY(0);
    }

    @Override
    public void refreshNarrationMessages(List<NarrationMessage> narrationMessages) {
        adapter.refreshNarrationMessages(narrationMessages);
    }

    /** The ball runs to the goal over the period, then the goal layer shows for a moment. */
    @Override
    public void launchGoalAnimation(int period, NarrationMessageCoordinates from, NarrationMessageCoordinates to) {
        // Places the ball at the start point first, so the animation runs from there whatever
        // position it had.
        setFieldItemPosition(from, to);
        View field = viewHolder.fieldView;
        // Targets use the same centring as setFieldItemPosition, and the ball moves over period
        // milliseconds.
        viewHolder.ivBall.animate()
                .x(field.getX() + to.getX() * field.getWidth() - viewHolder.ivBall.getWidth() / 2f)
                .y(field.getY() + to.getY() * field.getHeight() - viewHolder.ivBall.getHeight() / 2f)
                .setDuration(period)
                .withEndAction(() -> {
                    show(viewHolder.clGoal, true);
                    handler.postDelayed(() -> {
                        // The view can be destroyed during the 1.5 s wait, in which case the layer
                        // is not hidden and the presenter is not told the goal is over.
                        if (getView() == null)
                            return;
                        show(viewHolder.clGoal, false);
                        presenter.onGoalAnimationEnded();
                    }, GOAL_LAYER_DURATION);
                });
    }

    @Override public void setHomeScoreText(String text) { viewHolder.tvHomeScore.setText(text); }
    @Override public void setAwayScoreText(String text) { viewHolder.tvAwayScore.setText(text); }
    @Override public void setGoalFootballerName(String text) { viewHolder.tvGoalFootballerName.setText(text); }

    @Override
    public void setGoalShield(String shield) {
        // The shield value is turned into a full address by the CDN config and loaded into the
        // goal layer's shield through the shared image downloader.
        ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl(shield), viewHolder.ivGoalShield);
    }

    @Override public void showVideoControllers() { show(viewHolder.videoControllerViewHolder.vRoot, true); }
    @Override public void hideVideoControllers() { show(viewHolder.videoControllerViewHolder.vRoot, false); }
    @Override public void hideTimeSpinner() { show(viewHolder.headerViewHolder.ivTimeSpinner, false); }
    @Override public void showTimeSpinner() { show(viewHolder.headerViewHolder.ivTimeSpinner, true); }

    /**
     * The four connected-state views (the live circle, the connected text, and the bonus icon and
     * text) always toggle together; the disconnected text has its own methods.
     */
    @Override
    public void hideHomeConnectedItems() {
        show(viewHolder.headerViewHolder.ivHomeLiveCircle, false);
        show(viewHolder.headerViewHolder.tvHomeLiveConnected, false);
        show(viewHolder.headerViewHolder.ivHomeLiveBonus, false);
        show(viewHolder.headerViewHolder.tvHomeLiveBonus, false);
    }

    @Override
    public void showHomeConnectedItems() {
        show(viewHolder.headerViewHolder.ivHomeLiveCircle, true);
        show(viewHolder.headerViewHolder.tvHomeLiveConnected, true);
        show(viewHolder.headerViewHolder.ivHomeLiveBonus, true);
        show(viewHolder.headerViewHolder.tvHomeLiveBonus, true);
    }

    @Override
    public void hideAwayConnectedItems() {
        show(viewHolder.headerViewHolder.ivAwayLiveCircle, false);
        show(viewHolder.headerViewHolder.tvAwayLiveConnected, false);
        show(viewHolder.headerViewHolder.ivAwayLiveBonus, false);
        show(viewHolder.headerViewHolder.tvAwayLiveBonus, false);
    }

    @Override
    public void showAwayConnectedItems() {
        show(viewHolder.headerViewHolder.ivAwayLiveCircle, true);
        show(viewHolder.headerViewHolder.tvAwayLiveConnected, true);
        show(viewHolder.headerViewHolder.ivAwayLiveBonus, true);
        show(viewHolder.headerViewHolder.tvAwayLiveBonus, true);
    }

    @Override public void hideHomeDisconnected() { show(viewHolder.headerViewHolder.tvHomeLiveDisconnected, false); }
    @Override public void showHomeDisconnected() { show(viewHolder.headerViewHolder.tvHomeLiveDisconnected, true); }
    @Override public void hideAwayDisconnected() { show(viewHolder.headerViewHolder.tvAwayLiveDisconnected, false); }
    @Override public void showAwayDisconnected() { show(viewHolder.headerViewHolder.tvAwayLiveDisconnected, true); }
    @Override public void setCheckSummaryText(String text) { viewHolder.tvCheckSummary.setText(text); }
    @Override public void showCheckSummaryButton() { show(viewHolder.tvCheckSummary, true); }
    @Override public void hideCheckSummaryButton() { show(viewHolder.tvCheckSummary, false); }
    @Override public void showClock() { show(viewHolder.headerViewHolder.ivClock, true); }
    @Override public void showTimeText() { show(viewHolder.headerViewHolder.tvTime, true); }
    @Override public void hideTimeText() { show(viewHolder.headerViewHolder.tvTime, false); }
    @Override public void hideClock() { show(viewHolder.headerViewHolder.ivClock, false); }
    @Override public void showClockTime() { show(viewHolder.headerViewHolder.tvClockTime, true); }
    @Override public void hideClockTime() { show(viewHolder.headerViewHolder.tvClockTime, false); }

    /** Counts down to the kick-off, a second at a time. */
    @Override
    public void startCountdownTimer(long countdownTimer) {
        // Cancels any running countdown first so two timers never report to the presenter
        // together.
        stopCountdownTimer();
        // Ticks every 1000 ms with the time left; onFinish reports 0 so the presenter always gets
        // a final zero, as the last tick may come with time still left, e.g. a 3500 ms countdown
        // ticks around 3500, 2500 and 1500 before finishing.
        countDownTimer = new CountDownTimer(countdownTimer, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                presenter.onCountDownTimerUpdate(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                presenter.onCountDownTimerUpdate(0);
            }
        }.start();
    }

    @Override
    public void stopCountdownTimer() {
        // Null until the first countdown starts, which onDestroyView may come before.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override public void setCountdownTimerText(String text) { viewHolder.headerViewHolder.tvClockTime.setText(text); }

    @Override
    public void setGoalFootballer(Footballer footballer) {
        // Draws on the same player view as loadFieldItemPlayerView, so whichever is called last is
        // what shows.
        viewHolder.pvGoal.drawPlayer(footballer);
    }
}
