package com.fennenex.core.league.tacticsdetails;

import android.os.Bundle;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.challengeresult.model.ChallengeResult;

/**
 * Tactic details of a match result. For now it holds only what its openers use.
 */
public class TacticDetails extends CommonFragment {
    private static final String ARG_RESULT = "result";

    public static TacticDetails newInstance(ChallengeResult challengeResult) {
        TacticDetails fragment = new TacticDetails();
        Bundle args = new Bundle();
        args.putSerializable(ARG_RESULT, challengeResult);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
