/*
 * Android fragment that shows a promotional starter-pack offer and runs its purchase, acting as
 * the passive view of StarterPackPresenterImpl. onActivityCreated inflates the real layout as a
 * layer on miInterfaz, builds the presenter from the serialized RookiePromotion argument, calls
 * presenter.initialize and then wires the buttons to presenter callbacks; the presenter pushes
 * texts, images, prices, gift items and the countdown back through the view methods. Billing
 * manager events feed the PaymentProcessor, whose Callback methods paymentProcessed and
 * paymentError forward the outcome to the presenter. Player swapping opens PlayerSelect with the
 * list in PlayerListSingleton, and the chosen Footballer returns through a fragment result
 * listener to presenter.changePlayer.
 */
package com.fennenex.core.starterpack;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.fennenex.billing.BillingManagerCallback;
import com.fennenex.billing.paymentprocessor.Callback;
import com.fennenex.billing.paymentprocessor.PaymentProcessor;
import com.fennenex.billing.paymentprocessor.PaymentProcessorImpl;
import com.fennenex.commons.AnimListener;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.GiftItemDescBuilder;
import com.fennenex.core.playerprofile.FichaJugador;
import com.fennenex.core.starterpack.customviews.counter.Counter;
import com.fennenex.core.starterpack.customviews.giftitems.GiftItems;
import com.fennenex.core.starterpack.customviews.giftitems.GiftItemsCallback;
import com.fennenex.core.starterpack.customviews.giftitems.model.GiftItem;
import com.fennenex.core.starterpack.customviews.giftitems.model.GiftPlayer;
import com.fennenex.core.starterpack.playerselect.PlayerListSingleton;
import com.fennenex.core.starterpack.playerselect.PlayerSelect;
import com.fennenex.core.starterpack.presenter.StarterPackPresenter;
import com.fennenex.core.starterpack.presenter.StarterPackPresenterImpl;
import com.fennenex.core.starterpack.presenter.StarterPackView;
import com.fennenex.data.Cdn;
import com.fennenex.data.Config;
import com.fennenex.data.currency.CurrencyType;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.model.promotions.RookiePromotion;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;
import com.fennenex.view.button.Button;
import com.fennenex.view.gifts.model.GiftType;
import com.fennenex.view.playerskills.PlayerSkillsView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements four roles at once: StarterPackView for the presenter, GiftItemsCallback for clicks
 * on the gift item views, Callback for the payment processor and BillingManagerCallback for
 * purchase events.
 */
public class StarterPack extends CommonFragment implements
        StarterPackView, GiftItemsCallback, Callback, BillingManagerCallback {

    /**
     * Offer kinds compared with RookiePromotion.getType(); in this class SELECTABLE_PLAYER_OFFER
     * sets the flag passed to GiftItems.loadGiftItems and MVP_PLAYER_OFFER picks the large-card
     * tick animation in markGiftItemsAsOwned.
     */
    public static final int STANDARD_OFFER = 1;
    public static final int PLAYER_CONTRACTS_OFFER = 2;
    public static final int GAME_CURRENCY_OFFER = 3;
    public static final int PERSONALIZED_PLAYER_OFFER = 4;
    public static final int SELECTABLE_PLAYER_OFFER = 5;

    public static final int MVP_PLAYER_OFFER = 6;

    /**
     * Argument keys written by newInstance and read by obtainPromotion and isAlbumOnlyOffer.
     */
    public static final String PARAM_PROMOTION = "param_promotion";
    public static final String PARAM_ALBUM_ONLY = "param_album_only";

    /**
     * Carries presenter.getPlayersNotToShow() to PlayerSelect in its arguments bundle.
     */
    private static final String PLAYER_SELECT_BUNDLE_KEY_PNTS = "player_select_bundle_key_players_not_to_show";
    /**
     * Key under which the result bundle holds the chosen Footballer.
     */
    private static final String PLAYER_SELECT_BUNDLE_KEY = "player_select_bundle_key";
    /**
     * Request key the result listener registered in onCreate waits on.
     */
    private static final String PLAYER_SELECT_REQUEST_KEY = "player_select_request_key";
    private static final String PLAYER_SELECT_BUNDLE_KEY_PLAYER_LIST = "player_select_bundle_key_player_list";

    private StarterPackPresenter presenter;
    /**
     * Id given to the inflated root so this fragment's layer can be recognised as the top layer
     * and removed again in onDestroyView.
     */
    private int safeLayoutId;
    private Views vw;
    /**
     * Null whenever no countdown is running; cancelTimer resets it to null.
     */
    private Timer timer;
    /**
     * Created only when a Context is available during initializeFragment; the billing callbacks
     * use it to process purchases.
     */
    private PaymentProcessor paymentProcessor;
    private Counter counter;

    /**
     * Without PARAM_ALBUM_ONLY in the bundle, isAlbumOnlyOffer reads false and no extra billing
     * parameter is used.
     */
    public static StarterPack newInstance(RookiePromotion promotion) {
        StarterPack fragment = new StarterPack();
        Bundle args = new Bundle();
        args.putSerializable(StarterPack.PARAM_PROMOTION, promotion);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * isAlbumOnly is unboxed by putBoolean, so it must be non-null.
     */
    public static StarterPack newInstance(RookiePromotion promotion, Boolean isAlbumOnly) {
        StarterPack fragment = new StarterPack();
        Bundle args = new Bundle();
        args.putSerializable(StarterPack.PARAM_PROMOTION, promotion);
        args.putBoolean(StarterPack.PARAM_ALBUM_ONLY, isAlbumOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isFullScreenFragment() {
        // True when there is no layer at all or when the topmost layer is this fragment's own
        // layout.
        View lastLayer = miInterfaz.getLastLayer();
        if (lastLayer == null)
            return true;
        return lastLayer.getId() == safeLayoutId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with this fragment as lifecycle owner, so the PlayerSelect result is
        // delivered only while this fragment is at least started.
        getParentFragmentManager().setFragmentResultListener(
                PLAYER_SELECT_REQUEST_KEY,
                this,
                (requestKey, result) -> {
                    Footballer footballer = (Footballer) result.getSerializable(PLAYER_SELECT_BUNDLE_KEY);
                    onPlayerChange(footballer);
                }
        );
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Only a placeholder; the visible UI is inflated as a layer in inflateView.
        return inflater.inflate(R.layout.vacio, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters: initializeFragment must fill vw and create the presenter before
        // presenter.initialize pushes data into the views, and the click listeners need vw too.
        super.onActivityCreated(savedInstanceState);
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void initializeFragment() {
        inflateView();
        // Created after inflateView because setView and the later initialize call straight back
        // into view methods that read vw.
        presenter = new StarterPackPresenterImpl(obtainPromotion());
        presenter.setView(this);
        // Without a Context no billing callback is attached and paymentProcessor stays null.
        if(getContext() != null) {
            miInterfaz.getBillingManager().attachCallback(this);
            // The presenter's extra billing parameter is passed only for album-only offers; every
            // other offer passes null.
            paymentProcessor = new PaymentProcessorImpl(miInterfaz.getBillingManager(), this, FirebaseAnalytics.getInstance(getContext()),isAlbumOnlyOffer()
                    ? presenter.getExtraParamBilling()
                    : null);
        }
    }

    private void hookListeners() {
        hookBuyListener();
        hookCloseListener();
        hookContinueListener();
    }

    private void hookContinueListener() {
        vw.get(R.id.starter_pack_bt_continue).setOnClickListener(view -> presenter.onContinueButtonClick());
    }

    private void hookCloseListener() {
        vw.get(R.id.starter_pack_iv_close).setOnClickListener(view -> presenter.onCloseButtonClick());
    }

    private void hookBuyListener() {
        vw.get(R.id.starter_pack_bt_buy).setOnClickListener(view -> presenter.onBuyButtonClick());
    }

    private RookiePromotion obtainPromotion() {
        // Assumes the fragment was created through newInstance so the arguments bundle exists.
        return (RookiePromotion) getArguments().getSerializable(PARAM_PROMOTION);
    }
    private Boolean isAlbumOnlyOffer() {
        // Bundle.getBoolean returns false when the key is absent.
        return getArguments().getBoolean(PARAM_ALBUM_ONLY);
    }

    private void inflateView() {
        safeLayoutId = LayoutIds.getInstance().getSafeLayoutId(R.layout.starter_pack);
        // Inflated without attaching to the parent; miInterfaz.setLayer adds it as a layer
        // instead.
        View inflate = Layer.inflar(getCustomContext(), R.layout.starter_pack, miInterfaz.getParentViewContainer(), false);
        inflate.setId(safeLayoutId);
        vw = new Views(inflate);
        miInterfaz.setLayer(inflate);
        counter = vw.get(R.id.starter_pack_counter);
    }

    @Override
    public void loadBackgroundImage(String bgUrl) {
        // Not cached on disk; when the URL fails to load, a bundled mock background is shown.
        DisplayImageOptions imgOptions = new DisplayImageOptions.Builder().cacheOnDisk(false)
                .showImageOnFail(R.drawable.mock_bg_starter)
                .build();
        ImageView ivStarterPack = vw.get(R.id.starter_pack_iv_background);
        ImageLoader.getInstance().displayImage(bgUrl, ivStarterPack, imgOptions);
    }

    @Override
    public void loadHeaderImage(String headerUrl) {
        final DisplayImageOptions imgOptions = new DisplayImageOptions.Builder().cacheOnDisk(false)
                .showImageOnFail(R.drawable.mock_starter_pack_header)
                .build();
        final ImageView ivHeader = vw.get(R.id.starter_pack_iv_header);
        ImageLoader.getInstance().displayImage(headerUrl, ivHeader, imgOptions);
    }

    @Override
    public void setTitle(String title) {
        ((TextView) vw.get(R.id.starter_pack_tv_title)).setText(title);
    }

    @Override
    public void setSubtitle(String subtitle) {
        ((TextView) vw.get(R.id.starter_pack_tv_subtitle)).setText(subtitle);
    }

    @Override
    public void setBuyText(String buyText) {
        ((Button) vw.get(R.id.starter_pack_bt_buy)).setText(buyText);
    }

    @Override
    public void setDiscountText(String discount) {
        ((TextView) vw.get(R.id.starter_pack_tv_discount)).setText(discount);
    }

    @Override
    public void setPercentText(String percentText) {
        ((TextView) vw.get(R.id.starter_pack_tv_percent)).setText(percentText);
    }

    @Override
    public void setOffText(String offText) {
        ((TextView) vw.get(R.id.starter_pack_tv_off)).setText(offText);
    }

    @Override
    public void showStockText() {
        vw.get(R.id.starter_pack_tv_stock).setVisibility(VISIBLE);
    }

    @Override
    public void setStockText(String stockText) {
        ((TextView) vw.get(R.id.starter_pack_tv_stock)).setText(stockText);
    }

    /**
     * Loads the local offer badge through the image loader so a post-processor can tint it with
     * the personalized colour before display.
     */
    @Override
    public void loadOfferImage(int personalizedColor) {
        final String offerUri = String.format("drawable://%s", R.drawable.starter_offer);
        final ImageView ivOffer = vw.get(R.id.starter_pack_iv_offer);
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .postProcessor(bitmap -> obtainOfferBitmap(bitmap, personalizedColor,
                        R.drawable.starter_offert_mask, R.drawable.starter_offer_shadow))
                .cacheOnDisk(false)
                .build();

        ImageLoader.getInstance().displayImage(offerUri, ivOffer, options);
    }

    /**
     * Composites three layers into a new ARGB_8888 bitmap the size of the original: the badge
     * itself, then the mask multiplied by color, then the shadow. With color red, a white mask
     * pixel becomes pure red and a mid-grey 128,128,128 pixel becomes 128,0,0, so only the masked
     * area takes the tint.
     */
    private Bitmap obtainOfferBitmap(Bitmap originalBitmap, int color, int maskDrawable, int shadowDrawable) {
        final Rect rect = new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        final Bitmap offerBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas();
        canvas.setBitmap(offerBitmap);
        final Paint paint = new Paint();
        // The base badge is drawn into a rect of its own size, so it is copied 1:1 with no bitmap
        // filtering.
        paint.setFilterBitmap(false);

        canvas.drawBitmap(originalBitmap, null, rect, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // The colour filter stays set after the mask is drawn, so the shadow is multiplied by the
        // same colour.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        // Mask and shadow are requested at the badge's size, and drawing them into rect stretches
        // them to it whatever size the loader returns.
        final ImageSize newImageSize = new ImageSize(originalBitmap.getWidth(), originalBitmap.getHeight());
        final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(false).build();

        final Bitmap mask = ImageLoader.getInstance().loadImageSync(String.format("drawable://%s", maskDrawable), newImageSize, options);
        canvas.drawBitmap(mask, null, rect, paint);
        paint.setXfermode(null);
        // Each helper bitmap is recycled as soon as it has been drawn, since only the composite is
        // kept.
        mask.recycle();

        final Bitmap shadow = ImageLoader.getInstance().loadImageSync(String.format("drawable://%s", shadowDrawable), newImageSize, options);
        canvas.drawBitmap(shadow, null, rect, paint);
        shadow.recycle();

        return offerBitmap;
    }

    @Override
    public void setOfferDeletionColor(@ColorInt int color) {
        vw.get(R.id.starter_pack_deletion).setBackgroundColor(color);
    }

    @Override
    public ProductDetails obtainSkuDetails(String key) {
        // Product details come straight from the billing manager for the presenter's product key.
        return miInterfaz.getBillingManager().getPurchaseDetails(key);
    }

    @Override
    public void setOfferCurrentPrice(String formattedPrice) {
        ((TextView) vw.get(R.id.starter_pack_tv_current_price)).setText(formattedPrice);
    }

    @Override
    public void setOfferFirstPrice(String formattedPrice) {
        ((TextView) vw.get(R.id.starter_pack_tv_first_price)).setText(formattedPrice);
    }

    @Override
    public void showCurrencyTypeImage() {
        vw.get(R.id.starter_pack_currency).setVisibility(VISIBLE);
        vw.get(R.id.starter_pack_currency_2).setVisibility(VISIBLE);
    }

    @Override
    public void hideCurrencyTypeImage() {
        vw.get(R.id.starter_pack_currency).setVisibility(GONE);
        vw.get(R.id.starter_pack_currency_2).setVisibility(GONE);
    }

    @Override
    public void setCurrencyTypeImage(CurrencyType currencyType) {
        // Any currency type other than COINS or CASH leaves both images unchanged.
        switch (currencyType) {
            case COINS:
                ((ImageView) vw.get(R.id.starter_pack_currency)).setImageResource(R.drawable.ico_coins);
                ((ImageView) vw.get(R.id.starter_pack_currency_2)).setImageResource(R.drawable.ico_coins);
                break;
            case CASH:
                ((ImageView) vw.get(R.id.starter_pack_currency)).setImageResource(R.drawable.ico_cash);
                ((ImageView) vw.get(R.id.starter_pack_currency_2)).setImageResource(R.drawable.ico_cash);
                break;
            default:
                break;
        }
    }

    @Override
    public void launchPurchaseFlow(String productId) {
        miInterfaz.getBillingManager().launchPurchaseFlow(productId);
    }

    @Override
    public void loadGiftItems(List<GiftItem> giftItems) {
        // Passing this routes clicks back to onGiftItemClick and onGiftItemButtonClick; the flag
        // is true only for SELECTABLE_PLAYER_OFFER promotions.
        GiftItems gi = vw.get(R.id.starter_pack_gift_items);
        gi.loadGiftItems(this, giftItems, obtainPromotion().getType() == SELECTABLE_PLAYER_OFFER);
    }

    @Override
    public void loadMVPGiftItem(GiftItem giftItem) {
        // Replaces the gift item row with one large card; giftItem must be a GiftPlayer, since it
        // is cast to one to get the footballer.
        if(vw == null) return;
        vw.get(R.id.starter_pack_gift_items).setVisibility(GONE);
        vw.get(R.id.starter_pack_large_gift_item_container).setVisibility(VISIBLE);

        final Views v = new Views(vw.get(R.id.starter_pack_large_gift_item));
        final Footballer footballer = ((GiftPlayer)giftItem).getFootballer();

        final PlayerView pv = v.get(R.id.giftitem_large_pv_footballer);
        pv.drawPlayer(footballer);
        pv.setOnClickListener(view -> launchPlayerProfile(giftItem));

        final ImageView ivImage = v.get(R.id.giftitem_large_iv_image);
        ImageLoader.getInstance().displayImage(giftItem.getImage(), ivImage);

        // A footballer at level 3 resolves to the CDN URL for "icon_level3.png".
        final String strLvl = Config.cdn.getUrl(String.format("icon_level%s.png", footballer.getLevel()));
        final ImageView ivLvl = v.get(R.id.giftitem_large_iv_level);
        ImageLoader.getInstance().displayImage(strLvl, ivLvl);

        ((TextView)v.get(R.id.giftitem_large_tv_title)).setText(giftItem.getTitle());
        ((TextView)v.get(R.id.giftitem_large_tv_subtitle)).setText(giftItem.getSubtitle());

        ((TextView)v.get(R.id.giftitem_large_tv_skill_title)).setText(presenter.getSkillTitleText());
        // Each call adds a new PlayerSkillsView to the container.
        final PlayerSkillsView pSkillsView = new PlayerSkillsView(requireContext());
        v.<FrameLayout>get(R.id.giftitem_large_skill_view_container).addView(pSkillsView);
        pSkillsView.setFootballerSkills(footballer);
        pSkillsView.setTabIndicatorColor(getResources().getColor(R.color.gold, null));

        v.get(R.id.giftitem_large_upper_border).setBackgroundColor(Functions.getPersonalizedColor());
        v.get(R.id.giftitem_large_lower_border).setBackgroundColor(Functions.getPersonalizedColor());

        final LottieAnimationView hologram = v.get(R.id.giftitem_large_lottie_hologram);
        // Posted so the animation starts after layout, when the container's width is known;
        // animateGiftView uses that width as its start offset.
        vw.get(R.id.starter_pack_large_gift_item_container).post(() -> {
            if(vw == null) return;
            animateGiftView(vw.get(R.id.starter_pack_large_gift_item_container), 500);
            hologram.playAnimation();
        });
    }

    @Override
    public void hideCounter() {
        counter.setVisibility(GONE);
    }

    @Override
    public void setNoDiscount(String noDiscount) {
        // Hides the struck-through price and discount widgets and shows the single large price
        // text in their place.
        vw.get(R.id.starter_pack_ll_price_container).setVisibility(GONE);
        vw.get(R.id.starter_pack_tv_discount).setVisibility(GONE);
        vw.get(R.id.starter_pack_ll_discount_container).setVisibility(GONE);

        ((TextView)vw.get(R.id.starter_pack_tv_current_price_large)).setText(noDiscount);
        vw.get(R.id.starter_pack_tv_current_price_large).setVisibility(VISIBLE);
    }

    /**
     * Slides the view in from the left by its own width, for example from translationX -600 to 0
     * for a 600 px wide view, over 500 ms after delay ms with an overshoot. Alpha is 0 until the
     * animation starts, so the view is not seen at its final place during the delay.
     */
    private void animateGiftView(View viewRoot, int delay) {
        viewRoot.setAlpha(0F);
        ObjectAnimator translate = ObjectAnimator.ofFloat(viewRoot, "translationX", -viewRoot.getWidth(), 0);
        translate.setDuration(500);
        translate.setStartDelay(delay);
        translate.addListener(new AnimListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                viewRoot.setAlpha(1F);
            }
        });
        translate.setInterpolator(new OvershootInterpolator());
        translate.start();
    }

    /**
     * Pops the tick in on the large MVP card by scaling it from 2x down to 1x; it stays
     * transparent through the 200 ms delay.
     */
    private void showMVPGiftItemTick() {
        final Views v = new Views(vw.get(R.id.starter_pack_large_gift_item));
        final ImageView ivTick = v.get(R.id.giftitem_large_iv_tick);
        ivTick.setVisibility(VISIBLE);
        ivTick.setAlpha(0F);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 2F, 1F);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 2F, 1F);

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(ivTick, pvhX, pvhY);
        anim.setDuration(500);
        anim.addListener(new AnimListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                ivTick.setAlpha(1F);
            }
        });
        anim.setInterpolator(new OvershootInterpolator());
        anim.setStartDelay(200);
        anim.start();
    }

    @Override
    public void changePlayer(List<GiftItem> playerList) {
        GiftItems gi = vw.get(R.id.starter_pack_gift_items);
        gi.changePlayer(playerList);
    }

    @Override
    public void onDestroyView() {
        // Detaching first stops billing events from reaching a view that is being torn down; the
        // static player list is cleared so it does not outlive the screen.
        miInterfaz.getBillingManager().deattachCallback(this);
        miInterfaz.removeLayerById(safeLayoutId);
        PlayerListSingleton.playerList = null;
        super.onDestroyView();
        // Presenter teardown runs after the fragment's own view teardown.
        presenter.onDestroyView();
    }

    @Override
    public void cancelTimer() {
        if(timer == null)
            return;

        timer.cancel();
        // A cancelled Timer cannot schedule again, so let startTimer create a new one
        timer = null;
    }

    @Override
    public void startTimer() {
        // Cancelling first means only one timer ever ticks; after cancelTimer the field is always
        // null, so a new Timer is created.
        cancelTimer();

        if (timer == null)
            timer = new Timer();

        // Fires at once and then every 1000 ms on the Timer's own background thread, not the main
        // thread.
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                if(presenter == null) return;
                presenter.onTimerUpdate();
            }
        }, 0, 1000);
    }

    @Override
    public void updateChrono(long seconds) {
        // Ticks can arrive before the counter exists, so they are dropped then.
        if(counter == null) return;
        counter.setTime(seconds);
    }

    @Override
    public void close() {
        miInterfaz.finishFragment();
    }

    @Override
    public void onGiftItemClick(GiftItem giftItem) {
        // Player gifts open the footballer's profile; any other gift opens a description dialog,
        // and only when it has a non-empty description.
        if(GiftType.PLAYER == giftItem.getGiftType() || GiftType.RENEWAL_PLAYER == giftItem.getGiftType()) {
            launchPlayerProfile(giftItem);
        } else {
            if (TextUtils.isEmpty(giftItem.getDescription())) return;

            DialogBuilderImpl dialogBuilder = new DialogBuilderImpl(miInterfaz);
            GiftItemDescBuilder mGiftItemDescBuilder = (GiftItemDescBuilder) dialogBuilder.getBuilder(DialogType.GIFTITEM_DESC);
            mGiftItemDescBuilder.setGiftItem(giftItem);
            mGiftItemDescBuilder.show();
        }
    }

    @Override
    public void onGiftItemButtonClick(GiftItem giftItem, int index) {
        // Only plain PLAYER gifts react to their button: the slot index is stored before the
        // presenter is asked for the selectable players, so the later choice replaces the right
        // slot.
        if(GiftType.PLAYER == giftItem.getGiftType()) {
            presenter.updateIndexOfPlayer(index);
            presenter.getPlayerSelectList();
        }
    }

    private void launchPlayerProfile(GiftItem giftItem) {
        Footballer footballer = ((GiftPlayer)giftItem).getFootballer();
        // Gift players without a footballer open nothing.
        if (footballer == null) return;
        FichaJugador fragment = new FichaJugador();
        Bundle b = new Bundle();
        b.putSerializable("JUGADOR_VALUE", footballer);
        // The profile is opened with release disabled and with the footballer marked as not owned.
        b.putBoolean("RELEASE_ENABLED", false);
        b.putBoolean("extra_is_mine", false);
        fragment.setArguments(b);
        miInterfaz.cambiarDeFragment(fragment);
    }

    @Override
    public void launchPlayerSelect(ArrayList<Footballer> playerList) {
        PlayerSelect fragment = new PlayerSelect();
        Bundle args = new Bundle();
        // The player list travels through the static PlayerListSingleton instead of the bundle;
        // onDestroyView sets it back to null.
        PlayerListSingleton.playerList = playerList;
        args.putSerializable(PLAYER_SELECT_BUNDLE_KEY_PNTS, presenter.getPlayersNotToShow());
        fragment.setArguments(args);
        miInterfaz.cambiarDeFragment(fragment);
    }

    @Override
    public void setContinueText(String continueText) {
        ((Button) vw.get(R.id.starter_pack_bt_continue)).setText(continueText);
    }

    @Override
    public void hideUnpaidContainer() {
        // INVISIBLE rather than GONE keeps the unpaid container's space in the layout.
        vw.get(R.id.starter_pack_unpaid_container).setVisibility(INVISIBLE);
    }

    @Override
    public void showPaidContainer() {
        vw.get(R.id.starter_pack_paid_container).setVisibility(VISIBLE);
    }

    @Override
    public void markGiftItemsAsOwned() {
        // The MVP offer shows its single large card's tick; every other offer marks the gift item
        // views as owned.
        if(obtainPromotion().getType() == MVP_PLAYER_OFFER)
            showMVPGiftItemTick();
        else
            ((GiftItems)vw.get(R.id.starter_pack_gift_items)).markAsOwned();

    }

    @Override
    public void paymentProcessed() {
        presenter.onBillingProccessSuccess();
    }

    @Override
    public void paymentError() {
        presenter.onBillingProccessError();
    }

    @Override
    public void onProductPurchased(String orderId, Purchase purchase) {
        // The loading indicator stays up until the payment processor reports back through
        // paymentProcessed or paymentError.
        showLoading();
        paymentProcessor.processPaymentStart(purchase);
    }

    @Override
    public void onProductConsumed(boolean consumeSuccess, Purchase purchase, String error) {
        // Processing finishes whether or not consumption succeeded; consumeSuccess and error are
        // not read here.
        paymentProcessor.processPaymentEnd(purchase);
    }

    @Override
    public void onBillingError(int resultCode, Throwable error) {
        // Only the loading indicator is hidden; the presenter is not told about the error.
        hideLoading();
    }

    /**
     * Also called by the PlayerSelect result listener registered in onCreate.
     */
    public void onPlayerChange(Footballer footballer) {
        presenter.changePlayer(footballer);
    }

    @Override
    public void onBillingInitialized() {

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public boolean onFMBackPressed() {
        // Back is handled only when this fragment's layer is on top; returning false lets the
        // layer above handle it.
        if (!isLastLayer(safeLayoutId)) return false;
        close();
        return true;
    }
}
