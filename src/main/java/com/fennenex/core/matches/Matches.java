/*
 * Shows the list of rival challenges as a fragment and forwards every user action to a
 * MatchesPresenter, which drives the screen back through the MatchesView methods. onCreateView
 * inflates the layout and caches its views in a MatchesViewHolder. onActivityCreated then wires
 * the ChallengesAdapter, the LeagueAdapter and the pull-to-refresh control, and only after that
 * creates and initializes the presenter and hooks the header buttons. Row clicks reach this class
 * through ChallengesAdapter.Callback. Navigation to the player card, team card, history, result
 * and tutorial screens goes through miInterfaz.cambiarDeFragment.
 */
package com.fennenex.core.matches;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.content.res.ResourcesCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.FichaEquipo;
import com.fennenex.core.R;
import com.fennenex.core.RetosHistorico;
import com.fennenex.core.challengeresult.RetosResultado;
import com.fennenex.core.challenges.model.LeagueModel;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.matches.adapter.ChallengesAdapter;
import com.fennenex.core.matches.adapter.LeagueAdapter;
import com.fennenex.core.matches.customviews.LeagueSelector;
import com.fennenex.core.matches.model.Challenge;
import com.fennenex.core.matches.presenter.MatchesPresenter;
import com.fennenex.core.matches.presenter.MatchesPresenterImpl;
import com.fennenex.core.matches.presenter.MatchesView;
import com.fennenex.core.playerprofile.FichaJugador;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.employees.CoachEmployee;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.error.errortype.ErrorNoEnergy;
import com.fennenex.facebook.FacebookManager;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.DataHolder;
import com.fennenex.tools.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

/**
 * Suppresses the lint warning raised by inflating the list header with a null parent; a null
 * parent is needed because the ListView attaches the header itself through addHeaderView.
 */
@SuppressLint("InflateParams")
public class Matches extends CommonFragment implements MatchesView, SwipeRefreshLayout.OnRefreshListener, ChallengesAdapter.Callback {
    /**
     * Created in onActivityCreated, so any listener or view callback that fires before that point
     * would find it null.
     */
    private MatchesPresenter presenter;

    /**
     * Built in onCreateView and used by every view-facing method, so those methods rely on
     * onCreateView having run first.
     */
    private MatchesViewHolder viewHolder;

    private ChallengesAdapter challengesAdapter;
    /**
     * Shared by every LeagueSelector that showLeagueSelector opens, so each selector shows
     * whatever list refreshLeagueModels loaded last.
     */
    private LeagueAdapter leagueAdapter;

    public static Matches newInstance() {
        return new Matches();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.retos, container, false);
        // The header is added here, before setupChallengesAdapter attaches the adapter in
        // onActivityCreated. Because of the header, ListView row indexes are one higher than
        // adapter positions.
        View header = Layer.inflar(getActivity(), R.layout.retos_list_header, null, false);
        // The header gets its id from LayoutIds.getSafeLayoutId instead of using R.id.listHeader
        // directly.
        header.setId(LayoutIds.getInstance().getSafeLayoutId(R.id.listHeader));
        ((ListView) v.findViewById(R.id.retos_lv)).addHeaderView(header);
        viewHolder = new MatchesViewHolder(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapters and the refresh control are set up before the presenter exists. Then, if
        // initialize calls refreshChallenges, refreshLeagueModels or showLoading, the adapters and
        // views are already in place.
        setupChallengesAdapter();
        setupLeagueAdapter();
        setupSwipeRefreshLayout();

        presenter = new MatchesPresenterImpl();
        presenter.setView(this);
        presenter.initialize();

        // Button listeners are hooked last, so a click can never reach a presenter that is still
        // null.
        hookListeners();
    }

    private void setupChallengesAdapter() {
        challengesAdapter = new ChallengesAdapter(this);
        viewHolder.lvOpponents.setAdapter(challengesAdapter);
        // The Universal Image Loader listener pauses image loading while the list scrolls and
        // while it flings, which keeps scrolling smooth when row images are downloading.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        viewHolder.lvOpponents.setOnScrollListener(listener);
    }

    private void setupLeagueAdapter() {
        leagueAdapter = new LeagueAdapter();
    }

    private void hookListeners() {
        hookReloadButtonListener();
        hookHistoryButtonListener();
    }

    private void hookHistoryButtonListener() {
        viewHolder.ivHistory.setOnClickListener(v -> presenter.onHistoryButtonClick());
    }

    private void hookReloadButtonListener() {
        viewHolder.ivReload.setOnClickListener(v -> presenter.onImageReloadButtonClick());
    }

    private void setupSwipeRefreshLayout() {
        // The refresh spinner cycles through these four framework colours in order.
        viewHolder.swipeRefreshLayout.setColorSchemeColors(
                ResourcesCompat.getColor(getResources(), android.R.color.holo_blue_bright, null),
                ResourcesCompat.getColor(getResources(), android.R.color.holo_green_light, null),
                ResourcesCompat.getColor(getResources(), android.R.color.holo_orange_light, null),
                ResourcesCompat.getColor(getResources(), android.R.color.holo_red_light, null));
        // A pull gesture calls onRefresh below, which only forwards to the presenter. The
        // presenter is expected to end the spinner through hideLoading.
        viewHolder.swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        presenter.onSwipeRefreshLayoutRefresh();
    }

    /**************************************************************************************************
     * MatchesView interface
     **************************************************************************************************/

    @Override
    public void showLoading() {
        super.showLoading();
        // The pull-to-refresh spinner follows the common loading state, so a load started by the
        // presenter looks the same as one started by a pull gesture.
        viewHolder.swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // This also stops the spinner that SwipeRefreshLayout starts on its own when the user
        // pulls.
        viewHolder.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void launchHistory() {
        miInterfaz.cambiarDeFragment(new RetosHistorico());
    }

    @Override
    public void setSectionTitle(String title) {
        viewHolder.tvSectionTitle.setText(title);
    }

    @Override
    public void setHistoryButtonText(String text) {
        viewHolder.tvHistory.setText(text);
    }

    @Override
    public void loadAd(AdLocation adLocation) {
        viewHolder.fmBanner.loadAd(adLocation);
    }

    @Override
    public void loadHistoryButtonTint() {
        ImageUtils.setTint(viewHolder.ivHistory, R.drawable.btn_menuback_historial, R.drawable.btn_menuback_historial_mask);
    }

    @Override
    public void showHistoryButton() {
        viewHolder.rlHistoryLayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserTeamName(String name) {
        viewHolder.tvUserTeamName.setText(name);
    }

    @Override
    public void setUserName(String name) {
        viewHolder.tvUserName.setText(name);
    }

    @Override
    public void refreshChallenges(List<Challenge> challenges) {
        challengesAdapter.refreshChallenges(challenges);
    }

    @Override
    public void onFootballerButtonClick(Footballer footballer, int challengedFranchiseId) {
        // The bundle keys below must match the ones FichaJugador reads. extra_is_mine is false
        // because the footballer belongs to the rival in the challenge.
        FichaJugador fichaJugador = new FichaJugador();
        Bundle args = new Bundle();
        args.putSerializable("JUGADOR_VALUE", footballer);
        args.putBoolean("extra_is_mine", false);
        args.putInt("extra_id_franquicia", challengedFranchiseId);
        fichaJugador.setArguments(args);
        miInterfaz.cambiarDeFragment(fichaJugador);
    }

    @Override
    public void onShieldButtonClick(int challengedUserId, int challengedUserFranchiseId, String challengedUserServer) {
        FichaEquipo fichaEquipo = new FichaEquipo();
        Bundle args = new Bundle();
        // The rival flag, together with the rival's id, franchise and server, tells FichaEquipo
        // which foreign team to load.
        args.putBoolean("rival", true);
        args.putInt("id_franquicia", challengedUserFranchiseId);
        args.putInt("id", challengedUserId);
        args.putString("server", challengedUserServer);
        fichaEquipo.setArguments(args);
        miInterfaz.cambiarDeFragment(fichaEquipo);
    }

    @Override
    public void onPlayChallengeButtonClick(int position) {
        // position is the adapter index passed by ChallengesAdapter, not the ListView row index,
        // which the header shifts by one.
        presenter.onPlayChallengeButtonClick(position);
    }

    @Override
    public void launchChallengeResult(String data) {
        RetosResultado retosResultado = new RetosResultado();
        Bundle args = new Bundle();
        // The result data is not placed in the bundle, which stays empty. It is stored in the
        // DataHolder singleton under key_retos_resultado, so the reading screen must use that same
        // key.
        DataHolder.INSTANCE.setData("key_retos_resultado", data);
        retosResultado.setArguments(args);
        miInterfaz.cambiarDeFragment(retosResultado);
    }

    @Override
    public void showFriendWithDifferentLevelDialog(final Challenge friendChallenge, final int position,
                                                   final String message,
                                                   final CoachEmployee coachEmployee,
                                                   final String imgName) {
        DialogBuilderImpl dialogBuilder = new DialogBuilderImpl(miInterfaz);
        // The cast assumes that DialogType.BASIC returns a BasicBuilder; any other builder type
        // would throw ClassCastException here.
        final BasicBuilder builder = (BasicBuilder) dialogBuilder.getBuilder(DialogType.BASIC);

        builder.setEmployeeImage(coachEmployee);
        builder.setMessage(message);
        // The OK handler dismisses the dialog before telling the presenter, and it passes back the
        // same challenge and position it was given, so the presenter can resume the play action it
        // paused.
        builder.setOKButton(imgName, view -> {
            builder.dismiss();
            presenter.onFriendWithDifferentLevelAcceptButtonClick(friendChallenge, position);
        });
        // The cancel button is set with neither a label nor a click action passed in.
        builder.setCancelButton(null, null);
        builder.show();
    }

    @Override
    public void showErrorNotEnoughEnergy() {
        new ErrorNoEnergy(miInterfaz).process();
    }

    @Override
    public void showLeagueSelector() {
        // A new selector is built on each call. Picking an item first closes the selector and then
        // maps the picked position to a LeagueModel through the shared leagueAdapter.
        LeagueSelector leagueSelector = new LeagueSelector(getActivity());
        leagueSelector.setAdapter(leagueAdapter);
        leagueSelector.setCallback(position -> {
            leagueSelector.close();
            LeagueModel leagueModel = leagueAdapter.getItem(position);
            presenter.onLeagueSelectorLeagueSelected(leagueModel);
        });
        leagueSelector.show();
    }

    @Override
    public void refreshLeagueModels(List<LeagueModel> generalLeagues) {
        leagueAdapter.refresh(generalLeagues);
    }

    @Override
    public void launchMatchesTutorial(SequenceType sequenceType) {
        CommonFragment tutorialFragment;

        // A null sequence type asks TutorialManager for its default tutorial fragment. Any
        // non-null value requests the MATCHES sequence.
        if (sequenceType == null) {
            tutorialFragment = TutorialManager.getInstance().getTutorialFragment();
        } else {
            tutorialFragment = TutorialManager.getInstance().getTutorialFragment(SequenceType.MATCHES);
        }

        miInterfaz.cambiarDeFragment(tutorialFragment);
    }

    @Override
    public void doLoginInFacebook() {
        // The cast requires this fragment to be hosted by MainActivity; any other host throws
        // ClassCastException before login starts.
        MainActivity activity = (MainActivity) getActivity();
        // The login result comes back asynchronously, and each outcome is passed straight to the
        // matching presenter method.
        activity.getFacebookManager().loginWithCallback(getActivity(), new FacebookManager.GenericCallback() {
            @Override
            public void onSuccess(Object o) {
                presenter.onLoginInFacebookSuccess();
            }

            @Override
            public void onError() {
                presenter.onLoginInFacebookError();
            }
        });
    }
}
