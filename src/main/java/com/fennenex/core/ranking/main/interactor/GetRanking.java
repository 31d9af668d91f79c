/*
 * Contract for loading the ranking tables; execute hands the result to Callback.onGetRanking as
 * one RankingData.
 */
package com.fennenex.core.ranking.main.interactor;

import com.fennenex.core.ranking.main.model.RankingData;
import com.fennenex.executor.Interactor;

/**
 * Loads the ranking tables (Ranking/getData).
 */
public interface GetRanking {
    void execute(Callback callback);

    interface Callback extends Interactor.Callback {
        void onGetRanking(RankingData rankingData);
    }
}
