package com.fennenex.core.freeagents;

import android.os.Bundle;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.freeagents.mvp.model.FreeAgentsType;
import com.fennenex.core.freeagents.mvp.presenter.FreeAgentsPresenter;
import com.fennenex.core.tutorial.freeagents.model.AgentInfo;

import javax.inject.Inject;

/**
 * Free agents screen (auctions or direct buy); for now only the members its callers use.
 */
public class FreeAgents extends CommonFragment {

    private static final String FREE_AGENTS_TYPE = "free_agents_type";

    @Inject
    FreeAgentsPresenter presenter;

    public static FreeAgents newInstance(FreeAgentsType freeAgentsType) {
        FreeAgents fragment = new FreeAgents();
        Bundle args = new Bundle();
        args.putSerializable(FREE_AGENTS_TYPE, freeAgentsType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    /**
     * The agent at the top of the list, for the free-agents tutorial. This screen draws no players
     * yet, so there is none: an empty AgentInfo (no name, player id 0).
     */
    public AgentInfo getFirstAgentInfo() {
        return new AgentInfo();
    }
}
