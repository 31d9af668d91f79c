/*
 * Callbacks the name and team form sends to its host: finish, invalid entry, and form displayed.
 */
package com.fennenex.core.login.signupanimation.customviews;

public interface NameSelectorViewListener {
    void OnFinishOpeningAccount(String nameSelected, String team);
    void onAccreditationNameTeamSelected(String nameSelected, String team);
    void onNameSelectorDisplayed();
}
