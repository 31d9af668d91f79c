/*
 * Loads a negotiation from an endpoint chosen by a subclass and parses the subclass-chosen data
 * node with a Gson instance. That Gson reads each list as roster-backed player items. After
 * parsing, the selected players are taken out of the exchange list and returned separately. An
 * action item, flagged by whether their points reach the see-conditions threshold, is added in
 * their place, and the list is re-sorted. Results go to the callback on the main thread; an
 * exception of any kind in run is reported as a connection error with its message.
 */
package com.fennenex.core.playertransaction.negotiation.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.playertransaction.negotiation.model.ExchangeDataItem;
import com.fennenex.core.playertransaction.negotiation.model.PlayerTransactionNegotiationEntity;
import com.fennenex.core.playertransaction.negotiation.model.exchangedataitem.ActionExchangeDataItem;
import com.fennenex.core.playertransaction.negotiation.model.exchangedataitem.PlayerExchangeDataItem;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.roster.Roster;
import com.fennenex.data.user.UserManager;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class GetNegotiatingPlayerTransactionImpl extends InteractorImpl implements GetNegotiatingPlayerTransaction {

    private int topPlayerId;
    private Gson gson;
    private GetNegotiatingPlayerTransaction.Callback callback;
    
    public GetNegotiatingPlayerTransactionImpl() {
        createGson();
    }

    /**
     * Registered for the raw List type, so every List field in parsed JSON passes through this
     * lambda. Each element is read as a PlayerExchangeDataItem and kept only if the current user's
     * roster holds a footballer with its id; that footballer is then attached.
     */
    private void createGson() {
        GsonBuilder builder = new GsonBuilder();
        JsonDeserializer<List> deserializer = (json, typeOfT, context) -> {
            List acum = new ArrayList<>();
            JsonArray jsonArray = json.getAsJsonArray();

            Roster roster = UserManager.getInstance().getUser().getRoster();

            for (int i = 0; i < jsonArray.size(); i++) {
                JsonObject value = jsonArray.get(i).getAsJsonObject();
                // Reads the gson field when the lambda runs; createGson has assigned it by then.
                PlayerExchangeDataItem exchangeDataItem = gson.fromJson(value.toString(), PlayerExchangeDataItem.class);

                Footballer footballerById = roster.getFootballerById(exchangeDataItem.getId());

                if (footballerById != null) {
                    exchangeDataItem.setPlayer(footballerById);
                    acum.add(exchangeDataItem);
                }
            }

            return acum;
        };
        builder.registerTypeAdapter(List.class, deserializer);
        gson = builder.create();
    }

    protected abstract String obtainEndpoint();

    @Override
    public void execute(int topPlayerId, GetNegotiatingPlayerTransaction.Callback callback) {
        // Stores the callback both in the inherited field and in the typed field used for the
        // success post.
        super.callback = callback;
        this.callback = callback;
        this.topPlayerId = topPlayerId;
        // The fields above must be set first, because run reads them on the worker.
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {

            Map<String, String> params = new HashMap<>();
            params.put("idPlayer", topPlayerId + "");

            final Connect c = Connect.getInstance();
            final String endpoint = obtainEndpoint();
            final String response = c.execute(endpoint, params);

            updateData(response);

            JSONObject jsonResponse = new JSONObject(response);

            notifyStatusServerError(jsonResponse);

            // When the error check returns true, run stops here and the success callback is not
            // posted.
            if (ErrorManager.getInstance().check(jsonResponse)) return;

            String dataNode = obtainDataNode(jsonResponse);
            PlayerTransactionNegotiationEntity playerTransactionNegotiationEntity = gson.fromJson(dataNode, PlayerTransactionNegotiationEntity.class);

            // removeAll relies on the elements' equals to drop the selected items from the
            // exchange list.
            List<PlayerExchangeDataItem> players = obtainSelectedPlayers(playerTransactionNegotiationEntity.getExchangeDataItems());
            playerTransactionNegotiationEntity.getExchangeDataItems().removeAll(players);

            addActionExchangeDataItem(players, playerTransactionNegotiationEntity);

            notifyGetNegotiatingTopPlayerSuccess(playerTransactionNegotiationEntity, players);

        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    /**
     * Sums the selected players' points. For example, 30 + 50 = 80 against a threshold of 100 is
     * short, so the action item gets true; with no selection the sum is 0. Sorting with
     * ItemComparator runs after the insertion, which fixes the new item's position.
     */
    private void addActionExchangeDataItem(List<PlayerExchangeDataItem> players, PlayerTransactionNegotiationEntity playerTransactionNegotiationEntity) {

        float negotiationPoints = 0;
        for (PlayerExchangeDataItem player : players) {
            negotiationPoints += player.getNegotiationPoints();
        }

        boolean result = negotiationPoints >= playerTransactionNegotiationEntity.getPlayerTransaction().getPointsToSeeConditions();

        playerTransactionNegotiationEntity.getExchangeDataItems().add(new ActionExchangeDataItem(!result));

        Collections.sort(playerTransactionNegotiationEntity.getExchangeDataItems(), new ExchangeDataItem.ItemComparator());
    }

    private List<PlayerExchangeDataItem> obtainSelectedPlayers(List<ExchangeDataItem> exchangeDataItems) {

        List<PlayerExchangeDataItem> selectedPlayers = new ArrayList<>();

        for (ExchangeDataItem exchangeDataItem : exchangeDataItems) {
            // type 1 marks a player item
            if (1 != exchangeDataItem.getType()) continue;

            // The cast assumes that every item of type 1 is a PlayerExchangeDataItem.
            PlayerExchangeDataItem player = (PlayerExchangeDataItem) exchangeDataItem;
            if (!player.isSelected()) continue;

            selectedPlayers.add(player);
        }
        return selectedPlayers;
    }

    protected abstract String obtainDataNode(JSONObject jsonResponse);

    private void notifyGetNegotiatingTopPlayerSuccess(PlayerTransactionNegotiationEntity playerTransactionNegotiationEntity,
                                                      List<PlayerExchangeDataItem> players) {

        // Posts the success callback to the main thread; run executes on a worker.
        mainThread.post(() -> callback.onGetNegotiatingPlayerTransaction(playerTransactionNegotiationEntity, players));
    }

}
