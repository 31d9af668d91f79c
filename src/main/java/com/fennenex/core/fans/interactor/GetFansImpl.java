/*
 * Fetches the current social data from Social/getFans with no parameters and posts it to a
 * callback on the main thread. The same request, parse and error-check sequence as the other fan
 * interactors runs inside run once the executor starts it.
 */
package com.fennenex.core.fans.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.fans.model.FansEntity;
import com.fennenex.core.fans.model.SocialEntity;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;
import java.util.Map;

public class GetFansImpl extends InteractorImpl implements GetFans {
    private GetFans.Callback callback;

    @Override
    public void execute(GetFans.Callback callback) {
        this.callback = callback;
        super.callback = callback;

        threadExecutor.run(this);
    }

    @Override
    public void run() {
        // The endpoint takes no arguments, so an empty map is sent.
        final Map<String, String> params = new HashMap<>();

        try {
            final Connect connect = Connect.getInstance();
            final String rawEntity = connect.execute("Social/getFans", params);
            updateData(rawEntity);

            final FansEntity entity = gson.fromJson(rawEntity, FansEntity.class);
            notifyStatusServerError(entity);
            if(!ErrorManager.isError(entity)) {
                notifyOnGetFans(entity.getSocialEntity());
            }
        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());

        }
    }

    private void notifyOnGetFans(final SocialEntity socialEntity) {
        // Posting to mainThread delivers the result through that handler rather than on the thread
        // running this method.
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onGetFans(socialEntity);
            }
        });

    }
}
