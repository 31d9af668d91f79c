/*
 * Asks the Social/collectPrize endpoint to collect a prize for a given fan amount and delivers the
 * returned social data to a callback on the main thread. execute records the arguments, then the
 * executor calls run. run sends the request, parses the reply into a FansEntity and reports a
 * server status, a success or a caught exception.
 */
package com.fennenex.core.fans.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.fans.model.FansEntity;
import com.fennenex.core.fans.model.SocialEntity;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;
import java.util.Map;

public class CollectRewardImpl extends InteractorImpl implements CollectReward {
    private CollectReward.Callback callback;
    private int fansSize;

    @Override
    public void execute(int fansSize, CollectReward.Callback callback) {
        this.callback = callback;
        super.callback = callback;
        this.fansSize = fansSize;

        threadExecutor.run(this);
    }

    @Override
    public void run() {
        final Map<String, String> params = new HashMap<>();
        // The int is sent as its decimal string, e.g. 25 becomes "25".
        params.put("fans_prize_amount", fansSize + "");

        try {
            final Connect connect = Connect.getInstance();
            final String rawEntity = connect.execute("Social/collectPrize", params);
            updateData(rawEntity);

            final FansEntity entity = gson.fromJson(rawEntity, FansEntity.class);
            notifyStatusServerError(entity);
            if(!ErrorManager.isError(entity)) {
                notifyOnCollectReward(entity.getSocialEntity());
            }
        } catch (Exception e) {
            // Any exception from the request, the parsing or reading the entity ends here, with
            // only its message passed on.
            notifyOnConnectionError(e.getMessage());

        }
    }

    private void notifyOnCollectReward(final SocialEntity socialEntity) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onCollectReward(socialEntity);
            }
        });

    }
}
