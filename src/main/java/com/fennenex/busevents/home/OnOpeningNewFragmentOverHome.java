/*
 * Has no fields: its type is the message, and receivers read any context themselves.
 */
package com.fennenex.busevents.home;

public class OnOpeningNewFragmentOverHome {
}
