/*
 * Holds a fixed number of slots for chosen players and keeps four views of them in step: the slot
 * array, sets of empty and used slot numbers, a player-id-to-slot map and the point sum. Every
 * change goes through set(item, pos), which updates all of them and then re-sums the points.
 */
package com.fennenex.core.playertransaction.negotiation.model;

import android.util.SparseIntArray;

import com.fennenex.core.playertransaction.negotiation.model.exchangedataitem.PlayerExchangeDataItem;

import java.util.ArrayList;
import java.util.List;

public class SelectedPlayers {
    private PlayerExchangeDataItem[] data;
    private float accPoints;
    private SparseIntArray playerPositionIndexes;
    /**
     * Used and empty slots are stored as pos to pos, acting as sorted sets, and each slot is in
     * exactly one of them.
     */
    private SparseIntArray usedIndexes;
    private SparseIntArray emptyIndexes;

    public SelectedPlayers(int count){
        data = new PlayerExchangeDataItem[count];
        emptyIndexes = new SparseIntArray();
        for(int i=0; i<count; i++)
            emptyIndexes.put(i, i);
        usedIndexes = new SparseIntArray();
        playerPositionIndexes = new SparseIntArray();
        accPoints = 0;
    }

    public PlayerExchangeDataItem get(int position){
        return data[position];
    }

    public void set(PlayerExchangeDataItem item, int pos){
        if(item == null){
            emptyIndexes.put(pos, pos);
            usedIndexes.delete(pos);
            PlayerExchangeDataItem removedItem = data[pos];
            if(removedItem != null) playerPositionIndexes.delete(removedItem.getId());
        }else{
            // a player can occupy only one grid
            if(playerPositionIndexes.indexOfKey(item.getId()) >= 0) return;
            // A player already in any slot, even this one, was rejected above; replacing an
            // occupant here frees its id so it can be placed elsewhere later.
            if(data[pos] != null) playerPositionIndexes.delete(data[pos].getId());
            emptyIndexes.delete(pos);
            usedIndexes.put(pos, pos);
            playerPositionIndexes.put(item.getId(), pos);
        }
        data[pos] = item;
        calculateAccPoints();
    }

    private void calculateAccPoints(){
        // Re-summed from scratch: with slots 0 and 2 holding 1.5 and 2.0 points the sum is 3.5.
        accPoints = 0;
        for(int i=0; i<usedIndexes.size(); i++){
            int index = usedIndexes.keyAt(i);
            accPoints += data[index].getNegotiationPoints();
        }
    }

    /**
     * Fills the lowest empty slot, since SparseIntArray keeps its keys ascending, and does nothing
     * when every slot is full.
     */
    public void set(PlayerExchangeDataItem item){
        if(emptyIndexes.size() == 0) return;
        set(item, emptyIndexes.get(emptyIndexes.keyAt(0)));
    }

    public int size(){
        return data.length;
    }

    public int sizeOfUsedGrids(){
        return usedIndexes.size();
    }

    public boolean hasEmptyGrid(){
        return emptyIndexes.size() > 0;
    }

    public float getAccPoints() {
        return accPoints;
    }

    public void clear() {
        for(int i=0; i<data.length; i++) data[i] = null;
        emptyIndexes.clear();
        for(int i=0; i<data.length; i++)
            emptyIndexes.put(i, i);
        usedIndexes.clear();
        playerPositionIndexes.clear();
        accPoints = 0;
    }

    /**
     * Items beyond the free slots, or already placed, are silently dropped.
     */
    public void setAll(List<PlayerExchangeDataItem> selectedPlayers) {
        for(PlayerExchangeDataItem item: selectedPlayers) set(item);
    }

    /**
     * Returns players in ascending slot order, skipping empty slots.
     */
    public List<PlayerExchangeDataItem> getAsList(){
        List<PlayerExchangeDataItem> list = new ArrayList<>();
        for(int i=0; i<usedIndexes.size(); i++){
            int index = usedIndexes.keyAt(i);
            list.add(get(usedIndexes.get(index)));
        }
        return list;
    }
}
