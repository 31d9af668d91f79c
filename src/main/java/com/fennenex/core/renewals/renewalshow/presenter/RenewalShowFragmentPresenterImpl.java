/*
 * Drives the two-scene signing screen. The constructor fixes the player and the screen type.
 * initialize loads images, then texts, then sets scene B's title and description in advance, and
 * starts either scene A or scene B directly. The view reports back through onSceneAEntered, which
 * starts the signature animation, and onSceneBEntered, which shows the negotiation close message
 * for top-player transactions. setView must run before initialize, because every step writes
 * through the cast view. The continue button closes the screen and, for event signings, hands the
 * player on to the event lineup.
 */
package com.fennenex.core.renewals.renewalshow.presenter;

import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.renewals.renewalshow.model.RenewalShowType;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.agents.Agent;
import com.fennenex.data.agents.AgentsManager;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class RenewalShowFragmentPresenterImpl extends BasePresenterImpl implements RenewalShowFragmentPresenter {

    private RenewalShowFragmentView view;
    private Footballer player;
    /**
     * Holds one of the RenewalShowType constants; it is fixed at construction and checked by every
     * branching step.
     */
    @RenewalShowType
    private int renewalShowType;
    /**
     * It is read only on top-player transaction paths: the constructor, the cash, coins and
     * exchange texts, and the close message.
     */
    private NegotiationData negotiationData;
    private Agent agent;

    public RenewalShowFragmentPresenterImpl(final Footballer player,
                                            final NegotiationData negotiationData,
                                            @RenewalShowType final int renewalShowType) {
        this.player = player;
        this.renewalShowType = renewalShowType;
        this.negotiationData = negotiationData;
        // For a top-player transaction, the passed footballer is replaced by the negotiation's
        // player, so all later texts and images use that player; negotiationData must then be
        // non-null.
        if (RenewalShowType.PLAYER_TRANSACTION == renewalShowType) {
            this.player = negotiationData.getPlayerTransaction();
        }

        // The agent is looked up after the swap, so it belongs to the player actually shown.
        this.agent = AgentsManager.getInstance().getAgent(this.player.getAgentId());
    }

    @Override
    public void setView(final BaseView baseView) {
        super.setView(baseView);
        // Throws ClassCastException unless the view implements RenewalShowFragmentView.
        this.view = (RenewalShowFragmentView) baseView;
    }

    @Override
    public void initialize() {
        // Resources load first, then the common texts; the branch below only adds scene B texts
        // and picks the starting scene.
        loadResources();
        loadTexts();

        // Event signings skip scene A and open on scene B.
        if (RenewalShowType.EVENT_PLAYER == renewalShowType) {
            // Mensaje final
            String descriptionText = Lang.get("events", "msg_compra_jugador").replace("$$$", player.getName());
            view.setSceneBDisplayTitleText(Lang.get("subasta", "equipo_fichado", UserManager.getInstance().getUser().getTeamName().toUpperCase()));
            view.setSceneBDescriptionText(descriptionText);
            view.startSceneBAnimations();
        } else if (RenewalShowType.RENEWAL == renewalShowType) {
            // Mensaje de renovacion correcta
            // Mensaje final
            view.setSceneARenewalType();
            view.setSceneBDisplayTitleText(Lang.get("contracts", "equipo_renovado", UserManager.getInstance().getUser().getTeamName()));
            view.setSceneBDescriptionText(Functions.replaceText(Lang.get("contracts", "msg_renew_player"), player.getNickname().toUpperCase(), player.getDaysLeft() + ""));
            // Scene B texts are set now, so they are ready when scene A hands over.
            view.startSceneAAnimations();
        } else if (RenewalShowType.PLAYER_TRANSACTION == renewalShowType) {
            view.setSceneATopPlayerType();
            view.setSceneBDisplayTitleText(Lang.get("top_players", "fichan_a", UserManager.getInstance().getUser().getTeamName()));
            view.setSceneBDescriptionText(Lang.get("top_players", "signed_top_player_success").replace("$$$", player.getNickname().toUpperCase()));
            view.startSceneAAnimations();
        } else {
            // Mensaje final
            view.setSceneBDisplayTitleText(Lang.get("subasta", "equipo_fichado", UserManager.getInstance().getUser().getTeamName().toUpperCase()));
            view.setSceneBDescriptionText(Lang.get("error", "msg_compra_jugador", player.getNickname().toUpperCase()));
            view.startSceneBAnimations();
        }
    }

    private void loadPlayerTransactionMessage() {
        String message = negotiationData.getCloseNegotiationMessage();
        // A null or empty message shows no dialog.
        if (message != null && !message.isEmpty()) {
            view.showDialog(message);
        }
    }

    private void loadTexts() {
        view.setTeamNameText(player.obtainTeamName());
        view.setPlayerName(player.getName());
        view.setSignatureText(Lang.get("contracts", "sign"));
        view.setSceneBPlayerName(player.getNickname());
        view.setSceneBContinueButtonText(Lang.get("comun", "continuar"));

        // The default case covers RENEWAL and NEW_PLAYER, which share the renewal-offer title;
        // PLAYER_TRANSACTION also fills the cash, coins and exchange rows.
        switch (renewalShowType) {
            case RenewalShowType.EVENT_PLAYER:
                String renewalTitleText = Lang.get("events", "msg_compra_jugador");
                renewalTitleText = renewalTitleText.replace("$$$", player.getName());
                view.setRenewalTitle(renewalTitleText);
                break;
            case RenewalShowType.PLAYER_TRANSACTION:
                loadTopPlayerText();
                break;
            default:
                view.setRenewalTitle(Lang.get("contracts", "renewal_offer"));
                break;
        }
    }

    private void loadTopPlayerText() {
        view.setRenewalTitle(Lang.get("top_players", "contract_offer"));
        view.setTopPlayerCashText(Lang.get("comun", "cash"));
        view.setTopPlayerCoinsText(Lang.get("comun", "escudos"));
        view.setTopPlayerExchangeText(Lang.get("top_players", "agreed_players2"));

        view.setTopPlayerCashValueText(Functions.formatNumber(negotiationData.getCash()));
        view.setTopPlayerCoinsValueText(Functions.formatNumber(negotiationData.getCoins()));
        // The size of the selected-player list, formatted, is passed as the argument of the
        // agreed_players1 text.
        final String agreedPlayers = Lang.get("top_players", "agreed_players1", Functions.formatNumber(negotiationData.getSelectedPlayers().size()));
        view.setTopPlayerExchangeValueText(agreedPlayers);
    }

    private void loadResources() {
        loadPlayerImage();
        view.loadBackgroundColor(Functions.getPersonalizedColor());
        // The same team image URL feeds both the header shield and the shield beside the player.
        final String teamImage = Config.cdn.getUrl(Functions.getTeamImgName(UserManager.getInstance().getUser().getFranchiseId()));
        view.loadShieldImage(teamImage);
        view.loadTeamNameBackgroundColor(Functions.getPersonalizedColor());
        view.loadContractGradientColor(Functions.getPersonalizedColor());
        // For example, franchise id 12 gives match_background_12.jpg, a bare file name, unlike the
        // CDN URL used for the shield.
        final String playerBackgroundImage = String.format("match_background_%s.jpg", UserManager.getInstance().getUser().getFranchiseId());
        view.loadPlayerBackgroundImage(playerBackgroundImage);
        view.loadPlayerShieldImage(teamImage);
        view.loadPlayerPositionColors(Functions.getPosColor(player.getPositionType()));
        view.loadAgentImage(player.getAgentId());
        view.loadAgentDaysImage(player.getAgentId());
        view.loadSceneBAgentImage(player.getAgentId());
        view.loadSceneBPlayer(player);

        // Clock visibility follows the same rule as hasToShowClockImage.
        if (RenewalShowType.EVENT_PLAYER == renewalShowType) {
            view.setClockImage();
            view.showClockImage();
        } else {
            view.hideClockImage();
        }
    }

    /**
     * For every type, including top-player transactions, it shows the regular player view and
     * hides the top-player image.
     */
    private void loadPlayerImage() {
        view.showPlayer();
        view.hideTopPlayerImage();
        view.loadPlayer(player);
    }

    @Override
    public void onSceneAEntered() {
        view.startSignatureAnimation();
    }

    @Override
    public void onSceneBEntered() {
        // Only top-player transactions have a close message to show.
        if (RenewalShowType.PLAYER_TRANSACTION == renewalShowType) {
            loadPlayerTransactionMessage();
        }
    }

    @Override
    public void onContinueButtonClick() {
        // It closes first, then for event signings asks the view to open the event lineup with the
        // signed player.
        view.closeFragment();
        if (renewalShowType == RenewalShowType.EVENT_PLAYER) {
            view.showGoToEventLineup(player);
        }
    }

    @Override
    public boolean hasToShowClockImage() {
        return RenewalShowType.EVENT_PLAYER == renewalShowType;
    }
}
