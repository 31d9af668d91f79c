/*
 * Shows the dialog for unlocking a tournament pack as a FrameLayout and forwards user actions to
 * an UnlockTournamentPresenter. Every constructor inflates the layout, but the object only works
 * after initialize(callback, pack), which builds the presenter, binds this view, hooks the button
 * clicks and registers with EventBus. Presenter requests come back through the view interface.
 * Some set texts, tints, visibility or friend avatars on the inflated children; most are forwarded
 * to the host Callback. Facebook login, help requests and profile fetches go through the
 * MainActivity's FacebookManager or the Graph SDK, and their results go back to the presenter.
 * Detaching from the window unregisters from EventBus.
 */
package com.fennenex.view.unlocktournaments;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.fennenex.busevents.tasks.OnTaskActionLaunched;
import com.fennenex.commons.Layer;
import com.fennenex.controllers.dailytasks.DailyTasks;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.noresourcesbuilder.NoCoinsBuilder;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.facebook.FacebookManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.interfaces.BaseBehavior;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.model.facebook.RequestResult;
import com.fennenex.model.ftblink.FTBLink;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.unlocktournaments.model.TournamentPack;
import com.fennenex.view.unlocktournaments.presenter.UnlockTournamentPresenter;
import com.fennenex.view.unlocktournaments.presenter.UnlockTournamentPresenterImpl;
import com.fennenex.view.unlocktournaments.presenter.UnlockTournamentView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UnlockTournament extends FrameLayout implements UnlockTournamentView
{
	/**
	 * The dialog layout inflated into this frame.
	 */
	private static final int LAYOUT_ID = R.layout.inc_alerta_desbloquear_torneo;
	/**
	 * A layout id obtained from LayoutIds for LAYOUT_ID, used as this view's own id.
	 */
	public static final int SAFE_LAYOUT_ID = LayoutIds.getInstance().getSafeLayoutId(LAYOUT_ID);
	/**
	 * Looks up child views of this frame; it is built right after the layout is added.
	 */
	private Views views;
	/**
	 * Created in initialize for the given tournament pack; click listeners and the event handler
	 * call it.
	 */
	private UnlockTournamentPresenter presenter;
	/**
	 * Host for every forwarded view call; initialize must set it before any of those calls.
	 */
	private Callback callback;

	public UnlockTournament(Context context)
	{
		super(context);
		// Each constructor only inflates the views; presenter, callback and listeners wait for
		// initialize.
		init();
	}

	public UnlockTournament(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public UnlockTournament(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		inflateViews();
	}

	public void initialize(Callback callback, TournamentPack tournamentPack)
	{
		this.callback = callback;
		presenter = new UnlockTournamentPresenterImpl(tournamentPack);
		// The presenter gets this view before initialize, so its setup can call the view's
		// setters.
		presenter.setView(this);
		presenter.initialize();

		// Listeners are hooked after the presenter exists, so a click always finds a presenter.
		hookListeners();

		// Registration lets onEventMainThread receive OnTaskActionLaunched; it is undone in
		// onDetachedFromWindow.
		EventBus.getDefault().register(this);
	}

	private void hookListeners()
	{
		views.get(R.id.completeByMissionsBtn).setOnClickListener(view -> presenter.onTournamentTasksButtonClick());
		views.get(R.id.inc_alerta_desbloquear_torneo_iv_close).setOnClickListener(v -> presenter.onCloseButtonClick());
		views.get(R.id.pedirAyudaBtn).setOnClickListener(view -> presenter.onFacebookHelpButtonClick());
		views.get(R.id.inc_alerta_desbloquear_torneo_tv_comprar).setOnClickListener(view -> presenter.onPayToUnlockButtonClick());
	}

	private void inflateViews()
	{
		// Inflated without attaching and then added explicitly as this frame's only child.
		addView(Layer.inflar(getContext(), LAYOUT_ID, this, false));
		setId(SAFE_LAYOUT_ID);

		// Built after addView, so the lookups see the inflated children.
		views = new Views(this);
	}

	@Override
	public void showLoading()
	{
		callback.showLoading();
	}

	@Override
	public void hideLoading()
	{
		callback.hideLoading();
	}

	@Override
	public void processServerError(int errorStatus, String type, String message)
	{
		callback.processServerError(errorStatus, type, message);
	}

	@Override
	public Context getCustomContext()
	{
		return getContext();
	}

	@Override
	public void showLevelUp()
	{
		callback.showLevelUp();
	}

	@Override
	public void showBuyMessageDialog(BuyMessage buyMessage)
	{
		callback.showBuyMessageDialog(buyMessage);
	}

	@Override
	public void showNoConnectionDialog(String message)
	{
		callback.showNoConnectionDialog(message);
	}

	@Override
	public void showInfoDialog(String message)
	{
		callback.showInfoDialog(message);
	}

	@Override
	public int getPersonalizedColor()
	{
		return callback.getPersonalizedColor();
	}

	@Override
	public void launchPlanetLevelUp()
	{
		callback.launchPlanetLevelUp();
	}

	@Override
	public void launchWorldCupPlanetLevelUp()
	{
		callback.launchWorldCupPlanetLevelUp();
	}

	@Override
	public void launchFootballerPlanetUp(Footballer pichichi)
	{
		callback.launchFootballerPlanetUp(pichichi);
	}

	@Override
	public void setTournamentTasksButtonColorTint(int colorTint)
	{
		// Tints the tasks button using the accept drawable and its mask.
		ImageUtils.setTint((ImageView)views.get(R.id.completeByMissionsBtn), R.drawable.btn_aceptar, R.drawable.btn_accept_mask, colorTint);
	}

	@Override
	public void setFacebookHelpButtonColorTint(int colorTint)
	{
		ImageUtils.setTint((ImageView)views.get(R.id.pedirAyudaBtn), R.drawable.btn_aceptar, R.drawable.btn_accept_mask, colorTint);
	}

	@Override
	public void hideTournamentTasksButton()
	{
		views.get(R.id.completeByMissionsBtn).setVisibility(GONE);
	}

	@Override
	public void showTournamentTasksButton()
	{
		views.get(R.id.completeByMissionsBtn).setVisibility(VISIBLE);
	}

	@Override
	public void setTournamentTasksButtonText(String text)
	{
		((TextView)views.get(R.id.inc_alerta_desbloquear_torneo_tv_completar_task)).setText(text);
	}

	@Override
	public void setTournamentTasksButtonProgressText(String progressText)
	{
		((TextView)views.get(R.id.inc_alerta_desbloquear_torneo_tv_completar_task_total)).setText(progressText);
	}

	@Override
	public void launchTasks(DailyTasks dailyTasks)
	{
		callback.launchTasks(dailyTasks);
	}

	@Override
	public void close()
	{
		callback.closeUnlockTournament();
	}

	@Override
	public void finishFragment()
	{
		callback.finishFragment();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Unregisters before the base detach, so no more events reach a detached view.
		EventBus.getDefault().unregister(this);

		super.onDetachedFromWindow();
	}

	/**
	 * With greenrobot EventBus, this method name means delivery on the main thread, so the
	 * presenter is called on the UI thread.
	 */
	public void onEventMainThread(OnTaskActionLaunched event)
	{
		presenter.onTaskActionLaunched();
	}

	@Override
	public void setTitleText(String fromLang)
	{
		((TextView)views.get(R.id.inc_alerta_desbloquear_torneo_tv_titulo)).setText(fromLang);
	}

	@Override
	public void setTitleColor(int color)
	{
		((TextView)views.get(R.id.inc_alerta_desbloquear_torneo_tv_titulo)).setTextColor(color);
	}

	@Override
	public void setDescriptionText(String fromLang)
	{
		((TextView)views.get(R.id.inc_alerta_desbloquear_torneo_tv_desc)).setText(fromLang);
	}

	@Override
	public void setFacebookHelpButtonText(String fromLang)
	{
		((TextView)views.get(R.id.inc_alerta_desbloquear_torneo_tv_pedir_amigos)).setText(fromLang);
	}

	@Override
	public void setPayToUnlockButtonText(String fromLang)
	{
		((TextView)views.get(R.id.inc_alerta_desbloquear_torneo_tv_comprar)).setText(fromLang);
	}

	@Override
	public void setFacebookHelpButtonDisable()
	{
		// The disabled look combines half alpha with setEnabled(false);
		// setFacebookHelpButtonActive undoes both.
		views.get(R.id.pedirAyudaBtn).setAlpha(0.5f);
		views.get(R.id.pedirAyudaBtn).setEnabled(false);
	}

	@Override
	public void setFacebookHelpButtonActive()
	{
		views.get(R.id.pedirAyudaBtn).setAlpha(1f);
		views.get(R.id.pedirAyudaBtn).setEnabled(true);
	}

	@Override
	public void setFacebookHelpButtonFriendsText(String friendsInfo)
	{
		((TextView)views.get(R.id.inc_alerta_desbloquear_torneo_tv_pedir_amigos_total)).setText(friendsInfo);
	}

	@Override
	public void loadFacebookFriendsAvatar(List<String> facebookFriendsUserIds)
	{
		// An empty list returns before clearing, so any avatars already shown stay in place.
		if (facebookFriendsUserIds.size() == 0)
			return;

		LinearLayout llAmigos = (LinearLayout) views.get(R.id.inc_alerta_desbloquear_torneo_ll_amigos);
		// Clears old avatars so that repeated calls rebuild the row instead of adding to it.
		llAmigos.removeAllViews();

		for (int i = 0; i < facebookFriendsUserIds.size(); i++) {
			View layout_usr = Layer.inflar(getContext(), R.layout.item_usuario_desbloquear_torneo_facebook, llAmigos, false);

			if (i < facebookFriendsUserIds.size()) {

				String userId = facebookFriendsUserIds.get(i);
				// Builds a square Graph profile-picture URL for each friend id.
				String url_avatar = String.format("https://graph.facebook.com/%s/picture?type=square&redirect=true", userId);

				ImageDownloaderProvider.get().setRoundedImage(url_avatar, (ImageView) layout_usr.findViewById(R.id.inc_alerta_desbloquear_torneo_iv_usuario));
				// Each loaded avatar shows its tick.
				layout_usr.findViewById(R.id.inc_alerta_desbloquear_torneo_iv_tick).setVisibility(VISIBLE);
			} else {
				layout_usr.findViewById(R.id.inc_alerta_desbloquear_torneo_iv_tick).setVisibility(GONE);
			}

			llAmigos.addView(layout_usr);
		}
	}

	@Override
	public void showNoCoinsDialog()
	{
		((NoCoinsBuilder) new DialogBuilderImpl(callback.getBaseBehaviour()).getBuilder(DialogType.NO_COINS)).show();
	}

	@Override
	public void showUnlockConfirmationDialog(String title)
	{
		// Reuses the NO_COINS builder but clears its cancel button, relabels OK as comprar and
		// replaces the message with the given title.
		NoCoinsBuilder builder = (NoCoinsBuilder) new DialogBuilderImpl(callback.getBaseBehaviour()).getBuilder(DialogType.NO_COINS);
		builder.setCancelButton(null, null);
		builder.setOKButton(Lang.get("comun", "comprar"), view -> {
			// The dialog is dismissed before the presenter goes on with the paid unlock.
			builder.dismiss();

			presenter.onPayToUnlockConfirmationButtonClick();
		});
		builder.setMessage(title);
		builder.show();
	}

	@Override
	public void reloadTournamentData()
	{
		callback.loadData();
	}

	@Override
	public boolean isViewVisible()
	{
		// This view always reports itself as visible to the presenter.
		return true;
	}

	@Override
	public void cleanAlreadyVisitedPacks()
	{
		callback.cleanAlreadyVisitedPacks();
	}

	@Override
	public void loginInFacebook()
	{
		((MainActivity)getContext()).getFacebookManager().loginWithCallback((MainActivity) getContext(), new FacebookManager.GenericCallback<Object>() {
			@Override
			public void onSuccess(Object o)
			{
				presenter.onLoginInFacebookSuccess();
			}

			@Override
			public void onError()
			{

			}
		});
	}

	@Override
	public void askFacebookFriendsForHelp(String message, int spentCoins, int facebookHelpId)
	{
		((MainActivity)getContext()).getFacebookManager().askFacebookFriendsForHelp((Activity) getContext(), spentCoins, message, new FacebookManager.GenericCallback<RequestResult>()
		{
			@Override
			public void onSuccess(RequestResult requestResult)
			{
				presenter.onAskFacebookFriendsForHelpSuccess(requestResult);
			}

			@Override
			public void onError()
			{
				//Don't care
			}
		});
	}

	@Override
	public void launchNewspaperSection(FTBLink ftbLink)
	{
		callback.launchNewspaperSection(ftbLink);
	}

	@Override
	public void fetchUserProfile()
	{
		// Asynchronous Graph "me" request using the current access token; the presenter gets the
		// returned profile JSON, and the response object is not read.
		GraphRequest request = GraphRequest.newMeRequest(
				AccessToken.getCurrentAccessToken(),
				(object, response) -> presenter.onFacebookProfileFetched(object));
		request.executeAsync();
	}

	@Override
	public void showToast(String dailyTaskAlreadyReset)
	{
		callback.showToast(dailyTaskAlreadyReset);
	}

	/**
	 * Contract the host implements. It extends BaseView so the generic view calls can be
	 * forwarded, and adds data reload, closing, daily tasks, fragment finish, clearing visited
	 * packs and the BaseBehavior used to build dialogs.
	 */
	public interface Callback extends BaseView
	{
		void loadData();

		void closeUnlockTournament();

		void launchTasks(DailyTasks dailyTasks);

		void finishFragment();

		void cleanAlreadyVisitedPacks();

		BaseBehavior getBaseBehaviour();
	}
}
