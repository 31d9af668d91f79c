/*
 * Holds no data; any handler must fetch whatever state it needs itself.
 */
package com.fennenex.busevents.navigation;

public class OnAvailableRenewalsUpdate {
}
