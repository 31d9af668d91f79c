package com.fennenex.core.friends.sections.helps.interactor;

import com.fennenex.core.friends.sections.yourfriends.model.FacebookFriend;
import com.fennenex.executor.Interactor;

import java.util.List;

public interface SendRequest extends Interactor {
    interface Callback extends Interactor.Callback {
        void onSendRequestSuccess();
    }

    /**
     * Registers a Facebook help request of the given type (and pack, 0 when none) sent to the
     * given friends.
     */
    void execute(String requestId, int helpType, int packId, List<FacebookFriend> facebookFriends, SendRequest.Callback callback);
}
