/*
 * Builds the out-of-energy dialog, which offers three ways on: open the energy shop, watch a
 * rewarded video for free energy, or ask Facebook friends. The video path is a chain of callbacks:
 * the button attaches this builder to the ads object and loads a video, onReward or onError
 * detaches it, and onReward starts CollectFreeEnergyOptinVideoRewardImpl, whose success lands in
 * onCollectFreeEnergyOptinVideoReward. The friends path runs askForEnergy, then GetFriendsInfoImpl
 * on the request's recipients, then SendRequestImpl, with requestResult holding the Facebook
 * request between steps. The loading indicator shown by the video button is hidden by the video
 * error, by the reward collection and by the error callbacks.
 */
package com.fennenex.core.dialogs.dialogbuilder.noresourcesbuilder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.connect.ServerResponse;
import com.fennenex.core.R;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NoEnergyBuilder extends AbstractNoResourcesBuilder implements SendRequest.Callback,
        GetFriendsInfo.Callback, VideoCallback, CollectFreeEnergyOptinVideoReward.Callback {
    // ---------------- Static attributes ---------------- //
    public static final int LAYOUT_ID = R.layout.inc_no_energy_dialog;
    /**
     * Resolved once, when the class is initialized, by passing LAYOUT_ID through LayoutIds.
     */
    public static final int SAFE_LAYOUT_ID = LayoutIds.getInstance().getSafeLayoutId(LAYOUT_ID);

    // ---------------- Layer attributes ---------------- //
    private Button continueButton;
    /**
     * The three button fields are assigned by initializeView while the superclass constructor
     * runs; they have no initializers, so those values survive the rest of this constructor.
     */
    private Button freeEnergyButton;
    private Button askFriendsButton;

    // ---------------- Data attributes ---------------- //
    private RequestResult requestResult;
    private List<FacebookFriend> facebookFriends;

    // ---------------- Constructor ---------------- //
    public NoEnergyBuilder(BaseBehavior baseBehavior) {
        super(baseBehavior);
        facebookFriends = new ArrayList<>();
    }

    // ---------------- Layer methods ---------------- //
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
        // initializeView must run first, because it assigns the button fields that hookEvents and
        // loadTexts dereference.
        initializeView();
        hookEvents();
        loadTexts();
    }

    private void initializeView() {
        ImageView ivImage = view.findViewById(R.id.inc_no_energy_dialog_iv_resource);
        ivImage.setImageResource(R.drawable.energia_popup);

        TextView tvMessage = view.findViewById(R.id.inc_basic_dialog_tv_message);
        tvMessage.setText(Lang.get("error", "msg_ko_energia"));

        continueButton = view.findViewById(R.id.inc_no_energy_dialog_bt_continue);
        freeEnergyButton = view.findViewById(R.id.inc_no_energy_dialog_bt_free_energy);
        askFriendsButton = view.findViewById(R.id.inc_no_energy_dialog_bt_friends);

        // Asking friends is offered only to a Facebook-connected user, because askForEnergy goes
        // through the Facebook manager.
        if(UserManager.getInstance().getUser().isFacebookConnected())
            askFriendsButton.setVisibility(View.VISIBLE);
        else
            askFriendsButton.setVisibility(View.GONE);

        // The free-energy button is shown only when the ads capping manager allows an ENERGY
        // video; onError hides it again if no video can be played.
        if(AdsCappingManager.getInstance().hasToShowVideo(VideoLocation.ENERGY)) {
            freeEnergyButton.setVisibility(View.VISIBLE);
        } else {
            freeEnergyButton.setVisibility(View.GONE);
        }
    }

    private void hookEvents() {
        // Dismisses before switching to a Shop of type ENERGY, so the dialog does not stay over
        // the shop.
        continueButton.setOnClickListener(view -> {
            dismiss();

            Shop shop = Shop.newInstance(ShopType.ENERGY);
            ((MiInterfaz) baseBehavior).cambiarDeFragment(shop);
        });

        // Shows loading and registers this builder in two roles: as the attached video callback,
        // which onReward and onError detach, and as the listener for the NOT_ENOUGH_ENERGY load.
        freeEnergyButton.setOnClickListener(v -> {
            ((MainActivity) baseBehavior.getActivity()).showLoading();
            ((MainActivity) baseBehavior.getActivity()).getFMAds().attachVideoCallback(NoEnergyBuilder.this);
            ((MainActivity) baseBehavior.getActivity()).getFMAds().loadVideo(VideoLocation.NOT_ENOUGH_ENERGY, NoEnergyBuilder.this);
        });
        // The dialog is dismissed before the Facebook request starts; later steps still run
        // through this builder's callbacks after the dialog is gone.
        askFriendsButton.setOnClickListener(view -> {
            dismiss();
            askForEnergy();
        });
    }

    private void loadTexts() {
        continueButton.setText(Lang.get("comun", "btn_aceptar"));
        freeEnergyButton.setText(Lang.get("video_reward", "recarga_gratis"));
        askFriendsButton.setText(Lang.get("social", "pedir_a_amigos"));
    }

    // ---------------- Auxiliary methods ---------------- //
    private void askForEnergy() {
        // The key is built as msj_recibido_6, and the template's $$$ marker is replaced by the
        // user's name; the same 6 is passed to askFacebookFriendsForHelp and later to
        // SendRequestImpl.
        String message = Lang.get("social", String.format("msj_recibido_%s", 6));
        message = message.replace("$$$", UserManager.getInstance().getUser().getName());

        baseBehavior.getFacebookManager().askFacebookFriendsForHelp((Activity) baseBehavior,
                6, message, new FacebookManager.GenericCallback<RequestResult>() {
                    @Override
                    public void onSuccess(RequestResult result) {
                        // Stores the result for updateFriendsInfo and sendRequest, which both do
                        // nothing while it is null; a Facebook error leaves it unchanged and ends
                        // the chain.
                        requestResult = result;
                        updateFriendsInfo();
                    }

                    @Override
                    public void onError() {
                    }
                });
    }

    private void updateFriendsInfo() {
        if(requestResult == null)
            return;

        // Looks up the request's recipients; the list comes back in onGetFriendsInfo, which
        // forwards it to sendRequest.
        new GetFriendsInfoImpl().execute(requestResult.getRecipients(), this);
    }

    private void sendRequest(List<FacebookFriend> facebookFriends) {
        if(requestResult == null)
            return;

        // Sends the stored request id with the friends list and the fixed values 6 and 0; success
        // reaches onSendRequestSuccess, which does nothing.
        new SendRequestImpl().execute(requestResult.getRequestId(),
                6, 0, facebookFriends, this);
    }

    // ---------------- Interactor callbacks ---------------- //
    @Override
    public void onGetFriendsInfo(List<FacebookFriend> facebookFriends) {
        sendRequest(facebookFriends);
    }

    @Override
    public void onSendRequestSuccess() {
    }

    @Override
    public void onStatusServerError(ServerResponse response) {

    }

    @Override
    public void onStatusServerError(JSONObject response) {
        ((MainActivity) baseBehavior.getActivity()).hideLoading();
        // Hides the loading indicator and hands the JSON error to ErrorManager; the ServerResponse
        // overload above does nothing.
        new ErrorManager(baseBehavior).processError(response);
    }

    @Override
    public void onConnectionError(boolean isTimeOut, String message) {
        ((MainActivity) baseBehavior.getActivity()).hideLoading();
        // Loading is hidden in every case, but a dialog appears only when a message is given, so a
        // null message fails silently.
        if (message != null)
            baseBehavior.showInfoDialog(message);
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

    @Override
    public void updateLevelUp() {

    }

    // ---------------- Fm Ads interface methods ---------------- //
    @Override
    public void onVideoLoaded() {

    }

    @Override
    public void onReward(VideoLocation location, String metricsToken, String adsProvider, MetricData data) {
        ((MainActivity) baseBehavior.getActivity()).getFMAds().detachVideoCallback(this);
        // The extra energy amount comes from the video rewards configuration held by
        // AdsManagerSingleton; loading stays visible until the collection interactor reports back.
        int extraEnergy = AdsManagerSingleton.getInstance().getVideoRewards().getSections().getEnergy().getExtraEnergy();
        new CollectFreeEnergyOptinVideoRewardImpl().execute(data, this, extraEnergy, metricsToken, adsProvider);
    }

    @Override
    public void onError() {
        ((MainActivity) baseBehavior.getActivity()).getFMAds().detachVideoCallback(this);
        // Hiding the button stops further attempts from this dialog once no video is available.
        freeEnergyButton.setVisibility(View.GONE);
        ((MainActivity) baseBehavior.getActivity()).hideLoading();
        baseBehavior.showInfoDialog(Lang.get("shieldcash", "videos_no_disponibles"));
    }

    // ---------------- Interactor callbacks ---------------- //
    @Override
    public void onCollectFreeEnergyOptinVideoReward() {
        ((MainActivity) baseBehavior.getActivity()).hideLoading();
        // Success hides the loading indicator and closes the dialog.
        dismiss();
    }
}
