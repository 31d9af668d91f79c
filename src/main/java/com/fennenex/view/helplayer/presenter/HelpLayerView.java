/*
 * Operations the help layer presenter drives: load a URL, style the title and header, show an
 * employee image, and finish.
 */
package com.fennenex.view.helplayer.presenter;

import com.fennenex.data.employees.Employee;

public interface HelpLayerView {
    void loadUrl(String url);

    void setTitleText(String title);

    void setHeaderColor(int color);

    void setEmployeeImage(Employee employee);

    void setTitleTextColor(int color);

    void setTitleTextSize(int size);

    void finish();
}
