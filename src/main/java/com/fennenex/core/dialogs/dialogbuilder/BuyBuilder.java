/*
 * Builds the purchase confirmation dialog from a BuyMessage. The constructor installs a default OK
 * button that only dismisses. loadBuyMessage stores the message and then fills the name, title,
 * description, item image and value rows, and shows the equipment block only for equipment
 * purchases. Each private setter reads the stored message, so they only work after loadBuyMessage
 * has set it.
 */
package com.fennenex.core.dialogs.dialogbuilder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.interfaces.BaseBehavior;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;
import com.fennenex.view.button.Button;

public class BuyBuilder extends AbstractDialogBuilder {
    public static final int LAYOUT_ID = R.layout.inc_buy_dialog;
    public static final int SAFE_LAYOUT_ID = LayoutIds.getInstance().getSafeLayoutId(LAYOUT_ID);

    private BuyMessage buyMessage;

    public BuyBuilder(BaseBehavior baseBehavior) {
        super(baseBehavior);
        // With null text and listener, the button gets the localized accept label and a handler
        // that only dismisses, so the dialog can be closed before the caller sets anything.
        setOKButton(null, null);
    }

    @Override
    protected int getLayoutId() {
        return LAYOUT_ID;
    }

    @Override
    protected int getSafeLayoutId() {
        return SAFE_LAYOUT_ID;
    }

    @Override
    public void setOKButton(String text, View.OnClickListener onClickListener) {
        Button button = (Button)view.findViewById(R.id.inc_dialog_bt_ok);
        button.setText(text == null ? Lang.get("comun", "btn_aceptar") : text);
        // A caller-supplied listener replaces the dismiss handler entirely, so it must call
        // dismiss() itself if the dialog should close.
        button.setOnClickListener(onClickListener == null ? new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        } : onClickListener);
    }

    public void loadBuyMessage(BuyMessage buyMessage) {
        // The message is stored before the setters run because each setter reads this field rather
        // than taking a parameter.
        this.buyMessage = buyMessage;
        setName();
        setTitle();
        setDescription();
        setBuyImage();
        setTeamValueName();
        setTeamValueValues();
        setTeamValueType();
        setType();
    }

    private void setDescription() {
        TextView tvDescription = (TextView)view.findViewById(R.id.inc_popup_message);
        tvDescription.setText(buyMessage.getMessage());
    }

    private void setTitle() {
        TextView tvTitle = (TextView)view.findViewById(R.id.inc_buy_dialog_tv_title);
        tvTitle.setText(buyMessage.getTitle());
    }

    private void setType() {
        // The equipment info block is shown only for ShopType.EQUIPMENT and hidden with GONE for
        // every other type, so it takes no space.
        if (ShopType.EQUIPMENT == buyMessage.getType())
            this.view.findViewById(R.id.inc_buy_dialog_ll_equipment_info).setVisibility(View.VISIBLE);
        else
            this.view.findViewById(R.id.inc_buy_dialog_ll_equipment_info).setVisibility(View.GONE);
    }

    private void setTeamValueType() {
        ImageView ivTeamValueType = (ImageView)view.findViewById(R.id.inc_buy_dialog_iv_team_value);
        if (buyMessage.isNew()) ivTeamValueType.setVisibility(View.VISIBLE);
        else ivTeamValueType.setVisibility(View.GONE);
    }

    private void setTeamValueValues() {
        TextView tvPreviousValue = (TextView)view.findViewById(R.id.inc_buy_dialog_tv_previous_value);
        TextView tvCurrentValue = (TextView)view.findViewById(R.id.inc_buy_dialog_tv_current_value);

        // For a new item the row compares team value before and after: the previous value comes
        // from the message and the current one from the user's live team value. Otherwise both
        // numbers come from the message.
        if (buyMessage.isNew()) {
            tvPreviousValue.setText(Functions.formatNumber(buyMessage.getPreviousTeamValueValue()));
            tvCurrentValue.setText(Functions.formatNumber(UserManager.getInstance().getUser().getTeamValue()));
            return;
        }

        tvPreviousValue.setText(Functions.formatNumber(buyMessage.getPreviousValue()));
        tvCurrentValue.setText(Functions.formatNumber(buyMessage.getCurrentValue()));
    }

    private void setBuyImage() {
        // This needs Config.cdn set to resolve the image name into a URL.
        String url = Config.cdn.getUrl(buyMessage.getImage());
        final ImageView iv = (ImageView)view.findViewById(R.id.inc_buy_dialog_iv_item);
        ImageDownloaderProvider.get().setImageCacheTagged(url, iv);
    }

    private void setName() {
        TextView tvName = (TextView)view.findViewById(R.id.inc_buy_dialog_item_name);
        tvName.setText(buyMessage.getName());
    }

    /**
     * This is public but reads buyMessage, so it needs loadBuyMessage to have run. The label
     * switches between the team value and the matches key depending on isNew().
     */
    public void setTeamValueName() {
        TextView tvTeamValue = (TextView)view.findViewById(R.id.inc_buy_dialog_tv_team_value);
        if (buyMessage.isNew()) {
            tvTeamValue.setText(Lang.get("comun", "team_value"));
            return;
        }

        tvTeamValue.setText(Lang.get("comun", "partidos"));
    }
}
