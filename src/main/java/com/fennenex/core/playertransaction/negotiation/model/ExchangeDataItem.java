/*
 * Base type for entries of the negotiation exchange list, tagged ACTION or PLAYER by an int code,
 * with a comparator that orders a mixed list of them. The comparator casts PLAYER-tagged entries
 * to PlayerExchangeDataItem, so every item carrying that tag must be of that subclass.
 */
package com.fennenex.core.playertransaction.negotiation.model;

import com.fennenex.core.playertransaction.negotiation.model.exchangedataitem.PlayerExchangeDataItem;

import java.io.Serializable;
import java.util.Comparator;

public class ExchangeDataItem implements Serializable {

    private static final long serialVersionUID = -2330994513539268015L;

    private @ExchangeDataItemType int type;

    @ExchangeDataItemType
    public ExchangeDataItem(int type){
        this.type = type;
    }

    public int getType(){
        return this.type;
    }

    /**
     * Puts busy players first by ascending points, then action entries, then free players by
     * descending points; two action entries compare as equal.
     */
    public static final class ItemComparator implements Comparator<ExchangeDataItem> {

        @Override
        public int compare(ExchangeDataItem o1, ExchangeDataItem o2) {
            if(o1.getType() == ExchangeDataItemType.ACTION && ExchangeDataItemType.PLAYER == o2.getType())
                return ((PlayerExchangeDataItem)o2).isBusy() ? 1 : -1;
            else if(ExchangeDataItemType.PLAYER == o1.getType() && o2.getType() == ExchangeDataItemType.ACTION)
                return ((PlayerExchangeDataItem)o1).isBusy() ? -1 : 1;
            else if(ExchangeDataItemType.PLAYER == o1.getType() && ExchangeDataItemType.PLAYER == o2.getType()){
                PlayerExchangeDataItem p1 = (PlayerExchangeDataItem) o1;
                PlayerExchangeDataItem p2 = (PlayerExchangeDataItem) o2;
                return comparePlayers(p1, p2);
            }else return 0;
        }

        private int comparePlayers(PlayerExchangeDataItem p1, PlayerExchangeDataItem p2){
            if(p1.isBusy() != p2.isBusy())
                return -Boolean.compare(p1.isBusy(), p2.isBusy());
            // Example: busy players with 3 and 5 points give 3 first, while free players with the
            // same points give 5 first.
            return (p1.isBusy() ? 1 : -1) * Float.compare(p1.getNegotiationPoints(), p2.getNegotiationPoints());
        }

    }

}
