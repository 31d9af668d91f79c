/*
 * Tickets fragment that acts as a passive view. Its presenter is built in onActivityCreated with
 * the activity's ad object, is initialized there, and receives the close, buy and video clicks. It
 * then drives the screen through the setters here. The options block and the video button are
 * shown and hidden separately, and both closing and the video error go through the host interface
 * miInterfaz.
 */
package com.fennenex.core.franchisebattle.tickets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.franchisebattle.tickets.presenter.FranchiseBattleTicketsFragmentPresenter;
import com.fennenex.core.franchisebattle.tickets.presenter.FranchiseBattleTicketsFragmentPresenterImpl;
import com.fennenex.core.franchisebattle.tickets.presenter.FranchiseBattleTicketsFragmentView;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.error.errortype.ErrorOkWithMessage;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;

/**
 * Franchise battle tickets screen: buy the tickets missing up to the maximum for coins, or get
 * some by watching a video; with the maximum already held it says so.
 */
public class FranchiseBattleTicketsFragment extends CommonFragment implements FranchiseBattleTicketsFragmentView {
    private FranchiseBattleTicketsFragmentPresenter presenter;
    private Views vw;

    /**
     * Takes no arguments; everything on the screen comes from the presenter.
     */
    public static FranchiseBattleTicketsFragment newInstance() {
        return new FranchiseBattleTicketsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.franchise_battle_tickets, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vw = new Views(getView());
        // The cast needs the host activity to be a MainActivity. Its getFMAds result is handed to
        // the presenter.
        presenter = new FranchiseBattleTicketsFragmentPresenterImpl(((MainActivity) getActivity()).getFMAds());
        // setView comes before initialize, so the presenter's first texts reach this fragment. The
        // listeners are attached afterwards, so no click can reach the presenter before it has
        // been initialized.
        presenter.setView(this);
        presenter.initialize();
        vw.get(R.id.franchise_battle_tickets_tv_close).setOnClickListener(v -> presenter.onCloseButtonClick());
        vw.get(R.id.franchise_battle_tickets_ll_buy).setOnClickListener(v -> presenter.onBuyButtonClick());
        vw.get(R.id.franchise_battle_tickets_ll_video).setOnClickListener(v -> presenter.onVideoButtonClick());
    }

    /**
     * Shared by all the text setters; each id passed must be a TextView, or the cast fails.
     */
    private void setText(int id, String text) {
        ((TextView) vw.get(id)).setText(text);
    }

    @Override
    public void loadEmployeeImage() {
        // Loads the assistant's image for pose 2 into the employee view through the image cache.
        // employeeManager is not declared here, so it is inherited.
        ImageDownloaderProvider.get().setImageCache(employeeManager.getAssistant().getImageUrlForPose(2), (ImageView) vw.get(R.id.franchise_battle_tickets_iv_employee));
    }

    @Override
    public void setTitleText(String text) {
        setText(R.id.franchise_battle_tickets_tv_title, text);
    }

    @Override
    public void setDescriptionText(String text) {
        setText(R.id.franchise_battle_tickets_tv_description, text);
    }

    @Override
    public void setBuyText(String text) {
        setText(R.id.franchise_battle_tickets_tv_buy, text);
    }

    @Override
    public void setBuyCostText(String text) {
        setText(R.id.franchise_battle_tickets_tv_buy_cost, text);
    }

    @Override
    public void setVideoText(String text) {
        setText(R.id.franchise_battle_tickets_tv_video, text);
    }

    @Override
    public void setAvailableTicketsPerCoinsText(String text) {
        setText(R.id.franchise_battle_tickets_tv_buy_tickets, text);
    }

    @Override
    public void setAvailableTicketsPerVideoText(String text) {
        setText(R.id.franchise_battle_tickets_tv_video_tickets, text);
    }

    @Override
    public void loadMoreTickets() {
        vw.get(R.id.franchise_battle_tickets_ll_options).setVisibility(View.VISIBLE);
    }

    @Override
    public void loadNoMoreTickets() {
        // GONE removes the options block from the layout, so it takes no space while the maximum
        // is held.
        vw.get(R.id.franchise_battle_tickets_ll_options).setVisibility(View.GONE);
    }

    @Override
    public void showVideoButton() {
        vw.get(R.id.franchise_battle_tickets_ll_video).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideVideoButton() {
        // Hides only the video option and leaves the buy option as it is.
        vw.get(R.id.franchise_battle_tickets_ll_video).setVisibility(View.GONE);
    }

    @Override
    public void showVideoErrorDialog(String title, String message) {
        // Hands the title and message to ErrorOkWithMessage, which uses the host interface
        // miInterfaz.
        new ErrorOkWithMessage(miInterfaz).process(title, message);
    }

    @Override
    public void closeFragment() {
        // Leaves the screen through the host interface rather than through the fragment manager
        // directly.
        miInterfaz.finishFragment();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
