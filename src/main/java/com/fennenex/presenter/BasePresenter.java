package com.fennenex.presenter;

/**
 * Common presenter contract: the view is set first, then initialize() starts the screen.
 */
public interface BasePresenter {
	void setView(BaseView view);

	void initialize();

	void onDetach();

	void onDestroyView();

	void refreshUser();

	void onTutorialFinished();
}
