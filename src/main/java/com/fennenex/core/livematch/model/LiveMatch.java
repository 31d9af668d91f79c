package com.fennenex.core.livematch.model;

import com.fennenex.core.challengeresult.model.ChallengeResult;

/**
 * League match being played live. For now it holds only what MainActivity uses.
 */
public class LiveMatch extends ChallengeResult {
}
