/*
 * Non-player entry of the exchange list, tagged ACTION, which the comparator places after busy
 * players and before free ones. It carries one mutable flag, isAddAll, that nothing here reads.
 */
package com.fennenex.core.playertransaction.negotiation.model.exchangedataitem;

import com.fennenex.core.playertransaction.negotiation.model.ExchangeDataItem;
import com.fennenex.core.playertransaction.negotiation.model.ExchangeDataItemType;

public class ActionExchangeDataItem extends ExchangeDataItem {

    private static final long serialVersionUID = 6495113108811471545L;

    private boolean isAddAll;

    public ActionExchangeDataItem(boolean isAddAll) {
        super(ExchangeDataItemType.ACTION);
        this.isAddAll = isAddAll;
    }

    public boolean isAddAll() {
        return isAddAll;
    }

    public void setAddAll(boolean addAll) {
        isAddAll = addAll;
    }
}
