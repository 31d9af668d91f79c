/*
 * Base screen for confirming a player transaction. Subclasses supply the presenter through
 * obtainPresenter, and this class inflates the layout, wires the buttons and carries out the
 * presenter's view calls. onCreateView builds the view holder first. onActivityCreated then reads
 * the NegotiationData argument, creates the presenter, attaches this view and hooks the listeners,
 * all before presenter.initialize. So initialize can already call the setters below. Errors appear
 * as dialogs, and follow-up screens open through miInterfaz.
 */
package com.fennenex.core.playertransaction.confirmation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.dialogs.dialogbuilder.noresourcesbuilder.NoCashBuilder;
import com.fennenex.core.dialogs.dialogbuilder.noresourcesbuilder.NoCoinsBuilder;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.confirmation.presenter.PlayerTransactionConfirmationFragmentPresenter;
import com.fennenex.core.playertransaction.confirmation.presenter.PlayerTransactionConfirmationFragmentView;
import com.fennenex.core.renewals.renewalshow.RenewalShowFragment;
import com.fennenex.data.Lang;
import com.fennenex.data.agents.Agent;
import com.fennenex.data.agents.AgentsManager;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.interfaces.BaseBehavior;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class PlayerTransactionConfirmationFragment extends CommonFragment implements PlayerTransactionConfirmationFragmentView {

    /*
     *   ATTRIBUTES
     */
    protected static final String ARG_NEGOTIATION_DATA = "arg_negotiation_data";
    private PlayerTransactionConfirmationFragmentPresenter presenter;
    private PlayerTransactionConfirmationFragmentViewHolder viewHolder;

    /*
     *   LIFECYCLE
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.negotiation_confirmation, container, false);
        // The holder looks up the child views once, and the view methods below use its fields.
        viewHolder = new PlayerTransactionConfirmationFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // presenter is null until initializeFragment returns, so this call must come before
        // presenter.initialize.
        initializeFragment();
        presenter.initialize();
    }

    private void initializeFragment() {
        NegotiationData negotiationData = obtainNegotiationConfirmation();
        presenter = obtainPresenter(negotiationData);
        presenter.setView(this);

        hookListener();
    }

    private NegotiationData obtainNegotiationConfirmation() {
        // The cast assumes a NegotiationData is stored. A missing key yields null, which is passed
        // on to obtainPresenter.
        return (NegotiationData) getArguments().getSerializable(ARG_NEGOTIATION_DATA);
    }

    private void hookListener() {
        // Each of the three buttons maps to its own presenter callback. The lambdas read the
        // presenter field when clicked.
        viewHolder.ivClose.setOnClickListener(view -> presenter.onCloseButtonClick());
        viewHolder.tvpCancel.setOnClickListener(view -> presenter.onCancelButtonClick());
        viewHolder.tvpConfirm.setOnClickListener(view -> presenter.onConfirmButtonClick());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /*
     *   CUSTOM METHODS
     */
    protected abstract PlayerTransactionConfirmationFragmentPresenter obtainPresenter(NegotiationData negotiationConfirmation);


    /*
     *   VIEW METHODS
     */
    @Override
    public void closeFragment() {
        // Closing is delegated to the host interface miInterfaz.
        miInterfaz.finishFragment();
    }

    @Override
    public void setHeaderBackgroundColor(int color) {
        viewHolder.vHeader.setBackgroundColor(color);
    }

    @Override
    public void setCoinsSeparatorBackgroundColor(int color) {
        viewHolder.vCoinsSeparator.setBackgroundColor(color);
    }

    @Override
    public void setAcceptButtonBackgroundColor(int color) {
        viewHolder.vConfirmBackground.setBackgroundColor(color);
    }

    @Override
    public void setImageBackgroundColor(int color) {
        viewHolder.ivBackground.setBackgroundColor(color);
    }

    @Override
    public void setPlayerName(String playerName) {
        viewHolder.tvPlayerName.setText(playerName);
    }

    @Override
    public void loadPlayer(Footballer footballer) {
        viewHolder.playerView.drawPlayer(footballer);
    }

    @Override
    public void setTitleText(String title) {
        viewHolder.tvTitle.setText(title);
    }

    @Override
    public void loadShield(String footballerShieldUrl) {
        ImageLoader.getInstance().displayImage(footballerShieldUrl, viewHolder.ivShield);
    }

    @Override
    public void loadHeaderRight(int imageId) {
        viewHolder.ivHeaderRight.setImageResource(imageId);
    }

    @Override
    public void loadAgentImage(Footballer footballer, int imageType) {
        int agentImageResId = getAgentImageResid(footballer, imageType);
        viewHolder.ivAgent.setImageResource(agentImageResId);
    }

    private int getAgentImageResid(Footballer footballer, int imageType) {
        // Finds the agent by the footballer's agent id and gets a drawable name for the image
        // type. getIdentifier turns that name into a resource id in the application's package, and
        // an unknown name yields 0.
        Agent agent = AgentsManager.getInstance().getAgent(footballer.getAgentId());
        String agentIconTag = agent.getImageResName(imageType);
        return getResources().getIdentifier(agentIconTag, "drawable", miInterfaz.getMApplicationContext().getPackageName());
    }

    @Override
    public void setCancelButtonText(String cancelButtonText) {
        viewHolder.tvpCancel.setText(cancelButtonText);
    }

    @Override
    public void setConfirmButtonText(String confirmButtonText) {
        viewHolder.tvpConfirm.setText(confirmButtonText);
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }

    @Override
    public void launchRenewalShow(Footballer footballer) {
        // The renewal show opens with mode 0 and the footballer. launchNegotiationShow below
        // passes mode 2 and the negotiation data instead.
        miInterfaz.cambiarDeFragment(RenewalShowFragment.newInstance(footballer, 0));
    }

    @Override
    public void showNotEnoughCoinsError() {
        // Both resource errors build the dialog from the activity cast to BaseBehavior, and cast
        // the builder for their DialogType to the concrete class.
        DialogBuilderImpl dialogBuilder = new DialogBuilderImpl((BaseBehavior) getActivity());
        NoCoinsBuilder noCoinsBuilder = (NoCoinsBuilder) dialogBuilder.getBuilder(DialogType.NO_COINS);
        noCoinsBuilder.show();
    }

    @Override
    public void showNotEnoughCashError() {
        DialogBuilderImpl dialogBuilder = new DialogBuilderImpl((BaseBehavior) getActivity());
        NoCashBuilder noCashBuilder = (NoCashBuilder) dialogBuilder.getBuilder(DialogType.NO_CASH);
        noCashBuilder.show();
    }

    @Override
    public void setPlayersAmount(String playersAmount) {
        viewHolder.tvPlayersAmount.setText(playersAmount);
    }

    @Override
    public void setPlayersText(String playersText) {
        viewHolder.tvPlayersText.setText(playersText);
    }

    @Override
    public void setCashAmount(String cashAmount) {
        viewHolder.tvCashAmount.setText(cashAmount);
    }

    @Override
    public void setCashText(String cashText) {
        viewHolder.tvCashText.setText(cashText);
    }

    @Override
    public void setCoinsAmount(String coinsAmount) {
        viewHolder.tvCoinsAmount.setText(coinsAmount);
    }

    @Override
    public void setCoinsText(String coinsText) {
        viewHolder.tvCoinsText.setText(coinsText);
    }

    @Override
    public void launchNegotiationShow(NegotiationData negotiationData) {
        miInterfaz.cambiarDeFragment(RenewalShowFragment.newInstance(negotiationData, 2));
    }

    @Override
    public void showBusyPlayersError(String errorTitle, String errorText) {
        // Unlike the two dialogs above, this builder takes miInterfaz. It shows the coach image
        // and a single OK button that only dismisses it.
        DialogBuilderImpl dialogBuilder = new DialogBuilderImpl(miInterfaz);
        BasicBuilder basicBuilder = (BasicBuilder) dialogBuilder.getBuilder(DialogType.BASIC);
        basicBuilder.setEmployeeImage(employeeManager.getCoach());
        basicBuilder.setTitle(errorTitle);
        basicBuilder.setMessage(errorText);
        // The button label comes from the btn_aceptar entry of the comun section.
        basicBuilder.setOKButton(Lang.get("comun", "btn_aceptar"), view -> basicBuilder.dismiss());
        basicBuilder.show();
    }
}
