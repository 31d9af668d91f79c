/*
 * Shows the employees of one type as pages of a horizontal pager, each page carrying cost and
 * skill details with a hire button, or a hired stamp that animates in. Once the activity exists,
 * the fragment reads the type from its arguments, gives itself to the injected presenter and
 * initializes the presenter with that type. As a HireEmployeeView it then offers the presenter
 * callbacks to fill the pager, confirm a hire, scroll, load an ad and start tutorials. Hire taps
 * go to presenter.hire, and the injected audio controller plays the stamp sound until the view is
 * destroyed.
 */
package com.fennenex.core.hireemployee;

import android.animation.Animator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.controllers.audio.AudioController;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.hireemployee.presenter.HireEmployeePresenter;
import com.fennenex.core.hireemployee.presenter.HireEmployeeView;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.employees.CoachEmployee;
import com.fennenex.data.employees.Employee;
import com.fennenex.data.employees.FinanceEmployee;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.errortype.ErrorNoCash;
import com.fennenex.error.errortype.ErrorNoCoins;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.FMBanner;
import com.fennenex.view.HorizontalPager;

import java.util.List;

import javax.inject.Inject;

public class HireEmployee extends CommonFragment implements HireEmployeeView {

	/**
	 * Bundle key for the employee type: newInstance writes it and getBundleArguments reads it
	 * back.
	 */
	private static String PARAM_TYPE = "type";

	@Inject
	HireEmployeePresenter presenter;
	@Inject
    AudioController audioController;

	/**
	 * Type read from the arguments, 0 when none was given; it goes to presenter.initialize and
	 * also picks the marketing detail layout in getItemView.
	 */
	private int employeeType;
	/**
	 * Stays null until showEmployees gets a non-empty list, which is why scrollToLastEmployee
	 * checks it.
	 */
	private HorizontalPager hp;
	/**
	 * Wrapper over the root view, built in onActivityCreated; loadAd finds the banner through it.
	 */
	private Views vw;

	public HireEmployee() {
        employeeType = 0;
    }

	/**
	 * The type travels in the arguments bundle, so a fragment the framework recreates still finds
	 * it.
	 */
	public static HireEmployee newInstance(int employeeType) {
		HireEmployee he = new HireEmployee();
		Bundle bundle = new Bundle();
		bundle.putInt(PARAM_TYPE, employeeType);
		he.setArguments(bundle);
		return he;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.contratar_empleado, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		vw = new Views(getView());

		// The type must be read before initialize so the presenter gets it, and setView must come
		// first so the presenter has a view to call back.
		getBundleArguments();
		presenter.setView(this);
		presenter.initialize(employeeType);

		loadResources();
		loadTextos();
	}

	@Override
	public void launchMarketingDirectorTutorial() {
		miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment(SequenceType.MARKETING_DIRECTOR));
	}

	@Override
	public void launchHeadCoachTutorial() {
		miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment(SequenceType.HEAD_COACH));
	}

	private void loadResources() {
		// The background name is built from the franchise id, so id 7 gives
		// "personalizada.bg_menu_7.jpg", which Config.cdn turns into a URL.
		String urlImage = Config.cdn.getUrl("personalizada.bg_menu_" + UserManager.getInstance().getUser().getFranchiseId() + ".jpg");
		ImageDownloaderProvider.get().setImageCacheTagged(urlImage, (ImageView) getView().findViewById(R.id.mejorar_jugador_background));
	}

	private void loadTextos() {
		((TextView) getView().findViewById(R.id.cabecera_02_tv_seccion)).setText(Lang.get(R.string.section_hireEmployee));
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		releaseSounds();
	}
	
	@Override
	public void showEmployees(List<Employee> employees) {
		// A null or empty list, or a view already gone, returns early and leaves any earlier pages
		// in place.
		if(employees == null || employees.size() == 0 || getView() == null)
			return;

		hp = getView().findViewById(R.id.contratar_empleado_hp);
		hp.setItemDivider(1);
		((LinearLayout)getView().findViewById(R.id.contratar_empleado_ll_pageindicator)).removeAllViews();
		hp.removeAllViews();
		hp.setCurrentScreen(0, false);
		for(int i=0; i<employees.size(); i++){
			View v = getItemView(employees.get(i), i);
			// Items for which getItemView returns null are skipped, so the pager can end up with
			// fewer pages than the list has employees.
			if(v!=null)
				hp.addView(v);
		}
		hp.setSeparadorView((LinearLayout)getView().findViewById(R.id.contratar_empleado_ll_pageindicator));
	}
	
	@Override
	public void showConfirmationAlert(Employee employee, Runnable runnable) {
		// The balance is checked before any dialog. Cost type 1 is compared with coins and type 2
		// with cash; for example a 500-coin hire with 300 coins raises ErrorNoCoins and stops. Any
		// other cost type passes both checks.
		if(employee.getCoste().getTipo() == 1 && UserManager.getInstance().getUser().getCoins() < employee.getCoste().getCantidad()){
            new ErrorNoCoins(miInterfaz).process();
			return;
		}
		if(employee.getCoste().getTipo() == 2 && UserManager.getInstance().getUser().getCash() < employee.getCoste().getCantidad()){
            new ErrorNoCash(miInterfaz).process();
			return;
		}

		String text = Lang.get(R.string.hireemployee_confirmHire);
		// Fills the employee name and the formatted cost amount into the localized confirmation
		// text.
		text = Functions.replaceText(text, employee.getNombre(), Functions.formatNumber(employee.getCoste().getCantidad()));
		
		DialogBuilderImpl dialogBuilder = new DialogBuilderImpl(miInterfaz);
        final BasicBuilder builder = (BasicBuilder) dialogBuilder.getBuilder(DialogType.BASIC);
        builder.setTitle(Lang.get(R.string.alerts_newEmployee));
        builder.setMessage(text);
        // OK dismisses the dialog and then runs the presenter's action if one was given; cancel
        // has no listener.
        builder.setOKButton(Lang.get(R.string.hireemployee_hire), view -> {
            builder.dismiss();
            if(runnable != null){
                runnable.run();
            }
        });
        builder.setCancelButton(Lang.get(R.string.common_btnCancel), null);
        builder.show();
	}

	@Override
	public void hideConfirmationAlert() {
		// Removes the popup by the layer id of the generic popup layout.
		miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_popup_generico));
	}

	private void getBundleArguments(){
		Bundle arguments = getArguments();
		this.employeeType = arguments != null ? arguments.getInt(PARAM_TYPE, 0) : 0;
	}

	private View getItemView(final Employee employee, int page){
		View item = Layer.inflar(requireActivity().getApplicationContext(), R.layout.item_contratar_empleado, null, false);
		if(item == null)
			return null;

		((TextView)item.findViewById(R.id.item_contratar_empleado_tv_nivel)).setTextColor(Functions.getPersonalizedColor());
        ((TextView)item.findViewById(R.id.item_contratar_empleado_tv_coste_title)).setText(String.format("%s: ", Lang.get(R.string.freeagents_cost)));
        ImageUtils.setTint(item.findViewById(R.id.item_contratar_empleado_technical_skills_separator), R.drawable.technical_skills, Color.WHITE);
        ImageUtils.setTint(item.findViewById(R.id.item_contratar_empleado_iv_icon_bg_empleados_mask_01), R.drawable.icon_bg_empleados_mask, Color.WHITE);
        ImageUtils.setTint(item.findViewById(R.id.item_contratar_empleado_iv_icon_bg_empleados_mask_02), R.drawable.icon_bg_empleados_mask, Color.WHITE);

        ImageDownloaderProvider.get().setImageCache(employee.getMiniImage(), (ImageView)item.findViewById(R.id.item_contratar_empleado_iv_foto));
		((TextView)item.findViewById(R.id.item_contratar_empleado_tv_title)).setText(employee.getNombre());
		((TextView)item.findViewById(R.id.item_contratar_empleado_tv_nivel)).setText(String.format("* %s: %s",
				Lang.get(R.string.common_level),
				employee.getLevel()
		));

		
		// Reduces to "not improvable and not on the first page". Page 0 therefore always shows the
		// hired stamp, and a later page shows the hire controls only when isMejorable is false.
		if(!employee.isMejorable() && (employee.isMejorable() || page != 0)){
			item.findViewById(R.id.item_contratar_empleado_ll_contratado).setVisibility(View.INVISIBLE);
			item.findViewById(R.id.item_contratar_empleado_ll_contratar).setVisibility(View.VISIBLE);
			
			((TextView)item.findViewById(R.id.item_contratar_empleado_tv_contratar)).setText(Lang.get(R.string.hireemployee_hire));
			item.findViewById(R.id.item_contratar_empleado_iv_contratar).setOnClickListener(v -> presenter.hire(employee));

			((TextView)item.findViewById(R.id.item_contratar_empleado_tv_coste)).setText(String.format("%s: ", Lang.get(R.string.freeagents_cost)));
			// Type 1 shows the coins icon; every other type shows cash.
			if(employee.getCoste().getTipo() == 1){
				((ImageView)item.findViewById(R.id.item_contratar_empleado_iv_tipo)).setImageResource(R.drawable.ico_coins);
			}else{
				((ImageView)item.findViewById(R.id.item_contratar_empleado_iv_tipo)).setImageResource(R.drawable.ico_cash);
			}
			((TextView)item.findViewById(R.id.item_contratar_empleado_tv_coste)).setText(Functions.formatNumber(employee.getCoste().getCantidad()));
		}else{
			item.findViewById(R.id.item_contratar_empleado_ll_contratar).setVisibility(View.INVISIBLE);
			item.findViewById(R.id.item_contratar_empleado_ll_contratado).setVisibility(View.VISIBLE);
			item.findViewById(R.id.item_contratar_empleado_ll_contratado).setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in_center));

			// The stamp animation is held back while the presenter reports a tutorial to load.
			if(!presenter.hasToLoadTutorial())
				showHiredAnimation(item);
		}
		
		// Employee type 1 gets trainer details; otherwise the fragment's own type 2 gets marketing
		// details. Anything else returns null, so showEmployees drops the page.
		if(employee.getType() == 1){
			loadTrainerItemDetails(item, employee);
		}else if(employeeType == 2){
			loadMarketingItemDetails(item, employee);
		}else{
			return null;
		}

		return item;
	}

	private void loadMarketingItemDetails(View item, Employee employee){
		// Marketing pages hide the first skill row and show only the max areas; the cast requires
		// the employee to be a FinanceEmployee.
		item.findViewById(R.id.item_contratar_empleado_ll_technical_skills_container_01).setVisibility(View.GONE);
		((TextView)item.findViewById(R.id.item_contratar_empleado_tv_02)).setText(Lang.get(R.string.hireemployee_maxAreas, ""+((FinanceEmployee) employee).getHabilidades().getMaxAreas()));
		((ImageView)item.findViewById(R.id.item_contratar_empleado_iv_icon_empleados_technical_skills_02)).setImageResource(R.drawable.icon_entrenador_niveltrabajo);
	}

	/**
	 * Fills both skill rows from the coach abilities; the cast requires a CoachEmployee.
	 */
	private void loadTrainerItemDetails(View item, Employee employee){
		((TextView)item.findViewById(R.id.item_contratar_empleado_tv_01)).setText(Lang.get(R.string.hireemployee_improveSlots, ""+((CoachEmployee) employee).getHabilidades().getHuecosMejora()));
		((TextView)item.findViewById(R.id.item_contratar_empleado_tv_02)).setText(Lang.get(R.string.hireemployee_maxImproveLevel, ""+((CoachEmployee) employee).getHabilidades().getMaxNivelMejora()));
		((ImageView)item.findViewById(R.id.item_contratar_empleado_iv_icon_empleados_technical_skills_01)).setImageResource(R.drawable.icon_entrenador_mejorar);
		((ImageView)item.findViewById(R.id.item_contratar_empleado_iv_icon_empleados_technical_skills_02)).setImageResource(R.drawable.icon_entrenador_niveljugador);
	}

	private void showHiredAnimation(View item) {
		showStamp(item);
	}

	private void showStamp(View item){
		// Each axis is offset randomly in [-w/2, w/2), where w is this dimension in pixels. At 40
		// px that is [-20, 20), and rotation falls in [-15, 15) degrees.
		final int PIXEL_CONTRATADO_WIDTH = (int)this.getResources().getDimension(R.dimen._20dp);

		View stamp = item.findViewById(R.id.item_contratar_empleado_ll_contratado);

		// Inicialiazamos el estado de la animación
		stamp.setScaleX(2.0f);
		stamp.setScaleY(2.0f);
		stamp.setAlpha(0f);

		// After a 1 s delay the stamp fades in over 300 ms, shrinking from 2x to 0.8x with an
		// overshoot.
		stamp.animate().alpha(1f)
				.scaleX(0.8f).scaleY(0.8f)
				.translationX( (float)(Math.random()*PIXEL_CONTRATADO_WIDTH) - PIXEL_CONTRATADO_WIDTH/2 )
				.translationY( (float)(Math.random()*PIXEL_CONTRATADO_WIDTH) - PIXEL_CONTRATADO_WIDTH/2 )
				.rotation( (float)(Math.random()*30)-15 )
				.setStartDelay(1000)
				.setInterpolator(new OvershootInterpolator())
				.setDuration(300)
				.setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animator) {
						audioController.playStampSound();
					}

					@Override
					public void onAnimationEnd(Animator animator) {
						// When the stamp lands, the pager is moved on to the next page.
						moveToNextExmployee();
					}

					@Override public void onAnimationCancel(Animator animator) {}
					@Override public void onAnimationRepeat(Animator animator) {}
				});
	}

	private void moveToNextExmployee(){
		// After 500 ms the pager advances only if it is still on screen 0, so a user who has
		// already scrolled is not moved, and it never goes past screen 1 this way.
		hp.postDelayed(() -> {
			if(hp.getCurrentScreen()==0)
				hp.setCurrentScreen(hp.getCurrentScreen()+1, true);
		}, 500);
	}

	private void releaseSounds(){
		audioController.releaseSounds();
	}

	@Override
	public void scrollToLastEmployee() {
		if(hp == null){
			return;
		}
		// Jumps to the last page without animation.
		hp.setCurrentScreen(hp.getChildCount()-1, false);
	}
	
	@Override
	public void loadAd(AdLocation adLocation){
		// No banner is loaded during the tutorial, and a layout without an adview is skipped.
		if(!presenter.hasToLoadTutorial()){
			FMBanner view = (FMBanner) vw.get(R.id.adview);
			if (view != null) {
				view.loadAd(adLocation);
			}
		}
	}

    @Override
    protected void injectCustomDependencies() {
        // The component fills the @Inject fields, presenter and audioController, which
        // onActivityCreated and the animation use.
        commonFragmentComponent.inject(this);
    }

	@Override
	public boolean isFullScreenFragment(){
		// Reports the fragment as not full screen.
		return false;
	}
}
