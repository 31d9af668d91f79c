/*
 * Drives the account-connection screen: initialize reads the current user's connection info from
 * the UserManager singleton and tells the ConnectView how to show the Ftb account, Facebook, email
 * and opt-in sections. User actions arrive through the on... methods, which check input, show
 * loading and hand work to injected interactors. Their success callbacks update the view and hide
 * loading, while error and level-up callbacks are forwarded to the base presenter cast to
 * Interactor.Callback. setView and setBasePresenter must be called before initialize or any
 * callback, since most paths dereference those fields.
 */
package com.fennenex.core.myaccount.presenter;

import android.os.Message;
import android.webkit.CookieManager;

import com.fennenex.connect.ServerResponse;
import com.fennenex.core.myaccount.interactor.ChangeOptin;
import com.fennenex.core.myaccount.interactor.ChangeOptinImpl;
import com.fennenex.core.myaccount.interactor.DoFbAccountLogin;
import com.fennenex.core.myaccount.interactor.DoFtbAccountLogin;
import com.fennenex.core.myaccount.interactor.UpdateFtbGraph;
import com.fennenex.core.myaccount.interactor.ValidateMail;
import com.fennenex.core.myaccount.model.FtbGraph;
import com.fennenex.core.myaccount.view.ConnectView;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.data.Config;
import com.fennenex.data.user.UserManager;
import com.fennenex.data.user.model.AnonymousConnectionInfo;
import com.fennenex.data.user.model.FacebookConnectionInfo;
import com.fennenex.data.user.model.FtbAccountConnectionInfo;
import com.fennenex.executor.Interactor;
import com.fennenex.presenter.BasePresenter;
import com.fennenex.tools.Functions;
import com.fennenex.view.helplayer.model.HelpType;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the callback for ChangeOptin, ValidateMail and DoFbAccountLogin, so those interactors
 * report through this object's own methods; UpdateFtbGraph and DoFtbAccountLogin get anonymous
 * callbacks instead.
 */
public class ConnectPresenterImpl
		implements ConnectPresenter, ChangeOptin.ChangeOptinCallback, ValidateMail.ValidateMailCallback
		, DoFbAccountLogin.DoFbAccountLoginCallback
{
	private ConnectView connectView;
	private BasePresenter basePresenter;
	private UpdateFtbGraph updateFtbGraph;
	/**
	 * Starts false and is reset by onDestroyView; while false, an opt-in change is only recorded
	 * and nothing is sent.
	 */
	private boolean isOptinModifiedByUser;
	private DoFtbAccountLogin doFtbAccountLogin;
	private DoFbAccountLogin doFbAccountLogin;
	private ValidateMail validateMail;

	// Constructors
	@Inject
	ConnectPresenterImpl(UpdateFtbGraph updateFtbGraph
			, DoFtbAccountLogin doFtbAccountLogin
			, DoFbAccountLogin doFbAccountLogin
			, ValidateMail validateMail)
	{
		this.updateFtbGraph = updateFtbGraph;
		this.doFtbAccountLogin = doFtbAccountLogin;
		this.doFbAccountLogin = doFbAccountLogin;
		this.validateMail = validateMail;
	}

	@Override
	public void setView(ConnectView connectView)
	{
		this.connectView = connectView;
	}

	@Override
	public void setBasePresenter(BasePresenter basePresenter)
	{
		this.basePresenter = basePresenter;
	}

	@Override
	public void initialize()
	{
		connectView.setInitialTexts();

		// Only initFtbAccount may start a network call; the other three steps just set view state
		// from stored connection info.
		initFtbAccount();
		initFacebook();
		initEmail();
		initOptin();
	}

	private void initOptin()
	{
		boolean isOptinChecked = UserManager.getInstance()
				.getUser()
				.getConnectionInfo()
				.isOptinChecked();

		if (isOptinChecked) connectView.setOptinChecked();
		else connectView.setOptinUnchecked();
	}

	private void initFtbAccount()
	{
		FtbAccountConnectionInfo ftbAccountConnectionInfo = UserManager.getInstance()
				.getUser()
				.getConnectionInfo()
				.getFtbAccountConnectionInfo();

		// With the config flag off, the section is hidden and no graph update runs, whatever the
		// link state.
		if (!Config.config_mostrar_mi_cuenta_ftb)
		{
			connectView.hideFtbAccount();
			return;
		}

		// A linked account is shown from stored info first, then its displayed name is refreshed
		// from the server graph.
		if (isFtbAccountLinked(ftbAccountConnectionInfo))
		{
			connectView.displayLinkedFtbAccount(ftbAccountConnectionInfo);

			connectView.showLoading();

			updateFtbGraph.execute(new UpdateFtbGraph.UpdateFtbGraphCallback()
			{
				@Override
				public void onGraphUpdated(FtbGraph ftbGraph)
				{
					// Falls back from nick to nombre to email, treating null and empty alike; if
					// all three are empty, the view gets the email value as it is.
					String nick = ftbGraph.getNick();
					if (nick == null || nick.equals("")) nick = ftbGraph.getNombre();
					if (nick == null || nick.equals("")) nick = ftbGraph.getEmail();

					connectView.updateFtbAccountUsername(nick);

					connectView.hideLoading();
				}

				// Unlike updateLevelUp and updateBuyMessage, these error callbacks do not hide the
				// loading indicator.
				@Override
				public void onConnectionError(boolean showButtonClose, String msg)
				{
					((Interactor.Callback) basePresenter).onConnectionError(showButtonClose, msg);
				}

				@Override
				public void onStatusServerError(ServerResponse serverResponse)
				{
					((Interactor.Callback) basePresenter).onStatusServerError(serverResponse);
				}

				@Override
				public void onStatusServerError(JSONObject jsonObject)
				{
					((Interactor.Callback) basePresenter).onStatusServerError(jsonObject);
				}

				@Override
				public void updateLevelUp()
				{
					((Interactor.Callback) basePresenter).updateLevelUp();

					connectView.hideLoading();
				}

				@Override
				public void updateBuyMessage(BuyMessage buyMessage)
				{
					((Interactor.Callback) basePresenter).updateBuyMessage(buyMessage);

					connectView.hideLoading();
				}

				@Override
				public void launchPlanetLevelUp()
				{
					((Interactor.Callback) basePresenter).launchPlanetLevelUp();
				}

				@Override
				public void launchWorldCupPlanetLevelUp()
				{
					((Interactor.Callback) basePresenter).launchWorldCupPlanetLevelUp();
				}
			});
		}
		else
		{
			connectView.displayUnlinkedFtbAccount(ftbAccountConnectionInfo);
		}
	}

	private boolean isFtbAccountLinked(FtbAccountConnectionInfo ftbAccountConnectionInfo)
	{
		// An id of 0 means no account is linked.
		return ftbAccountConnectionInfo.getIdFtbAccount() != 0;
	}

	@Override
	public void onFtbAccountSignUpClick()
	{
		// open webview
		connectView.setupFtbAccountSignUpScreen();
	}

	@Override
	public void onFtbAccountWebViewResult(Message msg)
	{
		// close webview
		connectView.removeFtbAccountScreen();

		// A missing "convertido" key reads as false, so the flow ends after the webview is closed.
		boolean isSignUpSuccessful = msg.getData().getBoolean("convertido");
		if (isSignUpSuccessful)
		{
			// Cookies are disabled and cleared only after a successful sign-up, before the
			// returned data is read.
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(false);
			cookieManager.removeAllCookie();

			// The same string is parsed here for error checking and passed unparsed to the login
			// interactor.
			String datos = msg.getData().getString("convertido_datos");
			JSONObject json;
			try
			{
				json = new JSONObject(datos);
			}
			catch (JSONException e)
			{
				// Unparseable data ends the flow with no message: the screen is already closed and
				// no login runs.
				return;
			}

			// Login runs only when the view reports no errors in the payload.
			boolean areThereErrors = connectView.processErrors(json);
			if (!areThereErrors)
			{
				doFtbAccountLogin(datos);
			}
		}
	}

	private void doFtbAccountLogin(String data)
	{
		connectView.showLoading();

		doFtbAccountLogin.execute(data, new DoFtbAccountLogin.DoFtbAccountLoginCallback()
		{
			@Override
			public void onFtbLoginResponse()
			{
				// Redraws the section from the user's current connection info, which may now show
				// the account as linked and start a graph refresh.
				initFtbAccount();

				connectView.hideLoading();
			}

			@Override
			public void onConnectionError(boolean btnClose, String msg)
			{
				((Interactor.Callback) basePresenter).onConnectionError(btnClose, msg);
			}

			@Override
			public void onStatusServerError(ServerResponse serverResponse)
			{
				((Interactor.Callback) basePresenter).onStatusServerError(serverResponse);
			}

			@Override
			public void onStatusServerError(JSONObject jsonObject)
			{
				((Interactor.Callback) basePresenter).onStatusServerError(jsonObject);
			}

			@Override
			public void updateLevelUp()
			{
				connectView.hideLoading();

				((Interactor.Callback) basePresenter).updateLevelUp();
			}

			@Override
			public void updateBuyMessage(BuyMessage buyMessage)
			{
				connectView.hideLoading();

				((Interactor.Callback) basePresenter).updateBuyMessage(buyMessage);
			}

			@Override
			public void launchPlanetLevelUp()
			{
				((Interactor.Callback) basePresenter).launchPlanetLevelUp();
			}

			@Override
			public void launchWorldCupPlanetLevelUp()
			{
				((Interactor.Callback) basePresenter).launchWorldCupPlanetLevelUp();
			}
		});
	}

	private void initFacebook()
	{
		FacebookConnectionInfo facebookConnectionInfo = UserManager.getInstance()
				.getUser()
				.getConnectionInfo()
				.getFacebookConnectionInfo();

		// Facebook counts as linked if the user has an active Facebook connection or the stored
		// info has a nonzero Facebook id.
		if (UserManager.getInstance()
				.getUser()
				.isFacebookConnected() || isFacebookLinked(facebookConnectionInfo))
		{
			connectView.displayLinkedFacebook();
		}
		else
		{
			connectView.displayUnlinkedFacebook(facebookConnectionInfo);
		}
	}

	private boolean isFacebookLinked(FacebookConnectionInfo facebookConnectionInfo)
	{
		return facebookConnectionInfo.getIdFacebook() != 0;
	}

	@Override
	public void onFacebookAccountSignUpClick()
	{
		connectView.setupFacebookSignUpScreen();
	}

	private void initEmail()
	{
		AnonymousConnectionInfo anonymousConnectionInfo = UserManager.getInstance()
				.getUser()
				.getConnectionInfo()
				.getAnonymousConnectionInfo();

		if (isEmailLinked(anonymousConnectionInfo)) connectView.displayLinkedEmail(anonymousConnectionInfo);
		else connectView.displayUnlinkedEmail(anonymousConnectionInfo);
	}

	private boolean isEmailLinked(AnonymousConnectionInfo anonymousConnectionInfo)
	{
		// Any non-empty email counts as linked.
		return anonymousConnectionInfo.getEmail()
				.length() > 0;
	}

	@Override
	public void onValidateMailButtonClick(String email)
	{
		// A malformed address shows an error without any server call; a valid one shows loading,
		// and ValidateMail answers through onEmailValidated or the shared error callbacks.
		if (!Functions.isValidEmail(email)) connectView.displayNotValidEmailError();
		else
		{
			connectView.showLoading();

			validateMail.execute(email, this);
		}
	}

	@Override
	public void onOptinChange(boolean checked)
	{
		// The first change after construction or onDestroyView is only recorded; each later change
		// runs a new ChangeOptinImpl with the checked value, which reports back to this presenter.
		if (!isOptinModifiedByUser)
		{
			isOptinModifiedByUser = true;
		}
		else
		{
			ChangeOptin changeOptin = new ChangeOptinImpl();
			changeOptin.execute(checked, this);
		}
	}

	/**
	 * These forwarders serve ValidateMail, ChangeOptin and DoFbAccountLogin and leave the loading
	 * indicator as it is.
	 */
	@Override
	public void onConnectionError(boolean showCloseButton, String result)
	{
		((Interactor.Callback) basePresenter).onConnectionError(showCloseButton, result);
	}

	@Override
	public void onStatusServerError(ServerResponse serverResponse)
	{
		((Interactor.Callback) basePresenter).onStatusServerError(serverResponse);
	}

	@Override
	public void onStatusServerError(JSONObject descripcion)
	{
		((Interactor.Callback) basePresenter).onStatusServerError(descripcion);
	}

	@Override
	public void updateLevelUp()
	{
		((Interactor.Callback) basePresenter).updateLevelUp();
	}

	@Override
	public void updateBuyMessage(BuyMessage buyMessage)
	{
		((Interactor.Callback) basePresenter).updateBuyMessage(buyMessage);
	}

	@Override
	public void launchPlanetLevelUp()
	{
		((Interactor.Callback) basePresenter).launchPlanetLevelUp();
	}

	@Override
	public void launchWorldCupPlanetLevelUp()
	{
		((Interactor.Callback) basePresenter).launchWorldCupPlanetLevelUp();
	}

	@Override
	public void onEmailValidated()
	{
		// Re-reads the email info from UserManager rather than using the address just submitted.
		AnonymousConnectionInfo anonymousConnectionInfo = UserManager.getInstance()
				.getUser()
				.getConnectionInfo()
				.getAnonymousConnectionInfo();

		connectView.displayLinkedEmail(anonymousConnectionInfo);

		connectView.hideLoading();
	}

	@Override
	public void onChangeOptinSuccess()
	{

	}

	@Override
	public void onOptinLinkClick()
	{
		connectView.launchHelp(HelpType.PERSONAL_DATA);
	}

	/**
	 * Resetting the flag makes the next view ignore its first opt-in change again.
	 */
	@Override
	public void onDestroyView()
	{
		isOptinModifiedByUser = false;
	}

	/**
	 * The Facebook flow runs in three steps: on sign-in success the view fetches the profile, the
	 * fetched JSON goes to DoFbAccountLogin, and onFbLoginResponse marks Facebook as linked.
	 */
	@Override
	public void onFacebookAccountSignSuccess()
	{
		connectView.fetchUserProfile();
	}

	@Override
	public void onFacebookProfileFetched(JSONObject jsonUserProfile)
	{
		doFacebookSignUp(jsonUserProfile);
	}

	private void doFacebookSignUp(JSONObject jsonUserProfile)
	{
		connectView.showLoading();

		// The profile is sent as a JSON string; the result comes back through onFbLoginResponse or
		// this class's shared error callbacks.
		doFbAccountLogin.execute(jsonUserProfile.toString(), this);
	}

	@Override
	public void onFbLoginResponse()
	{
		connectView.displayLinkedFacebook();
		connectView.hideLoading();
	}
}
