/*
 * No-resources dialog for missing coins. loadDefault fills in the shield picture and message, a
 * buy button that opens the coins shop, and a cancel button.
 */
package com.fennenex.core.dialogs.dialogbuilder.noresourcesbuilder;

import com.fennenex.core.R;
import com.fennenex.core.shop.Shop;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.data.Lang;
import com.fennenex.interfaces.BaseBehavior;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.LayoutIds;

/**
 * Dialog shown when the user has not enough coins. By default its buy button opens the coins
 * shop and its cancel button closes it.
 */
public class NoCoinsBuilder extends AbstractNoResourcesBuilder {
    public static final int LAYOUT_ID = R.layout.inc_no_resources_dialog;
    /**
     * Worked out once, at class load, from the shared no-resources layout.
     */
    public static final int SAFE_LAYOUT_ID = LayoutIds.getInstance().getSafeLayoutId(LAYOUT_ID);

    public NoCoinsBuilder(BaseBehavior baseBehavior) {
        super(baseBehavior);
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
    protected void loadDefault() {
        setImage(R.drawable.shield_inicio);
        setMessage(Lang.get("error", "msg_ko_escudos"));
        setOKButton(Lang.get("shieldcash", "comprar_escudos"), view -> {
            dismiss();

            // The screen passed in must also be a MiInterfaz, or this cast fails when buy is
            // tapped; the dialog is already dismissed by then.
            Shop shop = Shop.newInstance(ShopType.COINS);
            ((MiInterfaz) baseBehavior).cambiarDeFragment(shop);
        });
        setCancelButton(null, null);
    }
}
