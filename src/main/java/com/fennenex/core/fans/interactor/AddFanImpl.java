/*
 * Sends a fan code to the Social/addFan endpoint and hands the returned social data to a callback
 * on the main thread. execute stores the arguments and passes this object to the executor, whose
 * call to run performs the request.
 */
package com.fennenex.core.fans.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.fans.model.FansEntity;
import com.fennenex.core.fans.model.SocialEntity;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;
import java.util.Map;

public class AddFanImpl extends InteractorImpl implements AddFan {
    private AddFan.Callback callback;
    private String fanCode;

    @Override
    public void execute(String fanCode, AddFan.Callback callback) {
        this.callback = callback;
        super.callback = callback;
        this.fanCode = fanCode;

        threadExecutor.run(this);
    }

    @Override
    public void run() {
        final Map<String, String> params = new HashMap<>();
        params.put("fan_code", fanCode);

        try {
            final Connect connect = Connect.getInstance();
            final String rawEntity = connect.execute("Social/addFan", params);
            // The raw response goes to updateData before parsing, so that step runs even when the
            // parsed entity reports an error.
            updateData(rawEntity);

            final FansEntity entity = gson.fromJson(rawEntity, FansEntity.class);
            notifyStatusServerError(entity);
            // Server-status handling runs for every parsed response; the success callback fires
            // only when ErrorManager reports no error.
            if(!ErrorManager.isError(entity)) {
                notifyOnAddFan(entity.getSocialEntity());
            }
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());

        }
    }

    private void notifyOnAddFan(final SocialEntity socialEntity) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onAddFan(socialEntity);
            }
        });

    }
}
