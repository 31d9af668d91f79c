package com.fennenex.core.bank.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * The bank screen's actions, which the view forwards from its buttons.
 */
public interface BankPresenter extends BasePresenter
{
	void depositAmount();

	void depositAll();

	void withdrawAmount();
}
