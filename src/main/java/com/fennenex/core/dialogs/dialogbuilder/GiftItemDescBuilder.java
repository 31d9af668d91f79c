/*
 * Builds an info dialog describing a gift item. The constructor tints the separator and the round
 * info icon with the personalized color. setGiftItem stores the item and fills the info label,
 * title and description. There is no OK button here, so the dialog closes through the inherited
 * close icon or dismiss().
 */
package com.fennenex.core.dialogs.dialogbuilder;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fennenex.core.R;
import com.fennenex.core.starterpack.customviews.giftitems.model.GiftItem;
import com.fennenex.data.Lang;
import com.fennenex.interfaces.BaseBehavior;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;

public class GiftItemDescBuilder extends AbstractDialogBuilder {
    private static final int LAYOUT_ID = R.layout.desc_dialog;
    public static final int SAFE_LAYOUT_ID = LayoutIds.getInstance().getSafeLayoutId(LAYOUT_ID);


    private GiftItem giftItem;

    public GiftItemDescBuilder(BaseBehavior baseBehavior) {
        super(baseBehavior);
        // Only the tinting is done here because the item texts are not known until setGiftItem is
        // called.
        loadResources();
    }

    private void loadTexts() {
        //INFO
        ((TextView)this.view.findViewById(R.id.desc_dialog_tv_info))
                .setText(Lang.get("alertas", "info"));

        ((TextView)this.view.findViewById(R.id.desc_dialog_tv_title))
                .setText(giftItem.getTitle());

        //DESCRIPTION
        ((TextView)this.view.findViewById(R.id.desc_dialog_tv_description))
                .setText(giftItem.getDescription());

    }

    private void loadResources() {
        setSeparatorColor();
        setInfoIconColor();
    }

    private void setInfoIconColor() {
        ImageView ivInfo = (ImageView)this.view.findViewById(R.id.desc_dialog_iv_info);
        Drawable drawable = ContextCompat.getDrawable(this.view.getContext(), R.drawable.circle_simple);
        // MULTIPLY combines the shape's own colors with the personalized color, so the circle
        // takes that hue while keeping its transparent areas.
        drawable.setColorFilter(Functions.getPersonalizedColor(), PorterDuff.Mode.MULTIPLY);
        ivInfo.setBackground(drawable);
    }

    private void setSeparatorColor() {
        View separator = this.view.findViewById(R.id.desc_dialog_separator);
        separator.setBackgroundColor(Functions.getPersonalizedColor());
    }

    @Override
    protected int getLayoutId() {
        return LAYOUT_ID;
    }

    @Override
    protected int getSafeLayoutId() {
        return SAFE_LAYOUT_ID;
    }

    public void setGiftItem(GiftItem giftItem) {
        // loadTexts reads giftItem, so the item must be stored first. Each call overwrites the
        // previous item's texts.
        this.giftItem = giftItem;
        loadTexts();
    }

    @Override
    public void setOKButton(String text, View.OnClickListener onClickListener) {

    }
}
