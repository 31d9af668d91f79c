/*
 * Builds the dialog shown when the user is low on energy and offers three ways out: open the
 * energy shop, watch a rewarded video, or ask Facebook friends. loadDefault looks up the views,
 * wires the click handlers and sets the texts. The video path registers this instance as the video
 * callback, and onReward then collects the reward through an interactor whose callback hides the
 * loading indicator and dismisses the dialog. The friends path chains the Facebook request result
 * through GetFriendsInfo and then SendRequest, and both steps read the shared requestResult field.
 * Every dismissal also removes the sticky OnLowEnergyEvent.
 */
package com.fennenex.core.dialogs.dialogbuilder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.usernotifications.OnLowEnergyEvent;
import com.fennenex.connect.ServerResponse;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.dialogbuilder.noresourcesbuilder.AbstractNoResourcesBuilder;
import com.fennenex.core.dialogs.interactor.CollectFreeEnergyOptinVideoReward;
import com.fennenex.core.dialogs.interactor.CollectFreeEnergyOptinVideoRewardImpl;
import com.fennenex.core.friends.sections.helps.interactor.SendRequest;
import com.fennenex.core.friends.sections.helps.interactor.SendRequestImpl;
import com.fennenex.core.friends.sections.yourfriends.interactor.GetFriendsInfo;
import com.fennenex.core.friends.sections.yourfriends.interactor.GetFriendsInfoImpl;
import com.fennenex.core.friends.sections.yourfriends.model.FacebookFriend;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.shop.Shop;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.data.Lang;
import com.fennenex.data.MetricData;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.ErrorManager;
import com.fennenex.facebook.FacebookManager;
import com.fennenex.interfaces.BaseBehavior;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.model.facebook.RequestResult;
import com.fennenex.view.button.Button;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One instance receives friend-info, send-request, video and reward-collection results, so the
 * error callbacks below serve whichever of these interfaces declare them.
 */
public class LowEnergyBuilder extends AbstractNoResourcesBuilder implements SendRequest.Callback,
                                                                            GetFriendsInfo.Callback,
                                                                            VideoCallback,
                                                                            CollectFreeEnergyOptinVideoReward.Callback {

    public LowEnergyBuilder(BaseBehavior baseBehavior) {
        super(baseBehavior);
    }

    private List<FacebookFriend>    facebookFriends = new ArrayList<>();
    private Button                  continueButton;
    private Button                  freeEnergyButton;
    private Button                  askFriendsButton;
    /**
     * Set by the success callback in askForEnergy. updateFriendsInfo and sendRequest both return
     * early while it is still null.
     */
    private RequestResult requestResult;

    public static final int LAYOUT_ID = R.layout.inc_no_energy_dialog;
    /**
     * Resolved once, when the class loads, by passing LAYOUT_ID through LayoutIds.
     */
    public static final int SAFE_LAYOUT_ID = LayoutIds.getInstance().getSafeLayoutId(LAYOUT_ID);

    @Override
    protected int getLayoutId() {
        return LAYOUT_ID;
    }

    @Override
    protected int getSafeLayoutId() {
        return SAFE_LAYOUT_ID;
    }

    @Override
    protected void loadDefault() {
        // Order matters: hookEvents and loadTexts use the button fields that initializeView
        // assigns, so calling them first would dereference null fields.
        initializeView();
        hookEvents();
        loadTexts();
    }

    private void initializeView() {
        ImageView resourceImageView = (ImageView) view.findViewById(R.id.inc_no_energy_dialog_iv_resource);
        TextView messageTextView = (TextView) view.findViewById(R.id.inc_basic_dialog_tv_message);
        continueButton = (Button) view.findViewById(R.id.inc_no_energy_dialog_bt_continue);
        freeEnergyButton = (Button) view.findViewById(R.id.inc_no_energy_dialog_bt_free_energy);
        askFriendsButton = (Button) view.findViewById(R.id.inc_no_energy_dialog_bt_friends);

        resourceImageView.setImageResource(R.drawable.energia_popup);

        messageTextView.setText(Lang.get("error", "msg_running_out_energy"));

        // The friends button is shown only to Facebook-connected users, because askForEnergy goes
        // through the Facebook manager.
        if(UserManager.getInstance().getUser().isFacebookConnected()) {
            askFriendsButton.setVisibility(View.VISIBLE);
        } else {
            askFriendsButton.setVisibility(View.GONE);
        }

        // Ad capping decides whether the video option is offered at all. When the video is capped,
        // the button is removed from the layout (GONE), not disabled.
        if (AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.ENERGY)) {
            freeEnergyButton.setVisibility(View.VISIBLE);
        } else {
            freeEnergyButton.setVisibility(View.GONE);
        }

    }

    private void hookEvents() {
        // Dismisses first, then swaps the host to an energy shop fragment. baseBehavior must also
        // implement MiInterfaz or this cast throws.
        continueButton.setOnClickListener(v -> {
            dismiss();

            Shop shop = Shop.newInstance(ShopType.ENERGY);
            ((MiInterfaz) baseBehavior).cambiarDeFragment(shop);
        });

        // Shows loading and attaches this instance as video callback before loading, so that
        // onReward or onError can later detach it and end the loading state.
        freeEnergyButton.setOnClickListener(view -> {
            ((MainActivity)baseBehavior.getActivity()).showLoading();
            VideoCallback videoCallback = this;
            ((MainActivity)baseBehavior.getActivity()).getFMAds().attachVideoCallback(videoCallback);
            ((MainActivity)baseBehavior.getActivity()).getFMAds().loadVideo(VideoLocation.LOW_ENERGY, this);
        });

        askFriendsButton.setOnClickListener(v -> {
            dismiss();

            askForEnergy();
        });

        // Only the close icon clears the user's has-to-see-low-energy flag. The other buttons
        // dismiss without touching it.
        view.findViewById(R.id.iv_close).setOnClickListener(view -> {
            UserManager.getInstance().setHasToSeeLowEnergy(false);
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Under EventBus sticky semantics, the last OnLowEnergyEvent would otherwise still be
        // delivered to subscribers that register later.
        EventBus.getDefault().removeStickyEvent(OnLowEnergyEvent.class);
    }

    private void loadTexts() {
        continueButton.setText(Lang.get("comun", "btn_aceptar"));
        freeEnergyButton.setText(Lang.get("video_reward", "recarga_gratis"));
        askFriendsButton.setText(Lang.get("social", "pedir_a_amigos"));
    }

    /**
     * Left empty: this dialog takes no action on level-up or buy-message updates.
     */
    @Override
    public void updateLevelUp() {

    }

    @Override
    public void launchPlanetLevelUp() {

    }

    @Override
    public void launchWorldCupPlanetLevelUp() {

    }

    @Override
    public void updateBuyMessage(BuyMessage buyMessage) {

    }

    private void askForEnergy() {
        // The value 6 picks the localized key (msj_recibido_6) and is also passed to the Facebook
        // ask and to SendRequestImpl, so these uses go together.
        int type = 6;
        // "$$$" in the localized text is replaced with the current user's name.
        String askText = Lang.get("social", String.format("msj_recibido_%s", type))
                .replace("$$$", UserManager.getInstance().getUser().getName());

        // baseBehavior is cast to Activity here, so it must itself be an Activity. onError is
        // empty, so a failed ask ends with no feedback.
        baseBehavior.getFacebookManager().askFacebookFriendsForHelp((Activity) baseBehavior, type, askText, new FacebookManager.GenericCallback<RequestResult>() {
            @Override
            public void onSuccess(RequestResult requestResult) {
                // The field is stored before updateFriendsInfo runs, because that method reads it
                // and returns if it is null.
                LowEnergyBuilder.this.requestResult = requestResult;
                updateFriendsInfo();
            }

            @Override
            public void onError() {

            }
        });
    }

    private void updateFriendsInfo() {
        if(requestResult == null) return;
        // The request's recipients are resolved into friend records, which arrive in
        // onGetFriendsInfo.
        new GetFriendsInfoImpl().execute(requestResult.getRecipients(), this);
    }

    @Override
    public void onConnectionError(boolean isConnectionError, String message) {
        ((MainActivity) baseBehavior.getActivity()).hideLoading();
        // Shows the message passed in by the failing interactor.
        baseBehavior.showInfoDialog(message);
    }

    @Override
    public void onStatusServerError(ServerResponse serverResponse) {
        ((MainActivity) baseBehavior.getActivity()).hideLoading();
    }

    @Override
    public void onStatusServerError(JSONObject json) {
        ((MainActivity) baseBehavior.getActivity()).hideLoading();
        // ErrorManager interprets the JSON error payload returned by the server.
        new ErrorManager(baseBehavior).processError(json);
    }

    @Override
    public void onGetFriendsInfo(List<FacebookFriend> facebookFriends) {
        // Continues the friends chain: the resolved friends go straight into the server request.
        sendRequest(facebookFriends);
    }

    private void sendRequest(List<FacebookFriend> facebookFriends) {
        if(requestResult == null) return;
        // Sends the Facebook request id, type 6 and 0 together with the resolved friends. The
        // success callback below does nothing.
        new SendRequestImpl().execute(requestResult.getRequestId(), 6, 0, facebookFriends, this);
    }

    @Override
    public void onSendRequestSuccess() {

    }

    @Override
    public void onVideoLoaded() {}

    @Override
    public void onReward(VideoLocation videoLocation, String rewardType, String rewards, MetricData metricData) {
        ((MainActivity)baseBehavior.getActivity()).getFMAds().detachVideoCallback(this);
        // The extra energy amount comes from the ad manager's reward configuration. Loading stays
        // visible until onCollectFreeEnergyOptinVideoReward or an error callback hides it.
        int extraEnergy = AdsManagerSingleton.getInstance().getVideoRewards().getSections().getEnergy().getExtraEnergy();
        new CollectFreeEnergyOptinVideoRewardImpl().execute(metricData, this, extraEnergy, rewardType, rewards);
    }

    @Override
    public void onError() {
        ((MainActivity)baseBehavior.getActivity()).getFMAds().detachVideoCallback(this);
        // The video button is hidden after a failure, so it cannot be retried from this dialog
        // instance.
        freeEnergyButton.setVisibility(View.GONE);
        ((MainActivity) baseBehavior.getActivity()).hideLoading();
        baseBehavior.showInfoDialog(Lang.get("shieldcash", "videos_no_disponibles"));
    }

    @Override
    public void onCollectFreeEnergyOptinVideoReward() {
        ((MainActivity)baseBehavior.getActivity()).hideLoading();
        // Dismissing here also clears the sticky low-energy event.
        dismiss();
    }
}
