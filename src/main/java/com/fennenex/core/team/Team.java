/*
 * Fragment for the team section, with four buttons (line-up, improve player, hire employee and
 * collection), an employee image, a collections badge and an ad banner. Clicks and event-bus
 * events are forwarded to a TeamPresenterImpl, which gets this fragment as its view through
 * setView. The TeamView methods here show, hide and set widgets, and the launch methods swap in
 * another fragment through miInterfaz. The presenter and the Views lookup are created in
 * onActivityCreated, so every method that reads views or presenter depends on that having run.
 */
package com.fennenex.core.team;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.busevents.UpdateBanner;
import com.fennenex.busevents.team.UpdateTeam;
import com.fennenex.busevents.team.UpdateTeamButtons;
import com.fennenex.busevents.tutorial.OnTutorialFinished;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.Alineacion;
import com.fennenex.core.R;
import com.fennenex.core.collection.CollectionFragment;
import com.fennenex.core.hireemployee.HireEmployee;
import com.fennenex.core.improve.ImproveFootballer;
import com.fennenex.core.team.presenter.TeamPresenter;
import com.fennenex.core.team.presenter.TeamPresenterImpl;
import com.fennenex.core.team.presenter.TeamView;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.data.employees.Employee;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.view.FMBanner;
import com.fennenex.view.button.Button;

public class Team extends CommonFragment implements TeamView {

	private Views views;

	private TeamPresenter presenter;

	/**
	 * Android recreates fragments through a public no-argument constructor, so this one must stay.
	 */
	public Team() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.equipo, container,false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// views is created before the presenter is initialized because each TeamView method reads
		// its widgets through it; the listeners are hooked last.
		views = new Views(getView());

		presenter = new TeamPresenterImpl(employeeManager);
		presenter.setView(this);

		presenter.initialize();

		hookListeners();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The banner is reloaded each time the fragment becomes visible again after being hidden.
		if(!hidden) {
			loadAd();
		}
	}

	private void hookListeners() {
		hookLineUpListener();
		hookImprovePlayerListener();
		hookHireEmployeeListener();
		hookCollectionListener();
	}

	private void hookHireEmployeeListener() {
		views.get(R.id.equipo_bt_hire_employee).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.onHireEmployeeClicked();
			}
		});
	}

	private void hookImprovePlayerListener() {
		views.get(R.id.equipo_bt_improve_player).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.onImprovePlayerClicked();
			}
		});
	}

	private void hookCollectionListener() {
		views.get(R.id.equipo_bt_collection).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.onCollectionClicked();
			}
		});
	}

	private void hookLineUpListener() {
		views.get(R.id.equipo_bt_lineup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.onLineUpClicked();
			}
		});
	}

	@Override
	public boolean isFullScreenFragment() {
		return false;
	}

	@Override
	public void loadEmployeeImage(Employee employee) {
		ImageView employeeIV = (ImageView) views.get(R.id.equipo_iv_employee);

		employeeIV.setVisibility(View.VISIBLE);

		ImageDownloaderProvider.get().setImageMainSectionEmployee(employeeIV, employee, true);
	}

	@Override
	public void hideEmployeeImage() {
		// INVISIBLE keeps the image's layout space, unlike the GONE used by the hide methods
		// further down, so the surrounding layout does not shift.
		views.get(R.id.equipo_iv_employee).setVisibility(View.INVISIBLE);
	}

	@Override
	public void setLineUpText(String text) {
		((Button)views.get(R.id.equipo_bt_lineup)).setText(text);
	}

	@Override
	public void setImprovePlayerText(String text) {
		((Button)views.get(R.id.equipo_bt_improve_player)).setText(text);
	}

	@Override
	public void setHireEmployeeText(String text) {
		((TextView)views.get(R.id.equipo_bt_hire_employee)).setText(text);
	}

	@Override
	public void setCollectionText(String text) {
		((Button)views.get(R.id.equipo_bt_collection)).setText(text);
	}

	@Override
	public void launchLineUp() {
		// The back button is offered only when the tutorial has no unfinished sequence.
		boolean mostrarBtnAtras = !TutorialManager.getInstance().hasUndoneSequence();
		miInterfaz.cambiarDeFragment(new Alineacion(), mostrarBtnAtras);
	}

	@Override
	public void launchImprovePlayer() {
		miInterfaz.cambiarDeFragment(ImproveFootballer.newInstance(), true);
	}

	@Override
	public void launchCollection() {
		miInterfaz.cambiarDeFragment(new CollectionFragment(), true);
	}

	@Override
	public void launchHireEmployee() {
		final int employeeType = 1;
		// The hire screen is opened with a fixed employee type of 1 and a back button.
		CommonFragment hireEmployee = HireEmployee.newInstance(employeeType);
		miInterfaz.cambiarDeFragment(hireEmployee, true);
	}

	@Override
	public void launchTutorial(CommonFragment commonFragment) {
		miInterfaz.cambiarDeFragment(commonFragment);
	}

	/**
	 * Event-bus handler that runs on the main thread; the team update is left entirely to the
	 * presenter.
	 */
	public void onEventMainThread(UpdateTeam updateTeam) {
		presenter.onEventUpdateTeam();
	}

	public void onEventMainThread(UpdateTeamButtons updateTeam) {
		// This event can arrive before onActivityCreated has created the presenter, or after the
		// view is gone, and either case is ignored.
		if (presenter != null && getView() != null) {
			presenter.onEventUpdateTeamButtons();
		}
	}

	@Override
	public void showImprovePlayerButton() {
		views.get(R.id.equipo_bt_improve_player).setVisibility(View.VISIBLE);
	}

	@Override
	public void showHeadCoachButton() {
		views.get(R.id.equipo_bt_hire_employee).setVisibility(View.VISIBLE);
	}

	@Override
	public void showCollectionButton() {
		views.get(R.id.equipo_cl_collection_container).setVisibility(View.VISIBLE);
		views.get(R.id.equipo_bt_collection).setVisibility(View.VISIBLE);
	}

	@Override
	public void onEventMainThread(OnTutorialFinished onTutorialFinished) {
		presenter.onTutorialFinished();
	}

	@Override
	public void loadAd() {
		// Ads stay off while a tutorial sequence is unfinished, and a layout without an adview is
		// skipped.
		if(!TutorialManager.getInstance().hasUndoneSequence()) {
			FMBanner banner = (FMBanner) views.get(R.id.adview);
			if(banner != null) {
				banner.loadAd(AdLocation.TEAM);
			}
		}
	}

	public void onEventMainThread(UpdateBanner updateBanner) {
		// Banner update events are routed through the presenter instead of calling loadAd
		// directly.
		presenter.onEventUpdateBanner();
	}

	@Override
	public void hideHeadCoachButton() {
		// GONE frees the button's layout space as well as hiding it.
		views.get(R.id.equipo_bt_hire_employee).setVisibility(View.GONE);
	}

	@Override
	public void hideImprovePlayerButton() {
		views.get(R.id.equipo_bt_improve_player).setVisibility(View.GONE);
	}

	@Override
	public void hideCollectionButton() {
		// Hiding targets the whole collection container, and showCollectionButton() shows both
		// the container and the button again.
		views.get(R.id.equipo_cl_collection_container).setVisibility(View.GONE);
	}

	@Override
	public void hideBadgeCollection() {
		views.get(R.id.equipo_tv_collections_badge).setVisibility(View.GONE);
	}

	@Override
	public void showBadgeCollection() {
		views.get(R.id.equipo_tv_collections_badge).setVisibility(View.VISIBLE);
	}

	@Override
	public void setCollectionsBadgeColor(int color) {
		// The badge's background drawable is tinted in PorterDuff SRC mode, so the given color
		// replaces the drawable's own colors instead of blending with them.
		views.get(R.id.equipo_tv_collections_badge).getBackground().setColorFilter(color, PorterDuff.Mode.SRC);
	}

	@Override
	public void setCollectionsBadgeText(String text) {
		((TextView)views.get(R.id.equipo_tv_collections_badge)).setText(text);
	}
}
