/*
 * Shows the special planet's info as a layer added to the host container, with the fragment's own
 * view left as a placeholder. On activity creation it inflates either the normal or the classified
 * layout, depending on whether the special planet status is 1, and tags the layer with a safe
 * layout id. It then builds the presenter, which fills texts, colours, requirements or a countdown
 * through the setters, and only after that attaches the listeners. Close and back clicks go to the
 * presenter, which answers with finishFragment or goPlanetInfoFragment. On destroy the countdown
 * is cancelled, the layer is removed by its id and OnPlanetInfoClose is posted.
 */
package com.fennenex.core.worldcupplanetinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.busevents.home.OnPlanetInfoClose;
import com.fennenex.commons.Layer;
import com.fennenex.commons.TextViewPulsado;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.planetinfo.PlanetInfo;
import com.fennenex.core.worldcupplanetinfo.presenter.WorldCupPlanetInfoPresenter;
import com.fennenex.core.worldcupplanetinfo.presenter.WorldCupPlanetInfoPresenterImpl;
import com.fennenex.core.worldcupplanetinfo.presenter.WorldCupPlanetInfoView;
import com.fennenex.data.specialplanet.SpecialPlanetManager;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;
import com.fennenex.view.TextFitTextView;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

public class WorldCupPlanetInfo extends CommonFragment implements WorldCupPlanetInfoView
{
	/**
	 * Bundle key for the overlay flag; newInstance writes it and obtainIsClassifiedOverlay reads
	 * it.
	 */
	private static final String ARG_CLASSIFIED_OVERLAY = "arg_is_classified_overlay";
	private Views                    vw;
	private View                     vClose;
	private TextViewPulsado          tvpMoreInfo;
	private TextViewPulsado          tvpSeeRegularPlanet;
	private TextFitTextView          tftvInfo;
	private TextFitTextView          tftvBack;
	private TextView                 tvDescription;
	private TextView                 tvPlanetName;
	private TextView                 tvTitle;
	private TextView                 tvSubtitle;
	private TextView                 tvCountdownTitle;
	private TextView                 tvCountdown;
	private LinearLayout             llRequirements;
	private WorldCupPlanetInfoPresenter presenter;
	private CountDownTimer           countDownTimer;
	private FrameLayout              flBottomButton;
	/**
	 * Id given to the inflated layer. Back handling uses it to check whether the layer is on top,
	 * and onDestroyView uses it to remove the layer.
	 */
	private int                      safeLayoutId;

	public static WorldCupPlanetInfo newInstance(boolean isClassifiedOverlay)
	{
		Bundle                bundle = new Bundle();
		WorldCupPlanetInfo fragment = new WorldCupPlanetInfo();
		bundle.putBoolean(ARG_CLASSIFIED_OVERLAY, isClassifiedOverlay);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public boolean isFullScreenFragment()
	{
		// Counts as full screen when there is no layer, or when the top layer is this fragment's
		// own; any other layer on top makes it false.
		View lastLayer = miInterfaz.getLastLayer();
		return lastLayer == null || lastLayer.getId() == safeLayoutId;
	}

	@Override
	public boolean hasTransparencies()
	{
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Only a placeholder is returned here; the visible content is built in inflateView and
		// attached through miInterfaz.
		return inflater.inflate(R.layout.vacio, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Order matters: the layout must be bound before the presenter's initialize calls the
		// setters, and the listeners need the presenter to exist.
		inflateView();
		presenter = new WorldCupPlanetInfoPresenterImpl();
		presenter.setView(this);
		presenter.initialize();
		hookListeners();
	}

	private void inflateView()
	{
		int layoutId = R.layout.world_cup_planet_info;
		// Status 1 selects the classified layout and any other value selects the normal one. The
		// same check below chooses the matching bind method, so the two checks must agree.
		if(SpecialPlanetManager.getInstance().getSpecialPlanet().getSpecialPlanetStatus() == 1)
			layoutId = R.layout.world_cup_planet_info_classified;
		safeLayoutId = LayoutIds.getInstance().getSafeLayoutId(layoutId);
		View layer = Layer.inflar(getCustomContext(), layoutId, miInterfaz.getParentViewContainer(), false);
		// Tagging the layer with the safe id lets removeLayerById and isLastLayer find it later.
		layer.setId(safeLayoutId);
		vw = new Views(layer);
		if(SpecialPlanetManager.getInstance().getSpecialPlanet().getSpecialPlanetStatus() == 1)
			bindClassifiedViews(vw);
		else
			bindViews(vw);
		miInterfaz.setLayer(layer);
		// In overlay mode the level-up value is reset to 0 and the bottom button is hidden.
		// INVISIBLE keeps the button's space in the layout.
		if(obtainIsClassifiedOverlay())
		{
			SpecialPlanetManager.getInstance().getSpecialPlanet().setSpecialPlanetLevelUp(0);
			flBottomButton.setVisibility(View.INVISIBLE);
		}
	}

	private void hookListeners()
	{
		hookCloseListener();
		hookBackButtonListener();
		hookInfoListener();
	}

	private void bindViews(Views vw)
	{
		// Binds only the normal layout's views. The title, subtitle and countdown fields stay null
		// here, so only the setters for this layout's views may be called.
		vClose = vw.get(R.id.world_cup_planet_info_iv_close);
		tvpMoreInfo = vw.get(R.id.seeMoreInfo);
		tvpSeeRegularPlanet = vw.get(R.id.seeRegularPlanet);
		tvDescription = vw.get(R.id.world_cup_planet_info_tv_description);
		tvPlanetName = vw.get(R.id.world_cup_planet_info_tv_planet_name);
		llRequirements = vw.get(R.id.world_cup_planet_info_ll_requirements);
		tftvInfo = vw.get(R.id.world_cup_planet_info_tv_info);
		tftvBack = vw.get(R.id.world_cup_planet_info_tv_back);
		flBottomButton = vw.get(R.id.world_cup_planet_info_fl_back);
	}

	private void bindClassifiedViews(Views vw)
	{
		// Binds only the classified layout's views. tvDescription, tvPlanetName and llRequirements
		// stay null here, so their setters must not be called for this layout.
		vClose = vw.get(R.id.world_cup_planet_info_classified_iv_close);
		tvpMoreInfo = vw.get(R.id.seeMoreInfo);
		tvpSeeRegularPlanet = vw.get(R.id.seeRegularPlanet);
		tvTitle = vw.get(R.id.world_cup_planet_info_classified_tv_title);
		tvSubtitle = vw.get(R.id.world_cup_planet_info_classified_tv_subtitle);
		tvCountdownTitle = vw.get(R.id.world_cup_planet_info_classified_tv_countdown_title);
		tvCountdown = vw.get(R.id.world_cup_planet_info_classified_tv_countdown);
		tftvInfo = vw.get(R.id.world_cup_planet_info_classified_tv_info);
		tftvBack = vw.get(R.id.world_cup_planet_info_classified_tv_back);
		tvpSeeRegularPlanet = vw.get(R.id.seeRegularPlanet);
		flBottomButton = vw.get(R.id.world_cup_planet_info_classified_fl_back);
	}

	private void hookCloseListener()
	{
		// Widens the close button's touch area by 40dp on every side through a touch delegate on
		// its parent. The work is posted so it runs after layout, once the button has bounds.
		int touch = (int) Functions.convertDpToPixel(40f);
		vClose.post(Functions.getTouchDelegateRun((View) vClose.getParent(), vClose, touch, touch, touch, touch));
		vClose.setOnClickListener(v -> presenter.onCloseButtonClick());
	}

	private void hookBackButtonListener()
	{
		tvpSeeRegularPlanet.setOnClickListener(v -> presenter.onBackButtonClick());
	}

	private void hookInfoListener()
	{
		tftvInfo.setOnClickListener(v -> {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Hands the special planet URL to any app that handles ACTION_VIEW. If no app can,
			// startActivity throws ActivityNotFoundException.
			intent.setData(Uri.parse(SpecialPlanetManager.getInstance().getSpecialPlanet().getSpecialPlanetUrl()));
			startActivity(intent);
		});
	}

	@Override
	public void setDescriptionText(String text)
	{
		tvDescription.setText(text);
	}

	@Override
	public void setPlanetName(String text)
	{
		tvPlanetName.setText(text);
	}

	@Override
	public void setRequirements(List<String> requirements)
	{
		// Each string is inflated as its own TextView and inserted at its index, so the items keep
		// list order ahead of any existing children. An empty list adds nothing.
		int length = requirements.size();
		for(int index = 0; index < length; index ++)
		{
			TextView tvRequirement = (TextView) Layer.inflar(getCustomContext(), R.layout.special_planet_requirement_item, llRequirements, false);
			tvRequirement.setText(requirements.get(index));
			llRequirements.addView(tvRequirement, index);
		}
	}

	@Override
	public void setInfoButtonText(String text)
	{
		tftvInfo.setText(text);
	}

	@Override
	public void setInfoButtonColor(int color)
	{
		tvpMoreInfo.setBackgroundColor(color);
	}

	@Override
	public void setBackButtonText(String text)
	{
		tftvBack.setText(text);
	}

	@Override
	public void setBackButtonColor(int color)
	{
		tvpSeeRegularPlanet.setBackgroundColor(color);
	}

	@Override
	public void setTitleText(String text)
	{
		tvTitle.setText(text);
	}

	@Override
	public void setSubtitleText(String text)
	{
		tvSubtitle.setText(text);
	}

	@Override
	public void setCountdownTitleText(String text)
	{
		tvCountdownTitle.setText(text);
	}

	@Override
	public void startCountdown(long milliseconds)
	{
		// Counts down from the given milliseconds and updates the display once per second.
		countDownTimer = new CountDownTimer(milliseconds, 1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				// For example, 90061000 ms gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and
				// 90061 % 60 = 1 second, shown as 01D 01H 01M 01S. A count of 100 days or more
				// prints three digits.
				long days    = millisUntilFinished / (24 * 60 * 60 * 1000);
				long hours   = (millisUntilFinished / (60 * 60 * 1000)) % 24;
				long minutes = (millisUntilFinished / (60 * 1000)) % 60;
				long seconds = (millisUntilFinished / 1000) % 60;
				String countdown = String.format(Locale.getDefault(), "%02dD %02dH %02dM %02dS", days, hours, minutes, seconds);
				tvCountdown.setText(countdown);
			}

			@Override
			public void onFinish()
			{
				// Sets the all-zero text when the timer completes, whatever the last tick showed.
				tvCountdown.setText("00D 00H 00M 00S");
			}
		}.start();
	}

	@Override
	public void goPlanetInfoFragment()
	{
		miInterfaz.cambiarDeFragment(PlanetInfo.newInstance());
	}

	@Override
	public void finishFragment()
	{
		miInterfaz.finishFragment();
	}

	@Override
	public void onDestroyView()
	{
		// The timer is cancelled before the layer is removed, so no later tick writes into a
		// removed view. The close event lets subscribers react once the info screen is gone.
		if(countDownTimer != null) countDownTimer.cancel();
		miInterfaz.removeLayerById(safeLayoutId);
		EventBus.getDefault().post(new OnPlanetInfoClose());
		super.onDestroyView();
	}

	private boolean obtainIsClassifiedOverlay()
	{
		// Relies on the arguments that newInstance sets.
		return getArguments().getBoolean(ARG_CLASSIFIED_OVERLAY);
	}

	@Override
	public boolean onFMBackPressed() {
		// Back is consumed only when this fragment's layer is on top; returning false leaves the
		// press to be handled elsewhere.
		if (!isLastLayer(safeLayoutId)) return false;
		finishFragment();
		return true;
	}
}
