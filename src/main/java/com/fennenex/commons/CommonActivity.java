package com.fennenex.commons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fennenex.FMApplication;
import com.fennenex.busevents.navigation.ExitAppTotallyEvent;
import com.fennenex.connect.ConnectToServerAsyncTaskMaster;
import com.fennenex.connect.Response_Holder;
import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BuyBuilder;
import com.fennenex.core.dialogs.dialogbuilder.SimpleBuilder;
import com.fennenex.core.footballerplanetup.FootballerPlanetUp;
import com.fennenex.core.planetup.PlanetUp;
import com.fennenex.core.levelup.LevelUp;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.core.worldcupplanetinfo.WorldCupPlanetInfo;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.di.di2.activity.CommonActivityComponent;
import com.fennenex.di.di2.activity.CommonActivityModule;
import com.fennenex.di.di2.activity.DaggerCommonActivityComponent;
import com.fennenex.error.ErrorManager;
import com.fennenex.facebook.FacebookManager;
import com.fennenex.facebook.FacebookManagerImpl;
import com.fennenex.interfaces.BaseBehavior;
import com.fennenex.interfaces.IMainActivityFragment;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.memory.LiberarMemoria;
import com.fennenex.model.ftblink.FTBLink;
import com.fennenex.model.ftblink.FTBLinkData;
import com.fennenex.model.ftblink.FTBLinkHandler;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every activity. It builds the activity's Dagger component, owns the layer stack (views
 * stacked in the layer_generic container), the loading transition and back handling, and
 * answers the BaseView calls of the presenters it hosts. Navigation calls that need fragment
 * handling only act when the activity also implements MiInterfaz.
 */
public class CommonActivity extends AppCompatActivity
		implements BaseBehavior, BaseView, FacebookManager.FacebookManagerCallback {

	@Inject protected EmployeeManager employeeManager;

	protected CommonActivityComponent commonActivityComponent;
	protected ErrorManager errorManager;
	protected FacebookManager facebookManager;
	protected FirebaseAnalytics firebaseAnalytics;

	/**
	 * receivedData holds the latest server response; lastReceivedData the one before a mode-2
	 * request.
	 */
	public JSONObject lastReceivedData, receivedData;

	/**
	 * When true, destroying the activity does not close the whole app (set while restarting).
	 */
	protected boolean no_salir_del_todo = false;

	private boolean backEnabled = true;
	private boolean checkBack = false;
	private Runnable onBackPressAction;
	private IMainActivityFragment iMainActivityFragment;
	private View transitionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		injectDependencies();
		errorManager = new ErrorManager(this);
		facebookManager = new FacebookManagerImpl();
		facebookManager.initialize(this);
		facebookManager.setCallback(this);
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void injectDependencies() {
		FMApplication application = (FMApplication) getApplication();
		commonActivityComponent = DaggerCommonActivityComponent.builder()
				.applicationComponent(application.getApplicationComponent())
				.commonActivityModule(new CommonActivityModule(this))
				.build();
		injectCustomDependencies();
	}

	/**
	 * Activities with their own injection targets override this.
	 */
	protected void injectCustomDependencies() {
		commonActivityComponent.inject(this);
	}

	public CommonActivityComponent getCommonActivityComponent() {
		return commonActivityComponent;
	}

	public void setIMainActivityFragment(IMainActivityFragment iMainActivityFragment) {
		this.iMainActivityFragment = iMainActivityFragment;
	}

	/**
	 * Bus handler that closes the activity when the app is told to exit entirely.
	 */
	public void onEvent(ExitAppTotallyEvent event) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		facebookManager.onActivityResult(requestCode, resultCode, data);
	}

	//region Back handling

	@Override
	public void setBackEnabled(boolean enabled) {
		backEnabled = enabled;
	}

	@Override
	public void checkBackRunnable(boolean checkBack, Runnable runnable) {
		this.checkBack = checkBack;
		this.onBackPressAction = runnable;
	}

	@Override
	public Runnable getBackRunnable() {
		return onBackPressAction;
	}

	/**
	 * Back runs the pending back action first; then, unless the current fragment locks back, it
	 * closes the top layer, or lets the main activity close its current fragment. With nothing
	 * left to close the app exits.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);

		if (!backEnabled) return true;

		if (onBackPressAction != null) {
			Runnable r = onBackPressAction;
			onBackPressAction = null;
			r.run();
			if (checkBack) {
				checkBack = false;
				return true;
			}
		}

		if (iMainActivityFragment != null && iMainActivityFragment.isBackLocked()) return true;

		// Asked before the last layer goes: a screen shown as a layer over the empty placeholder
		// ("vacio") closes on Back as its close does, rather than leaving the placeholder.
		if (iMainActivityFragment != null && iMainActivityFragment.onFMBackPressed()) return true;

		if (getLastLayer() != null) {
			removeLastLayer();
			return true;
		}

		if (iMainActivityFragment != null) {
			if (!iMainActivityFragment.checkLastFragment()) {
				iMainActivityFragment.finishFragment();
				return true;
			}
		}

		Functions.exit();
		return true;
	}

	//endregion

	//region Layers

	@Override
	public ViewGroup getParentViewContainer() {
		return (ViewGroup) findViewById(R.id.layer_generic);
	}

	@Override
	public void setLayer(View view) {
		ViewGroup container = getParentViewContainer();
		view.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		container.addView(view);
	}

	@Override
	public void setLayer(View view, int index) {
		ViewGroup container = getParentViewContainer();
		view.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		container.addView(view, index);
	}

	@Override
	public View getLayerById(int id) {
		ViewGroup container = getParentViewContainer();
		if (container == null) return null;
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i).getId() == id)
				return container.getChildAt(i);
		}
		return null;
	}

	@Override
	public void removeLayerById(int id) {
		View view = getLayerById(id);
		if (view == null) return;
		LiberarMemoria.unbindDrawablesSingle(view);
		getParentViewContainer().removeView(view);
	}

	@Override
	public View getLastLayer() {
		ViewGroup container = getParentViewContainer();
		if (container == null || container.getChildCount() == 0) return null;
		return container.getChildAt(container.getChildCount() - 1);
	}

	@Override
	public View removeLastLayer() {
		View view = getLastLayer();
		if (view != null) {
			view.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out));
			LiberarMemoria.unbindDrawablesSingle(view);
			getParentViewContainer().removeView(view);
		}
		return view;
	}

	@Override
	public void removeAllViews() {
		ViewGroup container = getParentViewContainer();
		if (container != null) container.removeAllViews();
	}

	//endregion

	//region Loading transition

	/**
	 * Shows or hides a full-screen view with a progress wheel that blocks touches.
	 */
	@Override
	public void setTransition(boolean show) {
		if (show) {
			if (transitionView == null) {
				FrameLayout overlay = new FrameLayout(this);
				overlay.setClickable(true);
				overlay.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				transitionView = overlay;
			}
			if (transitionView.getParent() == null)
				addContentView(transitionView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		} else if (transitionView != null && transitionView.getParent() != null) {
			((ViewGroup) transitionView.getParent()).removeView(transitionView);
		}
	}

	/**
	 * With hideLoading set the request runs without the loading transition.
	 */
	@Override
	public void setTransition(boolean show, boolean hideLoading) {
		if (!hideLoading) setTransition(show);
	}

	//endregion

	//region Restart

	/**
	 * Restarts the app from its launcher activity.
	 */
	public void forceRestartApp() {
		no_salir_del_todo = true;
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void reiniciarToLauncher() {
		forceRestartApp();
	}

	/**
	 * Goes back to the login screen in a new task. comingFromLogout lets Login start without the
	 * launcher data.
	 */
	@Override
	public void reiniciar(boolean comingFromLogout) {
		no_salir_del_todo = true;
		Intent intent = new Intent(this, com.fennenex.core.login.login.Login.class);
		intent.putExtra("comingFromLogout", comingFromLogout);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	//endregion

	//region BaseBehavior

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public Context getMApplicationContext() {
		return getApplicationContext();
	}

	@Override
	public FacebookManager getFacebookManager() {
		return facebookManager;
	}

	@Override
	public void showInfoDialog(String info) {
		SimpleBuilder builder = (SimpleBuilder) new DialogBuilderImpl(this).getBuilder(DialogType.SIMPLE);
		builder.setMessage(info);
		builder.show();
	}

	@Override
	public void showNoConnectionDialog(String message) {
		SimpleBuilder builder = (SimpleBuilder) new DialogBuilderImpl(this).getBuilder(DialogType.SIMPLE);
		builder.setTitle(Lang.get("error", "error"));
		builder.setMessage(message == null ? "" : message);
		builder.show();
	}

	//endregion

	//region BaseView

	@Override
	public void showLoading() {
		setBackEnabled(false);
		setTransition(true);
	}

	@Override
	public void hideLoading() {
		setBackEnabled(true);
		setTransition(false);
	}

	/**
	 * Builds the status, titulo and mensaje shape of server errors so ErrorManager handles it.
	 */
	@Override
	public void processServerError(int errorCode, String title, String message) {
		JSONObject resultado = new JSONObject();
		try {
			resultado.put("status", errorCode);
			resultado.put("titulo", title);
			resultado.put("mensaje", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		errorManager.processError(resultado);
	}

	@Override
	public Context getCustomContext() {
		return getApplicationContext();
	}

	@Override
	public void showLevelUp() {
		if (this instanceof MiInterfaz)
			new LevelUp((MiInterfaz) this).show();
	}

	@Override
	public void showBuyMessageDialog(BuyMessage buyMessage) {
		BuyBuilder builder = (BuyBuilder) new DialogBuilderImpl(this).getBuilder(DialogType.BUY);
		builder.loadBuyMessage(buyMessage);
		builder.show();
	}

	@Override
	public int getPersonalizedColor() {
		return Functions.getPersonalizedColor();
	}

	@Override
	public void launchPlanetLevelUp() {
		if (this instanceof MiInterfaz)
			((MiInterfaz) this).cambiarDeFragment(new PlanetUp());
	}

	@Override
	public void launchWorldCupPlanetLevelUp() {
		if (this instanceof MiInterfaz)
			((MiInterfaz) this).cambiarDeFragment(WorldCupPlanetInfo.newInstance(true));
	}

	@Override
	public void launchFootballerPlanetUp(Footballer footballer) {
		if (this instanceof MiInterfaz)
			((MiInterfaz) this).cambiarDeFragment(FootballerPlanetUp.newInstance(footballer));
	}

	@Override
	public void launchNewspaperSection(FTBLink ftbLink) {
		if (this instanceof MiInterfaz)
			new FTBLinkHandler().getFTBAction(ftbLink).execute(new FTBLinkData((MiInterfaz) this));
	}

	@Override
	public boolean isViewVisible() {
		return !isFinishing();
	}

	@Override
	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	//endregion

	//region Facebook login callbacks (activities that log in override these)

	@Override
	public void onFacebookLoginSuccess() {
	}

	@Override
	public void onFacebookLoginCancel() {
	}

	@Override
	public void onFacebookLoginError() {
	}

	//endregion

	/**
	 * Runs a request for this activity, showing the loading transition meanwhile, and stores the
	 * response in receivedData (mode 2 keeps the previous one in lastReceivedData).
	 */
	public class ConnectToServerAsyncTask extends ConnectToServerAsyncTaskMaster {

		public ConnectToServerAsyncTask() {
			super();
		}

		public ConnectToServerAsyncTask(boolean hide_loading) {
			super(hide_loading);
		}

		@Override
		protected void onPreExecute() {
			setTransition(true, hide_loading);
			setBackEnabled(false);
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (!hide_loading) setTransition(false);
			setBackEnabled(true);
		}

		@Override
		protected void onPostExecute(Response_Holder holder) {
			setBackEnabled(true);
			if (this.holder.getMode() == 0 || this.holder.getMode() == 1) {
				receivedData = holder.getResponse();
			} else if (this.holder.getMode() == 2) {
				lastReceivedData = receivedData;
				receivedData = holder.getResponse();
			}
			if (!hide_loading) setTransition(false);
			if ((this.holder.getFlag() & 8) != 8) {
				errorManager.processError(receivedData);
				if (holder.getStatus() == -1) showNoConnectionDialog("");
			}
			super.onPostExecute(holder);
		}
	}
}
