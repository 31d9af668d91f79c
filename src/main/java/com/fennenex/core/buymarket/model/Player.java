package com.fennenex.core.buymarket.model;

import com.fennenex.data.footballer.Footballer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A player on the market with the sales of it, best first; unavailable while the user may not
 * buy it (its level above the user's).
 */
public class Player implements Serializable {
    @Expose @SerializedName("jugador") private Footballer footballer;
    @Expose @SerializedName("ventas") private List<Sale> sales = new ArrayList<>();
    @Expose @SerializedName("disponible") private int available;

    public Footballer getFootballer() {
        return footballer;
    }

    public List<Sale> getSales() {
        return sales;
    }

    public void setSales(List<Sale> sales) {
        this.sales = sales;
    }

    public boolean isAvailable() {
        return available == 1;
    }
}
