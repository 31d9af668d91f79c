package com.fennenex.core.ranking.main;

import com.fennenex.commons.commonfragment.CommonFragment;

/**
 * Ranking screen. For now it holds only what its openers use.
 */
public class RankingFragment extends CommonFragment {

    public static RankingFragment newInstance() {
        return new RankingFragment();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
