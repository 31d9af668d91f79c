/*
 * Drives the bank screen. initialize loads the bank configuration and decides on a banner. The
 * load callback stores the configuration, refreshes balances and may launch a tutorial. Deposits
 * and withdrawals check the typed amount against limits in the stored configuration and show an
 * error or continue. Deposits ask for confirmation first, while withdrawals go straight to the
 * interactor. Each interactor callback replaces bankConfiguration and refreshes the cash shown and
 * the user's cash. Validation reads bankConfiguration, which stays null until the first load
 * callback.
 */
package com.fennenex.core.bank.presenter;

import com.fennenex.ads.AdsConfig;
import com.fennenex.ads.AdsPercents;
import com.fennenex.busevents.tutorial.OnBankDepositAllConfirmed;
import com.fennenex.controllers.header.HeaderController;
import com.fennenex.core.bank.interactor.DepositOnBank;
import com.fennenex.core.bank.interactor.DepositOnBankImpl;
import com.fennenex.core.bank.interactor.LoadConfiguration;
import com.fennenex.core.bank.interactor.LoadConfigurationImpl;
import com.fennenex.core.bank.interactor.Withdraw;
import com.fennenex.core.bank.interactor.WithdrawImpl;
import com.fennenex.core.bank.model.BankConfiguration;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.libftbads.AdsManager;
import com.fennenex.libftbads.MoPubAdsLoader;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

public class BankPresenterImpl extends BasePresenterImpl implements BankPresenter, LoadConfiguration.LoadConfigurationCallback, DepositOnBank.DepositOnBankCallback, Withdraw.WithdrawCallback
{
	/**
	 * One value per validation outcome; each non-NO_ERROR value maps to its own error message.
	 */
	private enum Error
	{
		NO_ERROR, 
		WITHDRAW_MAX_OVERFLOW, WITHDRAW_NOT_ENOUGH_CASH, WITHDRAW_NEGATIVE_VALUE,
		DEPOSIT_MAX_OVERFLOW, DEPOSIT_NOT_ENOUGH_CASH, DEPOSIT_MIN
	}

	private BankView bankView;
	/**
	 * Holds the limits and balances from the most recent interactor callback.
	 */
	private BankConfiguration bankConfiguration;

	@Override
	public void initialize()
	{
		bankView = (BankView)view;

		loadConfiguration();
		loadAds();
	}

	public void loadConfiguration()
	{
		// The loading indicator stays up until one of the callbacks hides it.
		bankView.showLoading();
		LoadConfiguration loadConfiguration = new LoadConfigurationImpl();
		loadConfiguration.execute(this);
	}

	@Override
	public void onConfigurationLoaded(BankConfiguration bankConfiguration)
	{
		// Stored before updateCash, which reads the field.
		this.bankConfiguration = bankConfiguration;
		updateCash();
		bankView.hideLoading();
		loadTutorial();
	}

	private void loadTutorial()
	{
		// Does nothing while a tutorial layer is shown. A pending general sequence launches the
		// general tutorial; otherwise the bank sequence launches only if it is not done.
		boolean hasLayerOnScreen = TutorialManager.getInstance().hasLayerOnScreen();
		if(!hasLayerOnScreen)
			if(!TutorialManager.getInstance().hasUndoneSequence())
			{
				boolean isSequenceDone = !TutorialManager.getInstance().hasUndoneSequence(SequenceType.BANK);
				if(!isSequenceDone)
					bankView.launchTutorial(TutorialManager.getInstance().getTutorialFragment(SequenceType.BANK));
			}
			else
				bankView.launchTutorial(TutorialManager.getInstance().getTutorialFragment());
	}

	private void loadAds()
	{
		// Banners are handled only when AdsManager exists and no tutorial sequence is pending; if
		// the ad percentages refuse, an existing banner is destroyed.
		if(AdsManager.getInstance() != null)
			if(!TutorialManager.getInstance().hasUndoneSequence())
			{
				AdsManager adsManager = AdsManager.getInstance();

				MoPubAdsLoader mopub = adsManager.getMoPub();
				if(adsManager.getPercents().canShowAd(AdsManager.AdProvider.MoPub, AdsPercents.BANNER_BANCO))
				{
					String adKey = mopub.getConfig().getAdKey(AdsConfig.ID_BANNER_MOPUB);
					bankView.showBanner(mopub, adKey);
				}
				else
					if(mopub != null)
						bankView.hideBanner(mopub);
			}
	}

	@Override
	public void onDepositedOnBank(BankConfiguration bankConfiguration)
	{
		this.bankConfiguration = bankConfiguration;
		bankView.cleanViews();
		updateCash();
		bankView.hideLoading();
	}

	@Override
	public void onWithdraw(BankConfiguration bankConfiguration)
	{
		this.bankConfiguration = bankConfiguration;
		bankView.cleanViews();
		updateCash();
		bankView.hideLoading();
		// Only withdrawals also refresh the header.
		HeaderController.getInstance().update();
	}

	private void updateCash()
	{
		String cashInBank = Functions.formatNumber(bankConfiguration.getDatos().getCantidadGuardada());
		String userCash = Functions.formatNumber(bankConfiguration.getDatos().getCash());
		// Keeps the user's cash in UserManager equal to the cash reported in the configuration.
		UserManager.getInstance().getUser().setCash(bankConfiguration.getDatos().getCash());
		bankView.updateCashInfo(cashInBank, userCash);
	}

	@Override
	public void depositAmount()
	{
		// Example with minimum 100, maximum 5000 and cash 2000: 50 gives DEPOSIT_MIN, 6000 gives
		// DEPOSIT_MAX_OVERFLOW, 3000 gives DEPOSIT_NOT_ENOUGH_CASH, and 1500 asks for
		// confirmation.
		final int amount = getDepositAmount();
		Error errorType = getDepositAmountError(amount);
		if(Error.NO_ERROR != errorType)
		{
			showDepositAlertError(errorType, amount);
			bankView.cleanViews();
		}
		else
		{
			String message = Lang.get("banco", "pregunta_ingreso").replace("$$$", Functions.formatNumber(amount));
			bankView.showConfirmationAlert(message, new Runnable()
			{
				@Override
				public void run()
				{
					// The dialog closes before the loading indicator and the interactor start.
					bankView.hideConfirmationAlert();
					bankView.showLoading();
					DepositOnBank depositOnBank = new DepositOnBankImpl();
					depositOnBank.execute(amount, BankPresenterImpl.this);
				}
			});
		}
	}

	@Override
	public void depositAll()
	{
		String message = Lang.get("banco", "seguro_banco");
		bankView.showConfirmationAlert(message, new Runnable()
		{
			@Override
			public void run()
			{
				bankView.hideConfirmationAlert();
				bankView.showLoading();
				DepositOnBank depositOnBank = new DepositOnBankImpl();
				// Passes -1 instead of a typed amount and skips all local limit checks.
				depositOnBank.execute(-1, BankPresenterImpl.this);

				// Posted right after the request starts, without waiting for onDepositedOnBank.
				EventBus.getDefault().post(new OnBankDepositAllConfirmed());
			}
		});
	}

	@Override
	public void withdrawAmount()
	{
		final int amount = getWithdrawAmount();
		Error errorType = getWithdrawAmountError(amount);
		if(Error.NO_ERROR != errorType)
		{
			showWithdrawAlertError(errorType, amount);
			bankView.cleanViews();
		}
		else
		{
			// Unlike deposits, a valid withdrawal runs with no confirmation.
			bankView.showLoading();
			Withdraw withdraw = new WithdrawImpl();
			withdraw.execute(amount, this);
		}
	}

	public int getWithdrawAmount()
	{
		return bankView.getWithdrawAmount();
	}

	public int getDepositAmount()
	{
		return bankView.getDepositAmount();
	}

	/**
	 * Called only with an error value; a type that matches no branch would show an empty message.
	 */
	private void showWithdrawAlertError(Error errorType, int withdrawAmount)
	{
		String errorMessage = "";

		if(Error.WITHDRAW_MAX_OVERFLOW == errorType)
			errorMessage = Lang.get("error", "msg_ko_masr_1000000").replace("$$$", Functions.formatNumber(bankConfiguration.getDatos().getRetirarMaximo()));
		else if(Error.WITHDRAW_NOT_ENOUGH_CASH == errorType)
			errorMessage = Lang.get("error", "msg_ko_no_pasta_banco").replace("$$$", Functions.formatNumber(withdrawAmount));
		else if(Error.WITHDRAW_NEGATIVE_VALUE == errorType)
			errorMessage = Lang.get("error", "msg_ko_retirada_negativo");

		bankView.showBankError(errorMessage);
	}

	private void showDepositAlertError(Error errorType, int depositAmount)
	{
		String errorMessage = "";

		if(Error.DEPOSIT_MIN == errorType)
			errorMessage = Lang.get("error", "msg_ko_menos_1000").replace("$$$", Functions.formatNumber(bankConfiguration.getDatos().getIngresoMinimo()));
		else if(Error.DEPOSIT_MAX_OVERFLOW == errorType)
			errorMessage = Lang.get("error", "msg_ko_mas_1000000").replace("$$$", Functions.formatNumber(bankConfiguration.getDatos().getIngresoMaximo()));
		else if(Error.DEPOSIT_NOT_ENOUGH_CASH == errorType)
			errorMessage = Lang.get("error", "msg_ko_no_pasta").replace("$$$", Functions.formatNumber(depositAmount));

		bankView.showBankError(errorMessage);
	}

	private Error getDepositAmountError(int amount)
	{
		Error errorType = Error.NO_ERROR;

		// Checks run in order and the first failure wins, so an amount under the minimum reports
		// DEPOSIT_MIN even when cash is also short.
		if(amount < bankConfiguration.getDatos().getIngresoMinimo())
			errorType = Error.DEPOSIT_MIN;
		else if(amount > bankConfiguration.getDatos().getIngresoMaximo())
			errorType = Error.DEPOSIT_MAX_OVERFLOW;
		else if(amount > bankConfiguration.getDatos().getCash())
			errorType = Error.DEPOSIT_NOT_ENOUGH_CASH;

		return errorType;
	}

	private Error getWithdrawAmountError(int amount)
	{
		Error errorType = Error.NO_ERROR;

		// Order is maximum, stored amount, then sign. An empty field reads as 0 and passes every
		// check, so a zero withdrawal reaches the interactor.
		if(amount > bankConfiguration.getDatos().getRetirarMaximo())
			errorType = Error.WITHDRAW_MAX_OVERFLOW;
		else if(amount > bankConfiguration.getDatos().getCantidadGuardada())
			errorType = Error.WITHDRAW_NOT_ENOUGH_CASH;
		else if(amount < 0)
			errorType = Error.WITHDRAW_NEGATIVE_VALUE;

		return errorType;
	}

}
