/*
 * Builds the dialog that reports the outcome of a player sale offer, styled by whether the offer
 * sold the player or returned cash. The constructor injects EmployeeManager through a Dagger
 * component and then shows the executive image, which needs that injection done first. setOffer
 * stores the offer, styles the title and message by sell type, lists the competing managers and
 * draws the footballer. setOKButton reads the stored offer without a null check, so setOffer has
 * to be called before it, while setEmployeeImage also works without an offer.
 */
package com.fennenex.core.dialogs.dialogbuilder;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.FMApplication;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.Layer;
import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.core.R;
import com.fennenex.core.buymarket.myoffers.model.Manager;
import com.fennenex.core.buymarket.myoffers.model.Offer;
import com.fennenex.core.buymarket.myoffers.model.SellType;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.currency.Currency;
import com.fennenex.data.currency.CurrencyType;
import com.fennenex.data.employees.Employee;
import com.fennenex.di.di2.activity.DaggerDialogBuilderComponent;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.interfaces.BaseBehavior;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;
import com.fennenex.view.button.Button;
import com.fennenex.view.button.PayButton;

import java.util.List;

import javax.inject.Inject;

public class OfferRewardBuilder extends AbstractDialogBuilder {

    /**
     * Filled by the Dagger component in injectDependencies. It must be set before
     * loadDefaultEmployeeImage reads it.
     */
    @Inject EmployeeManager employeeManager;

    /**
     * Set by setOffer. setOKButton dereferences it unchecked, whereas setEmployeeImage treats null
     * as a non-cash offer.
     */
    private Offer offer;

    public static final int LAYOUT_ID = R.layout.inc_offer_reward;
    public static final int SAFE_LAYOUT_ID = LayoutIds.getInstance().getSafeLayoutId(LAYOUT_ID);

    public OfferRewardBuilder(BaseBehavior baseBehavior) {
        super(baseBehavior);
        // Injection must come before image loading, otherwise employeeManager is still null when
        // the executive is read.
        injectDependencies();
        loadDefaultEmployeeImage();
    }

    private void loadDefaultEmployeeImage() {
        ImageView imageView = (ImageView) view.findViewById(R.id.inc_basic_dialog_iv_employee);
        imageView.setVisibility(View.VISIBLE);

        // Without a CDN configuration the bundled default drawable is used. Otherwise the
        // executive's pose 1 image is loaded through the image cache.
        if(Config.cdn == null) {
            imageView.setImageResource(R.drawable.default_executive);
        } else {
            String imageUrl = employeeManager.getExecutive().getImageUrlForPose(1);
            loadEmployeeImage(imageUrl);
        }
    }

    private void loadEmployeeImage(String imageUrl) {
        ImageView imageView = (ImageView) view.findViewById(R.id.inc_basic_dialog_iv_employee);
        ImageDownloaderProvider.get().setImageCache(imageUrl, imageView);
    }

    @Override
    protected int getLayoutId() {
        return LAYOUT_ID;
    }
    @Override
    protected int getSafeLayoutId() {
        return SAFE_LAYOUT_ID;
    }

    private void injectDependencies() {
        // This cast chain requires the activity to be a CommonActivity and its application an
        // FMApplication, which supplies the application component.
        CommonActivity activity = (CommonActivity) baseBehavior.getActivity();
        FMApplication application = (FMApplication) activity.getApplication();

        DaggerDialogBuilderComponent.builder()
                .applicationComponent(application.getApplicationComponent())
                .build()
                .inject(OfferRewardBuilder.this);
    }

    @Override
    public void setOKButton(String text, View.OnClickListener okListener){
        // Cash offers get a PayButton showing the offer amount and ignore the text argument. Other
        // sell types get a plain text button. Example: OBTAIN_CASH with amount 500 yields a pay
        // button set to Currency(CASH, 500).
        boolean currency = SellType.OBTAIN_CASH == offer.getSellType();
        LinearLayout buttonContainer = (LinearLayout) view.findViewById(R.id.inc_basic_dialog_ll_button_container);

        if(currency) {
            PayButton buttonOk = (PayButton) Layer.inflar(baseBehavior.getMApplicationContext(), R.layout.item_dialog_currency_button, buttonContainer, false);
            ((LinearLayout.LayoutParams)buttonOk.getLayoutParams()).topMargin = (int) Functions.convertDpToPixel(6f);
            ((LinearLayout.LayoutParams)buttonOk.getLayoutParams()).bottomMargin = (int) Functions.convertDpToPixel(6f);

            // A null listener falls back to plain dismissal, the same as in the other branch.
            if(okListener == null) okListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };

            buttonOk.setBackgroundColor(0xffe46161);
            buttonOk.setOnClickListener(okListener);
            buttonContainer.addView(buttonOk);

            buttonOk.setCurrency(new Currency(CurrencyType.CASH, offer.getOfferAmount()));
        } else {
            Button buttonOk = (Button) Layer.inflar(baseBehavior.getMApplicationContext(), R.layout.item_dialog_button, buttonContainer, false);
            ((LinearLayout.LayoutParams)buttonOk.getLayoutParams()).topMargin = (int) Functions.convertDpToPixel(6f);
            ((LinearLayout.LayoutParams)buttonOk.getLayoutParams()).bottomMargin = (int) Functions.convertDpToPixel(6f);

            buttonOk.setText(text == null ? Lang.get("comun", "btn_aceptar") : text);
            if(okListener == null) okListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };

            buttonOk.setOnClickListener(okListener);
            buttonContainer.addView(buttonOk);
        }
    }

    public void setTitle(String title) {
        // A null title leaves the layout's current title text unchanged.
        if(title == null) return;

        TextView titleView = (TextView) view.findViewById(R.id.inc_basic_dialog_tv_title);
        titleView.setText(title);
    }

    public void setEmployeeImage(Employee employee) {
        if(employee == null) return;

        // Pose 1 is used for cash offers and pose 2 otherwise, including when no offer has been
        // set yet.
        boolean money = offer != null && SellType.OBTAIN_CASH == offer.getSellType();
        int pose = money ? 1 : 2;

        String imageUrl = employee.getImageUrlForPose(pose);
        loadEmployeeImage(imageUrl);
    }

    public void setOffer(Offer offer) {
        this.offer = offer;

        SellType sellType = offer.getSellType();

        // Only OBTAIN_PLAYER and OBTAIN_CASH set the title, colours and message. Any other sell
        // type skips that styling, but the rest of setOffer still runs.
        switch(sellType) {
            case OBTAIN_PLAYER:
                loadObtainPlayer();
                break;
            case OBTAIN_CASH:
                loadObtainCash();
                break;
        }

        int COMPETE_LABEL_ID = R.id.inc_offer_reward_tv_versus;
        TextView compete = (TextView) view.findViewById(COMPETE_LABEL_ID);
        compete.setText(Lang.get("vender_jugador", "competiste_contra"));

        int MANAGER_COUNT_ID = R.id.inc_offer_reward_tv_managers;
        TextView manager_count = (TextView) view.findViewById(MANAGER_COUNT_ID);
        // Example: three best managers produce "3 " followed by the localized managers word.
        manager_count.setText(String.format("%s %s", offer.getBestManagers().size(), Lang.get("comun", "managers")));

        loadBestManagers();

        int FOOTBALLER_CONTAINER_ID = R.id.inc_offer_reward_footballer;
        View footballerView = view.findViewById(FOOTBALLER_CONTAINER_ID);

        loadFootballer(offer, footballerView);
    }

    private void loadFootballer(Offer offer, View offerView) {
        PlayerView pv = (PlayerView) offerView.findViewById(R.id.item_offer_player_pv);
        pv.drawPlayer(offer);

        TextView value = (TextView) offerView.findViewById(R.id.item_offer_player_tv_player_value);
        value.setText(Functions.formatNumber(offer.getPlayerValue()));

        TextView nickname = (TextView) offerView.findViewById(R.id.item_offer_player_tv_player_name);
        nickname.setText(offer.getNickname());

        // The level icon is loaded only when a CDN is configured. The file name is built from the
        // level, so level 4 gives icon_level4.png.
        if(Config.cdn == null) return;

        String image = Config.cdn.getUrl("icon_level"+offer.getLevel()+".png");

        ImageView iv = (ImageView) offerView.findViewById(R.id.item_offer_player_iv_player_level);
        ImageDownloaderProvider.get().setImageCacheTagged(image, iv);
    }

    private void loadBestManagers() {
        LinearLayout offerContainer = (LinearLayout) view.findViewById(R.id.inc_offer_reward_ll_offer_container);
        // Clearing first keeps repeated setOffer calls from stacking duplicate manager rows.
        offerContainer.removeAllViews();

        List<Manager> managerList = offer.getBestManagers();

        for(Manager manager : managerList) {
            offerContainer.addView(obtainNewManagerView(manager));
        }
    }

    private View obtainNewManagerView(Manager manager) {
        // Each row reads "name: formatted amount" and is built in code rather than inflated.
        String manager_text = String.format("%s: %s", manager.getName(), Functions.formatNumber(manager.getOfferAmount()));

        TextView managerTextView = new TextView(view.getContext());
        managerTextView.setText(manager_text);
        // getDimension already returns pixels, so the size is applied in pixel units to avoid
        // scaling it a second time.
        managerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(R.dimen._8sp));
        managerTextView.setTextColor(Color.WHITE);

        return managerTextView;
    }

    private void loadObtainCash() {
        TextView title = (TextView) view.findViewById(R.id.inc_basic_dialog_tv_title);
        // The cash outcome recolours the title, container and bar, while the player outcome only
        // colours the title.
        title.setAllCaps(true);
        title.setTextColor(0xffe46161);

        view.findViewById(R.id.inc_offer_reward_ll_container).setBackgroundColor(0xbb9a3938);
        view.findViewById(R.id.inc_offer_reward_bar).setBackgroundColor(0xffe46161);

        setTitle(Lang.get("comun", "lo_sentimos"));

        // "$$$" is replaced by the player's nickname, and the whole message is upper-cased.
        String message = Lang.get("vender_jugador", "player_not_bought_desc").replace("$$$", offer.getNickname());
        setMessage(message.toUpperCase());
    }

    private void loadObtainPlayer() {
        TextView title = (TextView) view.findViewById(R.id.inc_basic_dialog_tv_title);
        title.setAllCaps(true);
        title.setTextColor(0xff44b880);

        setTitle(Lang.get("comun", "enhorabuena"));
        String player_bought_desc = Lang.get("vender_jugador", "player_bought_desc");
        String formatNumber = Functions.formatNumber(offer.getOfferAmount());

        // The nickname and the formatted offer amount are passed to Functions.replaceText to fill
        // the localized description.
        String message = Functions.replaceText(player_bought_desc, offer.getNickname(), formatNumber);
        setMessage(message.toUpperCase());
    }
}
