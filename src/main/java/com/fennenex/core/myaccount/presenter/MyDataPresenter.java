/*
 * Contract for the data page's presenter; onCountrySelected receives an int position for the
 * chosen country.
 */
package com.fennenex.core.myaccount.presenter;

import com.fennenex.core.myaccount.view.MyDataView;
import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the my-account data page.
 */
public interface MyDataPresenter {
    void setView(MyDataView myDataView);

    void setBasePresenter(BasePresenter basePresenter);

    void initialize();

    void onCountrySelected(int position);
}
