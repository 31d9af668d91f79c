/*
 * One player as sent in the negotiation JSON, tagged PLAYER by its no-argument constructor, which
 * Gson also uses when building it. Only the @Expose fields map to JSON; the Footballer reference
 * lacks that annotation and is attached afterwards through setPlayer.
 */
package com.fennenex.core.playertransaction.negotiation.model.exchangedataitem;

import com.fennenex.core.playertransaction.negotiation.model.ExchangeDataItem;
import com.fennenex.core.playertransaction.negotiation.model.ExchangeDataItemType;
import com.fennenex.data.footballer.Footballer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlayerExchangeDataItem extends ExchangeDataItem implements Serializable {

    private static final long serialVersionUID = 5370309416126408522L;

    @Expose
    @SerializedName("id_player")
    private int id;

    @Expose
    @SerializedName("level")
    private int level;

    @Expose
    @SerializedName("convocado")
    private int status;

    @Expose
    @SerializedName("negotiation_points")
    private float negotiationPoints;

    @Expose
    @SerializedName("negotiation_selected")
    private int negotiationSelected;

    private Footballer player;

    public PlayerExchangeDataItem(){
        super(ExchangeDataItemType.PLAYER);
    }

    public int getId(){
        return id;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Any status of 1 or more counts as busy, so 2 is busy as well.
     */
    public boolean isBusy() {
        return status >= 1;
    }

    public int getStatus(){
        return status;
    }

    public float getNegotiationPoints() {
        return negotiationPoints;
    }

    /**
     * Only the exact value 1 means selected; 0, 2 or any other value reads false.
     */
    public boolean isSelected(){
        return negotiationSelected == 1;
    }

    public Footballer getPlayer() {
        return player;
    }

    public void setPlayer(Footballer player) {
        this.player = player;
    }
}
