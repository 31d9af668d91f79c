/*
 * Drives the contract-renewal dialog for one footballer. The constructor decides whether the
 * player is premium (LIMITED or PLAYER_OF_THE_DAY) and creates both requests; setView must come
 * before initialize, which fills texts and images and picks one of three layouts. Button handlers
 * check the user's coins and cash before starting a bid or buy request, and the success callbacks
 * hide the loader and close the fragment.
 */
package com.fennenex.core.renewals.renegotiate.presenter;

import com.fennenex.core.R;
import com.fennenex.core.renewals.renegotiate.interactor.BidRenewal;
import com.fennenex.core.renewals.renegotiate.interactor.BidRenewalImpl;
import com.fennenex.core.renewals.renegotiate.interactor.BuyRenewal;
import com.fennenex.core.renewals.renegotiate.interactor.BuyRenewalImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.BidStatus;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.LimitedType;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.Locale;

public class RenegotiateFragmentPresenterImpl extends BasePresenterImpl implements RenegotiateFragmentPresenter,
                                                                        BuyRenewal.Callback,
                                                                        BidRenewal.Callback {
    private BuyRenewal buyRenewal;
    private BidRenewal bidRenewal;
    private RenegotiateFragmentView view;
    private Footballer player;
    private boolean isPremium;

    public RenegotiateFragmentPresenterImpl(Footballer player){
        this.player = player;
        isPremium = (player.getLimitedType() == LimitedType.LIMITED || player.getLimitedType() == LimitedType.PLAYER_OF_THE_DAY);

        buyRenewal = new BuyRenewalImpl();
        bidRenewal = new BidRenewalImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The cast fails if the view is not a RenegotiateFragmentView; every other method uses
        // this typed field.
        this.view = (RenegotiateFragmentView) view;
    }

    @Override
    public void initialize() {


        loadResources();
        loadTexts();

        // Three layouts: premium players get two buttons and a direct price; non-premium players
        // not yet bid on get a continue button with a bid offer; any other bid status shows the
        // outbidden layout.
        if(isPremium || player.getBidStatus() == BidStatus.NOT_BID) {
            view.showRegularViews();

            if(isPremium) {
                view.showTwoButtonsViews();

                int offerCurrencyIcon;
                int offerAmount;
                // PLAYER_OF_THE_DAY is priced in cash via getPrize, LIMITED in coins via getCoins;
                // onConfirmButtonClick checks the same pairing.
                if(player.getLimitedType() == LimitedType.PLAYER_OF_THE_DAY){
                    offerCurrencyIcon = R.drawable.ico_cash;
                    offerAmount = player.getPrize();
                }else{
                    offerCurrencyIcon = R.drawable.ico_coins;
                    offerAmount = player.getCoins();
                }
                view.loadOfferCurrencyImage(offerCurrencyIcon);
                // %,d groups digits by the default locale, so 1234567 shows as 1,234,567 in an
                // English locale.
                view.setOfferAmountText(String.format(Locale.getDefault(), "%,d", offerAmount));
                loadAgent(player, 2);
            }else{
                view.showContinueButtonView();

                view.loadOfferCurrencyImage(R.drawable.ico_cash);
                view.setOfferAmountText(String.format(Locale.getDefault(), "%,d", player.getNextPrize()));
                // The pay button shows the fixed bid cost in coins, which onPayButtonClick checks
                // alongside cash for the next prize.
                view.setPayButtonData(String.format(Locale.getDefault(), "%,d", Config.config_coste_puja_subastas), Lang.get("comun", "si"));
                loadAgent(player, 1);
            }

            view.setDescUpper1Text(Lang.get("contracts", "wanna_renew"));

        }else {
            view.loadOfferCurrencyImage(R.drawable.ico_cash);
            int offerAmount = 0;
            // HIGHEST_BID shows the current prize and OUTBIDDEN the next one; any other status not
            // matched here leaves the amount at 0.
            switch (player.getBidStatus()) {
                case HIGHEST_BID: offerAmount = player.getCurrentPrize(); break;
                case OUTBIDDEN: offerAmount = player.getNextPrize(); break;
            }
            view.setOfferAmountText(String.format(Locale.getDefault(), "%,d", offerAmount));

            view.showOutbiddenViews();

            view.setPayButtonData(String.format(Locale.getDefault(), "%,d", Config.config_coste_puja_subastas), Lang.get("contracts", "renegotiate"));

            view.showContinueButtonView();

            loadAgent(player, 1);

        }



    }

    private void loadAgent(Footballer player, int type){
        view.loadAgentImage(player, type);
        view.loadAgentDaysImage(player);
    }

    private void loadTexts() {
        view.setPlayerName(player.getName());
        // $$$ in the localized string is replaced by the days left, e.g. 5 for a contract ending
        // in five days.
        view.setTitleText(Lang.get("contracts", "the_contract_ends").replace("$$$", player.getDaysLeft()+""));
        view.setRenovationOfferText(Lang.get("contracts", "renewal_offer"));
        view.setDescUpper2Text(Lang.get("contracts", "rejected_offer"));
        view.setDescLower2Text(Lang.get("contracts", "improve_offer"));

        view.setCancelButtonText(Lang.get("comun", "no"));
        view.setConfirmButtonText(Lang.get("comun", "si"));

    }

    private void loadResources(){
        view.setImageBackgroundColor(Functions.getPersonalizedColor());
        view.loadPlayer(player);
        // The franchise id is zero-padded to two digits below 10, so id 7 gives
        // .select_team_logo_07.png and 12 gives .select_team_logo_12.png.
        String imgShield = Config.cdn.getUrl(".select_team_logo_"+(UserManager.getInstance().getUser().getFranchiseIdForImage() < 10 ? "0" : "")+UserManager.getInstance().getUser().getFranchiseIdForImage()+".png");
        view.loadShield(imgShield);
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onPayButtonClick() {
        // Coins are checked before cash, so a user short on both sees only the coins error; the
        // request starts only when both checks pass.
        if(UserManager.getInstance().getUser().getCoins() >= Config.config_coste_puja_subastas){
            if(UserManager.getInstance().getUser().getCash() >= player.getNextPrize()) {
                view.showLoading();
                bidRenewal.execute(player, this);
            }else{
                view.showNotEnoughCashError();
            }
        }else{
            view.showNotEnoughCoinsError();
        }
    }

    @Override
    public void onCancelButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onBuyRenewalSuccess(Footballer player) {
        this.player = player;
        view.hideLoading();
        view.closeFragment();
        view.launchRenewalShow(this.player);
    }

    @Override
    public void onConfirmButtonClick() {
        // Mirrors the pricing in initialize: cash for PLAYER_OF_THE_DAY, coins for every other
        // type, with an early return so no loader or request starts when funds are short.
        if(player.getLimitedType() == LimitedType.PLAYER_OF_THE_DAY){
            if(UserManager.getInstance().getUser().getCash() < player.getPrize()){
                view.showNotEnoughCashError();
                return;
            }
        }else{
            if(UserManager.getInstance().getUser().getCoins() < player.getCoins()){
                view.showNotEnoughCoinsError();
                return;
            }
        }

        view.showLoading();
        buyRenewal.execute(player, this);
    }

    @Override
    public void onBidRenewalSuccess() {
        view.hideLoading();
        view.closeFragment();
    }

}
