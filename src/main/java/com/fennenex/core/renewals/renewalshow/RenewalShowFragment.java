/*
 * Shows a two-scene presentation for a player's contract renewal or top-player offer, with a view
 * that a presenter fills in. onCreateView inflates the real layout as a separate layer registered
 * with miInterfaz under a safe id, and hands the framework only an empty placeholder.
 * onActivityCreated builds RenewalShowFragmentPresenterImpl from the fragment arguments and calls
 * initialize. The presenter then drives the screen through the RenewalShowFragmentView setters and
 * animation starters. The scene callbacks and the continue button report back to the presenter,
 * and onDestroyView removes the layer again.
 */
package com.fennenex.core.renewals.renewalshow;

import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.renewals.renewalshow.model.eventbus.OnGoToLineupEvent;
import com.fennenex.core.renewals.renewalshow.presenter.RenewalShowFragmentPresenter;
import com.fennenex.core.renewals.renewalshow.presenter.RenewalShowFragmentPresenterImpl;
import com.fennenex.core.renewals.renewalshow.presenter.RenewalShowFragmentView;
import com.fennenex.data.Lang;
import com.fennenex.data.agents.Agent;
import com.fennenex.data.agents.AgentsManager;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.view.PlayerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * Acts as the passive view for the presenter and as the view holder's Callback, so that the end of
 * each scene animation reaches the presenter through onSceneAIn and onSceneBIn.
 */
public class RenewalShowFragment extends CommonFragment implements
        RenewalShowFragmentView, RenewalShowFragmentViewHolder.Callback {

    /**
     * Bundle keys shared by the newInstance factories and the obtain helpers that read the
     * arguments back.
     */
    private static final String ARG_PLAYER = "arg_player";
    private static final String ARG_NEGOTIATION_DATA = "arg_negotiation_data";
    private static final String ARG_TYPE = "arg_type";

    /**
     * Id given to the layer view in onCreateView and used to find and remove that layer; until
     * onCreateView runs it holds 0.
     */
    private int safeLayoutId;
    private RenewalShowFragmentViewHolder viewHolder;
    private RenewalShowFragmentPresenter presenter;

    /**
     * Stores only the player and the type, so obtainNegotiationData later reads null for
     * ARG_NEGOTIATION_DATA.
     */
    public static RenewalShowFragment newInstance(Footballer player, int type) {
        RenewalShowFragment fragment = new RenewalShowFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PLAYER, player);
        args.putSerializable(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores only the negotiation data and the type; ARG_PLAYER is absent, so obtainPlayer returns
     * null from getSerializable and the presenter gets a null player.
     */
    public static RenewalShowFragment newInstance(NegotiationData nd, int type) {
        RenewalShowFragment fragment = new RenewalShowFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_NEGOTIATION_DATA, nd);
        args.putSerializable(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reports full screen exactly while the renewal layer is still attached to miInterfaz.
     */
    @Override
    public boolean isFullScreenFragment() {
        return (miInterfaz.getLayerById(safeLayoutId) != null);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The same id is kept in safeLayoutId so later lookups and the removal in onDestroyView
        // match this view.
        safeLayoutId = LayoutIds.getInstance().getSafeLayoutId(R.layout.renewalshow);

        View layerView = inflater.inflate(R.layout.renewalshow,
                container, false);
        // Without this id, getLayerById and removeLayerById could not find the layer.
        layerView.setId(safeLayoutId);

        ViewGroup layerViewGroup = (ViewGroup) layerView;
        viewHolder = new RenewalShowFragmentViewHolder(layerViewGroup);

        // The content is added as a layer through miInterfaz rather than into the container, so it
        // can cover the whole screen.
        miInterfaz.setLayer(layerView);

        // The fragment's own view is only the vacio placeholder; all visible content lives in the
        // layer set above.
        return inflater.inflate(R.layout.vacio, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before presenter.initialize, which calls view methods; viewHolder already
        // exists because onCreateView runs before onActivityCreated.
        initializeFragment();

        presenter.initialize();
    }

    private void initializeFragment() {
        // Each argument is read with a null-safe default except the player, which reads
        // getArguments() directly.
        presenter = new RenewalShowFragmentPresenterImpl(obtainPlayer(), obtainNegotiationData(), obtainType());
        // The view is attached before hookListener and initialize, so presenter callbacks always
        // have a view to act on.
        presenter.setView(this);

        hookListener();
    }

    private NegotiationData obtainNegotiationData() {
        if (getArguments() == null)
            return null;

        return (NegotiationData) getArguments().getSerializable(ARG_NEGOTIATION_DATA);
    }

    private int obtainType() {
        if (getArguments() == null)
            return 0;

        // The type is stored with putSerializable as a boxed int and read back here as an int; it
        // is 0 when there are no arguments.
        return getArguments().getInt(ARG_TYPE);
    }

    private void hookListener() {
        // Only the scene B continue button is wired; the presenter decides what a click does.
        viewHolder.sceneBViewHolder.tvpContinue.setOnClickListener(v -> {
            presenter.onContinueButtonClick();
        });
    }

    private Footballer obtainPlayer() {
        Bundle arguments = getArguments();
        return (Footballer) arguments.getSerializable(ARG_PLAYER);
    }

    @Override
    public void onDestroyView() {
        // Removes the layer before the base class tears down the view, so no layer outlives this
        // fragment.
        miInterfaz.removeLayerById(safeLayoutId);

        super.onDestroyView();
    }

    @Override
    public void loadBackgroundColor(int bgColor) {
        viewHolder.vBackground.setBackgroundColor(bgColor);
    }

    @Override
    public void loadShieldImage(String shieldUrl) {
        ImageLoader.getInstance().displayImage(shieldUrl, viewHolder.ivShield);
    }

    /**
     * Back navigation stays locked while the renewal layer is on screen, the same test as
     * isFullScreenFragment.
     */
    @Override
    public boolean isBackLocked() {
        return (miInterfaz.getLayerById(safeLayoutId) != null);
    }

    @Override
    public void loadTeamNameBackgroundColor(int bgColor) {
        viewHolder.sceneAViewHolder.tvTeamName.setBackgroundColor(bgColor);
    }

    @Override
    public void setTeamNameText(String teamName) {
        viewHolder.sceneAViewHolder.tvTeamName.setText(teamName);
    }

    @Override
    public void loadContractGradientColor(int gradientColor) {
        // MULTIPLY tints the gradient image with the given color and keeps its own shading.
        viewHolder.sceneAViewHolder.ivContractGradient.setColorFilter(gradientColor, PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void loadPlayerBackgroundImage(String playerBgImage) {
        ImageDownloaderProvider.get()
                .setImageCacheTagged(playerBgImage, viewHolder.sceneAViewHolder.ivPlayerBackground);
    }

    @Override
    public void loadPlayer(Footballer player) {
        viewHolder.sceneAViewHolder.playerView.drawPlayer(player);
    }

    @Override
    public void loadPlayerShieldImage(String playerShieldUrl) {
        ImageLoader.getInstance().displayImage(playerShieldUrl, viewHolder.sceneAViewHolder.ivPlayerShield);
    }

    @Override
    public void loadPlayerPositionColors(int positionColor) {
        viewHolder.sceneAViewHolder.tvPlayerPosition.setBackgroundColor(positionColor);
    }

    @Override
    public void setPlayerPosition(String position) {
        viewHolder.sceneAViewHolder.tvPlayerPosition.setText(position);
    }

    @Override
    public void setPlayerName(String name) {
        viewHolder.sceneAViewHolder.tvPlayerName.setText(name);
    }

    @Override
    public void setRenewalTitle(String renewalTitle) {
        viewHolder.sceneAViewHolder.tvRenewalTitle.setText(renewalTitle);
    }

    @Override
    public void loadAgentImage(int agentId) {
        viewHolder.sceneAViewHolder.ivAgent.setImageResource(
                getAgentImageResid(agentId));
    }

    /**
     * Resolves the agent's image name to a drawable id in this app's package; getIdentifier
     * returns 0 when no drawable has that name.
     */
    private int getAgentImageResid(int agentId) {
        Agent agent = AgentsManager.getInstance().getAgent(agentId);
        String name = agent.getImageResName(2);
        return getResources().getIdentifier(name, "drawable", getActivity().getPackageName());
    }

    @Override
    public void loadAgentDaysImage(int agentId) {
        viewHolder.sceneAViewHolder.ivDays.setImageResource(
                getAgentDaysImageResid(agentId));
    }

    private int getAgentDaysImageResid(int agentId) {
        Agent agent = AgentsManager.getInstance().getAgent(agentId);
        String name = agent.getDaysImagesResName();
        return getResources().getIdentifier(name, "drawable", getActivity().getPackageName());
    }

    @Override
    public void setSignatureText(String signatureText) {
        viewHolder.sceneAViewHolder.tvSignature.setText(signatureText);
    }

    /**
     * The drawable on ivSignature must be an AnimationDrawable, or the cast throws
     * ClassCastException.
     */
    @Override
    public void startSignatureAnimation() {
        AnimationDrawable sceneAAnimationDrawable =
                (AnimationDrawable) viewHolder.sceneAViewHolder.ivSignature.getDrawable();
        // With one-shot set, the frames play once and stop on the last frame instead of looping.
        sceneAAnimationDrawable.setOneShot(true);
        sceneAAnimationDrawable.start();
    }

    @Override
    public void setSceneBDisplayTitleText(String displayTitle) {
        viewHolder.sceneBViewHolder.tvDisplayTitle.setText(displayTitle);
    }

    @Override
    public void setSceneBPlayerName(String playerName) {
        viewHolder.sceneBViewHolder.tvDisplayPlayerName.setText(playerName);
    }

    @Override
    public void loadSceneBAgentImage(int agentId) {
        viewHolder.sceneBViewHolder.ivAgent.setImageResource(getAgentImageResid(agentId));
    }

    @Override
    public void loadSceneBPlayer(Footballer player) {
        viewHolder.sceneBViewHolder.playerView.drawPlayer(player);
    }

    @Override
    public void setSceneBDescriptionText(String description) {
        viewHolder.sceneBViewHolder.tvDescription.setText(description);
    }

    @Override
    public void setSceneBContinueButtonText(String buttonText) {
        viewHolder.sceneBViewHolder.tvpContinue.setText(buttonText);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void startSceneAAnimations() {
        // Passes this fragment as the Callback, so the holder can report the end of scene A
        // through onSceneAIn.
        viewHolder.animate(this);
    }

    @Override
    public void startSceneBAnimations() {
        // Scene A is hidden first so it does not show beneath scene B while scene B enters.
        viewHolder.changeSceneAVisibility(View.INVISIBLE);
        viewHolder.animateSceneBEnter(this);
    }

    @Override
    public void setSceneARenewalType() {
        viewHolder.setSceneARenewalType();
    }

    @Override
    public void setSceneATopPlayerType() {
        viewHolder.setSceneATopPlayerType();
    }

    @Override
    public void setTopPlayerCashText(String text) {
        viewHolder.sceneAViewHolder.tvTopPlayerCashDescription.setText(text);
    }

    @Override
    public void setTopPlayerCoinsText(String text) {
        viewHolder.sceneAViewHolder.tvTopPlayerCoinsDescription.setText(text);
    }

    @Override
    public void setTopPlayerExchangeText(String text) {
        viewHolder.sceneAViewHolder.tvTopPlayerPlayersDescription.setText(text);
    }

    @Override
    public void setTopPlayerCashValueText(String text) {
        viewHolder.sceneAViewHolder.tvTopPlayerCash.setText(text);
    }

    @Override
    public void setTopPlayerCoinsValueText(String text) {
        viewHolder.sceneAViewHolder.tvTopPlayerCoins.setText(text);
    }

    @Override
    public void setTopPlayerExchangeValueText(String text) {
        viewHolder.sceneAViewHolder.tvTopPlayerPlayers.setText(text);
    }

    @Override
    public void showPlayer() {
        viewHolder.sceneAViewHolder.playerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePlayer() {
        viewHolder.sceneAViewHolder.playerView.setVisibility(View.GONE);
    }

    @Override
    public void showTopPlayerImage() {
        viewHolder.sceneAViewHolder.ivTopPlayer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTopPlayerImage() {
        viewHolder.sceneAViewHolder.ivTopPlayer.setVisibility(View.GONE);
    }

    /**
     * Builds the image URL from the footballer's id and loads it through the image cache into the
     * scene A top-player view.
     */
    @Override
    public void loadTopPlayerImage(Footballer footballer) {
        String url = getTopPlayerImageUrl(footballer.getId());
        ImageDownloaderProvider
                .get()
                .setImageCache(url, viewHolder.sceneAViewHolder.ivTopPlayer);
    }

    private String getTopPlayerImageUrl(int id) {
        return "";
    }

    /**
     * Shows a basic dialog with the coach's image; the OK button only dismisses it.
     */
    @Override
    public void showDialog(String message) {
        BasicBuilder builder = (BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);
        builder.setEmployeeImage(employeeManager.getCoach());
        builder.setMessage(message);
        builder.setOKButton(Lang.get("comun", "btn_aceptar"), view -> builder.dismiss());
        builder.show();
    }

    /**
     * Called back by the view holder once scene A has entered; the presenter then decides the next
     * step.
     */
    @Override
    public void onSceneAIn() {
        presenter.onSceneAEntered();
    }

    /**
     * Called back once scene B has entered, letting the presenter react to the end of the scene B
     * animation.
     */
    @Override
    public void onSceneBIn() {
        presenter.onSceneBEntered();
    }

    @Override
    public void showClockImage() {
        viewHolder.sceneBViewHolder.ivClock.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideClockImage() {
        viewHolder.sceneBViewHolder.ivClock.setVisibility(View.GONE);
    }

    @Override
    public void setClockImage() {
        viewHolder.sceneBViewHolder.ivClock.setImageResource(R.drawable.icon_time_event);
    }

    @Override
    public void setSuperstarImage() {
        viewHolder.sceneBViewHolder.ivClock.setImageResource(R.drawable.icon_superstar_1tmp);
    }

    /**
     * Builds a yes/no alert as its own layer, showing the player, their full name and a lineup
     * message. Both buttons remove the layer by asking getSafeLayoutId again for inc_alerta_img,
     * the same layout whose id was set on the view. Only "yes" also posts OnGoToLineupEvent on the
     * default EventBus, after the layer is removed.
     */
    @Override
    public void showGoToEventLineup(Footballer footballer) {
        View layerAlertView = Layer.inflar(getActivity(), R.layout.inc_alerta_img, null, false);

        // Returns without showing anything when Layer.inflar gives no view.
        if (layerAlertView == null) return;

        layerAlertView.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));
        // The player block is made visible here, since this alert always shows a player.
        layerAlertView.findViewById(R.id.inc_alerta_img_rl_jugador).setVisibility(View.VISIBLE);

        TextView tvName = (TextView) layerAlertView.findViewById(R.id.inc_alerta_img_tv_nombre_jugador);
        // Joins name and last name with one space, for example "A" and "B" become "A B".
        final String fullName = String.format("%s %s", footballer.getName(), footballer.getLastName());
        tvName.setText(fullName);

        PlayerView playerView = (PlayerView) layerAlertView.findViewById(R.id.inc_alerta_img_pv_player);
        playerView.drawPlayer(footballer);

        TextView tvNo = (TextView) layerAlertView.findViewById(R.id.inc_alerta_img_tv_cancelar);
        tvNo.setText(Lang.get("comun", "no"));
        layerAlertView.findViewById(R.id.inc_alerta_img_tv_cancelar).setOnClickListener(
                view -> miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img)));

        TextView tvYes = (TextView) layerAlertView.findViewById(R.id.inc_alerta_img_tv_aceptar);
        tvYes.setText(Lang.get("comun", "si"));
        layerAlertView.findViewById(R.id.inc_alerta_img_tv_aceptar).setOnClickListener(view -> {
            miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta_img));
            EventBus.getDefault().post(new OnGoToLineupEvent());
        });

        TextView tvMsg = (TextView) layerAlertView.findViewById(R.id.inc_alerta_img_tv_msg);
        // The message text comes from the events language table, with the player's nickname filled
        // in, not the full name shown above.
        String message = Lang.get("events", "cup_signing_lineup_msg", footballer.getNickname());
        tvMsg.setText(message);

        // The alert is shown by adding it as a layer through miInterfaz, beside the renewal layer.
        miInterfaz.setLayer(layerAlertView);
    }

    /**
     * Delegates to the presenter, which holds the rule for showing the clock image.
     */
    @Override
    public boolean hasToShowClockImage() {
        return presenter.hasToShowClockImage();
    }

}
