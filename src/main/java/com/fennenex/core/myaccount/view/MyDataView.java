/*
 * Contract for the account data page: title and value setters for manager name, account id,
 * fancode and country, plus the country spinner, which is filled with a Pais list and moved by
 * position.
 */
package com.fennenex.core.myaccount.view;

import com.fennenex.data.Pais;

import java.util.List;

/**
 * My-account data page driven by MyDataPresenterImpl.
 */
public interface MyDataView {
    void setManagerNameTitle(String title);

    void setManagerName(String name);

    void setAccountIdTitle(String text);

    void setAccountId(String id);

    void setFancodeTitle(String text);

    void setFancode(String code);

    void tintSeparators();

    void setCountryTitle(String text);

    void setUserCountry(String country);

    void setSpinnerCountries(List<Pais> countries);

    void setCountryButtonText(String text);

    void setCountrySpinnerSelection(int position);
}
