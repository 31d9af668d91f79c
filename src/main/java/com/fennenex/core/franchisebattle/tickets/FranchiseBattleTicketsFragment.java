package com.fennenex.core.franchisebattle.tickets;

import com.fennenex.commons.commonfragment.CommonFragment;

/**
 * Franchise battle tickets screen. For now it holds only what its openers use.
 */
public class FranchiseBattleTicketsFragment extends CommonFragment {

    public static FranchiseBattleTicketsFragment newInstance() {
        return new FranchiseBattleTicketsFragment();
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
