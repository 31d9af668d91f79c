/*
 * A RelativeLayout that shows the player currently being improved, working as the view half of a
 * pair with ImprovePlayerBarPresenterImpl. Construction inflates the layout, registers the bar on
 * the default EventBus and creates the presenter, whose initialize call hides the bar at once.
 * Start and finish events are forwarded to the presenter, which calls back into the show, fill,
 * chrono and hide methods below, partly from its Timer thread. The owner must call onDestroyView
 * to unregister from the bus and stop the presenter's timer, and must set a navigator for
 * accelerate clicks to do anything.
 */
package com.fennenex.view.improveplayerbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.busevents.improveplayer.PlayerFinishedImproving;
import com.fennenex.busevents.improveplayer.PlayerStartedImproving;
import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.executor.MainThread;
import com.fennenex.executor.MainThreadImpl;
import com.fennenex.lib.core.Views;
import com.fennenex.view.PlayerView;
import com.fennenex.view.improveplayerbar.presenter.ImprovePlayerBarNavigator;
import com.fennenex.view.improveplayerbar.presenter.ImprovePlayerBarPresenter;
import com.fennenex.view.improveplayerbar.presenter.ImprovePlayerBarPresenterImpl;
import com.fennenex.view.improveplayerbar.presenter.ImprovePlayerBarView;

import de.greenrobot.event.EventBus;

/**
 * Entrenar un jugador.
 *
 * Recibe dos eventos :
 *
 * @{@link com.fennenex.busevents.improveplayer.PlayerStartedImproving}
 * @{@link com.fennenex.busevents.improveplayer.PlayerFinishedImproving}
 *
 * Por lo demás es una vista 'muda' cuyo contenido depende de si existe
 * un entrenamiento en marcha.
 */
public class ImprovePlayerBar extends RelativeLayout implements ImprovePlayerBarView {

    /**
     * Used to move work onto the UI thread when the presenter's Timer thread calls hideBar(false)
     * or setChronoDisplayText.
     */
    private MainThread mainThread;

    private Views views;

    private ImprovePlayerBarPresenter presenter;

    /**
     * Read by the presenter on each start event, so setting it only affects bars shown after that
     * point.
     */
    private Boolean shouldStayHidden = false;

    public ImprovePlayerBar(Context context) {
        super(context);
        init();
    }

    public ImprovePlayerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImprovePlayerBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflation must come first, because presenter.initialize immediately calls hideBar and later
     * calls look views up through the views field.
     */
    private void init() {
        inflateView();
        // evitar el desbordado
        setClipChildren(false);
        mainThread = new MainThreadImpl();
        // After this, EventBus delivers events to the onEventMainThread methods on the UI thread
        // until onDestroyView unregisters the bar.
        EventBus.getDefault().register(this);
        presenter = new ImprovePlayerBarPresenterImpl();
        presenter.setView(this);
        presenter.initialize();
        hookListeners();

        // initialize has just hidden the bar, so the layout editor preview shows it again;
        // shouldStayHidden is still false here because no setter can have run yet.
        if (isInEditMode() && !shouldStayHidden)
            showBar();
    }

    private void inflateView() {
        // The layout is inflated without attaching and then added, so it becomes this bar's single
        // direct child.
        View root = Layer.inflar(getContext(), R.layout.improve_player_bar, this, false);
        addView(root);
        views = new Views(this);
    }

    private void hookListeners() {
        // acelerar entrenamiento
        views.get(R.id.improve_player_bar_iv_accelerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onAccelerateClick();
            }
        });
    }

    public void setShouldStayHidden(Boolean value) {
        shouldStayHidden = value;
    }

    /**
     * Stops event delivery and lets the presenter cancel its timer; an unregistered bar that stays
     * alive would keep receiving events.
     */
    public void onDestroyView(){
        EventBus.getDefault().unregister(this);
        presenter.onDestroyView();
    }

    public void onEventMainThread(PlayerStartedImproving event) {
        this.presenter.onImprovingPlayerStarted(event.getFootballer());
    }

    public void onEventMainThread(PlayerFinishedImproving event) {
        this.presenter.onImprovingPlayerFinished();
    }

    /**
     * The presenter passes force true from the UI thread and false from its Timer task, where
     * changing visibility directly would touch the view off the UI thread.
     */
    @Override
    public void hideBar(boolean force) {
        if (force)
            setVisibility(GONE);
        else mainThread.post(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });
    }

    @Override
    public void showBar() {
        setVisibility(VISIBLE);
    }

    @Override
    public void drawPlayer(Footballer footballer) {
        final PlayerView jv = (PlayerView) this.findViewById(R.id.improve_player_bar_jv);
        jv.drawPlayer(footballer);
    }

    @Override
    public void setPlayerName(String footballerName){
        ((TextView) views.get(R.id.improve_player_bar_tv_playername)).setText(footballerName);
    }

    @Override
    public void setAccelerateText(String msg) {
        ((TextView) views.get(R.id.improve_player_bar_tv_accelerate)).setText(msg);
    }

    public void setNavigator(ImprovePlayerBarNavigator navigator) {
        this.presenter.setNavigator(navigator);
    }

    @Override
    public void animateCircle() {

    }

    @Override
    public void cancelCircleAnimation() {

    }

    /**
     * Called once per second from the presenter's Timer thread, so the update is posted; the null
     * check skips layouts without a time TextView.
     */
    @Override
    public void setChronoDisplayText(final String t) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                if(views.get(R.id.improve_player_bar_tv_time) == null) return;
                ((TextView) views.get(R.id.improve_player_bar_tv_time)).setText(t);
            }
        });
    }

    /**
     * Lets the presenter read the resource flag that enables the bar.
     */
    @Override
    public Context getCustomContext() {
        return getContext();
    }

    @Override
    public boolean shouldStayHidden() {
        return shouldStayHidden;
    }
}
