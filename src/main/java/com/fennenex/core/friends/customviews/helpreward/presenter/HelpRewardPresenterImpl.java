/*
 * Fills the invite-help dialog with localized texts and shows one gift to both the user and the
 * friend. setView must come before initialize, because every method goes through the cast view
 * field. loadGiftItem chooses coin or random-player content by gift type. Continuing closes the
 * dialog before starting the friend invite.
 */
package com.fennenex.core.friends.customviews.helpreward.presenter;

import com.fennenex.core.R;
import com.fennenex.core.starterpack.customviews.giftitems.model.GiftCoins;
import com.fennenex.core.starterpack.customviews.giftitems.model.GiftItem;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.view.gifts.model.GiftType;

public class HelpRewardPresenterImpl extends BasePresenterImpl implements HelpRewardPresenter {

    private HelpRewardView view;

    @Override
    public void setView(BaseView baseView) {
        super.setView(baseView);
        view = (HelpRewardView) baseView;
    }

    @Override
    public void initialize() {
        loadTexts();
    }

    private void loadTexts() {
        view.setTitleText(Lang.get("socios", "invitar_amigos"));
        view.setMessageText(Lang.get("socios", "si_invitas"));
        view.setInstructionsText(Lang.get("socios", "importante_premios_socios"));
        view.setContinueButtonText(Lang.get("comun", "continuar"));
        view.setUserTitleText(Lang.get("comun", "tu"));
        view.setFriendTitleText(Lang.get("socios", "tu_amigo"));
    }

    @Override
    public void loadGiftItem(GiftItem giftItem) {
        // A null gift, or a type that is neither COINS nor RANDOM_PLAYER, leaves the descriptions
        // and images unset.
        if (giftItem != null) {
            if (GiftType.COINS == giftItem.getGiftType())
                loadCoins((GiftCoins) giftItem);
            else if (GiftType.RANDOM_PLAYER == giftItem.getGiftType())
                loadRandomPlayer();
        }
    }

    private void loadCoins(GiftCoins giftCoins) {
        // An amount of 50 gives "+50 " followed by the localized coin word.
        String description = String.format("+%s %s", giftCoins.getAmount(), Lang.get("comun", "escudos"));
        view.setUserDescriptionText(description);
        view.setFriendDescriptionText(description);
        // The image name includes the user's franchise id, and the CDN config resolves it to a
        // URL.
        String image = String.format("personalizada.coins_prize_micuenta_%s.png", UserManager.getInstance().getUser().getFranchiseIdForImage());
        String url = Config.cdn.getUrl(image);
        view.setUserGiftImage(url);
        view.setFriendGiftImage(url);
    }

    private void loadRandomPlayer() {
        String description = Lang.get("oferta_principiante", "jugador_aleatorio");
        view.setUserDescriptionText(description);
        view.setFriendDescriptionText(description);
        // Uses a drawable URI with the resource id, so the same image loader can show a local
        // image.
        String url = String.format("drawable://%s", R.drawable.portrait_oculto_premios_sprints);
        view.setUserGiftImage(url);
        view.setFriendGiftImage(url);
    }

    @Override
    public void onCloseButtonClick() {
        view.closeView();
    }

    @Override
    public void onContinueButtonClick() {
        view.closeView();
        view.addFacebookFriends();
    }
}
