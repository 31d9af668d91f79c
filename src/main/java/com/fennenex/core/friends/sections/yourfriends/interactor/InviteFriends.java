/*
 * Invites the given Facebook ids; no callback reports the outcome.
 */
package com.fennenex.core.friends.sections.yourfriends.interactor;

import com.fennenex.executor.Interactor;

import java.util.List;

public interface InviteFriends extends Interactor {
    void execute(List<String> facebookIds);
}
