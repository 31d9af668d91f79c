/*
 * Maps each DialogType to a newly built dialog builder over one screen. The screen passed to the
 * constructor is handed unchanged to every builder it creates. Each getBuilder call builds a new
 * instance, so no builder is shared between callers. Callers then set up the returned builder and
 * show it.
 */
package com.fennenex.core.dialogs;

import com.fennenex.core.dialogs.dialogbuilder.AbstractDialogBuilder;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.dialogs.dialogbuilder.BuyBuilder;
import com.fennenex.core.dialogs.dialogbuilder.EasterEggBuilder;
import com.fennenex.core.dialogs.dialogbuilder.GiftItemDescBuilder;
import com.fennenex.core.dialogs.dialogbuilder.LowEnergyBuilder;
import com.fennenex.core.dialogs.dialogbuilder.PlayerBuilder;
import com.fennenex.core.dialogs.dialogbuilder.SimpleBuilder;
import com.fennenex.core.dialogs.dialogbuilder.noresourcesbuilder.NoCashBuilder;
import com.fennenex.core.dialogs.dialogbuilder.noresourcesbuilder.NoCoinsBuilder;
import com.fennenex.interfaces.BaseBehavior;

/**
 * Builds a new dialog builder of the requested type over the given screen.
 */
public class DialogBuilderImpl implements DialogBuilder {

    /**
     * Screen every builder is created over; it is set once in the constructor and reused for every
     * type.
     */
    private BaseBehavior baseBehavior;

    public DialogBuilderImpl(BaseBehavior baseBehavior) {
        this.baseBehavior = baseBehavior;
    }

    @Override
    public AbstractDialogBuilder getBuilder(DialogType dialogType) {
        // Each case returns a new builder, so two calls with the same type give two separate
        // dialogs.
        switch (dialogType) {
            case BASIC:
                return new BasicBuilder(baseBehavior);
            case SIMPLE:
                return new SimpleBuilder(baseBehavior);
            case BUY:
                return new BuyBuilder(baseBehavior);
            case PLAYER:
                return new PlayerBuilder(baseBehavior);
            case EASTEREGG:
                return new EasterEggBuilder(baseBehavior);
            case GIFTITEM_DESC:
                return new GiftItemDescBuilder(baseBehavior);
            case LOW_ENERGY:
                return new LowEnergyBuilder(baseBehavior);
            case NO_COINS:
                return new NoCoinsBuilder(baseBehavior);
            case NO_CASH:
                return new NoCashBuilder(baseBehavior);
            // None of the nine current DialogType constants reaches this; a constant with no case
            // above would get null here.
            default:
                return null;
        }
    }
}
