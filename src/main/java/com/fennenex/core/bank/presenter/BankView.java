/*
 * Screen operations BankPresenterImpl uses: showing balances, errors and confirmation dialogs,
 * clearing and reading the amount fields as whole numbers, launching the tutorial and showing or
 * removing the banner.
 */
package com.fennenex.core.bank.presenter;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.libftbads.MoPubAdsLoader;
import com.fennenex.presenter.BaseView;

public interface BankView extends BaseView
{
	void updateCashInfo(String cashInBank, String userCash);

	void cleanViews();

	void showBankError(String errorMessage);

	void showConfirmationAlert(String message, Runnable onAccept);

	void hideConfirmationAlert();

	int getDepositAmount();

	int getWithdrawAmount();

	void launchTutorial(CommonFragment tutorialFragment);

	void showBanner(MoPubAdsLoader mopub, String adKey);

	void hideBanner(MoPubAdsLoader mopub);

}
