/*
 * Hosts a two-page pager of fan data and passes user actions to a presenter that loads and changes
 * that data. onCreateView inflates the layout and binds the title, tab strip and pager.
 * onActivityCreated then builds the pager adapter and creates the presenter, so view binding and
 * adapter both exist before the presenter calls back. Button events arriving through the
 * onEventMainThread handlers go to the presenter. The presenter's results come back through the
 * FansView methods, which refresh page 0 or page 1 of the adapter.
 */
package com.fennenex.core.fans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.busevents.fans.OnAddFanButtonClick;
import com.fennenex.busevents.fans.OnCollectRewardButtonClick;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.fans.adapter.FansSectionAdapter;
import com.fennenex.core.fans.model.SocialEntity;
import com.fennenex.core.fans.presenter.FansPresenter;
import com.fennenex.core.fans.presenter.FansPresenterImpl;
import com.fennenex.core.fans.presenter.FansView;
import com.fennenex.core.fans.sections.fansprizesection.FansPrizesSection;
import com.fennenex.core.fans.sections.fanssection.FansSection;
import com.fennenex.lib.core.Views;
import com.fennenex.tools.Functions;
import com.fennenex.view.FMBanner;
import com.google.android.material.tabs.TabLayout;

public class Fans extends CommonFragment implements FansView {
	public static Fans newInstance() {
		return new Fans();
	}

    private TextView tvSection;
    private TabLayout pagerIndicator;
    private ViewPager viewPager;
    private FansSectionAdapter sectionAdapter;
    private FansPresenter presenter;

	public Fans() {}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fans, container, false);
        // Binding happens here so the fields are set before onActivityCreated uses the pager and
        // before the presenter sets the title.
        bindViews(new Views(view));
        return view;
	}

	private void bindViews(Views views) {
        this.tvSection = (TextView) views.get(R.id.cabecera_02_tv_seccion);
        this.pagerIndicator = (TabLayout) views.get(R.id.fans_psts_indicator);
        this.viewPager = (ViewPager) views.get(R.id.fans_viewpager);

    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before initialize, because presenter callbacks read pages from
        // it.
        initSections();

        presenter = new FansPresenterImpl();
        presenter.setView(this);
        presenter.initialize();
    }

    private void initSections(){
        sectionAdapter = new FansSectionAdapter(getChildFragmentManager());
        // Keeps one page on each side of the current one alive, so a refresh can reach a page that
        // is not on screen.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(sectionAdapter);
        pagerIndicator.setupWithViewPager(viewPager);
        pagerIndicator.setSelectedTabIndicatorColor(Functions.getPersonalizedColor());
    }

	@Override
	public boolean isFullScreenFragment() {
		return false;
	}

    @Override
    public void setSectionTitle(String title) {
        tvSection.setText(title);
    }

    @Override
    public void updateFansSection(SocialEntity socialEntity) {
        // Position 0 is taken to hold the FansSection; a null item is skipped rather than
        // refreshed.
        final FansSection fansSection = (FansSection) sectionAdapter.getItem(0);
        if(fansSection != null){
            fansSection.refresh(socialEntity);
        }
    }

    public void onEventMainThread(OnAddFanButtonClick event) {
        presenter.onAddFanButtonClick(event.getFanCode());
    }

    @Override
    public void updateFansPrizesSection(SocialEntity socialEntity) {
        // Position 1 likewise holds the FansPrizesSection.
        final FansPrizesSection fansPrizesSection = (FansPrizesSection) sectionAdapter.getItem(1);
        if(fansPrizesSection != null){
            fansPrizesSection.refresh(socialEntity);
        }
    }

    public void onEventMainThread(OnCollectRewardButtonClick event) {
        presenter.onCollectRewardButtonClick(event.getFansSize());
    }

    public void updateFans() {
        presenter.updateFans();
    }

    @Override
    public void loadAd() {
        final FMBanner bannerView = (FMBanner) getView().findViewById(R.id.adview);
        // Layouts without the banner view skip ad loading.
        if (bannerView == null) return;
        bannerView.loadAd(AdLocation.FRIENDS_FANS);
    }
}
