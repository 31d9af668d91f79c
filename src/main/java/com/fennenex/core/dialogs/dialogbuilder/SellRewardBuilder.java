/*
 * Builds the dialog shown when a player sale offer resolves. The offer's SellType picks the title,
 * message, colours, employee pose and confirm button. The constructor injects EmployeeManager
 * through Dagger and only then loads the executive's default image, because that load reads the
 * injected manager. setOffer must run before setOKButton, which dereferences offer to choose
 * between a cash PayButton and a plain text button. setEmployeeImage also works when no offer is
 * set. Every view is looked up by id in the inherited view, so the layout must contain each id
 * used here.
 */
package com.fennenex.core.dialogs.dialogbuilder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.FMApplication;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.Layer;
import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.core.R;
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

import javax.inject.Inject;

public class SellRewardBuilder extends AbstractDialogBuilder {

    public static final int LAYOUT_ID = R.layout.inc_sell_reward;
    /**
     * Resolved once, when the class is loaded, by passing LAYOUT_ID to the LayoutIds singleton.
     */
    public static final int SAFE_LAYOUT_ID = LayoutIds.getInstance().getSafeLayoutId(LAYOUT_ID);

    /**
     * Filled by injectDependencies in the constructor; it is null until that call returns.
     */
    @Inject EmployeeManager employeeManager;

    private Offer offer;

    /**
     * Order matters: loadDefaultEmployeeImage reads employeeManager, so injection has to come
     * first.
     */
    public SellRewardBuilder(BaseBehavior baseBehavior) {
        super(baseBehavior);

        injectDependencies();
        loadDefaultEmployeeImage();
    }

    private void loadDefaultEmployeeImage() {
        ImageView ivEmployee = (ImageView) view.findViewById(R.id.inc_basic_dialog_iv_employee);
        ivEmployee.setVisibility(View.VISIBLE);

        // Without a CDN config there is no image URL to fetch, so a bundled drawable is shown and
        // the manager is never touched.
        if(Config.cdn == null){
            ivEmployee.setImageResource(R.drawable.default_executive);
            return;
        }

        // Pose 1 of the executive employee is the default picture; a later setEmployeeImage call
        // may replace it.
        String imageUrlDefault = employeeManager.getExecutive().getImageUrlForPose(1);
        loadEmployeeImage(imageUrlDefault);
    }

    private void loadEmployeeImage(String imageUrl) {
        ImageView ivEmployee = (ImageView) view.findViewById(R.id.inc_basic_dialog_iv_employee);
        ImageDownloaderProvider.get().setImageCache(imageUrl, ivEmployee);
    }

    protected int getLayoutId() { return LAYOUT_ID; }
    protected int getSafeLayoutId() { return SAFE_LAYOUT_ID; }

    private void injectDependencies() {
        // Both casts throw ClassCastException if the host activity is not a CommonActivity or its
        // application is not an FMApplication.
        CommonActivity commonActivity = (CommonActivity) baseBehavior.getActivity();
        FMApplication application = (FMApplication) commonActivity.getApplication();

        DaggerDialogBuilderComponent
                .builder()
                .applicationComponent(application.getApplicationComponent())
                .build()
                .inject(this);
    }

    /**
     * The text argument is used only on the non-cash path; the cash button shows the sold amount
     * instead. A null listener falls back to one that just dismisses the dialog. Each call
     * inflates and appends a new button, so calling it twice shows two buttons.
     */
    public void setOKButton(String text, View.OnClickListener listener) {
        boolean cashEarned = SellType.OBTAIN_CASH == offer.getSellType();
        LinearLayout llButtonContainer = (LinearLayout) view.findViewById(R.id.inc_basic_dialog_ll_button_container);

        if (cashEarned) {
            // Margins are set on the inflated button's LinearLayout params before addView, so the
            // container lays it out with 6 dp above and below.
            PayButton payButton =  (PayButton) Layer.inflar(baseBehavior.getMApplicationContext(),
                    R.layout.item_dialog_currency_button, llButtonContainer, false);
            ((LinearLayout.LayoutParams)payButton.getLayoutParams()).topMargin = (int) Functions.convertDpToPixel(6);
            ((LinearLayout.LayoutParams)payButton.getLayoutParams()).bottomMargin = (int) Functions.convertDpToPixel(6);
            View.OnClickListener defaultListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
            View.OnClickListener finalListener = listener == null ? defaultListener : listener;

            // The button's label comes from a CASH Currency built from the offer's sold-out
            // amount.
            payButton.setCurrency(new Currency(CurrencyType.CASH, offer.getSoldoutAmount()));
            payButton.setOnClickListener(finalListener);
            llButtonContainer.addView(payButton);
        }
        else {
            Button okButton = (Button) Layer.inflar(baseBehavior.getMApplicationContext(),
                    R.layout.item_dialog_button, llButtonContainer, false);
            ((LinearLayout.LayoutParams)okButton.getLayoutParams()).topMargin = (int) Functions.convertDpToPixel(6);
            ((LinearLayout.LayoutParams)okButton.getLayoutParams()).bottomMargin = (int) Functions.convertDpToPixel(6);
            // This is the same ARGB colour that loadObtainCash gives the cash-sale title.
            okButton.setBackgroundColor(0xffe46161);
            okButton.setText(text == null ? Lang.get("comun", "btn_aceptar") : text);
            View.OnClickListener defaultListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
            okButton.setOnClickListener(listener == null ? defaultListener : listener);
            llButtonContainer.addView(okButton);
        }
    }

    public void setTitle(String title) {
        if(title == null) return;
        TextView tvTitle = (TextView) view.findViewById(R.id.inc_basic_dialog_tv_title);
        tvTitle.setText(title);
    }

    public void setEmployeeImage(Employee employee) {
        if(employee == null) return;
        // Pose 1 is chosen only when an offer is set and its type is not OBTAIN_CASH. With no
        // offer yet, or with a cash sale, pose 2 is used.
        boolean cashSold = offer != null && SellType.OBTAIN_CASH != offer.getSellType();
        String imageUrl = employee.getImageUrlForPose(cashSold ? 1 : 2);
        loadEmployeeImage(imageUrl);
    }

    /**
     * The offer is stored first because loadObtainCash and loadObtainPlayer read its nickname. A
     * sell type outside the two cases leaves title and message untouched, but the player card
     * below is still filled.
     */
    public void setOffer(Offer offer) {
        this.offer = offer;

        switch (offer.getSellType()) {
            case OBTAIN_PLAYER:
                loadObtainPlayer();
                break;
            case OBTAIN_CASH:
                loadObtainCash();
                break;
            default:
                // TODO Should not be here
                break;
        }

        View vItem = view.findViewById(R.id.inc_sell_reward_footballer);
        loadFootballer(offer, vItem);
    }

    private void loadFootballer(Offer currentOffer, View v) {
        final PlayerView item = (PlayerView) v.findViewById(R.id.item_offer_player_pv);
        item.drawPlayer(currentOffer);

        TextView tvValue = (TextView) v.findViewById(R.id.item_offer_player_tv_player_value);
        tvValue.setText(Functions.formatNumber(currentOffer.getPlayerValue()));

        TextView tvName = (TextView) v.findViewById(R.id.item_offer_player_tv_player_name);
        tvName.setText(currentOffer.getNickname());

        // The value and name are already set; only the level icon needs the CDN. A level of 3, for
        // example, requests icon_level3.png.
        if(Config.cdn == null) return;
        String url = Config.cdn.getUrl("icon_level" + currentOffer.getLevel() + ".png");
        ImageView img = (ImageView) v.findViewById(R.id.item_offer_player_iv_player_level);
        ImageDownloaderProvider.get().setImageCacheTagged(url, img);
    }

    private void loadObtainCash() {
        TextView title = (TextView) view.findViewById(R.id.inc_basic_dialog_tv_title);
        title.setAllCaps(true);
        title.setTextColor(0xffe46161);
        setTitle(Lang.get("comun", "enhorabuena"));
        // The "$$$" placeholder is swapped for the player's nickname before the whole message is
        // uppercased, so the nickname appears in capitals too.
        setMessage(Lang.get("vender_jugador", "player_soldout_desc").replace("$$$", offer.getNickname()).toUpperCase());
    }

    private void loadObtainPlayer() {
        TextView title = (TextView) view.findViewById(R.id.inc_basic_dialog_tv_title);
        title.setAllCaps(true);
        // Mirrors loadObtainCash with another title colour and the not-sold texts; the same $$$
        // nickname substitution and uppercasing apply.
        title.setTextColor(0xff44b880);
        setTitle(Lang.get("comun", "lo_sentimos"));
        setMessage(Lang.get("vender_jugador", "player_not_soldout_desc").replace("$$$", offer.getNickname()).toUpperCase());
    }

}
