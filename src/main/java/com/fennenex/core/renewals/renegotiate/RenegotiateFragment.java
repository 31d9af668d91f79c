/*
 * Passive view of a presenter: newInstance stores the footballer in the arguments, and
 * onActivityCreated reads it back, builds RenegotiateFragmentPresenterImpl, wires the four buttons
 * to it and calls initialize. From then on the presenter drives every visible change through the
 * RenegotiateFragmentView methods. Those methods only toggle panels, set texts and load images
 * through the vw helper, so they must not be called before onActivityCreated has created vw.
 * Navigation and the no-cash and no-coins errors go through the host interface miInterfaz.
 */
package com.fennenex.core.renewals.renegotiate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.renewals.renegotiate.presenter.RenegotiateFragmentPresenter;
import com.fennenex.core.renewals.renegotiate.presenter.RenegotiateFragmentPresenterImpl;
import com.fennenex.core.renewals.renegotiate.presenter.RenegotiateFragmentView;
import com.fennenex.core.renewals.renewalshow.RenewalShowFragment;
import com.fennenex.data.agents.Agent;
import com.fennenex.data.agents.AgentsManager;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.error.errortype.ErrorNoCash;
import com.fennenex.error.errortype.ErrorNoCoins;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.view.PlayerView;

/**
 * Renewal offer for one player whose contract is running out: a normal player's renewal is bid
 * for (again when the offer was beaten), a premium one bought outright.
 */
public class RenegotiateFragment extends CommonFragment implements RenegotiateFragmentView {
    /**
     * Argument key shared by newInstance and onActivityCreated; the two must match or the
     * presenter receives a null player.
     */
    private static final String ARG_PLAYER = "player";

    private RenegotiateFragmentPresenter presenter;
    private Views vw;

    public static RenegotiateFragment newInstance(Footballer footballer) {
        RenegotiateFragment fragment = new RenegotiateFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the player is still available when the system recreates the
        // fragment.
        args.putSerializable(ARG_PLAYER, footballer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.renegotiate, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // vw wraps the root view, and every setter below reads through it, so it has to exist
        // before the presenter is created and initialized.
        vw = new Views(getView());
        presenter = new RenegotiateFragmentPresenterImpl((Footballer) getArguments().getSerializable(ARG_PLAYER));
        // The view is attached before any listener can fire and before initialize, which fills the
        // screen through these callbacks.
        presenter.setView(this);
        vw.get(R.id.renegotiate_iv_close).setOnClickListener(v -> presenter.onCloseButtonClick());
        vw.get(R.id.renegotiate_rl_pay).setOnClickListener(v -> presenter.onPayButtonClick());
        vw.get(R.id.renegotiate_tv_cancel).setOnClickListener(v -> presenter.onCancelButtonClick());
        vw.get(R.id.renegotiate_tv_confirm).setOnClickListener(v -> presenter.onConfirmButtonClick());
        // Called last, once every click listener is in place.
        presenter.initialize();
    }

    /**
     * The regular and outbid panels exclude each other: this method and showOutbiddenViews each
     * show one panel and hide the other, so the presenter never has to reset the previous state.
     */
    @Override
    public void showRegularViews() {
        vw.get(R.id.renegotiate_ll_regular).setVisibility(View.VISIBLE);
        vw.get(R.id.renegotiate_ll_outbidden).setVisibility(View.GONE);
    }

    @Override
    public void showOutbiddenViews() {
        vw.get(R.id.renegotiate_ll_regular).setVisibility(View.GONE);
        vw.get(R.id.renegotiate_ll_outbidden).setVisibility(View.VISIBLE);
    }

    /**
     * The footer uses the same exclusive pattern: either the cancel and confirm pair or the single
     * pay button is visible.
     */
    @Override
    public void showTwoButtonsViews() {
        vw.get(R.id.renegotiate_ll_two_buttons).setVisibility(View.VISIBLE);
        vw.get(R.id.renegotiate_rl_pay).setVisibility(View.GONE);
    }

    @Override
    public void showContinueButtonView() {
        vw.get(R.id.renegotiate_ll_two_buttons).setVisibility(View.GONE);
        vw.get(R.id.renegotiate_rl_pay).setVisibility(View.VISIBLE);
    }

    @Override
    public void loadOfferCurrencyImage(int resId) {
        ((ImageView) vw.get(R.id.renegotiate_iv_offer_currency)).setImageResource(resId);
    }

    @Override
    public void setOfferAmountText(String text) {
        ((TextView) vw.get(R.id.renegotiate_tv_offer_amount)).setText(text);
    }

    @Override
    public void setPayButtonData(String amount, String text) {
        ((TextView) vw.get(R.id.renegotiate_tv_pay_amount)).setText(amount);
        ((TextView) vw.get(R.id.renegotiate_tv_pay)).setText(text);
    }

    @Override
    public void setDescUpper1Text(String text) {
        ((TextView) vw.get(R.id.renegotiate_tv_desc_upper1)).setText(text);
    }

    @Override
    public void setDescUpper2Text(String text) {
        ((TextView) vw.get(R.id.renegotiate_tv_desc_upper2)).setText(text);
    }

    @Override
    public void setDescLower2Text(String text) {
        ((TextView) vw.get(R.id.renegotiate_tv_desc_lower2)).setText(text);
    }

    @Override
    public void setPlayerName(String name) {
        ((TextView) vw.get(R.id.renegotiate_tv_player_name)).setText(name);
    }

    @Override
    public void setTitleText(String text) {
        ((TextView) vw.get(R.id.renegotiate_tv_title)).setText(text);
    }

    @Override
    public void setRenovationOfferText(String text) {
        ((TextView) vw.get(R.id.renegotiate_tv_renewal_offer)).setText(text);
    }

    @Override
    public void setCancelButtonText(String text) {
        ((TextView) vw.get(R.id.renegotiate_tv_cancel)).setText(text);
    }

    @Override
    public void setConfirmButtonText(String text) {
        ((TextView) vw.get(R.id.renegotiate_tv_confirm)).setText(text);
    }

    @Override
    public void setImageBackgroundColor(int color) {
        // Receives a color value, not a color resource id.
        vw.get(R.id.renegotiate_v_background).setBackgroundColor(color);
    }

    @Override
    public void loadPlayer(Footballer player) {
        ((PlayerView) vw.get(R.id.renegotiate_pv_player)).drawPlayer(player);
    }

    @Override
    public void loadShield(String url) {
        // The shield is fetched by URL through the shared image downloader straight into the view.
        ImageDownloaderProvider.get().setShieldImage(url, (ImageView) vw.get(R.id.renegotiate_iv_shield));
    }

    /**
     * The player's agent, in the picture of the given type (1 bid, 2 buy); a picture that the app
     * does not hold leaves the placeholder.
     */
    @Override
    public void loadAgentImage(Footballer player, int type) {
        Agent agent = AgentsManager.getInstance().getAgent(player.getAgentId());
        // The drawable is looked up by name at run time in this app's package; getIdentifier
        // returns 0 when no drawable has that name.
        int resId = getResources().getIdentifier(agent.getImageResName(type), "drawable", requireContext().getPackageName());
        if (resId != 0)
            ((ImageView) vw.get(R.id.renegotiate_iv_agent)).setImageResource(resId);
    }

    @Override
    public void loadAgentDaysImage(Footballer player) {
        Agent agent = AgentsManager.getInstance().getAgent(player.getAgentId());
        // Same lookup as loadAgentImage, but for the agent's days picture, which takes no type; a
        // missing drawable leaves the view unchanged.
        int resId = getResources().getIdentifier(agent.getDaysImagesResName(), "drawable", requireContext().getPackageName());
        if (resId != 0)
            ((ImageView) vw.get(R.id.renegotiate_iv_agent_days)).setImageResource(resId);
    }

    @Override
    public void closeFragment() {
        // Pops this fragment through the host; the presenter calls it for close and cancel paths.
        miInterfaz.finishFragment();
    }

    @Override
    public void showNotEnoughCashError() {
        // Each error class shows its own dialog through the host, so this fragment keeps no error
        // state.
        new ErrorNoCash(miInterfaz).process();
    }

    @Override
    public void showNotEnoughCoinsError() {
        new ErrorNoCoins(miInterfaz).process();
    }

    @Override
    public void launchRenewalShow(Footballer player) {
        // Opens the renewal show for this player with the fixed second argument 1; what that
        // argument selects is decided inside RenewalShowFragment.
        miInterfaz.cambiarDeFragment(RenewalShowFragment.newInstance(player, 1));
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
