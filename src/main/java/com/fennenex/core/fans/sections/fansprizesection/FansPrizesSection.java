/*
 * Fragment that lists the fans prize tiers. A state that arrives before the view exists is stored
 * and applied once the adapter is built. A collect tap is sent out as an event rather than handled
 * here.
 */
package com.fennenex.core.fans.sections.fansprizesection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.busevents.fans.OnCollectRewardButtonClick;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.fans.model.SocialEntity;
import com.fennenex.core.fans.sections.fansprizesection.adapter.PrizeAdapter;
import com.fennenex.data.Lang;

import de.greenrobot.event.EventBus;

/**
 * Page 1 of the fans screen: the prize tiers by fans count. Collecting a tier is handed to the Fans
 * host (OnCollectRewardButtonClick), which asks the server.
 */
public class FansPrizesSection extends CommonFragment implements PrizeAdapter.PrizeAdapterListener {

    /**
     * The latest state passed to refresh; it lets a refresh that came before onActivityCreated
     * show once the list exists.
     */
    private SocialEntity socialEntity;
    private PrizeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fans_prizes_section, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) getView().findViewById(R.id.fans_prizes_tv_info)).setText(Lang.get("socios", "importante_premios_socios"));
        RecyclerView recyclerView = getView().findViewById(R.id.fans_prizes_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter exists only from here on, so earlier refresh calls only store the state.
        adapter = new PrizeAdapter();
        adapter.attachListener(this);
        recyclerView.setAdapter(adapter);
        // Applies any state stored before the view existed.
        if (socialEntity != null) refresh(socialEntity);
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    public void refresh(SocialEntity socialEntity) {
        this.socialEntity = socialEntity;
        // Before onActivityCreated only the state is kept; it is shown at the check in
        // onActivityCreated.
        if (adapter == null) return;
        // The adapter gets the user's fans count together with the tiers, so it can show how far
        // each tier is.
        adapter.setPrizes(socialEntity.getPrizes(), socialEntity.getFansSize());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void collectReward(int fanCount, int giftId) {
        // Posts the tier's fan count on the default EventBus, for whatever subscriber handles
        // collecting.
        EventBus.getDefault().post(new OnCollectRewardButtonClick(fanCount));
    }
}
